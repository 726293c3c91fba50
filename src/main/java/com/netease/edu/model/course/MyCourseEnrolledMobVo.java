/*
 * Wraps the list of enrolled sessions and hands out a fresh copy typed as the interface, so edits
 * to it never reach the stored list.
 */
package com.netease.edu.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 我报名的课程列表
 */
public class MyCourseEnrolledMobVo {

    private List<TermIndexMobVoImpl> termIndexMobVos;

    /**
     * 列表缺失时返回 null
     */
    public ArrayList<TermIndexMobVo> getTermIndexMobVos() {
        return termIndexMobVos == null ? null : new ArrayList<TermIndexMobVo>(termIndexMobVos);
    }
}
