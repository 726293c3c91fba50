package com.netease.edu.model.constant;

/**
 * 课程合作授权关系状态（CourseAuthorizationMobVo.validStatus）
 */
public class CourseAuthorizationConstants {

    /** 非合作授权课程 */
    public static final int VALID_STATUS_DEFAULT = 0;

    /** 授权已过期 */
    public static final int VALID_STATUS_OUT_OF_DATE = 2;

    /** 授权已失效 */
    public static final int STATUS_INVALID = 3;
}
