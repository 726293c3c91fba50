/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.exception;

/** 登录过程中的异常 */
public class LoginException extends Exception {
}
