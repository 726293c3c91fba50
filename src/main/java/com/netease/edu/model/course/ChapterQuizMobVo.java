/*
 * Read-only record of one quiz attached to a course chapter, exposing ids, name, timing fields,
 * evaluation status and answer form id through getters, with check as the only rule.
 */
package com.netease.edu.model.course;

import android.text.TextUtils;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

/**
 * 课程单元中测试的VO类
 * 
 */
public class ChapterQuizMobVo implements LegalModel
{

    /** 节点上此单元的termId */
    private long termId;

    /** 测试id */
    private long testId;

    /** 单元名称 */
    private String name;

    /** 测试时间 */
    private long testTime;

    /** 测试截止时间 */
    private long deadline;

    /** 尝试时间 */
    private long tryTime;

    /** 课程单元的评分状态 */
    private int evaluationStatus;
    /** 问卷formID */
    private long answerFormId;

    public long getTermId()
    {
        return termId;
    }

    public long getTestId()
    {
        return testId;
    }

    public String getName()
    {
        // A missing name comes back as an empty string.
        return StringUtil.nullToEmpty(name);
    }

    public long getTestTime()
    {
        return testTime;
    }

    public long getDeadline()
    {
        return deadline;
    }

    public long getTryTime()
    {
        return tryTime;
    }

    public int getEvaluationStatus()
    {
        return evaluationStatus;
    }

    public long getAnswerFormId()
    {
        return answerFormId;
    }

    @Override
    public boolean check()
    {
        // Valid only with a non-empty name and a positive test id, so a quiz with testId 0 fails
        // even when it is named.
        return !TextUtils.isEmpty(name) && testId > 0;
    }

}
