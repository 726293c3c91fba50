/*
 * Typed error that QuestionRequestErrorHandler builds for the submit-progress endpoint when the
 * business code is positive. All fields are forwarded unchanged to StudyBaseError.
 */
package com.netease.edu.module.question.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

/**
 * Description: 获取提交进度异常
 *
 */
public class QuestionProgressError extends StudyBaseError {

    public QuestionProgressError(int httpCode, String errorUrl, String errorMsg, int bizErrorCode, JsonElement bizErrorData) {
        super(httpCode, errorUrl, errorMsg, bizErrorCode, bizErrorData);
    }

}
