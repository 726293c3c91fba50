package com.netease.edu.study.forum.request.common;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetForumPostFromPlayerResult;

/**
 * Forwards a GetForumPostFromPlayerResult to the manager under callbackId. Both fields must be set
 * before onResponse runs.
 */
class ForumRequestManager$7
    implements Response.Listener<GetForumPostFromPlayerResult>
{
    int callbackId;
    ForumRequestManager manager;

    @Override
    public void onResponse(GetForumPostFromPlayerResult result)
    {
        manager.deliverResult(callbackId, result);
    }

    ForumRequestManager$7()
    {
    }
}
