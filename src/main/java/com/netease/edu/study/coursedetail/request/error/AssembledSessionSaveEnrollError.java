/*
 * Error that the course error handler creates for the saveTaskLearn request type when the business
 * code is positive. Its constructor passes status, type, message, code and payload unchanged to
 * the base error.
 */
package com.netease.edu.study.coursedetail.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

public class AssembledSessionSaveEnrollError extends StudyBaseError {
    public AssembledSessionSaveEnrollError(int httpStatusCode, String type, String message, int businessCode, JsonElement result) {
        super(httpStatusCode, type, message, businessCode, result);
    }
}
