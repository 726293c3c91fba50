/*
 * Wraps a URSException raised by a pre-request task, keeping its category and error code, and
 * records which URSAPI that task belonged to.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;

public class PretaskException extends URSException {

    private URSAPI api;

    public PretaskException(PreTask httpKey, URSException exception) {
        // Both httpKey and exception are dereferenced directly, so both must be non-null.
        super(exception.getCategory(), exception.getErrorCode(), exception);

        api = httpKey.getApi();
    }

    public URSAPI getApi() {
        return api;
    }
}
