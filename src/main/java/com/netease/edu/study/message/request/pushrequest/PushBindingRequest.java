package com.netease.edu.study.message.request.pushrequest;

import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class PushBindingRequest extends StudyRequestBase<Void> {

    private String nonce;
    private String signature;
    private String deviceToken;
    private String account;

    public PushBindingRequest(String account,
                              String nonce,
                              String signature,
                              String deviceToken,
                              Response.Listener<Void> listener,
                              StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getPushBindingUrl(), listener, errorListener);
        this.account = account;
        this.nonce = nonce;
        this.signature = signature;
        this.deviceToken = deviceToken;
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("nonce", nonce);
        map.put("signature", signature);
        map.put("deviceToken", deviceToken);
        map.put("account", account);
        String productKey = MessageInstance.getInstance().getConfig().getProductKey();
        if (!TextUtils.isEmpty(productKey)) {
            map.put("productKey", productKey);
        }
        // 手机厂商
        map.put("manufacturer", Build.MANUFACTURER);
        return map;
    }
}
