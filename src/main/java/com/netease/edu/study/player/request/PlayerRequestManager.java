/*
 * Lazily created singleton that wraps each player request in its Volley request class and adds it
 * to the shared RequestManager. Only the seek query can take a custom timeout. Each method returns
 * the id that addRequest gives back.
 */
package com.netease.edu.study.player.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.netease.edu.study.player.request.params.CourseGetLearnParams;
import com.netease.edu.study.player.request.params.CourseGetVideoSeekParams;
import com.netease.edu.study.player.request.result.CourseGetPdfLearnResult;
import com.netease.edu.study.player.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListener;

/**
 * 播放器的后台请求，交给共用的 RequestManager 队列；返回请求 id
 */
public class PlayerRequestManager {

    private static PlayerRequestManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PlayerRequestManager getInstance() {
        if (instance == null) {
            instance = new PlayerRequestManager();
        }
        return instance;
    }

    /**
     * timeoutMs 不为 0 时以它为超时并重试一次
     */
    public int request(int timeoutMs, CourseGetVideoSeekParams params, Response.Listener<Integer> listener, StudyErrorListener errorListener) {
        CourseGetVideoSeekRequest request = new CourseGetVideoSeekRequest(params, listener, errorListener);
        // With 0, the request keeps the retry policy set by its base class.
        if (timeoutMs != 0) {
            // Arguments are the initial timeout, one retry and a backoff multiplier of 1.0. Volley
            // adds timeout times the multiplier before a retry, so 3000 ms gives a first attempt
            // of 3000 ms and one retry of 6000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1.0F));
        }
        return RequestManager.getInstance().addRequest(request);
    }

    public int requestVideoLearn(CourseGetLearnParams params, Response.Listener<CourseGetVideoLearnResult> listener, StudyErrorListener errorListener) {
        return RequestManager.getInstance().addRequest(new CourseGetVideoLearnRequest(params, listener, errorListener));
    }

    public int requestPdfLearn(CourseGetLearnParams params, Response.Listener<CourseGetPdfLearnResult> listener, StudyErrorListener errorListener) {
        return RequestManager.getInstance().addRequest(new CourseGetPdfLearnRequest(params, listener, errorListener));
    }
}
