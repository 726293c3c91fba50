/*
 * Holds the standard answer of a true/false question as a primitive boolean that defaults to
 * false.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.framework.model.LegalModel;

public class TrueOrFalseQuestionContentDto implements LegalModel {

    private boolean stdAnswer;

    public boolean getStdAnswer() {
        return stdAnswer;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setStdAnswer(final Boolean stdAnswer) {
        this.stdAnswer = stdAnswer;
    }

    @Override
    public boolean check() {
        return true;
    }
}
