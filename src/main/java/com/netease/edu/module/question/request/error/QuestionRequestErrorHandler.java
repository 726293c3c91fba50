/*
 * Turns a business failure into a question-specific VolleyError by matching substrings of the
 * request URL. It returns null when the URL is empty, matches none of the four paths, or carries a
 * business code that is not positive. QuestionRequestManager.getInstance registers it.
 */
package com.netease.edu.module.question.request.error;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.netease.edu.study.request.error.IRequestBusinessErrorHandler;

/**
 * Description: 业务错误码解析工厂
 *
 */
public class QuestionRequestErrorHandler implements IRequestBusinessErrorHandler {

    @Override
    public VolleyError handleBusinessError(int httpCode, String errorUrl, int bizErrorCode, String bizErrorMsg, JsonElement bizErrorData) {
        // Catches both null and "" before contains is called, so a missing URL yields null instead
        // of a NullPointerException.
        if(TextUtils.isEmpty(errorUrl)) {
            return null;
        }
        // The branches are tested in order and the first match decides. For example, a URL
        // containing "/paper/submit/v1" with bizErrorCode 0 yields null, while the same URL with a
        // positive code yields a QuestionSubmitError.
        if(errorUrl.contains("/paper/answerform/update/v1")) {
            return bizErrorCode > 0? new QuestionSaveError(httpCode,errorUrl,bizErrorMsg,bizErrorCode,bizErrorData):null;
        }else if(errorUrl.contains("/paper/submit/v1")) {
            return bizErrorCode > 0? new QuestionSubmitError(httpCode,errorUrl,bizErrorMsg,bizErrorCode,bizErrorData):null;
        }else if(errorUrl.contains("/paper/paperSubmit/progress/v1")) {
            return bizErrorCode > 0? new QuestionProgressError(httpCode,errorUrl,bizErrorMsg,bizErrorCode,bizErrorData):null;
        }else if(errorUrl.contains("/paper/answerform/front/v1")) {
            return bizErrorCode > 0? new QuestionGetPaperError(httpCode,errorUrl,bizErrorMsg,bizErrorCode,bizErrorData):null;
        }

        return null;
    }


}
