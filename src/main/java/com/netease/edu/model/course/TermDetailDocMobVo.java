/*
 * Read-only holder whose getters return the stored teacher list and address directly, null when
 * they were never set.
 */
package com.netease.edu.model.course;

import java.util.List;

/**
 * 开课的介绍文档：讲师介绍和线下授课地点
 */
public class TermDetailDocMobVo {

    private List<IntroduceCourseTeacher> introduceCourseTeachers;

    private String teachingAddress;

    public List<IntroduceCourseTeacher> getIntroduceCourseTeachers() {
        return introduceCourseTeachers;
    }

    public String getTeachingAddress() {
        return teachingAddress;
    }
}
