package com.netease.edu.study.message.request.pushrequest;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class PushUnbindingRequest extends StudyRequestBase<Void> {

    private String account;

    public PushUnbindingRequest(String account,
                                Response.Listener<Void> listener,
                                StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getPushUnbindingUrl(), listener, errorListener);
        this.account = account;
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("account", account);
        String productKey = MessageInstance.getInstance().getConfig().getProductKey();
        if (!TextUtils.isEmpty(productKey)) {
            map.put("productKey", productKey);
        }
        return map;
    }
}
