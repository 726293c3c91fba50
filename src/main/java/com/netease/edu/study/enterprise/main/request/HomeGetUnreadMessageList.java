/*
 * Requests the unread message list from its endpoint and sends no parameters.
 * MainRequestManager.requestUnreadMessages creates it and returns the tag from queuing it.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.HomeGetUnReadMessageResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class HomeGetUnreadMessageList extends StudyRequestBase<HomeGetUnReadMessageResult> {

    public HomeGetUnreadMessageList(Response.Listener<HomeGetUnReadMessageResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_UNREADMESSAGE, listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }
}
