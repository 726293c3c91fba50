package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.HttpMethod;

/**
 * 提供异步网络请求能力
 */
public interface AsyncHttpComms {

    /**
     * 发送请求
     *
     * @param httpMethod 请求方法
     * @param url        API地址
     * @param params     请求参数
     */
    void executeAsync(HttpMethod httpMethod, String url, Object params);

    /**
     * 发起请求
     *
     * @param url    API地址
     * @param params 请求参数
     */
    void requestAsync(String url, Object params);

    /**
     * 异步请求回调
     */
    public interface AsyncCommsCallback {

        /**
         * 请求成功
         *
         * @param result  结果
         * @param builder 构建器
         * @param apiCode 对应的接口码
         * @param tag     标记
         */
        void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int apiCode, Object tag);

        /**
         * 请求失败
         *
         * @param error   错误
         * @param builder 构建器
         * @param apiCode 对应的接口码
         * @param tag     标记
         */
        void onError(URSException error, URSHttp.AsyncCommsBuilder builder, int apiCode, Object tag);
    }
}
