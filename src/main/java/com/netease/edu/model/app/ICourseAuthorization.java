/*
 * Lets callers read a course id and its partner authorization status code, plus a yes or no answer
 * on whether that authorization has lapsed.
 */
package com.netease.edu.model.app;

/**
 * 可能来自合作方授权的课程
 */
public interface ICourseAuthorization {

    long getCourseIdLong();

    /**
     * 授权关系状态，见 CourseAuthorizationConstants
     */
    int getCourseAuthorizationStatus();

    /**
     * 授权是否已失效
     */
    boolean isInvalidateStatus();
}
