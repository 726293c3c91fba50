package com.netease.edu.study.message.request;

import com.android.volley.Response;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.message.request.result.HasUnReadMessageResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class HasUnReadMessageRequest extends StudyRequestBase<HasUnReadMessageResult> {

    public HasUnReadMessageRequest(Response.Listener<HasUnReadMessageResult> listener,
                                   StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getHasUnreadMessageUrl(), listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }

}
