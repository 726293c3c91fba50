/*
 * Describes the content of one question: a title plus a separate slot for each question kind,
 * namely multiple choice, a list of blanks and true/false. Nothing here enforces that only the
 * slot matching the question's type is set.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

public class LiveQuestionContentDto implements LegalModel {

    private String title;

    private MultipleChoiceQuestionContentDto multiChoice;

    private List<CompletionQuestionContentDto> blanks;

    private TrueOrFalseQuestionContentDto trueOrFalse;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public MultipleChoiceQuestionContentDto getMultiChoice() {
        return multiChoice;
    }

    public void setMultiChoice(final MultipleChoiceQuestionContentDto multiChoice) {
        this.multiChoice = multiChoice;
    }

    public List<CompletionQuestionContentDto> getBlanks() {
        return blanks;
    }

    public void setBlanks(final List<CompletionQuestionContentDto> blanks) {
        this.blanks = blanks;
    }

    public TrueOrFalseQuestionContentDto getTrueOrFalse() {
        return trueOrFalse;
    }

    public void setTrueOrFalse(final TrueOrFalseQuestionContentDto trueOrFalse) {
        this.trueOrFalse = trueOrFalse;
    }

    /**
     * Always returns true, so validation accepts any state, including one where every slot is
     * null.
     */
    @Override
    public boolean check() {
        return true;
    }
}
