/*
 * Records each HTTP call made through OkHttp into the Tracer. A marker header that flags proxy use
 * is stripped, and then a trace keyed by the request's hash is started with the URL, the proxy
 * flag and the request headers. The request then proceeds down the chain, and the status, response
 * headers and body length are recorded before the trace is finished. An IOException from the chain
 * is recorded as an error and rethrown without finishing the trace.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Okhttp3Interceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        // Only the header's presence matters: any value, including an empty one, sets the proxy
        // flag.
        String useProxyValue = originalRequest.header("napm-useproxy");
        boolean useProxy = false;

        if (useProxyValue != null) {
            useProxy = true;
        }

        if (useProxy) {
            // Removing the marker here keeps it off the wire, and because headers are traced
            // afterwards it is absent from the recorded request headers too.
            Headers headers = originalRequest.headers().newBuilder().removeAll("napm-useproxy").build();
            originalRequest = originalRequest.newBuilder().headers(headers).build();
        }

        String url = originalRequest.url().toString();
        try {
            Tracer.startTrace(originalRequest.hashCode(), "okhttp3");
            Tracer.setUrl(url);
            Tracer.setUseProxy(useProxy);
            Headers headers = originalRequest.headers();
            if (headers != null) {
                for (String name : headers.names()) {
                    Tracer.addRequestHeader(name, headers.get(name));
                }
            }

            Response response = chain.proceed(originalRequest);
            Tracer.markResponseReceived();
            Tracer.setStatusCode(response.code());
            headers = response.headers();
            if (headers != null) {
                for (String name : headers.names()) {
                    Tracer.addResponseHeader(name, headers.get(name));
                }
            }

            ResponseBody body = response.body();
            if (body != null) {
                long length = body.contentLength();
                // contentLength returns -1 when the length is unknown, so unknown and zero lengths
                // are both left unrecorded.
                if (length > 0) {
                    Tracer.setResponseLength(length);
                }
            }
            Tracer.finishTrace();
            return response;
        } catch (IOException e) {
            Tracer.recordError(e);
            throw e;
        }
    }
}
