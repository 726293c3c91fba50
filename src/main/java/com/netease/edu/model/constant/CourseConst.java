/*
 * Holds int codes for a unit's view status and for how a video is protected; each view status has
 * two names with the same value.
 */
package com.netease.edu.model.constant;

/**
 * 课程内容的学习状态和视频保护方式
 */
public class CourseConst {

    /** 未学 */
    public static final int VIEW_STATUS_NOT_STARTED = 0;
    /**
     * Alias of VIEW_STATUS_NOT_STARTED, value 0; the pairs below are aliases too, so either name
     * compares equal.
     */
    public static final int VIEW_STATUS_NOT_LEARNED = 0;
    /** 学习中，已查看但未学完 */
    public static final int VIEW_STATUS_LEARNING = 1;
    public static final int VIEW_STATUS_VIEWED = 1;
    /** 已学完 */
    public static final int VIEW_STATUS_LEARNED = 2;
    public static final int VIEW_STATUS_FINISHED = 2;

    /** 视频需 CDN 鉴权 */
    public static final int PROTECTED_SOLUTION_CDN_AUTH = 1;
    /** 视频文件加密 */
    public static final int PROTECTED_SOLUTION_ENCRYPT = 2;
}
