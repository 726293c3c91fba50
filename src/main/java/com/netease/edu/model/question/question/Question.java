/*
 * Common contract for every question kind: identity, type, position, score, stem text,
 * attachments, answer state, save flags for online and offline work, and a string-keyed map of
 * extra objects. Wrapper kinds pass part of this contract to the question they contain. The
 * QuestionOrder nested class carries the position as three public ints.
 */
package com.netease.edu.model.question.question;

import com.netease.edu.model.question.answer.Answer;
import com.netease.edu.model.question.answer.Attachment;
import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.constant.QuestionType;

import java.util.List;

/**
 * 试卷中的一道题
 */
public interface Question {

    /**
     * 题号：index 为题在试卷中的序号，subIndex 为组合题的小题号或大题中的序号，partIndex 为题在大题中的位置
     */
    class QuestionOrder {
        public int index;
        public int subIndex;
        public int partIndex;

        public QuestionOrder() {
        }

        /**
         * Copies the three fields so a derived order, for example one with a different subIndex,
         * can be edited without changing the source. It throws NullPointerException if order is
         * null.
         */
        public QuestionOrder(QuestionOrder order) {
            index = order.index;
            subIndex = order.subIndex;
            partIndex = order.partIndex;
        }
    }

    long getId();

    QuestionType getQuestionType();

    QuestionOrder getOrder();

    /** 题目分值 */
    double getScore();

    String getTitle();

    String getTitleAnalyse();

    String getDescription();

    List<Attachment> getStemAttachments();

    Answer getAnswer();

    AnswerStatusType getAnswerStatus();

    /** 作答的批改进度，未作答时为 null */
    JudgingStatus getJudgingStatus();

    /** 作答内容不为空 */
    boolean isAnswered();

    /** 可以作答或修改 */
    boolean isEditable();

    /** 作答已保存到服务器 */
    boolean isSaved();

    /**
     * One of the few writable values, together with setOfflinePushed and putExtra, so save state
     * can be updated after building.
     */
    void setSaved(boolean saved);

    /** 离线时保存、尚未推送到页面的作答 */
    String getOfflineAnswer();

    boolean isOfflinePushed();

    /**
     * Works with getOfflineAnswer: the answer kept offline stays pending until this flag is set to
     * true.
     */
    void setOfflinePushed(boolean offlinePushed);

    /** 答题用时 */
    long getTime();

    /**
     * 附加数据，如转换前的原始 DTO
     */
    void putExtra(String key, Object value);

    Object getExtra(String key);
}
