/*
 * Error for the quit-volunteer and cancel-enroll request types. It carries no payload and passes
 * null as the result to its base.
 */
package com.netease.edu.study.coursedetail.request.error;

import com.netease.edu.study.request.base.StudyBaseError;

public class TermQuitVolunteerError extends StudyBaseError {

    public TermQuitVolunteerError(int httpStatusCode, String type, String message, int businessCode) {
        super(httpStatusCode, type, message, businessCode, null);
    }

}
