/*
 * Implements Answer for objective questions, assembled through the nested CREATOR builder. The
 * builder allocates one instance, and each setter writes a field directly and returns the builder.
 * build hands back that same instance typed as Answer. The fields are protected so that
 * SubjectAnswerImpl and its own builder can fill them. After building, only content and the extras
 * map can change through the Answer interface.
 */
package com.netease.edu.model.question.answer.impl;

import com.netease.edu.model.question.answer.Answer;
import com.netease.edu.model.question.answer.Option;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.constant.QuestionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客观题作答
 */
public class ObjectAnswerImpl implements Answer {

    protected long questionId;
    protected String content;
    protected String comment;
    protected JudgingStatus judgingStatus;
    protected QuestionType questionType;
    protected List<Option> options;
    /**
     * Each answer gets its own map. putExtra replaces any value already stored under the same key,
     * and getExtra returns null for a key that was never put.
     */
    private Map<String, Object> extras = new HashMap<String, Object>();

    @Override
    public long getQuestionId() {
        return questionId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public JudgingStatus getJudgingStatus() {
        return judgingStatus;
    }

    @Override
    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public Object getExtra(String key) {
        return extras.get(key);
    }

    public static class CREATOR {
        /**
         * Created together with the builder, so one CREATOR produces one answer, and setters
         * called after build still change that answer.
         */
        protected ObjectAnswerImpl answer = new ObjectAnswerImpl();

        public CREATOR setQuestionId(long questionId) {
            answer.questionId = questionId;
            return this;
        }

        public CREATOR setContent(String content) {
            answer.content = content;
            return this;
        }

        public CREATOR setComment(String comment) {
            answer.comment = comment;
            return this;
        }

        public CREATOR setJudgingStatus(JudgingStatus judgingStatus) {
            answer.judgingStatus = judgingStatus;
            return this;
        }

        public CREATOR setQuestionType(QuestionType questionType) {
            answer.questionType = questionType;
            return this;
        }

        public CREATOR setOptions(List<Option> options) {
            answer.options = options;
            return this;
        }

        public Answer build() {
            return answer;
        }
    }
}
