/*
 * Sends one API request over HTTP and turns the response into a result object. execute first sorts
 * the parameter's headers. It then normalizes the parameter into a NameValuePair list or an
 * HttpEntity and sends it as a GET query or a POST body, both through executeWithRetry, which
 * makes up to ten attempts and accepts only 2xx statuses. The response is parsed by the builder's
 * ResponseReader or a JSON reader, checked, and closed afterwards. Failures are wrapped as
 * URSException, logged through RequestTracker and LogDump, and rethrown.
 */
package com.netease.loginapi.http.impl;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.Verifiable;
import com.netease.loginapi.http.HeaderProvider;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.HttpRetryHelper;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.reader.JsonResponseReader;
import com.netease.loginapi.http.tool.UrlHelper;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceInfoUtils;
import com.netease.loginapi.util.LogDump;
import com.netease.loginapi.util.RequestTracker;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpClient;
import com.netease.urs.android.http.HttpEntity;
import com.netease.urs.android.http.HttpExecutor;
import com.netease.urs.android.http.HttpGet;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.HttpPost;
import com.netease.urs.android.http.HttpRequest;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.JsonContent;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.entity.JsonEntity;
import com.netease.urs.android.http.entity.StringEntity;
import com.netease.urs.android.http.entity.UrlEncodedFormEntity;
import com.netease.urs.android.http.protocol.StatusLine;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的HTTP通信实现。<br/>
 * <ul>
 * <li>NameValuePair格式消息体的POST</li>
 * <li>使用JSON作为Entity格式的POST</li>
 * <li>NameValuePair格式参数的GET</li>
 * </ul>
 */
public class DefaultHttpComms implements HttpComms<Object> {

    /**
     * Holds the HttpClient configuration; setHttpClient replaces its config in place instead of
     * creating a new executor.
     */
    private HttpExecutor executor;
    /**
     * execute, post and executeWithRetry dereference it, so it must be set before any request;
     * collectHeaders also adds request headers to it.
     */
    private URSHttp.HttpCommsBuilder commsBuilder;

    public DefaultHttpComms() {
        this(null, null);
    }

    public DefaultHttpComms(URSHttp.HttpCommsBuilder builder) {
        this(null, builder);
    }

    /**
     * 构造方法
     *
     * @param httpConfig HttpClient
     * @param builder    HttpCommsBuilder
     */
    public DefaultHttpComms(HttpClient httpConfig, URSHttp.HttpCommsBuilder builder) {
        this.executor = new HttpExecutor(httpConfig);
        this.commsBuilder = builder;
    }

    private ResponseReader createResponseReader(HttpResponse response,
                                                URSHttp.HttpCommsBuilder builder) {
        // The builder's reader is used when set; otherwise each call gets a new
        // JsonResponseReader.
        return builder.getResponseReader() == null ? new JsonResponseReader() :
                builder.getResponseReader();
    }

    /**
     * Splits a HeaderProvider's headers: names that start with the fixed marker prefix are kept
     * aside and returned for the response, and every other named header is added to the builder so
     * executeWithRetry sends it. Headers with a null name are dropped. With no builder, or with a
     * parameter that is not a HeaderProvider, the result is an empty list and nothing is added.
     */
    private List<Header> collectHeaders(Object object) {
        List<Header> allHeaders = new ArrayList<Header>(8);
        if (commsBuilder != null && object instanceof HeaderProvider) {
            List<Header> headers = ((HeaderProvider) object).getHeaders();
            for (Header header : headers) {
                if (header.getName() == null) {
                    continue;
                }
                if (header.getName().startsWith("#*URS_LHNP*#")) {
                    allHeaders.add(header);
                }
                else {
                    commsBuilder.addHeader(header.getName(), header.getValue());
                }
            }
        }
        return allHeaders;
    }

    /**
     * Copies the marked headers onto the response; execute does this before the reader runs.
     */
    private void applyHeaders(List<Header> headers, HttpResponse response) {
        for (Header header : headers) {
            response.addHeader(header.getName(), header.getValue());
        }
    }

    public HttpExecutor getExecutor() {
        return executor;
    }

