/*
 * Request for a recorded replay video; the result is parsed straight into RecordVideoInfo rather
 * than a separate result class.
 */
package com.netease.edu.study.live.request;

import com.android.volley.Response;
import com.netease.edu.study.live.model.RecordVideoInfo;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 取直播回放视频
 */
public class GetRecordVideoRequest extends StudyRequestBase<RecordVideoInfo> {

    private final long recordVideoId;

    public GetRecordVideoRequest(long recordVideoId, Response.Listener<RecordVideoInfo> listener,
                                 StudyErrorListener errorListener) {
        super("/live/getRecordVideo/v1", listener, errorListener);
        this.recordVideoId = recordVideoId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The long id is sent as its decimal string: 42 becomes "42".
        params.put("recordVideoId", String.valueOf(recordVideoId));
        return params;
    }
}
