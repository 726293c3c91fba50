/*
 * Turns the error code -10015 into a PlatformExpiredError carrying the HTTP status, raw JSON,
 * message and code, and returns null for any other code, so this handler produces no error for
 * those.
 */
package com.netease.edu.study.enterprise.app;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.netease.edu.study.request.error.IRequestPlatformErrorHandler;
import com.netease.edu.study.request.error.PlatformExpiredError;

public class PlatformExpiredErrorHandler implements IRequestPlatformErrorHandler {

    @Override
    public VolleyError handleError(int httpStatus, String jsonString, int errorCode, String errorMsg, JsonElement result) {
        VolleyError error = null;
        switch (errorCode) {
        // platform expired
        case -10015:
            error = new PlatformExpiredError(httpStatus, jsonString, errorMsg, errorCode);
            break;

        default:
            break;
        }

        return error;
    }

}
