/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

/** 只含手机号的请求参数 */
public class MobileParams extends MobileParams2 {

    public MobileParams(String mobile) {
        setArgs(mobile);
    }
}
