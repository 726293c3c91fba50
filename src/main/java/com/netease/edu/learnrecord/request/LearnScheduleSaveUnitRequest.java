/*
 * Request that sends unit learning records to a fixed path and is flagged as a write request. Its
 * form parameters come from the params object when the base class asks for them.
 */
package com.netease.edu.learnrecord.request;

import com.android.volley.Response;
import com.netease.edu.learnrecord.request.params.LearnScheduleSaveUnitParams;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 上传内容单元学习进度
 */
public class LearnScheduleSaveUnitRequest extends StudyRequestBase<Void> {

    private LearnScheduleSaveUnitParams params;

    public LearnScheduleSaveUnitRequest(Response.Listener<Void> listener, StudyErrorListener errorListener, LearnScheduleSaveUnitParams params) {
        super("/userlearn/saveUnitLearn/v1", listener, errorListener);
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
