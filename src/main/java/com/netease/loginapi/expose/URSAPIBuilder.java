/*
 * Collects a context, an optional callback and request options, then hands itself to LoginApiImpl
 * to create the API object.
 */
package com.netease.loginapi.expose;

import android.content.Context;

import com.netease.loginapi.LoginApiImpl;

public class URSAPIBuilder {

    public URSAPIBuilder(Context context) {
        // Leaves the callback null.
        this(context, null);
    }

    public URSAPIBuilder(Context context, URSAPICallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Each call creates a new LoginApiImpl bound to this builder.
     */
    public URSAPIs build() {
        return new LoginApiImpl(context, this);
    }

    public URSAPICallback getCallback() {
        return callback;
    }

    public int getTimeout() {
        return timeout;
    }

    public Object getTag() {
        return tag;
    }

    public Progress getProgress() {
        return progress;
    }

    private Context context;
    private URSAPICallback callback;


    /**
     * These four fields start at Java defaults: 0, null, null and false.
     */
    private int timeout;
    private Object tag;
    private Progress progress;
    private boolean silent;
}
