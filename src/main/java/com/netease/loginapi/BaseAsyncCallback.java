package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.Trace;

/**
 * 处理了URSException的基类实现。
 */
public abstract class BaseAsyncCallback implements AsyncHttpComms.AsyncCommsCallback {

    /**
     * Taken when the callback is created, so SdkController must already hold the context.
     */
    private Context context = SdkController.getInstance().getAppContext();

    protected Context getContext() {
        return context;
    }

    /**
     * Only logs; subclasses override to react to errors.
     */
    @Override
    public void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int callSign, Object tagObject) {
        Trace.logInfo(getClass(), "Error:%s", e);
    }

    @Override
    public void onSuccess(Object response, URSHttp.AsyncCommsBuilder builder, int callSign, Object tagObject) {
    }

}
