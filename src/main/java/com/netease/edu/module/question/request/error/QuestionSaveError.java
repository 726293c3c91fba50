/*
 * Typed error built for the answer-form update endpoint when the business code is positive. It
 * passes every field to StudyBaseError unchanged.
 */
package com.netease.edu.module.question.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

/**
 * Description: 保存草稿异常
 *
 */
public class QuestionSaveError extends StudyBaseError {

    public QuestionSaveError(int httpCode, String errorUrl, String errorMsg, int bizErrorCode, JsonElement bizErrorData) {
        super(httpCode, errorUrl, errorMsg, bizErrorCode, bizErrorData);
    }

}
