/*
 * Rating summary for a course, valid only when the average lies within 0 to 5 and the count is not
 * negative.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

/**
 * 课程评价统计
 */
public class EvaluateStatMobVo implements LegalModel {

    /** 平均分，满分 5 */
    private float avgMark;

    private int evaluateCount;

    public float getAvgMark() {
        return avgMark;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    @Override
    public boolean check() {
        // For example, avgMark 4.5 with 12 ratings passes, while an average of 5.1 or -1 fails.
        return avgMark >= 0 && avgMark <= 5 && evaluateCount >= 0;
    }
}
