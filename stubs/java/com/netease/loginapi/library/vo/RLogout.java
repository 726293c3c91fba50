/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSJsonResponse;

/** 注销的响应 */
public class RLogout extends URSJsonResponse {
}
