package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.expose.URSAPIs;

/**
 * Kept for the older API; URSdk extends it and offers the builder API.
 */
@Deprecated
public class NELoginAPIFactory {

    protected NELoginAPIFactory() {}

    /**
     * Uses the application context held by SdkController, so init must run first.
     */
    @Deprecated
    public static URSAPIs createLoginApi() {
        return new LoginApiImpl(SdkController.getInstance().getAppContext());
    }

    public static void init(Context ctx, String id, String bzkey, String key) throws SDKInitException {
        SdkController.getInstance().init(ctx, id, bzkey, key);
    }

}
