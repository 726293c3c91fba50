/*
 * Records a vote on a post or on one of its replies through /forum/markVote/v1. The post ID, the
 * target ID and the target type are sent as decimal strings. The response is modelled by the
 * nested VoteResult, which exposes only a vote count through getVoteCount.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

import java.util.HashMap;
import java.util.Map;

public class MarkVoteRequest extends StudyRequestBase<MarkVoteRequest.VoteResult> {

    /**
     * 帖子ID
     */
    private long postId;

    /**
     * 目标内容ID
     */
    private long targetId;

    /**
     * 目标类型
     */
    private int targetType;

    public MarkVoteRequest(long postId, long targetId, int targetType,
                           Response.Listener<MarkVoteRequest.VoteResult> listener, StudyErrorListener errorListener) {
        super("/forum/markVote/v1", listener, errorListener);
        this.postId = postId;
        this.targetType = targetType;
        this.targetId = targetId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", "" + postId);
        params.put("targetId", "" + targetId);
        params.put("targetType", "" + targetType);
        return params;
    }

    /**
     * VoteResult is an inner, non-static class, so each instance belongs to an enclosing
     * MarkVoteRequest. Its check() returns true, so the LegalModel check accepts any VoteResult,
     * including one whose voteCount is 0.
     */
    public class VoteResult implements LegalModel, NoProguard {

        private int voteCount;

        public int getVoteCount() {
            return voteCount;
        }

        @Override
        public boolean check() {
            return true;
        }
    }


}
