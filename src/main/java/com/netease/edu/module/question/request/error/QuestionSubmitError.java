/*
 * Typed error built for the paper submit endpoint when the business code is positive. Every
 * argument goes unchanged to StudyBaseError.
 */
package com.netease.edu.module.question.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

/**
 * Description: 提交作答异常
 *
 */
public class QuestionSubmitError extends StudyBaseError {

    public QuestionSubmitError(int httpCode, String errorUrl, String errorMsg, int bizErrorCode, JsonElement bizErrorData) {
        super(httpCode, errorUrl, errorMsg, bizErrorCode, bizErrorData);
    }

}
