/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

/** 自行给出 JSON 请求体文本的对象 (见 JsonEntity) */
public interface RtidGenerator {

    String generateRtid();
}
