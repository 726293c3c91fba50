/*
 * Blank-filling question: its type is fixed to BLANK, and all other data comes from
 * BaseQuestionImpl. The nested CREATOR passes a new instance to BaseCREATOR and returns that same
 * instance from build.
 */
package com.netease.edu.model.question.question.impl;

import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.BlankQuestion;

/**
 * 填空题
 */
public class BlankQuestionImpl extends BaseQuestionImpl implements BlankQuestion {

    @Override
    public QuestionType getQuestionType() {
        return QuestionType.BLANK;
    }

    public static class CREATOR extends BaseQuestionImpl.BaseCREATOR<BlankQuestionImpl, CREATOR> {

        public CREATOR() {
            super(new BlankQuestionImpl());
        }

        public BlankQuestion build() {
            return question;
        }
    }
}
