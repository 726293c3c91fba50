/*
 * Loads one page of a test's paper history and broadcasts the result, wrapped as
 * ExerciseHistoryImpl, to every registered observer instead of to a per-call callback. An observer
 * must be added before the response arrives in order to receive it, and all observers share the
 * same result object.
 */
package com.netease.edu.study.quiz.datasource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.model.paper.ExerciseHistory;
import com.netease.edu.study.quiz.model.paper.impl.ExerciseHistoryImpl;
import com.netease.edu.study.quiz.request.common.QuizRequestManager;
import com.netease.edu.study.quiz.request.result.GetPaperHistoryListResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.HashSet;
import java.util.Set;

public class ExerciseHistoryListDataSource {

    /**
     * A HashSet: adding the same observer twice registers it once, and the notification order is
     * unspecified.
     */
    private Set<Observer> observers = new HashSet<>();

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public interface Observer {
        void onLoaded(ExerciseHistory exercise);
        void onError(VolleyError error);
    }

    /**
     * Each call starts a new request, and the response or error from any call reaches all
     * observers registered at that moment.
     */
    public void loadHistoryList(long testId, int pageIndex) {
        QuizRequestManager.getInstance().getPaperHistoryList(testId, pageIndex,
            new Response.Listener<GetPaperHistoryListResult>() {
                @Override
                public void onResponse(GetPaperHistoryListResult result) {

                    ExerciseHistoryImpl exerciseHistory = new ExerciseHistoryImpl(result);

                    for (Observer observer : observers) {
                        observer.onLoaded(exerciseHistory);
                    }

                }
            },
            new StudyErrorListenerImp("ExerciseHistoryListDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    // Base error handling runs once, before the error is fanned out to the
                    // observers.
                    super.onError(statusCode, statusMessage, error, needToast);
                    for (Observer observer : observers) {
                        observer.onError(error);
                    }
                }
            });

    }

}
