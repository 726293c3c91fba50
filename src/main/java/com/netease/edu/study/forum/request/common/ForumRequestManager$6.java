package com.netease.edu.study.forum.request.common;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetPostResult;

/**
 * Forwards a GetPostResult to manager under callbackId. Both fields must be assigned before use.
 */
class ForumRequestManager$6
    implements Response.Listener<GetPostResult>
{
    int callbackId;
    ForumRequestManager manager;

    @Override
    public void onResponse(GetPostResult result)
    {
        manager.deliverResult(callbackId, result);
    }

    ForumRequestManager$6()
    {
    }
}
