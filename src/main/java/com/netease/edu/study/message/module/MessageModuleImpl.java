/*
 * Implements the message module by handing push calls to the instance's push logic, the unread
 * check to the request manager, and opening to the message center activity. Each call fetches the
 * shared instance again, so it sees a scope injected later.
 */
package com.netease.edu.study.message.module;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.message.activity.ActivityMessageCenter;
import com.netease.edu.study.message.request.common.MessageRequestManager;
import com.netease.edu.study.message.request.result.HasUnReadMessageResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

/**
 * 消息Module实现
 */
public class MessageModuleImpl implements IMessageModule {

    @Override
    public void registerPush(Context context, String appId, String appKey) {
        MessageInstance.getInstance().getPushMessageLogic().registerPush(context, appId, appKey);
    }

    @Override
    public void bindUser(Context context, String accountId) {
        MessageInstance.getInstance().getPushMessageLogic().bindUser(context, accountId);
    }

    @Override
    public void cancelBind(Context context, String accountId) {
        // The module's cancelBind maps to the push logic's unbindUser.
        MessageInstance.getInstance().getPushMessageLogic().unbindUser(context, accountId);
    }

    /**
     * 失败时不回调也不提示，保持原来的未读状态
     */
    @Override
    public int requestHasUnreadMsg(final OnHasUnreadMsgResult callback) {
        // Returns the request id from the request manager so callers can cancel; callback must be
        // non-null when the response arrives.
        return MessageRequestManager.getInstance().requestHasUnReadMessage(new Response.Listener<HasUnReadMessageResult>() {
            @Override
            public void onResponse(HasUnReadMessageResult result) {
                callback.onResult(result.hasUnreadMsg());
            }
        }, new StudyErrorListenerImp("MessageModuleImpl") {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // The base error handling still runs, but showToast is forced to false, so no
                // toast appears whatever the caller passed.
                super.onError(errorCode, message, error, false);
            }
        });
    }

    @Override
    public void launchMessageCenter(Context context) {
        // Starts the activity from the given context as is, without adding intent flags.
        context.startActivity(new Intent(context, ActivityMessageCenter.class));
    }
}
