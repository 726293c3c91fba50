/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.netease.edu.coursedetail.box.courseware;

public interface ICoursewareAdapterDataSource {

}
