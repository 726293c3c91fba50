/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.exception;

/** 解密失败 */
public class DecryptException extends WrappedException {

    public DecryptException(Throwable cause) {
        super(cause);
    }
}
