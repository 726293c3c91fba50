/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.expose;

/** 标记: 混淆时保留类名 */
public interface Reserved {
}
