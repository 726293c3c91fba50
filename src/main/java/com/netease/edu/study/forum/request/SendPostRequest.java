/*
 * Publishes a new post: the constructor stores the post fields and photo list, and
 * getRequestParams builds the string map for the add-post endpoint, with the photo list run
 * through jsonParser.toJson and anonymous fixed at "0".
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.model.PhotoUrlGidDto;
import com.netease.edu.study.forum.request.result.SendPostResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendPostRequest extends StudyRequestBase<SendPostResult> {

    private String title;
    private String content;
    private long boardId;
    private int type;
    private long subjectId;
    private long sourceId;
    /**
     * Replaced by the constructor argument, which is kept by reference, not copied.
     */
    private List<PhotoUrlGidDto> photoUrlGidList = new ArrayList<PhotoUrlGidDto>();
    private long refId;

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("content", content);
        params.put("photoUrlGidMobVoList", jsonParser.toJson(photoUrlGidList));
        params.put("anonymous", "0");
        // boardId and refId are optional: a value of 0 leaves the key out entirely, so a boardId
        // of 0 sends no boardId while a boardId of 7 sends "7".
        if (boardId != 0) {
            params.put("boardId", boardId + "");
        }
        if (refId != 0) {
            params.put("refId", String.valueOf(refId));
        }

        return params;
    }

    /**
     * The stored values are only read later, when getRequestParams builds the map.
     */
    public SendPostRequest(String title, String content, long boardId, long sourceId, long subjectId, int type, long refId, List<PhotoUrlGidDto> photoUrlGidList,
            Response.Listener<SendPostResult> listener, StudyErrorListener errorListener) {
        super("/forum/addPost/v1", listener, errorListener);
        this.title = title;
        this.content = content;
        this.boardId = boardId;
        this.type = type;
        this.subjectId = subjectId;
        this.sourceId = sourceId;
        this.photoUrlGidList = photoUrlGidList;
        this.refId = refId;
    }
}
