/*
 * Loads a term's graduation rules through CourseRequestManager and forwards the outcome to a
 * callback. A response reaches onLoadSuccess unchanged. An error first goes through the default
 * StudyErrorListenerImp handling, with the caller's showToast flag, and then reaches onLoadFailed.
 */
package com.netease.edu.study.coursedetail.datasource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.result.GraduationRuleResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

/**
 * 结业规则数据源，取 /term/getGraduationRules/v1
 */
public class GraduationRulesDataSource {

    /**
     * callback must not be null; both paths call it without checking.
     */
    public void loadGraduationRules(long termId, final OnLoadGraduationRulesCallback callback) {
        CourseRequestManager.getInstance().getGraduationRules(termId, new Response.Listener<GraduationRuleResult>() {
            @Override
            public void onResponse(GraduationRuleResult response) {
                callback.onLoadSuccess(response);
            }
        }, new StudyErrorListenerImp("GraduationRulesDataSource") {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // Keeps showToast as given, unlike TermTipsDataSourceImpl, which forces it off.
                super.onError(errorCode, message, error, showToast);
                callback.onLoadFailed(error);
            }
        });
    }

    public interface OnLoadGraduationRulesCallback {
        void onLoadSuccess(GraduationRuleResult result);

        void onLoadFailed(VolleyError error);
    }
}
