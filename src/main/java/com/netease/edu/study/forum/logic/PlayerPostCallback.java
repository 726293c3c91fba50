/*
 * Receives the result of a player-post request on behalf of a SubForumLogic. A
 * GetForumPostFromPlayerResult is stored in owner.playerPostResult and 61447 is sent; any other
 * result, or an error, sends 61448.
 */
package com.netease.edu.study.forum.logic;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.forum.request.result.GetForumPostFromPlayerResult;
import com.netease.framework.log.NTLog;

class PlayerPostCallback extends RequestCallback
{
    /**
     * Must be set before the request completes, since both callbacks dereference it.
     */
    SubForumLogic owner;

    @Override
    public void onResult(Object result)
    {
        NTLog.log("SubForumLogic", "==" + result);
        if (result != null && result instanceof GetForumPostFromPlayerResult)
        {
            owner.playerPostResult = (GetForumPostFromPlayerResult) result;
            owner.sendMessage(61447);
        }
        else
        {
            owner.sendMessage(61448);
        }
    }

    @Override
    public boolean handleError(final VolleyError error, boolean isRequestOnCache)
    {
        super.handleError(error, isRequestOnCache);
        owner.sendMessage(61448);
        NTLog.log("SubForumLogic", "==" + error.getMessage());
        return true;
    }
}
