/*
 * Default error callback that reduces any VolleyError to a code and a message, logs them under the
 * given tag, and shows a toast unless the error is a LoginError. onErrorResponse does the
 * reduction and calls onError, which subclasses override.
 */
package com.netease.edu.study.request.error;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.edu.study.base.R;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;

/**
 * 默认的错误回调：记日志并提示错误。子类覆写 onError 做自己的处理，调用 super 时可用 showToast
 * 决定是否提示
 */
public class StudyErrorListenerImp implements StudyErrorListener {

    private String logTag;

    public StudyErrorListenerImp(String logTag) {
        this.logTag = logTag;
    }

    /**
     * 后台错误的 errorCode 为后台 code，其余错误为 HTTP 状态码（没有响应时为 0）。需要登录的错误
     * 已由全局对话框告知用户，不再提示
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Stays 0 for a network failure with no response, such as a timeout; an HTTP 500 without a
        // backend envelope gives 500.
        int errorCode = 0;
        if (error instanceof StudyBaseError) {
            errorCode = ((StudyBaseError) error).getErrorCode();
        } else if (error.networkResponse != null) {
            errorCode = error.networkResponse.statusCode;
        }
        onError(errorCode, error.getMessage(), error, !(error instanceof LoginError));
    }

    /**
     * 提示后台给出的说明，没有说明或不是后台错误（网络异常等）时提示通用的失败文字
     */
    public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
        NTLog.error(logTag, "request error, code = " + errorCode + ", message = " + message);
        if (showToast) {
            // Only backend errors show their own text. Other errors, such as one StudyRequestBase
            // rebuilt from a network failure, show the generic string.
            if (error instanceof StudyBaseError && !TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message);
            } else {
                ToastUtil.showToast(R.string.request_error);
            }
        }
    }
}
