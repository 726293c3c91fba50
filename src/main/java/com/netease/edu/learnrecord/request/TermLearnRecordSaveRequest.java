/*
 * Request that sends term learning records to a fixed path and is flagged as a write request. Its
 * form parameters come from the params object when the base class asks for them.
 */
package com.netease.edu.learnrecord.request;

import com.android.volley.Response;
import com.netease.edu.learnrecord.request.params.TermLearnRecordSaveParams;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 上传学期学习进度
 */
public class TermLearnRecordSaveRequest extends StudyRequestBase<Void> {

    private TermLearnRecordSaveParams params;

    public TermLearnRecordSaveRequest(Response.Listener<Void> listener, StudyErrorListener errorListener, TermLearnRecordSaveParams params) {
        super("/userlearn/saveTermLearn/v1", listener, errorListener);
        this.params = params;
        this.isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // toMap is called directly on params, so params must be non-null by the time the request
        // builds its parameters.
        return params.toMap();
    }
}
