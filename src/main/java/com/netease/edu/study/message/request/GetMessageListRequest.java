package com.netease.edu.study.message.request;

import com.android.volley.Response;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.message.request.result.GetMessageListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetMessageListRequest extends StudyRequestBase<GetMessageListResult> {

    private int groupValue;
    private int pageIndex;
    private int pageSize;

    public GetMessageListRequest(MessageTypeGroup group,
                                 int pageIndex,
                                 Response.Listener<GetMessageListResult> listener,
                                 StudyErrorListener errorListener) {
        super(MessageInstance.getInstance().getCustomUrl().getMessageListUrl(), listener, errorListener);
        if (group != null) {
            this.groupValue = group.getValue();
        }
        this.pageIndex = pageIndex;
        this.pageSize = 20;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("msgGroup", "" + groupValue);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        return map;
    }
}
