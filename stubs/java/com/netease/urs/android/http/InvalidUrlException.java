/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

public class InvalidUrlException extends HttpSdkException {

    public InvalidUrlException(String url, Throwable cause) {
        super("Invalid url: " + url, cause);
    }
}
