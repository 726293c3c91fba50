/*
 * Builds the form parameters for reporting a post: the constructor stores the target, owner, text
 * fields and reason, and getRequestParams turns them into a string map sent to the report endpoint
 * as a write request.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class PostReportPostRequest extends StudyRequestBase<Void> {

    private long targetId;
    private int targetType;

    public long ownerId;

    public String content;

    private String title;

    /** 帖子url */
    public String url;

    /** 举报原因 */
    private String reason;

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Numeric fields become strings by concatenation, so a targetId of 1234 is sent as "1234";
        // text fields that are null go into the map as null values.
        params.put("targetId", targetId + "");
        params.put("targetType", targetType + "");
        params.put("ownerId", ownerId + "");
        params.put("content", content);
        params.put("title", title);
        params.put("url", url);
        params.put("reason", reason);

        return params;
    }

    public PostReportPostRequest(long targetId, long ownerId, String title, String content, String url, String reason,
            Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super("/forum/reportPostOrReply/v1", listener, errorListener);
        isWriteRequest = true;
        this.targetId = targetId;
        // targetType is not a constructor argument, so every instance of this request sends 1.
        this.targetType = 1;
        this.ownerId = ownerId;
        this.content = content;
        this.title = title;
        this.url = url;
        this.reason = reason;
    }
}
