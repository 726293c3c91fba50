/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

/** 单个请求的设置; 登录 SDK 未设置任何一项 */
public class RequestConfig {
}
