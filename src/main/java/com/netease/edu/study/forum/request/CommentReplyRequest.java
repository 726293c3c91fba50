/*
 * Adds a comment under an existing reply. It sends the post ID, the parent reply ID and the text
 * to /forum/addReply/v1 and gives the listener a CommentDto.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.model.CommentDto;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class CommentReplyRequest extends StudyRequestBase<CommentDto> {

    private long postId;

    private long parentReplyId;

    private String content;

    public CommentReplyRequest(long postId, long parentReplyId, String content,
                               Response.Listener<CommentDto> listener, StudyErrorListener errorListener) {
        super("/forum/addReply/v1", listener, errorListener);

        this.postId = postId;
        this.parentReplyId = parentReplyId;
        this.content = content;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("postId", String.valueOf(postId));
        params.put("parentReplyId", String.valueOf(parentReplyId));
        // anonymous is always sent as "0", so a caller cannot ask for an anonymous comment through
        // this request.
        params.put("anonymous", "0");
        // A null content is stored as a null map value, since HashMap accepts null values.
        params.put("content", content);
        return params;
    }
}
