package com.netease.edu.study.forum.request.common;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetAllPostCountResult;

/**
 * Forwards a GetAllPostCountResult to the manager under callbackId. Both fields must be set before
 * a response arrives.
 */
class ForumRequestManager$24
    implements Response.Listener<GetAllPostCountResult>
{
    int callbackId;
    ForumRequestManager manager;

    @Override
    public void onResponse(GetAllPostCountResult result)
    {
        manager.deliverResult(callbackId, result);
    }

    ForumRequestManager$24()
    {
    }
}
