/*
 * True/false question: its type is fixed to JUDGEMENT, and all other data comes from
 * BaseQuestionImpl. The nested CREATOR passes a new instance to BaseCREATOR and returns that same
 * instance from build.
 */
package com.netease.edu.model.question.question.impl;

import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.JudgementQuestion;

/**
 * 判断题
 */
public class JudgementQuestionImpl extends BaseQuestionImpl implements JudgementQuestion {

    @Override
    public QuestionType getQuestionType() {
        return QuestionType.JUDGEMENT;
    }

    public static class CREATOR extends BaseQuestionImpl.BaseCREATOR<JudgementQuestionImpl, CREATOR> {

        public CREATOR() {
            super(new JudgementQuestionImpl());
        }

        public JudgementQuestion build() {
            return question;
        }
    }
}
