/*
 * Turns a business error reported for a request into a specific error class by matching the
 * request type path without regard to case. It returns null when no branch applies. Each branch
 * builds its error only when the business code is positive, so a zero or negative code also gives
 * null.
 */
package com.netease.edu.study.coursedetail.request.error;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.netease.edu.study.request.error.IRequestBusinessErrorHandler;

public class CourseRequestErrorHandler implements IRequestBusinessErrorHandler {

    @Override
    public VolleyError handleBusinessError(int httpStatusCode, String type, int errorCode, String message, JsonElement errorData) {

        // A null or empty type can't match any path, so no specific error is built.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        // Several branches accept two paths, so the volunteer and project enroll paths share an
        // error class, and so do the quit and cancel paths.
        if (type.equalsIgnoreCase("/term/enroll/v1")) {
            if (errorCode > 0) {
                return new TermEnrollError(httpStatusCode, type, message, errorCode, errorData);
            }
        } else if (type.equalsIgnoreCase("/term/volunteer/v1")
                || type.equalsIgnoreCase("/project/term/enroll/v1")) {
            if (errorCode > 0) {
                return new TermVolunteerError(httpStatusCode, type, message, errorCode, errorData);
            }
        } else if (type.equalsIgnoreCase("/term/quitVolunteer/v1")
                || type.equalsIgnoreCase("/project/term/cacelEnroll/v1")) {
            if (errorCode > 0) {
                // This error class takes no payload, so errorData is dropped here.
                return new TermQuitVolunteerError(httpStatusCode, type, message, errorCode);
            }
        } else if (type.equalsIgnoreCase("/project/term/saveTaskLearn/v1")) {
            if (errorCode > 0) {
                return new AssembledSessionSaveEnrollError(httpStatusCode, type, message, errorCode, errorData);
            }
        }
        // Reached for unknown types and for any matched type whose code is zero or negative. For
        // example, /term/enroll/v1 with code 0 ends here.
        return null;
    }


}