    /**
     * Sends the request and retries through HttpRetryHelper for at most ten attempts. A 2xx
     * response is returned still open, so the caller must close it. If all ten attempts end in
     * errors the helper allows retrying, the loop ends and null is returned.
     */
    public HttpResponse executeWithRetry(HttpRequest request) throws URSException {
        HttpResponse response = null;
        // Built per call, so its retry decisions and record cover only this request.
        HttpRetryHelper retryHelper = new HttpRetryHelper("api2.login.example", new String[]{"api.login.example"});
        try {
            for (int i = 0; i < 10; i++) {
                try {
                    Context context = URSdk.getAppContext();
                    // Without an app context the network check is skipped and the request is tried
                    // anyway.
                    if (context != null) {
                        if (!DeviceInfoUtils.isNetworkAvailable(context)) {
                            // Thrown inside the try, so the retry helper still decides whether to
                            // try again; execute later skips logging for this code.
                            throw URSException.runtimeException(2002, "网络不可用");
                        }
                    }
                    Trace.logInfo(getClass(), "请求[%s(%s)]", request.getUrl(),
                            Commons.nullToEmpty(request.getUrl().getHost()));
                    // Headers that collectHeaders put into the builder are sent on every attempt.
                    response = getExecutor().withHeaders(commsBuilder.getHeaders()).execute(request.toRawRequest());
                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    if (statusCode >= 200 && statusCode < 300) {
                        return response;
                    }
                    else {
                        // A non-2xx response is closed here because it is never returned; for
                        // example, a 503 becomes an exception with message "[503]" plus the reason
                        // phrase and tag 503, which then goes to the retry check.
                        response.close();
                        throw URSException.ioException(2016, "[" +
                                statusLine.getStatusCode() + "]" + statusLine.getReasonPhrase())
                                .withTag(statusLine.getStatusCode());
                    }
                }
                catch (Exception e) {
                    // Errors the helper will not retry are handed to URSException.rethrow,
                    // including failures raised before any response exists.
                    if (!retryHelper.shouldRetry(request, e)) {
                        URSException.rethrow(e);
                    }
                }
            }
            return null;
        }
        finally {
            try {
                // Runs on success, failure and exhaustion alike. A non-empty retry record goes to
                // the trace log and LogDump, and any error while logging is swallowed so it cannot
                // replace the request's own outcome.
                String dump = retryHelper.toString();
                if (!TextUtils.isEmpty(dump)) {
                    Trace.logInfo(getClass(), "重试日志：%s",
                            dump);
                    LogDump.getInstance(URSdk.getAppContext())
                            .log("HTTP_RETRY", dump);
                }
            }
            catch (Throwable e) {
            }
        }
    }

    public HttpResponse post(String url, HttpEntity entity)
            throws URSException {
        HttpResponse response = null;
        try {
            HttpPost httpPost = new HttpPost(url);
            // Only a StringEntity receives the builder's request config, and only when one is set;
            // other entities are sent unchanged.
            if (entity instanceof StringEntity &&
                    commsBuilder.getRequestConfig() != null) {
                StringEntity stringEntity = (StringEntity) entity;
                stringEntity.setRequestConfig(commsBuilder.getRequestConfig());
            }
            httpPost.setEntity(entity);
            response = executeWithRetry(httpPost);
        }
        catch (Exception e) {
            URSException.rethrow(e);
        }
        return response;
    }

    @Override
    public HttpResponse executeRaw(String url, List<NameValuePair> pairs)
            throws URSException {
        HttpResponse response = null;
        try {
            // The pairs are appended to the URL as a query string and sent as a GET through the
            // retry loop.
            HttpGet httpget = new HttpGet(UrlHelper.appendQuery(url, pairs));
            response = executeWithRetry(httpget);
        }
        catch (Exception e) {
            URSException.rethrow(e);
        }
        return response;
    }

