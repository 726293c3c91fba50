/*
 * Turns quiz business errors into typed errors by request path and server code. Any code above 0
 * on the submit path gives PaperDuplicateSubmitError, and code 102 on the paper-question path
 * gives PaperDuplicateAnswerError. Every other combination returns null. QuizRequestManager
 * registers this handler once, on first use.
 */
package com.netease.edu.study.quiz.request.error;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.netease.edu.study.quiz.request.common.QuizRequestUrl;
import com.netease.edu.study.request.error.IRequestBusinessErrorHandler;

public class QuizRequestErrorHandler implements  IRequestBusinessErrorHandler {
    @Override
    public VolleyError handleBusinessError(int httpCode, String urlPath, int cloudErrorCode, String errorMsg, JsonElement result) {
        // A null or empty path cannot match either URL, so this returns before equalsIgnoreCase
        // could be called on null.
        if(TextUtils.isEmpty(urlPath)){
            return null;
        }
        if(urlPath.equalsIgnoreCase(QuizRequestUrl.URL_SUBMIT_PAPER)){
            if(cloudErrorCode > 0){
                return new PaperDuplicateSubmitError(httpCode, urlPath, errorMsg, cloudErrorCode, result);
            }
        }else if(urlPath.equalsIgnoreCase(QuizRequestUrl.URL_GET_PAPER_SNAPSHOT)){
            if (cloudErrorCode == 102){
                return new PaperDuplicateAnswerError(httpCode, urlPath, errorMsg, cloudErrorCode, result);
            }
        }
        return null;
    }
}
