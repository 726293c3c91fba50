/*
 * Delegates to another RequestBody and marks the trace as sent once the body has been written to
 * the sink; content type and length pass straight through.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class RequestBodyExtension extends RequestBody {

    private RequestBody impl;

    public RequestBodyExtension(RequestBody body) {
        impl = body;
    }

    @Override
    public MediaType contentType() {
        return impl.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        impl.writeTo(sink);
        // Runs only after a complete write, so a throwing writeTo never marks the trace sent; a
        // body written more than once marks it each time.
        Tracer.markSent();
    }

    @Override
    public long contentLength() throws IOException {
        return impl.contentLength();
    }

}
