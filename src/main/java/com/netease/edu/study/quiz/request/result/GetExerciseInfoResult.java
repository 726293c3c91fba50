/*
 * Wraps one package-visible quizInfo field with no accessor; check() accepts any content.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.edu.study.quiz.model.dto.ExerciseInfoDto;
import com.netease.framework.model.LegalModel;

public class GetExerciseInfoResult implements LegalModel {
    ExerciseInfoDto quizInfo;

    @Override
    public boolean check() {
        return true;
    }
}
