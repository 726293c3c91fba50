/*
 * Exposes a user's enroll status code; ContainerImpl treats 1 as enrolled.
 */
package com.netease.edu.unitpage.model;

public interface ICourseEnrollInfo {
    /**
     * 当前用户对该课程的报名状态
     * @return 数值为1表示当前用户已拥有该课程
     */
    int getEnrollStatus();
}
