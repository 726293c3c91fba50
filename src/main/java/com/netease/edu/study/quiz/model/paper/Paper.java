package com.netease.edu.study.quiz.model.paper;

import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.util.EvaluateType;

import java.util.List;

/**
 * Answer sheet of one test. Its questions are split into objective and subjective lists, which can
 * be filtered by result.
 */
public interface Paper {

    /**
     * Each style carries a lowercase key, read through getStyle.
     */
    public enum PaperStyle {

        UNANSWER("unanswer"), ANSWERED("answered"), ANYLISIS("analysis");

        /**
         * This initializer is always overwritten, since every constant passes its own key.
         */
        private String mStyle = "unanswer";

        private PaperStyle(String style) {
            mStyle = style;
        }

        public String getStyle() {
            return mStyle;
        }

    }

    public static enum PaperFilterType {
        /** 所有的题目 */
        ALL,
        /** 正确的题目 */
        RIGHT,
        /** 错误的题目 */
        WRONG
    }

    long getId();

    void setId(long id);

    long getTestId();

    void setTestId(long testId);

    /** 当前用户得分 */
    int getScore();

    /** 最大尝试次数 */
    int getTotalTimes();

    /** 剩余可提交次数 */
    void setLeftTimes(int leftTimes);

    /** 客观题 */
    List<ObjectQuestion> getObjectQuestions(PaperFilterType type);

    /**
     * Setters replace the whole list; the getters take an all, right or wrong filter.
     */
    void setObjectQuestions(List<ObjectQuestion> questions);

    /** 主观题 */
    List<SubjectQuestion> getSubjectQuestions(PaperFilterType type);

    void setSubjectQuestions(List<SubjectQuestion> questions);

    /** 最后保存时间 */
    long getTime();

    void setTime(long time);

    /** 截止日期时间戳 */
    void setDeadline(long timestamp);

    long getPublishTime();

    boolean isLocked();

    void setLocked(boolean isLocked);

    /**
     * 是否已提交过
     * 
     * @return true 表示已提交过，false 表示没有提交过
     */
    boolean isSubmitted();

    /** 总共提交次数 */
    void setSubmitTimes(int times);

    /** 是否已经完成 */
    boolean isCompleted();

    void setFinished(boolean isFinished);

    /**
     * 是否可以作答
     * 
     * @return true 代表可以作答，false 表示不可以作答
     */
    boolean isOpen();

    /** 关联考试 id */
    long getExamId();

    void setExamId(long id);

    /** 评卷方式 */
    void setEvaluateType(EvaluateType type);

    EvaluateType getEvaluateType();

    boolean isAnswered();

    void setDraft(boolean draft);

    void setHasDraft(boolean hasDraft);
}
