/*
 * Carries the paper snapshot for both the getPaperQuestion and getPaperAnswerAnalytic listeners;
 * check() always returns true, so testSnapShot may be null.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.edu.study.quiz.model.dto.PaperSnapShotDto;
import com.netease.framework.model.LegalModel;

public class GetPaperQuestionResult implements LegalModel {
    private PaperSnapShotDto testSnapShot;

    public PaperSnapShotDto getTestSnapShot() {
        return testSnapShot;
    }

    @Override
    public boolean check() {
        return true;
    }
}
