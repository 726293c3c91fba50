/*
 * Full push logic: it registers the app with the Xiaomi client and hands the returned token and
 * user bind and unbind requests to a PushMessageRegisterHelper. It turns each notification click
 * into a read report followed by opening the message link. Tokens arrive in registerToken after
 * registerPush has run, and the helper keeps the token and bind state between calls.
 */
package com.netease.edu.study.message.pushmessage;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.model.Message;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.message.pushmessage.bindhelper.IPushMessageRegisterHelper;
import com.netease.edu.study.message.pushmessage.bindhelper.PushMessageRegisterHelper;
import com.netease.edu.study.message.request.common.MessageRequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class PushMessageLogicDefault implements IPushMessageLogic
{
    private IPushMessageRegisterHelper registerHelper = new PushMessageRegisterHelper();

    public void registerPush(Context context,String appId,String appKey)
    {
        MiPushClient.registerPush(context,appId, appKey);
    }

    public void registerToken(String registrationId)
    {
        registerHelper.updateToken(registrationId);
    }

    public void bindUser(Context context,String accountId)
    {
        registerHelper.bindUser(accountId);
    }

    public void unbindUser(Context context,String accountId)
    {
        // accountId is not passed on, because the helper unbinds the account it reads from the
        // login data.
        registerHelper.unbindUser();
    }

    public void handleMessageClick(Context context,Object message)
    {
        Message messageInfo = toMessage(message);
        // A null result means the object was not a MiPushMessage, and the click is then ignored
        // entirely.
        if (messageInfo != null)
        {
            reportClickStatistics(messageInfo.getId(), messageInfo.getMsgGroup());
            MessageInstance.getInstance().getMessageScope().launchPushMessageUrl(context, messageInfo.getLinkUrl());
        }
    }

    private void reportClickStatistics(long messageId, MessageTypeGroup type)
    {
        // Ids of 0 or less are not reported, and a push body that failed to parse yields id 0.
        if (messageId > 0)
        {
            MessageRequestManager.getInstance().markMessageAsReadById(messageId, type,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response){
                    }
                },
                new StudyErrorListenerImp("PushMessageLogic")
                {
                    @Override
                    public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip)
                    {
                        // Error tips are suppressed by forcing shouldShowErrorTip to false before
                        // the base handling runs.
                        super.onError(errorCode, tip, error, false);
                    }
                });
        }
    }

    private Message toMessage(Object message)
    {
        if (message instanceof MiPushMessage)
        {
            return new MIMessageImpl((MiPushMessage) message);
        }

        return null;
    }
}
