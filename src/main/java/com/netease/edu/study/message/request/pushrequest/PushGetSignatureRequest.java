package com.netease.edu.study.message.request.pushrequest;

import com.android.volley.Response;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.message.request.result.PushGetSignatureResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class PushGetSignatureRequest extends StudyRequestBase<PushGetSignatureResult> {

    public PushGetSignatureRequest(Response.Listener<PushGetSignatureResult> listener,
                                   StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getPushSignatureUrl(), listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }
}
