/*
 * Adds connection-level detail to the trace that is already running: protocol version, server IP,
 * whether the route uses an HTTP proxy, request and response headers, and request body length. On
 * a 301 or 302 response it finishes the current trace as a redirect trace and immediately starts a
 * new trace, with id 0, for the Location URL, carrying over the proxy flag from the current
 * TracerConfig. Failures while reading connection details or handling the redirect are swallowed
 * so they never fail the request itself.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.instrumentation.JNIEventBridge;
import com.netease.mam.agent.tracer.TracerConfig;
import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Okhttp3RedirectNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // The connection is null when the chain has none, and in that case all connection
            // details are skipped.
            if (chain.connection() != null) {
                Tracer.setHasConnection(true);
                Tracer.setProtocolVersion(getProtocolVersion(chain.connection().protocol()));
                // Only the first server IP of a trace is kept, so an address already set, for
                // example from a native event, is not overwritten; mayAddIp may then attach that
                // host's cached DNS answers.
                if (chain.connection().socket() != null && !Tracer.hasServerIp()) {
                    InetAddress ia = chain.connection().socket().getInetAddress();
                    if (ia != null) {
                        String ip = ia.getHostAddress();
                        Tracer.setServerIp(ip);
                        JNIEventBridge.mayAddIp(ip);
                    }
                }
                if (chain.connection().route() != null) {
                    // Only Proxy.Type.HTTP counts as a proxy; DIRECT and SOCKS routes set the flag
                    // to false, overwriting any earlier value.
                    Tracer.setUseProxy(chain.connection().route().proxy().type().equals(Proxy.Type.HTTP));
                }
            }
        } catch (Throwable t) {

        }

        Headers headers = request.headers();
        if (headers != null) {
            for (String name : headers.names()) {
                Tracer.addRequestHeader(name, headers.get(name));
            }
        }

        Response response = chain.proceed(request);
        // The body length is read after proceeding, and -1 means unknown and is skipped.
        RequestBody body = chain.request().body();
        if (body != null && body.contentLength() != -1L) {
            Tracer.setRequestLength(body.contentLength());
        }
        headers = response.headers();
        if (headers != null) {
            for (String name : headers.names()) {
                Tracer.addResponseHeader(name, headers.get(name));
            }
        }
        int code = response.code();
        // Only 301 and 302 split the trace; other redirect codes such as 303, 307 and 308 stay
        // within the current trace.
        if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) {
            try {
                // The order matters: this response's status and length go into the trace being
                // finished, and only then is the follow-up trace started.
                boolean useProxy = initResponseInfo(response);
                Tracer.startTrace(0, "okhttp3");
                String location = response.header("location");
                Tracer.setUrl(response.request().url().resolve(location).toString());
                Tracer.setUseProxy(useProxy);
            } catch (Exception e) {
            }
        }
        return response;
    }

    /**
     * Records the status and any positive body length, reads the proxy flag from the current
     * TracerConfig (false when there is none), closes the trace as a redirect trace and returns
     * the flag for the next trace.
     */
    private boolean initResponseInfo(Response response) {
        boolean useProxy = false;
        Tracer.markResponseReceived();
        Tracer.setStatusCode(response.code());
        ResponseBody body = response.body();
        if (body != null) {
            long length = body.contentLength();
            if (length > 0) {
                Tracer.setResponseLength(length);
            }
        }
        if (TracerConfig.getCurrent() != null) {
            useProxy = TracerConfig.getCurrent().isUseProxy();
        }
        Tracer.finishRedirectTrace();
        return useProxy;
    }

    /**
     * Maps HTTP_1_0 to "1.0", HTTP_1_1 to "1.1", HTTP_2 to "2.0" and SPDY_3 to its own toString;
     * every other protocol yields null.
     */
    private String getProtocolVersion(Protocol protocol) {
        String protocolVersion = null;
        switch (protocol) {
            case HTTP_1_0:
                protocolVersion = "1.0";
                break;
            case HTTP_1_1:
                protocolVersion = "1.1";
                break;
            case HTTP_2:
                protocolVersion = "2.0";
                break;
            case SPDY_3:
                protocolVersion = protocol.toString();
                break;
            default:
                break;
        }
        return protocolVersion;
    }
}
