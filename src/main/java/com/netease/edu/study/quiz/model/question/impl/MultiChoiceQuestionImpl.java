/*
 * Multi-choice question model built on the choice base. The standard answer lists the choice DTOs
 * flagged correct and keeps their list positions as indexes. The user answer is built from the
 * positions parsed out of the comma-separated reply. setPlatForm ignores its argument and the
 * question always reports itself as editable.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.dto.QuestionDto;
import com.netease.edu.study.quiz.model.question.MultiChoiceQuestion;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.edu.study.quiz.util.PlatFormType;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题实现
 */
public class MultiChoiceQuestionImpl extends AbstractChoiceQuestionImpl implements MultiChoiceQuestion {

    public MultiChoiceQuestionImpl(QuestionAnswerWrapperDto Dto) {
        super(Dto);
    }


    @Override
    protected void initStandardAnswer() {

        if (wrapperDto != null) {
            QuestionDto questionDto = wrapperDto.getBaseQuestion();

            int[] indexes = parseAnswerIndexes(wrapperDto.getReply());
            if (questionDto != null && questionDto.getChoicesOptions() != null) {

                List<Option> options = new ArrayList<Option>();
                List<Option> useroptions = new ArrayList<Option>();
                // Positions come from the full choice list, so they match the indexes given by
                // initOptions. For example, correct options at positions 1 and 3 give a standard
                // answer with indexes 1 and 3.
                for (int i = 0; i < questionDto.getChoicesOptions().size(); i++) {

                    if (questionDto.getChoicesOptions().get(i).isCorrect()) {
                        OptionImpl option = new OptionImpl(questionDto.getChoicesOptions().get(i), i);
                        options.add(option);
                        if (indexes != null) {
                            for (int j = 0; j < indexes.length; j++) {
                                if (indexes[j] == i) {
                                    useroptions.add(option);
                                }
                            }
                        }
                        userAnswer = new ObjectAnswerImpl(useroptions);
                    }
                }
                standardAnswer = new ObjectAnswerImpl(options);
            }
        }
    }


    @Override
    protected void initUserAnswer() {
        if (wrapperDto != null) {
            QuestionDto questionDto = wrapperDto.getBaseQuestion();
            int[] indexes = parseAnswerIndexes(wrapperDto.getReply());
            List<Option> options = new ArrayList<Option>();
            // An empty reply, or one with any non-integer piece, leaves the user answer empty.
            // Duplicates are not merged, so "1,1" adds option 1 twice.
            if (indexes != null && questionDto != null && questionDto.getChoicesOptions() != null) {
                for (int i = 0; i < indexes.length; i++) {
                    // Indexes past the end of the option list are dropped, e.g. with 4 options
                    // "1,5" keeps only option 1.
                    if (indexes[i] < questionDto.getChoicesOptions().size()) {
                        // Each user option copies the DTO's correct flag, so every selected option
                        // reports whether it is right.
                        options.add(new OptionImpl(questionDto.getChoicesOptions().get(indexes[i]), indexes[i]));
                    }
                }
            }

            userAnswer = new ObjectAnswerImpl(options);
        }
    }


    @Override
    public PlatFormType getPlatForm() {
        // PlatFormType.NULL is returned only when there is no DTO.
        return wrapperDto != null ? PlatFormType.fromInt(wrapperDto.getModifyPlatForm()) : PlatFormType.NULL;
    }

    @Override
    public void setPlatForm(PlatFormType platForm) {
        return;
    }

    @Override
    public boolean isEditable() {
        return true;
    }
}
