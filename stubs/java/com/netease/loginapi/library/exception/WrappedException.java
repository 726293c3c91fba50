/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.exception;

/** SDK内部包装的异常 */
public class WrappedException extends RuntimeException {

    public WrappedException(String message) {
        super(message);
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
