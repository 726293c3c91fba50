package com.netease.edu.study.message.request;

import com.android.volley.Response;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.message.request.result.GetUnReadMessageCountResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetUnReadMessageCountRequest extends StudyRequestBase<GetUnReadMessageCountResult> {

    public GetUnReadMessageCountRequest(Response.Listener<GetUnReadMessageCountResult> listener,
                                        StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getUnreadMessageCountUrl(), listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        return map;
    }

}