    @Override
    public <T> T execute(HttpMethod httpMethod, String url, Object object)
            throws URSException {
        final int apiCode = commsBuilder.getApiCode();
        final URSAPI api = URSAPI.from(apiCode);
        Trace.logInfo(getClass(), "Requesting[%s]", api);

        // The tracker is labelled with the API name, or with the raw code in brackets when
        // URSAPI.from returns UNKNOWN, for example "[42]" for an unrecognised code 42.
        RequestTracker counter = new RequestTracker(api == URSAPI.UNKNOWN ?
                "[" + apiCode + "]" : api.toString()).start();
        // Runs before the request, so non-marked headers are already in the builder when
        // executeWithRetry sends them.
        List<Header> allHeaders = collectHeaders(object);

        HttpResponse response = null;
        Object result = null;
        try {
            // 参数为空时使用空列表
            if (object == null) {
                object = new ArrayList<NameValuePair>(0);
            }
            else {
                // A Parameterizable becomes a NameValuePair list and a JsonContent becomes a
                // JsonEntity; any other type, such as an HttpEntity, passes through unchanged for
                // the switch to judge.
                if (object instanceof Parameterizable) {
                    // HTTP queries
                    object = ParameterUtils.toParameters((Parameterizable) object);
                }
                else if (object instanceof List) {
                    List list = (List) object;
                    // An empty list is replaced by a typed empty list; a non-empty one is checked
                    // only at its first element.
                    if (list.size() == 0) {
                        object = new ArrayList<NameValuePair>(0);
                    }
                    else if (!(list.get(0) instanceof NameValuePair)) {
                        throw URSException.ioException(1003,
                                "http query parameter must be instanceof List<NameValuePair>");
                    }
                }
                else if (object instanceof JsonContent) {
                    object = new JsonEntity((JsonContent) object);
                }
            }

            // Only GET and POST have cases; any other method leaves response null, as does an
            // exhausted retry loop, and then null is returned without reading.
            switch (httpMethod) {
                case GET:
                    // GET accepts only a parameter list, so a JsonContent or HttpEntity parameter
                    // fails with code 1003.
                    if (object instanceof List) {
                        response = executeRaw(url, (List<NameValuePair>) object);
                    }
                    else {
                        throw URSException.ioException(1003,
                                "Invalid parameter for GET");
                    }
                    break;
                case POST:
                    HttpEntity entity;
                    // 参数列表转为表单Entity，否则直接使用传入的Entity
                    if (object instanceof List) {
                        // Form encoding uses the charset from the executor's current HttpClient
                        // config.
                        entity = new UrlEncodedFormEntity((List<NameValuePair>) object, executor.getConfig().getCharset());
                    }
                    else if (object instanceof HttpEntity) {
                        entity = (HttpEntity) object;
                    }
                    else {
                        throw URSException.ioException(1003,
                                "Invalid parameter for POST");
                    }
                    response = post(url, entity);
                    break;
            }
            if (response != null) {
                // Marked headers go onto the response before the reader runs.
                applyHeaders(allHeaders, response);
                ResponseReader reader = createResponseReader(response, commsBuilder);
                result = reader.readResponse(commsBuilder, response);
                // A parsed result that reports itself invalid becomes error 1023 and goes through
                // the catch below like any other failure.
                if (result instanceof Verifiable) {
                    if (!((Verifiable) result).isValid()) {
                        throw URSException.ioException(1023, "解析返回数据失败");
                    }
                }
                // Headers are copied into the result now because the response is closed before the
                // caller gets the result.
                if (result instanceof URSBaseResponse) {
                    URSBaseResponse baseResponse = (URSBaseResponse) result;
                    baseResponse.applyHeaders(response.getAllHeaders());
                }
            }
            return (T) result;
        }
        catch (Exception e) {
            // Every failure leaves this method as a URSException.
            URSException urse = URSException.wrap(e);
            // RPC异常
            if (urse.getCategory() == 1610612736) {
                counter.record("RPCE:[%s]", urse.getErrorCode());
            }
            else if (urse.getErrorCode() != 2002) {
                counter.record("PROCESS Error[%s]:%s", urse.getErrorCode(),
                        urse.getMessage());
            }
            else {
                counter.discard();
            }
            // Only a tracker that was not discarded is written to LogDump under the API's name.
            if (!counter.isDiscarded()) {
                LogDump.getInstance(URSdk.getAppContext())
                        .log(api.toString(), counter.getLog());
            }
            throw urse;
        }
        finally {
            // The response is closed on every exit, so the reader must have consumed all it needs
            // before execute returns.
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    public void setHttpClient(HttpClient httpConfig) {
        // Later requests, including the form charset lookup in execute, use the replaced config.
        this.executor.setConfig(httpConfig);
    }

}
