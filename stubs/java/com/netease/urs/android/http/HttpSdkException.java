/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

/** HTTP 库自身的错误 */
public class HttpSdkException extends RuntimeException {

    public HttpSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
