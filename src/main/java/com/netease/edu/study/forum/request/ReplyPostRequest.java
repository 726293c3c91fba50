/*
 * Sends a reply to a post: the constructor keeps the post id, text and photo list, and
 * getRequestParams puts them into the string map for the add-reply endpoint, with the photo list
 * converted by jsonParser.toJson into one string.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.model.PhotoUrlGidDto;
import com.netease.edu.study.forum.model.ReplyDto;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyPostRequest extends StudyRequestBase<ReplyDto> {

    private long postId;

    private String content;
    /**
     * The empty default list is overwritten by the constructor argument, which is kept by
     * reference rather than copied.
     */
    private List<PhotoUrlGidDto> photoUrlGidList = new ArrayList<PhotoUrlGidDto>();

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", String.valueOf(this.postId));
        params.put("content", content);
        // Replies always go out with anonymous set to "0".
        params.put("anonymous", "0");
        params.put("photoUrlGidMobVoList", jsonParser.toJson(photoUrlGidList));

        return params;
    }

    public ReplyPostRequest(long postId, String content, List<PhotoUrlGidDto> photoUrlGidList, Response.Listener<ReplyDto> listener,
            StudyErrorListener errorListener) {
        super("/forum/addReply/v1", listener, errorListener);
        this.postId = postId;
        this.content = content;
        this.photoUrlGidList = photoUrlGidList;
    }

}
