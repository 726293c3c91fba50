/*
 * Error created for the volunteer and project-enroll request types when the code is positive. All
 * five values go unchanged to the base error.
 */
package com.netease.edu.study.coursedetail.request.error;

import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

public class TermVolunteerError extends StudyBaseError {

    public TermVolunteerError(int httpStatusCode, String type, String message, int businessCode, JsonElement result) {
        super(httpStatusCode, type, message, businessCode, result);
    }

}
