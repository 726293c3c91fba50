/*
 * Holds the app's single Volley request queue and wraps the common request kinds (text, image,
 * file download, token exchange) so that each returns an integer id. The id is stored as the
 * request's tag, and cancelRequest cancels every queued request whose tag equals it. A request
 * that already carries a tag keeps it, which is how a resent request keeps its id.
 */
package com.netease.edu.study.request;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.FileRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.result.CommonDataExchangeResult;
import com.netease.framework.app.BaseApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用唯一的请求队列。addRequest 返回的请求 id 在请求重发后不变，可用它取消请求
 */
public class RequestManager implements IRequestManager {

    private static RequestManager instance;

    /**
     * Created once, with the application context, in the private constructor.
     */
    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestManager() {
        requestQueue = Volley.newRequestQueue(BaseApplication.getInstance());
    }

    /**
     * An existing tag is kept and must be an Integer, because the return casts it. Otherwise the
     * queue's next sequence number becomes the tag, e.g. sequence 12 gives id 12.
     */
    public int addRequest(Request<?> request) {
        if (request.getTag() == null) {
            request.setTag(requestQueue.getSequenceNumber());
        }
        requestQueue.add(request);
        return (Integer) request.getTag();
    }

    @Override
    public void cancelRequest(final int requestId) {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Integer.valueOf boxes the id so that equals compares it with the Integer tag;
                // requests with other or non-Integer tags are left alone.
                return Integer.valueOf(requestId).equals(request.getTag());
            }
        });
    }

    /**
     * 取 url 的文本，按 charset 解码
     */
    public int requestString(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final String charset) {
        return addRequest(new StringRequest(url, listener, errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the caller, not from the response headers; an unknown
                    // charset name becomes a ParseError that is delivered to errorListener.
                    return Response.success(new String(response.data, charset), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        });
    }

    /**
     * 取 url 的图片，原尺寸解码
     */
    public int requestBitmap(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        // A maximum width and height of 0 tell Volley's ImageRequest not to scale the bitmap.
        return addRequest(new ImageRequest(url, listener, 0, 0, Bitmap.Config.ARGB_8888, errorListener));
    }

    /**
     * 把 url 下载到 filePath
     */
    public int downloadFile(String url, String filePath, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        return addRequest(new FileRequest(url, filePath, listener, errorListener));
    }

    /**
     * 用 tokens 中的 token（名称依次为 tokenNames）换取新 token，两个列表以 JSON 数组发送
     *
     * @param data 随请求发送的数据
     */
    public int dataExchange(Response.Listener<CommonDataExchangeResult> listener, StudyErrorListener errorListener,
            List<String> tokenNames, List<String> tokens, String data) {
        return addRequest(new DataExchangeRequest(listener, errorListener, tokenNames, tokens, data));
    }

    /**
     * Posts the token lists to the token-exchange path. The params are built once in the
     * constructor and returned by getRequestParams, and the base class still adds the common token
     * parameter.
     */
    private static class DataExchangeRequest extends StudyRequestBase<CommonDataExchangeResult> {

        private Map<String, String> params = new HashMap<String, String>();

        DataExchangeRequest(Response.Listener<CommonDataExchangeResult> listener, StudyErrorListener errorListener,
                List<String> tokenNames, List<String> tokens, String data) {
            super("/dataExchange/v1", listener, errorListener);
            // 换 token 的请求本身不再因 token 错误换 token 重发
            tokenRetried = true;
            // Both lists are serialized as JSON arrays, and their order pairs each name with its
            // token by index.
            params.put("tokenNames", jsonParser.toJson(tokenNames));
            params.put("tokens", jsonParser.toJson(tokens));
            params.put("data", data);
        }

        @Override
        protected Map<String, String> getRequestParams() {
            return params;
        }
    }
}
