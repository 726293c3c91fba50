/*
 * Holds one recently studied course: its ids, course name, photo, learning progress and online
 * flag, all read through getters. check() accepts any content.
 */
package com.netease.edu.study.enterprise.main.request.dto;

import com.netease.framework.model.LegalModel;

public class RecentCourseDto implements LegalModel{
    private long id;
    private long courseId;
    private String name;
    private String courseName;
    private String coursePhoto;
    private float termLearnProgress; //学习进度
    private int onlineFlag; //课程在线状态

    public long getCourseId() {
        return courseId;
    }

    public long getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoursePhoto() {
        return coursePhoto;
    }

    /**
     * Returned as the raw float; this class neither clamps nor scales it.
     */
    public float getTermLearnProgress() {
        return termLearnProgress;
    }

    public int getOnlineFlag() {
        return onlineFlag;
    }

    @Override
    public boolean check() {
        return true;
    }
}
