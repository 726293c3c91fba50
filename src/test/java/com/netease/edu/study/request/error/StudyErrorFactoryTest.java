/*
 * Checks how StudyErrorFactory.createError turns a server code into a VolleyError. Registered
 * business and platform handlers are consulted first. Some codes become LoginError or
 * RequestPollingError. Any code left unhandled becomes a StudyBaseError carrying the code, message
 * and results.
 */
package com.netease.edu.study.request.error;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.edu.study.request.base.StudyBaseError;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StudyErrorFactoryTest {

    @Test
    public void codesMapToTheErrorsCallersHandle() {
        final VolleyError enrolled = new StudyBaseError(0, "enrolled");
        StudyErrorFactory.registerErrorHandler(new IRequestBusinessErrorHandler() {
            @Override
            public VolleyError handleBusinessError(int sequence, String url, int errorCode, String message, JsonElement results) {
                // Only code 108 on this exact URL is claimed; returning null leaves the code to
                // other handling, as the call for /factory/other/v1 with 108 shows.
                return "/factory/enroll/v1".equals(url) && errorCode == 108 ? enrolled : null;
            }
        });
        StudyErrorFactory.registerErrorHandler(new IRequestPlatformErrorHandler() {
            @Override
            public VolleyError handleError(int sequence, String url, int errorCode, String message, JsonElement results) {
                return errorCode == -10015 ? new PlatformExpiredError(sequence, url, message, errorCode) : null;
            }
        });

        assertSame(enrolled, StudyErrorFactory.createError(1, "/factory/enroll/v1", 108, "已报名", null));
        // Code -10015 goes to the platform handler, and the error that comes back is expected to
        // be a LoginError.
        assertTrue(StudyErrorFactory.createError(1, "/factory/enroll/v1", -10015, "平台已过期", null) instanceof LoginError);
        // Neither registered handler claims -10012, yet it still yields a LoginError.
        assertTrue(StudyErrorFactory.createError(1, "/factory/enroll/v1", -10012, "已在别处登录", null) instanceof LoginError);
        // Code -503 yields a RequestPollingError.
        assertTrue(StudyErrorFactory.createError(1, "/factory/enroll/v1", -503, "稍后再试", null) instanceof RequestPollingError);

        // 没有处理的错误码：带着后台的 code、message、results
        JsonElement results = JsonParser.parseString("{\"a\":1}");
        // The same code 108 on another URL makes the business handler return null, so the default
        // error is built.
        StudyBaseError other = (StudyBaseError) StudyErrorFactory.createError(1, "/factory/other/v1", 108, "已报名", results);
        assertEquals(108, other.getErrorCode());
        assertEquals("已报名", other.getMessage());
        assertSame(results, other.getJsonResults());
    }
}
