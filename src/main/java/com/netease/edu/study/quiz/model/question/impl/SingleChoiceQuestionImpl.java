/*
 * A single-choice question built from a QuestionAnswerWrapperDto. The two init hooks called
 * through the abstract choice base turn the DTO's option list and its reply string into one-option
 * answers. The platform is always derived from the DTO and is never stored here.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.ChoicesOptionDto;
import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.dto.QuestionDto;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.edu.study.quiz.model.question.SingleChoiceQuestion;
import com.netease.edu.study.quiz.util.PlatFormType;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选题实体
 */
public class SingleChoiceQuestionImpl extends AbstractChoiceQuestionImpl implements SingleChoiceQuestion {

    public SingleChoiceQuestionImpl(QuestionAnswerWrapperDto wrapperDto) {
        super(wrapperDto);
    }

    @Override
    protected void initStandardAnswer() {
        if (null == wrapperDto) {
            return;
        }
        QuestionDto baseQuestion = wrapperDto.getBaseQuestion();
        if (null != baseQuestion && null != baseQuestion.getChoicesOptions()) {
            List<Option> options = new ArrayList<Option>();
            for (int i = 0; i < baseQuestion.getChoicesOptions().size(); i++) {
                if (baseQuestion.getChoicesOptions().get(i).isCorrect()) {
                    options.add(new OptionImpl(baseQuestion.getChoicesOptions().get(i), i));
                    break;
                }
            }
            this.standardAnswer = new ObjectAnswerImpl(options);
        }
    }


    @Override
    protected void initUserAnswer() {
        if (null == wrapperDto) {
            return;
        }
        QuestionDto baseQuestion = wrapperDto.getBaseQuestion();
        // The reply string is parsed into option positions. A reply counts only if it parses to
        // exactly one index, because a single-choice answer cannot hold more.
        int[] indexes = parseAnswerIndexes(wrapperDto.getReply());
        List<Option> options = new ArrayList<Option>();
        if (null != indexes && indexes.length == 1
                && null != baseQuestion && null != baseQuestion.getChoicesOptions()) {
            for (int i = 0; i < indexes.length; i++) {
                // An index at or beyond the option count is dropped, which leaves an empty user
                // answer rather than throwing.
                if (indexes[i] < baseQuestion.getChoicesOptions().size()) {
                    options.add(new OptionImpl(baseQuestion.getChoicesOptions().get(indexes[i]), indexes[i]));
                }
            }
        }
        // Whenever the DTO exists, userAnswer is assigned, even as an empty option list, so it is
        // not null after this call.
        this.userAnswer = new ObjectAnswerImpl(options);
    }

    @Override
    public PlatFormType getPlatForm() {
        // A null DTO maps to PlatFormType.NULL; otherwise the DTO's integer code is converted on
        // every call.
        return wrapperDto != null ? PlatFormType.fromInt(wrapperDto.getModifyPlatForm()) : PlatFormType.NULL;
    }

    @Override
    public void setPlatForm(PlatFormType platForm) {

    }

    @Override
    public boolean isEditable() {
        return true;
    }
}
