/*
 * Multiple-choice question: its type is fixed to MULTI_CHOICE, and all other data comes from
 * BaseQuestionImpl. The nested CREATOR passes a new instance to BaseCREATOR and returns that same
 * instance from build.
 */
package com.netease.edu.model.question.question.impl;

import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.MultiChoiceQuestion;

/**
 * 多选题
 */
public class MultiChoiceQuestionImpl extends BaseQuestionImpl implements MultiChoiceQuestion {

    @Override
    public QuestionType getQuestionType() {
        return QuestionType.MULTI_CHOICE;
    }

    public static class CREATOR extends BaseQuestionImpl.BaseCREATOR<MultiChoiceQuestionImpl, CREATOR> {

        public CREATOR() {
            super(new MultiChoiceQuestionImpl());
        }

        public MultiChoiceQuestion build() {
            return question;
        }
    }
}
