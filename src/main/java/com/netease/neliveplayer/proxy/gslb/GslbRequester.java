/*
 * Lazily created singleton that runs lookups through RequestTask. run() calls
 * GslbManager.makeRequest on whatever thread executes the task, then posts the callback to
 * handler, so the callback runs on that handler's thread. handler must be set before any task
 * runs.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.os.Handler;

import com.netease.neliveplayer.util.executor.TaskExecutor;

public final class GslbRequester {
    private static GslbRequester instance;
    public static synchronized GslbRequester getInstance() {
        if (null == instance) instance = new GslbRequester();
        return instance;
    }

    public boolean enabled = false;

    public TaskExecutor executor;
    public Handler handler;

    private GslbRequester() {}

    public interface Callback {
        void onResult(GslbResponse result);
    }

    public final class RequestTask implements Runnable {
        private String pullUrl;

        Callback callback;

        public RequestTask(String url, Callback callback) {
            this.pullUrl = url;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // A new GslbManager for each task keeps each request's result field separate.
            final GslbResponse result = new GslbManager().makeRequest(pullUrl);
            handler.post(new Runnable() {
                @Override public final void run() {
                if (null != callback) callback.onResult(result);
                }});
        }
    }
}
