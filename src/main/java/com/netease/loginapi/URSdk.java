package com.netease.loginapi;

import android.content.Context;
import android.util.SparseArray;

import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSErrorHandler;

/**
 * 用于初始化URS SDK，
 */
public class URSdk extends NELoginAPIFactory implements MethodReserved {

    /**
     * Keyed by error code; get returns null for codes without a handler.
     */
    private static final SparseArray<URSErrorHandler> errorHandlers = new SparseArray<>();

    /**
     * 获取一个URS SDK的API构造类。
     */
    public static URSAPIBuilder newBuilder(URSAPICallback callback) {
        // The builder gets the application context from SdkController, so the SDK must be
        // initialized first.
        return new URSAPIBuilder(getAppContext(), callback);
    }

    public static URSErrorHandler getErrorHandler(int errorCode) {
        return errorHandlers.get(errorCode);
    }

    public static Context getAppContext() {
        return SdkController.getInstance().getAppContext();
    }

}
