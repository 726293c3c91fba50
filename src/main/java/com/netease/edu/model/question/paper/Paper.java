/*
 * Interface for an answer sheet in progress: its ids, the ordered question list, whether the
 * submission counts, whether score and analysis are shown, and its timing. Only paper id,
 * answer-form id and remaining time have setters, so those are the values callers can change after
 * building.
 */
package com.netease.edu.model.question.paper;

import com.netease.edu.model.question.constant.SubmitEffectStatus;
import com.netease.edu.model.question.question.Question;

import java.util.List;

/**
 * 一份作答中的试卷
 */
public interface Paper {

    long getPaperId();

    void setPaperId(long paperId);

    /** 答卷 id */
    long getAnswerFormId();

    void setAnswerFormId(long answerFormId);

    List<Question> getQuestions();

    SubmitEffectStatus getSubmitEffectStatus();

    boolean isScorePublish();

    boolean isShowAnalysis();

    /** 是否限时作答 */
    boolean hasLimitTime();

    long getAnswerLimitTime();

    /** 剩余作答时间 */
    long getSurplusTime();

    void setSurplusTime(long surplusTime);

    /** 批改人 */
    String getCorrectingPeople();
}
