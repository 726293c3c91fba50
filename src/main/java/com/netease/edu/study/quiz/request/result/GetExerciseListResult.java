/*
 * Result for getExerciseList's listener: the quiz list plus done and total counts, read as
 * delivered. Nothing checks that the done count stays within the total. check() always returns
 * true, so quizList can be null.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.edu.study.quiz.model.dto.QuizDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class GetExerciseListResult implements LegalModel {
    private int hasDoQuizCount;

    private int totalQuizCount;

    private List<QuizDto> quizList;

    public int getHasDoQuizCount() {
        return hasDoQuizCount;
    }

    public int getTotalQuizCount() {
        return totalQuizCount;
    }

    public List<QuizDto> getQuizList() {
        return quizList;
    }


    @Override
    public boolean check() {
        return true;
    }
}
