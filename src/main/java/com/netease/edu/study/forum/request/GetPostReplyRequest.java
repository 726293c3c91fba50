/*
 * A deprecated request that asks for a post's replies with an isLector switch. Its protected
 * constructor supplies a null path and null listeners.
 */
package com.netease.edu.study.forum.request;

import com.netease.edu.study.forum.request.result.GetReplyListResult;
import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class GetPostReplyRequest extends StudyRequestBase<GetReplyListResult> {

    private long postId;

    private boolean lector;
    
    @Override
    protected Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("postId", ""+postId);
        // The boolean becomes "1" for true and "0" for false, so isLector is present on every
        // request.
        if (lector) {
            params.put("isLector", "1");
        } else {
            params.put("isLector", "0");
        }
        return params;
    }
    
    protected GetPostReplyRequest() {
        super(null, null, null);
    }

}
