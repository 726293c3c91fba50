/*
 * Requests a term's exercise list and folds the response's done count, total count and quiz list
 * into one ExerciseImpl for the caller's callback. Failures pass through the shared study error
 * handler before they reach onError.
 */
package com.netease.edu.study.quiz.datasource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.model.paper.Exercise;
import com.netease.edu.study.quiz.model.paper.impl.ExerciseImpl;
import com.netease.edu.study.quiz.request.common.QuizRequestManager;
import com.netease.edu.study.quiz.request.result.GetExerciseListResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

public class ExerciseDataSource {

    public interface OnLoadExerciseListCallback {
        void onLoaded(Exercise exercise);
        void onError(VolleyError error);
    }

    /**
     * callback is required: both outcomes call it without a null check.
     */
    public void loadExercises(final long termId, final OnLoadExerciseListCallback callback) {
        QuizRequestManager.getInstance().getExerciseList(termId,
            new Response.Listener<GetExerciseListResult>() {
                @Override
                public void onResponse(GetExerciseListResult result) {
                    // The counts and the list are passed exactly as the result holds them, with no
                    // null check; for example, 3 done out of 10 builds the exercise from (3, 10,
                    // list).
                    Exercise exercise = new ExerciseImpl(result.getHasDoQuizCount(),
                        result.getTotalQuizCount(), result.getQuizList());
                    callback.onLoaded(exercise);
                }
            },
            new StudyErrorListenerImp("ExerciseDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    super.onError(statusCode, statusMessage, error, needToast);
                    callback.onError(error);
                }
            });
    }

}
