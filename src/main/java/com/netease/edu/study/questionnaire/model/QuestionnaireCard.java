/*
 * Wraps one Questionnaire DTO and exposes what a list card shows. Most getters pass fields
 * through; getAnswerStatus and getTimeDesc derive the status and the deadline text from the
 * submitted flag and from the end time compared with TimeUtil's current time.
 */
package com.netease.edu.study.questionnaire.model;

import com.netease.edu.study.questionnaire.R;
import com.netease.edu.study.questionnaire.model.dto.Questionnaire;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.TimeUtil;

/**
 * 问卷列表中的一张卡片
 */
public class QuestionnaireCard {

    public enum AnswerStatus {
        UNANSWER, ANSWERED, EXPIRED
    }

    private final Questionnaire questionnaire;

    public QuestionnaireCard(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }

    /**
     * Boxes the DTO's long id.
     */
    public Long getPaperId() {
        return questionnaire.getId();
    }

    public String getTitle() {
        return questionnaire.getName();
    }

    /**
     * 已提交为 ANSWERED；未提交且已过截止时间为 EXPIRED；其余为 UNANSWER
     */
    public AnswerStatus getAnswerStatus() {
        if (questionnaire.isSubmitted()) {
            return AnswerStatus.ANSWERED;
        }
        long endTime = questionnaire.getEndTime();
        // An end time of 0 or less means no deadline and never expires. An end time equal to the
        // current time already counts as EXPIRED.
        return endTime > 0 && endTime <= TimeUtil.getCurrentTime() ? AnswerStatus.EXPIRED : AnswerStatus.UNANSWER;
    }

    public String getTimeDesc() {
        // Uses the same no-deadline rule as getAnswerStatus. Otherwise the end time is formatted
        // into the deadline string.
        if (questionnaire.getEndTime() <= 0) {
            return ResourcesUtils.getString(R.string.questionnaire_no_deadline);
        }
        return ResourcesUtils.getFormattedString(R.string.questionnaire_deadline, TimeUtil.formatTime(questionnaire.getEndTime()));
    }

    public boolean isLocked() {
        return questionnaire.isLock();
    }

    public String getLockMessage() {
        return questionnaire.getLockContent();
    }

    public boolean isReportEnabled() {
        return questionnaire.isReportEnabled();
    }

    public String getPaperUrl() {
        return questionnaire.getPaperUrl();
    }

    public String getReportUrl() {
        return questionnaire.getReportUrl();
    }
}
