/*
 * Wraps the list of ChoiceOptionDto for a choice question. The accessors use the name
 * choicesAndAnswers while the field is choicesAnswers. check always returns true.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

public class MultipleChoiceQuestionContentDto implements LegalModel {

    private List<ChoiceOptionDto> choicesAnswers;

    public List<ChoiceOptionDto> getChoicesAndAnswers() {
        return choicesAnswers;
    }

    public void setChoicesAndAnswers(List<ChoiceOptionDto> choicesAndAnswers) {
        this.choicesAnswers = choicesAndAnswers;
    }

    @Override
    public boolean check() {
        return true;
    }
}
