/*
 * Base class for backend API requests on Volley: it builds the full URL, the headers and the POST
 * form, then parses the {code, message, results} envelope into BaseResponseData.
 * parseNetworkResponse runs on a Volley worker thread and turns a nonzero code into an error
 * through StudyErrorFactory, and missing results into a generic error. deliverResponse hands the
 * parsed T to the listener. deliverError first lets the app's IRequestErrorHandler renew the token
 * or log in again and resend the same request once, then posts a global event for login errors
 * before passing the error on. The static IdentifyToken holds the login token read by every
 * request.
 */
package com.netease.edu.study.request.base;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.base.R;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.RequestUrlCommon;
import com.netease.edu.study.request.error.LoginError;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 后台接口请求的基类。url 为接口路径（接在配置的服务器地址后）或完整地址；默认以 POST 表单发送
 * 登录 token 和 getRequestParams 给出的参数。后台返回 {code, message, results}：code 为 0 时把 results
 * 按 T 解析后交给 listener，否则经 StudyErrorFactory 转成错误交给 errorListener
 */
public abstract class StudyRequestBase<T> extends Request<BaseResponseData> {

    private static final String TAG = "StudyRequestBase";

    /**
     * 后台返回的内容无法解析
     */
    private static final int INVALID_RESPONSE_CODE = -1;

    /**
     * token 过期：results 列出需要换新的 token 名，换新后重发
     */
    private static final int TOKEN_EXPIRED_CODE = -10003;

    /**
     * 登录态失效：自动重新登录后重发
     */
    private static final int RELOGON_CODE = -10004;

    /**
     * 接口路径或完整地址
     */
    protected String url;
    /**
     * Parses both the envelope and the typed results, and subclasses use it to serialize
     * parameters.
     */
    protected LegalModelParser jsonParser = new LegalModelParser();

    /**
     * 后台可以不返回 results
     */
    protected boolean allowNullData;

    /**
     * 会改变后台数据的请求（提交、删除、上报等），设置了重试也不自动重发，以免后台重复执行
     */
    protected boolean isWriteRequest;

    /**
     * 统计、上报类请求在后台进行，需要登录的错误不弹全局对话框
     */
    protected boolean isStatistic;

    /**
     * 已因 token 错误重发过，再遇到时直接交给 errorListener
     */
    protected boolean tokenRetried;

    private Response.Listener<T> listener;
    /**
     * Query string built by appendUrlParams and empty until then; getUrl appends it to every
     * address.
     */
    private String urlQuery = "";

    /**
     * Defaults to POST with no scene scope.
     */
    public StudyRequestBase(String url, Response.Listener<T> listener, StudyErrorListener errorListener) {
        this(url, (SceneScope) null, Method.POST, listener, errorListener);
    }

    public StudyRequestBase(String url, Response.Listener<T> listener, StudyErrorListener errorListener, int timeoutMs) {
        this(url, listener, errorListener, timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES);
    }

    /**
     * Replaces the default retry policy, but a write request still gets zero retries from
     * getRetryPolicy and keeps only the timeout.
     */
    public StudyRequestBase(String url, Response.Listener<T> listener, StudyErrorListener errorListener, int timeoutMs, int maxRetries) {
        this(url, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public StudyRequestBase(String url, SceneScope sceneScope, Response.Listener<T> listener, StudyErrorListener errorListener) {
        this(url, sceneScope, Method.POST, listener, errorListener);
    }

    /**
     * @param sceneScope 请求所在场景，已体现在 url 的前缀里
     * @param method     Request.Method 中的请求方式
     */
    public StudyRequestBase(String url, SceneScope sceneScope, int method, Response.Listener<T> listener, StudyErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        this.listener = listener;
        // Volley does not cache the responses, so every call reaches the backend.
        setShouldCache(false);
    }

    /**
     * 请求自己的参数，值为 null 的参数不发送；没有参数时返回 null
     */
    protected abstract Map<String, String> getRequestParams();

    /**
     * 拼在地址后的参数，由 appendUrlParams 取用
     */
    protected Map<String, String> getUrlParams() {
        return null;
    }

    /**
     * 每个请求都带的参数：登录后的 token
     */
    protected Map<String, String> getCommonParams() {
        // Builds a new mutable map on every call because getParams adds the request parameters
        // into it; when no token is set, no token parameter is sent.
        Map<String, String> params = new HashMap<String, String>();
        String token = IdentifyToken.getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put(NetWorkConfigInstance.getInstance().getConfig().getTokenKey(), token);
        }
        return params;
    }

    /**
     * 把 getUrlParams 拼到地址后，子类在构造中设好这些参数用到的字段后调用
     */
    protected void appendUrlParams() {
        // getUrlParams must be overridden before this is called, because the default returns null.
        // Null values are skipped, and keys and values are URI-encoded; e.g. {id=5, q=a b} gives
        // ?id=5&q=a%20b, in the map's iteration order.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : getUrlParams().entrySet()) {
            if (entry.getValue() != null) {
                query.append(query.length() == 0 ? '?' : '&').append(Uri.encode(entry.getKey()))
                        .append('=').append(Uri.encode(entry.getValue()));
            }
        }
        urlQuery = query.toString();
    }

