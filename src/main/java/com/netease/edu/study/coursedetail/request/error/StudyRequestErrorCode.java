package com.netease.edu.study.coursedetail.request.error;

/**
 * @deprecated 已废弃
 */
@Deprecated
public class StudyRequestErrorCode {
}
