/*
 * Models a learner's answer to one question. It has editable content, a judging comment and
 * status, and a string-keyed map for extra objects attached by callers.
 */
package com.netease.edu.model.question.answer;

import com.netease.edu.model.question.constant.JudgingStatus;

/**
 * 学员对一道题的作答
 */
public interface Answer {

    long getQuestionId();

    /**
     * 作答内容，客观题为选项，主观题为富文本
     */
    String getContent();

    void setContent(String content);

    /** 批改评语 */
    String getComment();

    JudgingStatus getJudgingStatus();

    /**
     * 附加数据，如转换前的原始 DTO
     */
    void putExtra(String key, Object value);

    Object getExtra(String key);
}
