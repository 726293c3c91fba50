/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

/** 标记: 以 JSON 作为请求体发送的对象 */
public interface JsonContent {
}
