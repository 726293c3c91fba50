/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.library;

/**
 * JSON形式的响应: {"result": 代码, "msg": 文案}，成功时msg可为以key加密的数据
 */
public class URSJsonResponse extends URSBaseResponse {
}
