/*
 * Makes sure the SDK has an id and key before other requests run. execute is synchronized and
 * first reads both values from NEConfig. Only when either one is empty does it POST SdkInitParams
 * to /services/initSdk, check the reply's signature and store the returned id and key back into
 * NEConfig. A second caller waiting on the lock then finds both set and skips the request. Either
 * way it returns a two-entry map under "id" and "key", which BaseRequestParams.onResponse reads
 * for SDK_INIT. Failures, including a bad signature, surface as PretaskException.
 */
package com.netease.loginapi.impl.task;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AbstractHttpKey;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.PretaskException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.tool.UrlHelper;
import com.netease.loginapi.library.vo.RSdkInit;
import com.netease.loginapi.library.vo.SdkInitParams;
import com.netease.urs.android.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化SDK，获取id与key
 */
public class SdkInitTask extends AbstractHttpKey {

    @Override
    public synchronized Object execute() throws PretaskException {
        String id = NEConfig.getId(), key = NEConfig.getKey();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            try {
                String apiUrl = UrlHelper.encodeUrl("/services/initSdk");
                HttpComms<RSdkInit> comms = URSHttp.newSyncBuilder().readAs(RSdkInit.class);
                RSdkInit result = comms.execute(HttpMethod.POST, apiUrl, new SdkInitParams());
                //验证签名信息
                if (!result.verifySign()) throw URSException.businessException(444, "Invalid sign");
                id = result.getId();
                NEConfig.setId(id);
                key = result.getKey();
                NEConfig.setKey(key);
                // The values are stored before the map is built, so later requests can read the
                // key from NEConfig directly.
                NEConfig.setInitWayTwo();
            } catch (Exception ex) {
                throw new PretaskException(this, URSException.wrap(ex));
            }
        }
        Map<String, String> idAndKey = new HashMap<String, String>(2);
        idAndKey.put("id", id);
        idAndKey.put("key", key);
        return idAndKey;
    }

    @Override
    public URSAPI getApi() {
        return URSAPI.SDK_INIT;
    }

}
