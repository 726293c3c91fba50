package com.netease.edu.study.message.request;

import com.android.volley.Response;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class MarkMessageAsReadByGroupRequest extends StudyRequestBase<Void> {

    private int groupValue;

    public MarkMessageAsReadByGroupRequest(MessageTypeGroup group,
                                        Response.Listener<Void> listener,
                                        StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getMarkAllMessageUrl(), listener, errorListener);
        this.isWriteRequest = true;
        this.groupValue = group.getValue();
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("msgGroup", "" + groupValue);
        return map;
    }

}
