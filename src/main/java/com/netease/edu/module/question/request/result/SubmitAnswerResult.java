/*
 * Reply to saving or submitting a paper, accepted by check only when answerFormId is positive, so
 * 0 or a negative id fails.
 */
package com.netease.edu.module.question.request.result;

import com.netease.framework.model.LegalModel;

public class SubmitAnswerResult implements LegalModel {

    private long answerFormId;

    public long getAnswerFormId() {
        return answerFormId;
    }

    @Override
    public boolean check() {
        return answerFormId > 0;
    }

}