    @Override
    public String getUrl() {
        // An absolute http(s) address is used as is. A path is resolved against the configured
        // server when the URL is read, so a server change also applies to requests already queued.
        return (URLUtil.isNetworkUrl(url) ? url : RequestUrlCommon.buildUrl(url)) + urlQuery;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", NetWorkConfigInstance.getInstance().getUserAgent());
        headers.put("Accept-Language", NetWorkConfigInstance.getInstance().getConfig().getLanguage());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Request parameters are added after the common ones, so a request parameter with the
        // token's key replaces the token.
        Map<String, String> params = getCommonParams();
        Map<String, String> requestParams = getRequestParams();
        if (requestParams != null) {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                // Volley 编码参数时不接受 null 值
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        if (isWriteRequest) {
            // A new policy with zero retries keeps the current timeout, so a timeout on a write
            // request ends in an error instead of a resend.
            return new DefaultRetryPolicy(super.getRetryPolicy().getCurrentTimeout(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        }
        return super.getRetryPolicy();
    }

    /**
     * RequestManager.addRequest 返回的请求 id
     */
    public int getRequestTag() {
        // Returns 0 when the request was not added through RequestManager or carries a non-Integer
        // tag.
        return getTag() instanceof Integer ? (Integer) getTag() : 0;
    }

    /**
     * 解析外层结构并把 results 按 T 解析到 data；内容无法解析时 code 为 -1
     */
    protected BaseResponseData parseResponseData(NetworkResponse response) {
        String body;
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8; an unknown
            // charset name falls back to the platform's default decoding.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        BaseResponseData data = jsonParser.fromJson(body, BaseResponseData.class);
        // An unparseable body becomes an envelope with code -1, which parseNetworkResponse turns
        // into an error through StudyErrorFactory.
        if (data == null) {
            NTLog.error(TAG, url + " invalid response: " + body);
            data = new BaseResponseData();
            data.setCode(INVALID_RESPONSE_CODE);
        }
        // The sequence and path are stored on the envelope, and the same values go into any error
        // built from it.
        data.setSquence(getSequence());
        data.setUrl(url);
        // Void requests skip parsing the results, so data stays null.
        if (getResultType() != Void.class) {
            data.data = jsonParser.fromJson(data.results, getResultType());
        }
        return data;
    }

    /**
     * T 为 Void 的请求不需要 results，其余请求没有 results（或未通过 LegalModel 校验）时为错误，
     * allowNullData 的请求除外
     */
    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response) {
        BaseResponseData data = parseResponseData(response);
        // Any nonzero code is an error, including -1 for an unparseable body, and the factory
        // chooses the error's subclass.
        if (data.getCode() != 0) {
            return Response.error(StudyErrorFactory.createError(getSequence(), url, data.getCode(), data.getMessage(), data.results));
        }
        // For example, a Void request, or one with allowNullData set, succeeds even though data is
        // null.
        if (data.data == null && !allowNullData && getResultType() != Void.class) {
            return Response.error(new VolleyError(ResourcesUtils.getString(R.string.request_no_data)));
        }
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(BaseResponseData response) {
        if (listener != null) {
            // The cast is unchecked: data was parsed to getResultType, which is T as declared by
            // the direct subclass.
            listener.onResponse((T) response.data);
        }
    }

    /**
     * token 错误交给应用的 IRequestErrorHandler 换 token 或重新登录后重发（只重发一次）；需要登录的错误
     * 经 GlobalEvent 61441 通知应用弹出全局对话框，同时交给 errorListener
     */
    @SuppressWarnings("unchecked")
    @Override
    public void deliverError(VolleyError error) {
        // Backend errors, and errors without a cause, pass through unchanged. The replacement
        // keeps the network response but drops the cause and its message.
        if (!(error instanceof StudyBaseError) && error.getCause() != null) {
            // 网络层的异常（连接失败、响应没有内容等）不以异常文字作为错误说明交给调用方
            error = new VolleyError(error.networkResponse);
        }
        // Errors that are not from the backend get code 0, which never matches the token or login
        // codes.
        int errorCode = error instanceof StudyBaseError ? ((StudyBaseError) error).getErrorCode() : 0;
        IRequestErrorHandler handler = NetWorkConfigInstance.getInstance().getConfig().getRequestErrorHandler();
        // tokenRetried is set before the handoff, so if the resent request (this same object)
        // fails with a token error again, the error falls through to the listener. Without a
        // handler the error is delivered at once.
        if (!tokenRetried && handler != null && (errorCode == TOKEN_EXPIRED_CODE || errorCode == RELOGON_CODE)) {
            tokenRetried = true;
            if (errorCode == TOKEN_EXPIRED_CODE) {
                // The results of a -10003 error are read as the list of token names to renew.
                handler.refreshTokenAndRetry((List<String>) jsonParser.fromJson(((StudyBaseError) error).getJsonResults(), List.class), this);
            } else {
                handler.relogonAndRetry(this);
            }
            // The listener gets nothing now; the outcome comes from the resent request.
            return;
        }
        // PlatformExpiredError also matches here, as a LoginError subclass. Statistic requests
        // skip the event but still reach errorListener.
        if (error instanceof LoginError && !isStatistic) {
            GlobalEvent event = new GlobalEvent(61441);
            event.data = new GlobalEvent.BackEndRequestError(errorCode, error.getMessage());
            EventBus.getDefault().post(event);
        }
        super.deliverError(error);
    }

    /**
     * Walks up to the class that directly extends StudyRequestBase and reads its type argument;
     * e.g. DataExchangeRequest yields CommonDataExchangeResult. That class must declare a concrete
     * type argument, or the cast to ParameterizedType fails.
     */
    private Type getResultType() {
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != StudyRequestBase.class) {
            clazz = clazz.getSuperclass();
        }
        return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * 当前登录身份，请求时带上其中的 token
     */
    public static class IdentifyToken {

        /**
         * volatile so that a token set on one thread is seen by the Volley threads that read it in
         * getCommonParams.
         */
        private static volatile String token;
        private static long timeStamp;
        private static long providerId;
        private static long siteId;

        public static String getToken() {
            return token;
        }

        public static void setToken(String token) {
            IdentifyToken.token = token;
        }

        /**
         * token 的时间戳，较旧的 token 不覆盖较新的
         */
        public static long getTimeStamp() {
            return timeStamp;
        }

        public static void setTimeStamp(long timeStamp) {
            IdentifyToken.timeStamp = timeStamp;
        }

        public static long getProviderId() {
            return providerId;
        }

        public static void setProviderId(long providerId) {
            IdentifyToken.providerId = providerId;
        }

        public static void setSiteId(long siteId) {
            IdentifyToken.siteId = siteId;
        }

        /**
         * Sets the three fields one after another without locking and leaves the timestamp
         * unchanged.
         */
        public static void update(String token, long providerId, long siteId) {
            setToken(token);
            setProviderId(providerId);
            setSiteId(siteId);
        }
    }
}
