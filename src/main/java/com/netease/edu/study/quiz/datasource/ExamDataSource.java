/*
 * Fetches the exam list of a term through QuizRequestManager and answers the caller through one
 * callback. On success it calls onLoaded with each DTO wrapped as an ExamImpl; on failure it calls
 * onError after the shared study error handling has run.
 */
package com.netease.edu.study.quiz.datasource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.model.dto.ExamDto;
import com.netease.edu.study.quiz.model.paper.Exam;
import com.netease.edu.study.quiz.model.paper.impl.ExamImpl;
import com.netease.edu.study.quiz.request.common.QuizRequestManager;
import com.netease.edu.study.quiz.request.result.GetExamListResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.ArrayList;
import java.util.List;

public class ExamDataSource {
    public interface OnLoadExamListCallback {
        void onLoaded(List<Exam> examList);
        void onError(VolleyError error);
    }

    public void loadExamList(long termId, final OnLoadExamListCallback callback) {
        QuizRequestManager.getInstance().getExamList(termId,
            new Response.Listener<GetExamListResult>() {
                @Override
                public void onResponse(GetExamListResult result) {
                    // A null list from the server yields an empty list, so onLoaded never receives
                    // null; the order follows the server list.
                    List<Exam> examList = new ArrayList<Exam>();
                    if (result.getExamList() != null) {
                        for (ExamDto examDto : result.getExamList()) {
                            Exam exam = new ExamImpl(examDto);
                            examList.add(exam);
                        }
                    }
                    callback.onLoaded(examList);
                }
            },
            new StudyErrorListenerImp("ExamDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    // The base handler runs first with the caller's needToast, and then the error
                    // goes to the callback, which must be non-null for both outcomes.
                    super.onError(statusCode, statusMessage, error, needToast);
                    callback.onError(error);
                }
            });
    }
}
