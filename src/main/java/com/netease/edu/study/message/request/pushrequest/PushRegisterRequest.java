package com.netease.edu.study.message.request.pushrequest;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class PushRegisterRequest extends StudyRequestBase<Void> {

    private String deviceToken;

    public PushRegisterRequest(String deviceToken,
                               Response.Listener<Void> listener,
                               StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getPushRegisterUrl(), listener, errorListener);
        this.deviceToken = deviceToken;
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("deviceToken", deviceToken);
        String productKey = MessageInstance.getInstance().getConfig().getProductKey();
        if (!TextUtils.isEmpty(productKey)) {
            map.put("productKey", productKey);
        }
        return map;
    }
}
