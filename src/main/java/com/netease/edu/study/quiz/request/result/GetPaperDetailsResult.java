/*
 * Carries one QuizDetailDto for getPaperDetails's listener; check() never rejects, so
 * getQuizDetail can return null.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.edu.study.quiz.model.dto.QuizDetailDto;
import com.netease.framework.model.LegalModel;

public class GetPaperDetailsResult implements LegalModel {

    private QuizDetailDto quizDetail;

    public QuizDetailDto getQuizDetail() {
        return quizDetail;
    }

    @Override
    public boolean check() {
        return true;
    }
}
