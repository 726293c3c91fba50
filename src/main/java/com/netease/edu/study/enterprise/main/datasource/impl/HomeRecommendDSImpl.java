/*
 * Requests home recommendations from MainRequestManager and forwards the response or error to a
 * callback held only through a WeakReference, so the caller can be garbage collected while the
 * request is in flight. The reference is checked before sending and again when the reply arrives;
 * if it has been cleared by then, the result is dropped.
 */
package com.netease.edu.study.enterprise.main.datasource.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.main.datasource.IHomeRecommendDatasource;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.main.request.result.HomeRecommentResult;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.log.NTLog;

import java.lang.ref.WeakReference;

public class HomeRecommendDSImpl implements IHomeRecommendDatasource {

    /**
     * Holds the int returned by the latest requestHomeRecommend call; it is overwritten on each
     * load.
     */
    private int requestId;

    @Override
    public void loadRecommend(final WeakReference<OnLoadCompleteCallback> callback) {

        // No request is sent when the reference is null or already cleared; only a log line is
        // written.
        if (null != callback && null != callback.get()){
            requestId = MainRequestManager.getInstance().requestHomeRecommend(new Response.Listener<HomeRecommentResult>() {
                @Override
                public void onResponse(HomeRecommentResult response) {

                    if (null != callback && null != callback.get()){
                        callback.get().onComplete(true, response, null);
                    }

                }
            }, new StudyErrorListenerImp("HomeRecommendDSImpl") {
                @Override
                public void onError(int requestType, String message, VolleyError error, boolean showErrorUIFeedback) {
                    super.onError(requestType, message, error, showErrorUIFeedback);

                    // A cleared reference at error time means the failure is not reported.
                    OnLoadCompleteCallback target = callback.get();
                    if (target == null) {
                        return;
                    }
                    // Errors that are StudyBaseError instances are passed on typed; any other
                    // error is reported as a failure with a null error.
                    if (error instanceof StudyBaseError){
                        target.onComplete(false, null, (StudyBaseError)error);
                    }else {
                        target.onComplete(false, null, null);
                    }
                }
            });
        }else {
            NTLog.log("HomeRecommendDSImpl", "recommend callback = null");
        }
    }
}
