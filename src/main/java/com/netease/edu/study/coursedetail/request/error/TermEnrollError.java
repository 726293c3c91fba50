/*
 * Error built for the term enroll request type when the business code is positive. It passes all
 * five values, payload included, straight to the base error.
 */
package com.netease.edu.study.coursedetail.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

public class TermEnrollError extends StudyBaseError {

    public TermEnrollError(int httpStatusCode, String type, String message, int businessCode, JsonElement result) {
        super(httpStatusCode, type, message, businessCode, result);
    }
}
