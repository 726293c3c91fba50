package com.netease.edu.study.message.request;

import com.android.volley.Response;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class MarkMessageAsReadByIdRequest extends StudyRequestBase<Void> {

    private long messageId;
    private int groupValue;

    public MarkMessageAsReadByIdRequest(long messageId,
                                        @NonNull MessageTypeGroup group,
                                        Response.Listener<Void> listener,
                                        StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getMarkMessageUrl(), listener, errorListener);
        this.isWriteRequest = true;
        this.messageId = messageId;
        if (group != null) {
            this.groupValue = group.getValue();
        }
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("messageId", "" + messageId);
        map.put("msgGroup", "" + groupValue);
        return map;
    }

}
