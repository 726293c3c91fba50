/*
 * Typed error that QuestionRequestErrorHandler builds for the answer-form front endpoint when the
 * business code is positive. Every argument is passed to StudyBaseError as given.
 */
package com.netease.edu.module.question.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

/**
 * Description: 获取试卷异常
 *
 */
public class QuestionGetPaperError extends StudyBaseError {

    public QuestionGetPaperError(int httpCode, String errorUrl, String errorMsg, int bizErrorCode, JsonElement bizErrorData) {
        super(httpCode, errorUrl, errorMsg, bizErrorCode, bizErrorData);
    }


}
