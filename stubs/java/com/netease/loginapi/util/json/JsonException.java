/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util.json;

/** JSON解析或编码失败 */
public class JsonException extends RuntimeException {

    public JsonException() {
    }

    public JsonException(String msg) {
        super(msg);
    }

    public JsonException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
