/*
 * Loads the tips of a course term through CourseRequestManager and hands them to the callback. A
 * null response becomes null tips rather than an exception. A failure goes through the base error
 * handling with the toast turned off, and then onLoadFailed receives the error.
 */
package com.netease.edu.study.coursedetail.datasource.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.coursedetail.datasource.ITermTipsDataSource;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.result.TermGetTipsResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

/**
 * 从 /term/getTips/v1 取学期提示
 */
public class TermTipsDataSourceImpl implements ITermTipsDataSource {

    @Override
    public void loadTermTips(long courseId, long termId, final OnLoadTermTipsCallback callback) {
        CourseRequestManager.getInstance().getTermTips(courseId, termId, new Response.Listener<TermGetTipsResult>() {
            @Override
            public void onResponse(TermGetTipsResult response) {
                // A null response gives onLoadSuccess null, so callers must accept null tips.
                callback.onLoadSuccess(response != null ? response.getTermTips() : null);
            }
        }, new StudyErrorListenerImp("TermTipsDataSourceImpl") {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // 提示拉取失败不打扰用户
                super.onError(errorCode, message, error, false);
                callback.onLoadFailed(error);
            }
        });
    }
}
