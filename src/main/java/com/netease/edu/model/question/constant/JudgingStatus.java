package com.netease.edu.model.question.constant;

/**
 * 答卷的批改进度
 */
public enum JudgingStatus {
    JUDGED, // 批改结束
    JUDGING_WITHOUT_SUBJECT, // 只批改了客观题
    JUDGING_WITH_SUBJECT // 主观题批改中
}
