package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.HttpClient;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.NameValuePair;

import java.util.List;

/**
 * execute lets the caller choose the result type E, so the caller must match it to what the
 * request returns. executeRaw takes a complete URL plus name-value pairs.
 */
public interface HttpComms<T> {

    /**
     * @param httpMethod
     * @param url
     * @param params
     * @param <E>
     * @return 请求结果
     * @throws URSException
     */
    public <E> E execute(HttpMethod httpMethod, String url, Object params) throws URSException;

    /**
     * 设置客户端实例
     *
     * @param httpClient
     */
    public void setHttpClient(HttpClient httpClient);

    /**
     * 内部提供HttpResponse的封装, 异常的封装
     *
     * @param url    完整的url
     * @param params POST参数
     * @return @throws URSException
     */
    public HttpResponse executeRaw(String url, List<NameValuePair> params) throws URSException;
}
