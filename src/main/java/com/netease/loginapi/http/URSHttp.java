/*
 * Creates the builders through which the SDK configures and issues HTTP calls; all of them share
 * one static HttpClient. A builder gathers the API code, accepted status codes, response reader
 * and headers, and readAs finishes the chain by calling createComms. SyncCommsBuilder yields a
 * DefaultHttpComms. AsyncCommsBuilder wraps one in an AsyncHttpTask that also takes the timeout,
 * progress, interceptors and callback from the builder.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.impl.AsyncHttpTask;
import com.netease.loginapi.http.impl.DefaultHttpComms;
import com.netease.loginapi.http.reader.TextResponseReader;
import com.netease.loginapi.http.security.RequestSigner;
import com.netease.loginapi.impl.task.SdkInitTask;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpClient;
import com.netease.urs.android.http.RequestConfig;
import com.netease.urs.android.http.message.BasicHttpHeader;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;
import com.netease.urs.android.http.utils.parameter.library.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class URSHttp implements MethodReserved {

    private static HttpClient httpClient;

    static {
        // Runs once at class load, before any builder exists, so all parameter serialization
        // through ParameterUtils uses SJson.
        ParameterUtils.setJsonConverter(new JsonConverter() {
            @Override
            public String toJson(Object obj) {
                return SJson.toJson(obj);
            }
        });

        // Both read and connect timeouts are 3 seconds, converted to 3000 ms. Every comms built
        // here shares this client together with its version header and request signer.
        httpClient = new HttpClient()
                .setCharset("utf-8")
                .addHeader("yd-version", "2.1.9")
                .setReadTimeout((int) TimeUnit.SECONDS.toMillis(3))
                .setConnectTimeout((int) TimeUnit.SECONDS.toMillis(3))
                .setRequestSigner(new RequestSigner());
    }

    /**
     * 创建异步请求回调的请求
     *
     * @param api      API定义信息
     * @param callback 回调
     * @return Builder
     * @see AsyncCommsBuilder
     */
    public static URSHttp.AsyncCommsBuilder newAsyncBuilder(URSAPI api, AsyncHttpComms.AsyncCommsCallback callback) {
        return new URSHttp.AsyncCommsBuilder(api, callback);
    }

    /**
     * 创建一般的异步请求
     *
     * @return Builder
     * @see AsyncCommsBuilder
     */
    public static URSHttp.AsyncCommsBuilder newAsyncBuilder(AsyncHttpComms.AsyncCommsCallback callback) {
        return new URSHttp.AsyncCommsBuilder(callback);
    }

    /**
     * 创建一个同步请求
     *
     * @return Builder
     */
    public static URSHttp.SyncCommsBuilder newSyncBuilder() {
        return new URSHttp.SyncCommsBuilder();
    }

    /**
     * 增加lhnp请求标识<br/>
     *
     * @param url url
     * @return Url
     */
    public static String addLhnpMarker(String url) {
        // Only prepends a fixed marker; the URL text itself is unchanged.
        return "#*URS_LHNP*#" + url;
    }

    /**
     * 创建一个异步请求的builder<br/>
     * 请求结果应该在回调中处理<br/>
     */
    public static class AsyncCommsBuilder extends URSHttp.HttpCommsBuilder {

        /**
         * Static and shared across threads. When it is set, each new builder starts from its
         * values through copyFromTemplate.
         */
        private static AsyncCommsBuilder template;

        private int timeout;
        private boolean oneShot;
        private Object body;
        private Progress progress;
        private URSAPIBuilder apiBuilder;
        private URLBuilder urlBuilder;
        private String scheme;
        private List<PreTask> interceptors;
        private AsyncHttpComms.AsyncCommsCallback callback;

        {
            // This initializer runs after HttpCommsBuilder's field defaults and before any
            // constructor body. As a result, template values override the defaults, and
            // constructor arguments then override the template's apiCode and callback.
            scheme = NEConfig.isSupported() ? "https" : "http";
            interceptors = new ArrayList<PreTask>(3);
            // SdkInitTask is the first interceptor of every new builder, since interceptors are
            // never copied from the template; clearInterceptors removes it too.
            interceptors.add(new SdkInitTask());
            copyFromTemplate();
        }

        public AsyncCommsBuilder() {
        }

        public AsyncCommsBuilder(URSAPI api, AsyncHttpComms.AsyncCommsCallback callback) {
            // api must be non-null because its code is read directly.
            this();
            this.apiCode = api.code;
            this.callback = callback;
        }

        public AsyncCommsBuilder(AsyncHttpComms.AsyncCommsCallback callback) {
            this();
            this.callback = callback;
        }

        /**
         * A null builder leaves progress and timeout unchanged.
         */
        private void applyApiBuilder(URSAPIBuilder builder) {
            if (builder != null) {
                progress = builder.getProgress();
                setTimeout(builder.getTimeout());
            }
        }

        /**
         * Copies the body, apiCode, callback, oneShot, urlBuilder, scheme, accepted codes and
         * reader. Interceptors, headers, timeout, progress and apiBuilder are not taken from the
         * template.
         */
        private void copyFromTemplate() {
            if (template != null) {
                body = template.body;
                apiCode = template.apiCode;
                callback = template.callback;
                oneShot = template.oneShot;
                urlBuilder = template.urlBuilder;
                scheme = template.scheme;
                setAcceptedCodes(template.getAcceptedCodes());
                setResponseReader(template.getResponseReader());
            }
        }

        /**
         * 清除所有拦截器<br/>
         * 请谨慎使用<br/>
         *
         * @return Builder
         */
        public AsyncCommsBuilder clearInterceptors() {
            if (interceptors != null) {
                interceptors.clear();
            }

            return this;
        }

        /**
         * 设置超时时间
         *
         * @param timeout
         * @return Builder
         */
        public AsyncCommsBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AsyncCommsBuilder setApiBuilder(URSAPIBuilder builder) {
            this.apiBuilder = builder;
            applyApiBuilder(builder);
            return this;
        }

        public Object getBody() {
            return body;
        }

        public URSAPIBuilder getApiBuilder() {
            return apiBuilder;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Object.clone is shallow and skips initializers. The clone therefore shares the
            // interceptor list, header list and accepted-codes array with the original, and no new
            // SdkInitTask is added.
            return super.clone();
        }

        public int getTimeout() {
            return timeout;
        }

        public Progress getProgress() {
            return progress;
        }

        /**
         * 请求至少耗时(毫秒)，不设下限
         */
        public int getMinDuration() {
            return 0;
        }

        /**
         * 是否排入并发线程池执行
         */
        public boolean useThreadPool() {
            return true;
        }

        /**
         * 业务方的tag，来自URSAPIBuilder
         */
        public Object getTag() {
            // Null until setApiBuilder supplies a builder.
            return apiBuilder == null ? null : apiBuilder.getTag();
        }

        @Override
        public int getApiCode() {
            return apiCode;
        }

        public URLBuilder getUrlBuilder() {
            return urlBuilder;
        }

        public AsyncHttpComms.AsyncCommsCallback getCallback() {
            return callback;
        }

        /**
         * 启用OneShot<br/>
         *
         * @return Builder
         */
        public AsyncCommsBuilder enableOneShot() {
            this.oneShot = true;
            return this;
        }

        /**
         * 获取"启用OneShot"标识<br/>
         *
         * @return 是否启用OneShot
         */
        public boolean isOneShot() {
            return oneShot;
        }

        /**
         * 所有HttpTask共有的拦截器
         *
         * @return 拦截器列表
         */
        public List<PreTask> getInterceptors() {
            return interceptors;
        }

        public String getScheme() {
            return scheme;
        }

        /**
         * DefaultHttpComms performs the request, and AsyncHttpTask wraps it together with this
         * builder for asynchronous execution. setHttpClient is skipped if the shared client is
         * null.
         */
        protected AsyncHttpComms createAsyncComms() {
            HttpComms comms = new DefaultHttpComms(this);
            if (httpClient != null) {
                comms.setHttpClient(httpClient);
            }

            return new AsyncHttpTask(comms, this);
        }

        @Override
        protected Object createComms() {
            // Reached through readAs. Because this class extends the raw HttpCommsBuilder, readAs
            // returns Object here and callers must cast the result.
            return createAsyncComms();
        }
    }

    /**
     * 创建一个同步请求的builder<br/>
     */
    public static class SyncCommsBuilder extends URSHttp.HttpCommsBuilder<HttpComms, SyncCommsBuilder> {

        public SyncCommsBuilder() {

        }

        /**
         * Each call creates a new DefaultHttpComms bound to this builder and the shared client.
         */
        public HttpComms buildHttpComms() {
            HttpComms comms = new DefaultHttpComms(this);
            if (httpClient != null) {
                comms.setHttpClient(httpClient);
            }

            return comms;
        }

        @Override
        public HttpComms createComms() {
            return buildHttpComms();
        }
    }


    /**
     * T is what readAs produces and Self is the concrete builder type returned by the fluent
     * setters. The unchecked (Self) casts hold only when a subclass passes itself as Self.
     */
    public static abstract class HttpCommsBuilder<T, Self> implements Cloneable, MethodReserved {

        private RequestConfig requestConfig;
        protected int apiCode = -1;
        private ResponseReader responseReader;
        protected Class<?> resultClass;
        /**
         * By default both 201 and 200 count as success. setAcceptedCodes replaces the whole array
         * rather than adding to it.
         */
        private int acceptedCodes[] = new int[]{201, 200};
        private List<Header> headers;

        {
            headers = new ArrayList<Header>(5);
        }

        protected abstract T createComms();

        public Self setResponseReader(ResponseReader responseReader) {
            this.responseReader = responseReader;
            return (Self) this;
        }

        /**
         * 设置'对应的响应结果'
         *
         * @param clazz 响应数据的Class
         * @return 创建的请求
         */
        public T readAs(Class<?> clazz) {

            this.resultClass = clazz;

            // A text result class installs TextResponseReader, replacing any reader set earlier.
            // Other classes keep the current reader, which may be null.
            if (Commons.isAssignableClass(clazz, URSTextResponse.class)) {
                setResponseReader(new TextResponseReader());
            }

            // The terminal step: each readAs call creates a new comms object from the builder's
            // current state.
            return createComms();
        }

        /**
         * 设置可接收的返回码<br/>
         * 默认情况下, 200和201都为成功的返回码<br/>
         *
         * @param codes 可接收的返回码
         * @return Builder
         */
        public Self setAcceptedCodes(int... codes) {
            // Stores the varargs array itself; calling with no codes leaves an empty array.
            this.acceptedCodes = codes;
            return (Self) this;
        }

        public int getApiCode() {
            return apiCode;
        }

        public HttpCommsBuilder<T, Self> addHeader(String name, String value) {
            Header header = new BasicHttpHeader(name, value);
            // Skips a header that is equal, by BasicHttpHeader's equals, to one already added.
            // This method returns the base builder type, not Self.
            if (!headers.contains(header)) {
                headers.add(header);
            }
            return this;
        }

        public RequestConfig getRequestConfig() {
            return requestConfig;
        }

        public ResponseReader getResponseReader() {
            return responseReader;
        }

        public int[] getAcceptedCodes() {
            return acceptedCodes;
        }

        public List<Header> getHeaders() {
            return headers;
        }

        public Class<?> getResultClass() {
            return resultClass;
        }
    }
}
