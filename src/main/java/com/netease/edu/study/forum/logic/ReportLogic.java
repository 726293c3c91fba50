/*
 * Sends a report for a post, reply or comment through ForumRequestManager and reports the outcome.
 * Success sends message 1 to the handler and posts a ForumEvent on the forum event bus; failure
 * sends message 2.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;

public class ReportLogic extends RequestLogicBase
{

    public ReportLogic(Context context, Handler handler)
    {
        super(context, handler);
    }

    /**
     * type 0 reports a post, 1 a reply and 2 a comment. Only post reports send title. Any other
     * type sends no request, but the callback is still registered.
     */
    public void reportContent(final int type, final long targetId, final long ownerId, final String title, final String content, String reason, String url)
    {
        RequestCallback callback = new RequestCallback()
        {

            @Override
            public void onResult(Object result)
            {
                sendMessage(1);

                // The event carries targetId, and ownerId in its replyId field. The event code is
                // 5, 6 or 7 for type 0, 1 or 2, and other types post no event.
                ForumEvent.ForumReportEventParams forumReportEventParams = new ForumEvent.ForumReportEventParams();
                forumReportEventParams.targetId = targetId;
                forumReportEventParams.replyId = ownerId;
                if (type == 0)
                    ForumInstance.getInstance().getEventBus().post(new ForumEvent(5, forumReportEventParams));
                else if (type == 1)
                    ForumInstance.getInstance().getEventBus().post(new ForumEvent(6, forumReportEventParams));
                else if (type == 2)
                    ForumInstance.getInstance().getEventBus().post(new ForumEvent(7, forumReportEventParams));
            }

            @Override
            public boolean handleError(VolleyError error, boolean isRequestOnCache)
            {
                sendMessage(2);
                // Super is told the request was on cache regardless of the actual flag.
                return super.handleError(error, true);
            }
        };

        // The manager takes url before reason, the reverse of this method's parameter order.
        if (type == 0)
            ForumRequestManager.getInstance().reportPost(targetId, ownerId, title, content, url, reason, callback);
        else if (type == 1)
            ForumRequestManager.getInstance().reportReply(targetId, ownerId, content, url, reason, callback);
        else if (type == 2)
            ForumRequestManager.getInstance().reportComment(targetId, ownerId, content, url, reason, callback);

        addCallback(callback);
    }
}
