/*
 * Lets an activity or parent fragment hand its courseware logic to frames.
 */
package com.netease.edu.coursedetail.frame.courseware;

public interface ICoursewareLogicProvider {
    public ICoursewareLogic getCoursewareLogic();
}
