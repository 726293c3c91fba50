/*
 * Lesson holding an ordered list of units, with lookup helpers that treat a missing list as empty.
 * Several fields, such as chapter, term and release time, are set but have no getter here.
 * isVisible hides lessons whose id is at or above a fixed offset.
 */
package com.netease.edu.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课时，包含若干课件
 */
public class LessonMobVo {

    private long id;

    private long chapterId;

    private long termId;

    private int position;

    private String name;

    private long releaseTime;

    private String description;

    private int viewStatus;

    private int viewPriviledge;

    private String externalCourseURL;

    private List<LessonUnitMobVo> units;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public void setViewPriviledge(int viewPriviledge) {
        this.viewPriviledge = viewPriviledge;
    }

    public void setExternalCourseURL(String externalCourseURL) {
        this.externalCourseURL = externalCourseURL;
    }

    /**
     * 没有课件时返回空列表
     */
    public List<LessonUnitMobVo> getUnits() {
        // With no list stored, each call allocates a new empty list, so adding to the result does
        // not store anything on the lesson.
        return units != null ? units : new ArrayList<LessonUnitMobVo>();
    }

    public void setUnits(List<LessonUnitMobVo> units) {
        this.units = units;
    }

    public LessonUnitMobVo getUnit(long unitId) {
        // Linear scan by id that returns the first match, or null when no unit has that id or the
        // list is missing.
        for (LessonUnitMobVo unit : getUnits()) {
            if (unit.getId() == unitId) {
                return unit;
            }
        }
        return null;
    }

    public LessonUnitMobVo getFirstUnit() {
        // Null when the list is missing or empty, otherwise the element at index 0.
        return getUnits().isEmpty() ? null : getUnits().get(0);
    }

    /**
     * 为单独的课件补建的课时（id 加了 1000000000000000）不显示
     */
    public boolean isVisible() {
        // For example, id 42 is visible and 1000000000000042 is not; the test is strictly less
        // than, so an id equal to the offset is hidden too.
        return id < 1000000000000000L;
    }
}
