/*
 * Reports forum content through /forum/reportPostOrReply/v1 as a write request with a Void
 * listener. Its fields, its path and its parameters are the same as those of
 * PostReportCommentRequest.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class PostReportPeplyRequest extends StudyRequestBase<Void> {
    /**
     * ownerId, content and url are public fields, so callers can change them after construction
     * and the parameter map will carry the new values.
     */
    public long ownerId;

    private long targetId;

    private int targetType;

    /**
     * 举报内容
     */
    public String content;

    /**
     * 举报内容链接
     */
    public String url;

    /**
     * 举报理由
     */
    private String reason;

    public PostReportPeplyRequest(long targetId, long ownerId, String content, String url, String reason,
                                    Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super("/forum/reportPostOrReply/v1",  listener, errorListener);
        this.isWriteRequest = true;
        this.targetId = targetId;
        // The target type is set to 2 here too, whatever the caller intends, since the constructor
        // has no parameter for it.
        this.targetType = 2;
        this.ownerId = ownerId;
        this.content = content;
        this.url = url;
        this.reason = reason;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetId", "" + targetId);
        params.put("targetType", "" + targetType);
        params.put("ownerId", "" + ownerId);
        // Null strings are passed through into the map unchanged, because HashMap allows null
        // values.
        params.put("content", content);
        params.put("url", url);
        params.put("reason", reason);
        return params;
    }
}
