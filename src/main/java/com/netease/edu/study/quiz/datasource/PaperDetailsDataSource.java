/*
 * Fetches a paper's basic details for a term and test and hands them, wrapped as a
 * PaperDetailsImpl, to a single callback supplied by the caller. Unlike PaperDataSource, it keeps
 * no observers or state, so each call's result goes only to that call's own callback.
 */
package com.netease.edu.study.quiz.datasource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.model.paper.impl.PaperDetailsImpl;
import com.netease.edu.study.quiz.request.common.QuizRequestManager;
import com.netease.edu.study.quiz.request.result.GetPaperDetailsResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

public class PaperDetailsDataSource {

    public interface OnLoadPaperDetailsCallback {
        void onLoaded(PaperDetails paperDetails);
        void onError(VolleyError error);
    }

    public void loadPaperDetails(long termId, long testId, final OnLoadPaperDetailsCallback callback) {
        QuizRequestManager.getInstance().getPaperDetails(termId, testId,
            new Response.Listener<GetPaperDetailsResult>() {
                @Override
                public void onResponse(GetPaperDetailsResult result) {
                    PaperDetailsImpl details = new PaperDetailsImpl(result);
                    callback.onLoaded(details);
                }
            }, new StudyErrorListenerImp("PaperDetailsDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    // The shared study error handling runs with the caller's needToast before the
                    // callback's onError; callback must be non-null for both outcomes.
                    super.onError(statusCode, statusMessage, error, needToast);
                    callback.onError(error);
                }
            });
    }
}
