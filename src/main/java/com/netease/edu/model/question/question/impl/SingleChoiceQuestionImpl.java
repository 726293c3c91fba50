/*
 * Single-choice question: its type is fixed to SINGLE_CHOICE, and all other data comes from
 * BaseQuestionImpl. The nested CREATOR passes a new instance to BaseCREATOR and returns that same
 * instance from build.
 */
package com.netease.edu.model.question.question.impl;

import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.SingleChoiceQuestion;

/**
 * 单选题
 */
public class SingleChoiceQuestionImpl extends BaseQuestionImpl implements SingleChoiceQuestion {

    @Override
    public QuestionType getQuestionType() {
        return QuestionType.SINGLE_CHOICE;
    }

    public static class CREATOR extends BaseQuestionImpl.BaseCREATOR<SingleChoiceQuestionImpl, CREATOR> {

        public CREATOR() {
            super(new SingleChoiceQuestionImpl());
        }

        public SingleChoiceQuestion build() {
            return question;
        }
    }
}
