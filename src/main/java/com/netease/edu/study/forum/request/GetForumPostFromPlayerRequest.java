/*
 * A deprecated request that sends a term, a forum type and a lesson unit as parameters. Its
 * protected constructor passes null for the path and both listeners.
 */
package com.netease.edu.study.forum.request;

import com.netease.edu.study.forum.request.result.GetForumPostFromPlayerResult;
import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class GetForumPostFromPlayerRequest extends StudyRequestBase<GetForumPostFromPlayerResult> {

    private long termId;
    private int forumType;
    private long lessonUnitId;

    @Override
    protected Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("termId", "" + this.termId);
        // Zero means the value is not given: a forumType of 0 is sent as an empty string, while 3
        // is sent as "3". lessonUnitId follows the same rule on the next line, but termId is
        // always sent as a number.
        params.put("forumType", this.forumType == 0 ? "" : "" + this.forumType);
        params.put("lessonUnitId", this.lessonUnitId == 0 ? "" : "" + this.lessonUnitId);
        return params;
    }

    protected GetForumPostFromPlayerRequest() {
        super(null, null, null);
    }
}
