/*
 * Runs one HTTP request as a background task and reports the outcome to the builder's progress
 * listener and callback. requestAsync resolves the URL, and executeAsync records the method and
 * starts the task. doInBackground runs the builder's interceptors and then the HttpComms call.
 * onPostExecute routes the result by type: a URSException goes to onError and anything else to
 * onSuccess. Cancellation is reported through the same error path.
 */
package com.netease.loginapi.http.impl;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.RequestCallback2;
import com.netease.loginapi.http.PreTask;
import com.netease.loginapi.http.URLBuilder;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.SdkAsyncTask;
import com.netease.urs.android.http.HttpMethod;

public class AsyncHttpTask extends SdkAsyncTask<Object, Integer, Object> implements
        AsyncHttpComms {

    /**
     * Shared by every task whose builder supplies no URLBuilder of its own.
     */
    private static URLBuilder DEFAULT_URL_BUILDER = new DefaultUrlBuilder();
    private HttpComms comms;
    private URSHttp.AsyncCommsBuilder builder;
    /**
     * Set by executeAsync before the task starts and read by doInBackground on the worker thread,
     * so it must be assigned first.
     */
    private HttpMethod httpMethod;

    public AsyncHttpTask(HttpComms comms, URSHttp.AsyncCommsBuilder builder) {
        this.comms = comms;
        this.builder = builder;
    }

    private String buildUrl(String url) {
        URLBuilder urlBuilder = builder.getUrlBuilder() == null ? DEFAULT_URL_BUILDER : builder.getUrlBuilder();
        // Only the exact scheme "http" picks buildUrl; any other value, including null, picks
        // buildBgpUrl.
        return "http".equals(builder.getScheme()) ? urlBuilder.buildUrl(url) : urlBuilder.buildBgpUrl(url);
    }

    @Override
    protected Object doInBackground(Object... params) {
        long t0 = System.currentTimeMillis();
        Object result;
        try {
            Object paramObject = null;
            // params[0] is the URL and params[1] the request parameter, as passed by executeAsync;
            // when only a URL is given, the parameter stays null.
            if (params.length > 1) {
                paramObject = params[1];
            }

            // Every interceptor runs in order before the request; one that throws ends the task
            // before comms.execute is reached.
            for (PreTask interceptor : builder.getInterceptors()) {
                Object value = interceptor.execute();
                // execute is called for every interceptor, but the value is delivered only when
                // the parameter implements RequestCallback2.
                if (paramObject instanceof RequestCallback2) {
                    ((RequestCallback2) paramObject).onResponse(interceptor.getApi(), value);
                }
            }

            String urlString = (String) params[0];
            result = comms.execute(httpMethod, urlString, paramObject);
        }
        catch (URSException urse) {
            result = urse;
        }
        catch (Exception e) {
            result = URSException.wrap(e);
        }
        finally {
            // Runs even on failure and pads the task to the builder's minimum duration: with a
            // minimum of 500 ms and a request of 120 ms it sleeps 380 ms, and an interrupt just
            // ends the wait early.
            long timeConsumed = System.currentTimeMillis() - t0;
            if (timeConsumed < builder.getMinDuration()) {
                try {
                    Thread.sleep(builder.getMinDuration() - timeConsumed);
                }
                catch (InterruptedException e) {
                }
            }
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The listener gets onStart here and onFinish with the success flag in onPostExecute.
        if (builder != null && builder.getProgress() != null) {
            builder.getProgress().onStart();
        }
    }

    @Override
    public void executeAsync(HttpMethod method, String url, Object param) {
        // A null method is refused up front because doInBackground passes httpMethod straight to
        // comms.execute.
        if (method == null) {
            throw new UnsupportedOperationException("HttpMethod not declared");
        }

        httpMethod = method;
        if (builder.useThreadPool()) {
            // 排入线程池执行
            executeOnExecutor(threadPoolExecutor, url, param);
        }
        else {
            // 使用默认方式执行
            execute(url, param);
        }
    }

    /**
     * Only the result's type decides the branch, so a null result is reported as a success.
     */
    @Override
    protected void onPostExecute(Object result) {
        // 回调失败
        if (result instanceof URSException) {
            if (builder != null) {
                if (builder.getProgress() != null) {
                    builder.getProgress().onFinish(false);
                }
                if (builder.getCallback() != null) {
                    builder.getCallback().onError((URSException) result, builder, builder.getApiCode(), builder.getTag());
                }
            }
        }

        // 回调成功
        else {
            if (builder != null) {
                if (builder.getProgress() != null) {
                    builder.getProgress().onFinish(true);
                }
                if (builder.getCallback() != null) {
                    builder.getCallback().onSuccess(result, builder, builder.getApiCode(), builder.getTag());
                }
            }
        }
    }

    @Override
    public void requestAsync(String url, Object param) {
        // Every request made this way is a POST to the URL built from the builder's scheme and
        // URLBuilder.
        executeAsync(HttpMethod.POST, buildUrl(url), param);
    }

    @Override
    protected void onCancelled() {
        // Cancellation is reported as a failure, so the progress listener still gets
        // onFinish(false) and the callback gets onError.
        onPostExecute(new URSException(536870912, 2015, "The request task is cancelled"));
    }
}
