/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util.json;

/** SJson解析出对象后调用initialize() */
public interface Initializable {

    void initialize();
}
