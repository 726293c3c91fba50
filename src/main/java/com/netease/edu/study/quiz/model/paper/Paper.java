/*
 * Defines the contract for a loaded paper: its term, exam, test and answer-form ids, and its
 * objective and subjective questions filtered by PaperFilterType. It also covers timing, lock
 * state, score release, evaluate type, submission after the deadline and the reset code used when
 * no attempts remain. Most values pair a getter with a setter; setLocked has no matching getter.
 */
package com.netease.edu.study.quiz.model.paper;

import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.util.EvaluateType;

import java.util.List;

public interface Paper {

    /**
     * Names the three ways a paper can be shown, and each constant carries a lowercase style
     * string.
     */
    public enum PaperStyle {

        /**
         * ANYLISIS maps to "analysis"; getStyle returns that string, not the constant name.
         */
        UNANSWER("unanswer"), ANSWERED("answered"), ANYLISIS("analysis");

        /**
         * The constructor always replaces this initial value, so each constant holds the string it
         * was declared with.
         */
        private String mStyle = "unanswer";

        private PaperStyle(String style) {
            mStyle = style;
        }

        public String getStyle() {
            return mStyle;
        }

    }

    /**
     * Selects which questions getObjectQuestions and getSubjectQuestions return: all of them, only
     * the right ones or only the wrong ones.
     */
    public static enum PaperFilterType {
        /** 所有的题目 */
        ALL,
        /** 正确的题目 */
        RIGHT,
        /** 错误的题目 */
        WRONG
    }

    long getTermId();

    void setTermId(long termId);

    long getExamId();

    void setExamId(long examId);

    /** 重置请求码 */
    int getTimesZeroResetCode();

    /** 该测验的类型 */
    int getType();

    void setType(int type);

    /** 客观题 */
    List<ObjectQuestion> getObjectQuestions(PaperFilterType type);

    void setObjectQuestions(List<ObjectQuestion> questions);

    /** 主观题 */
    List<SubjectQuestion> getSubjectQuestions(PaperFilterType type);

    void setSubjectQuestions(List<SubjectQuestion> questions);

    /** 答案id */
    long getAnswerFormId();

    void setAnswerFormId(long answerFormId);

    /** 该测验的测试时间，单位秒 */
    void setTestTime(long testTime);

    /**
     * Read counterpart of setTestTime.
     */
    long getTestTimeMillis();

    boolean isTestTimeLimit();

    /**
     * Only the write side is declared; no getter for the lock state exists on this interface.
     */
    void setLocked(boolean isLocked);

    /**
     * 是否有主观题
     * 
     * @return true 表示主观题列表不为空，false 表示没有主观题
     */
    boolean hasSubjectQuestions();

    void setTimesZeroResetCode(int timesZeroResetCode);

    /** 成绩是否已公布 */
    boolean isScoreReleased();

    void setTestTimeLimit(boolean testTimeLimit);

    /**
     * 是否有客观题
     * 
     * @return true 表示客观题列表不为空，false 表示没有客观题
     */
    boolean hasObjectQuestions();

    /** 试卷 id */
    long getTestId();

    void setTestId(long id);

    /** 评卷方式 */
    void setEvaluateType(EvaluateType type);

    EvaluateType getEvaluateType();

    boolean isSubmitAfterDeadline();

    void setScoreReleased(boolean scoreReleased);

    void setSubmitAfterDeadline(boolean submitAfterDeadline);
}
