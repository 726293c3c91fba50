/*
 * Adds an attachment list to ObjectAnswerImpl for subjective answers and inherits its fields and
 * extras map. Its nested CREATOR hides the parent's builder of the same name and writes the
 * inherited protected fields directly. It offers no setOptions, so options stay null for answers
 * built here.
 */
package com.netease.edu.model.question.answer.impl;

import com.netease.edu.model.question.answer.Attachment;
import com.netease.edu.model.question.answer.SubjectAnswer;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.constant.QuestionType;

import java.util.List;

/**
 * 主观题作答
 */
public class SubjectAnswerImpl extends ObjectAnswerImpl implements SubjectAnswer {

    private List<Attachment> attachments;

    @Override
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public static class CREATOR {
        private SubjectAnswerImpl answer = new SubjectAnswerImpl();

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

        /**
         * Stores the caller's list reference as given, and getAttachments returns that same
         * reference.
         */
        public CREATOR setAttachments(List<Attachment> attachments) {
            answer.attachments = attachments;
            return this;
        }

        /**
         * Returns the builder's single instance typed as SubjectAnswer.
         */
        public SubjectAnswer build() {
            return answer;
        }
    }
}
