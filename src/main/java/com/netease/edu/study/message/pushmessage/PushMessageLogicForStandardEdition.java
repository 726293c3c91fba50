/*
 * Push logic for the standard edition. Registration and tokens work as in the default logic, but
 * the token goes to a helper that binds the account named by the signature service, so bindUser
 * does nothing here. On a click it reports the read state, then lets the message scope handle the
 * raw push message and opens the link only when the scope declines.
 */
package com.netease.edu.study.message.pushmessage;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.model.Message;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.message.pushmessage.bindhelper.IPushMessageRegisterHelper;
import com.netease.edu.study.message.pushmessage.bindhelper.PushMessageRegisterHelperWithoutBindUser;
import com.netease.edu.study.message.request.common.MessageRequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class PushMessageLogicForStandardEdition implements IPushMessageLogic
{
    /**
     * Created along with the object and never reassigned in this class; the null checks below
     * guard each call made through it.
     */
    private IPushMessageRegisterHelper registerHelper = new PushMessageRegisterHelperWithoutBindUser();

    public void registerPush(Context context, String appId, String appKey)
    {
        MiPushClient.registerPush(context, appId, appKey);
    }

    public void registerToken(String registrationId)
    {
        if (registerHelper != null)
        {
            // The helper fetches a signature and binds on its own, so a token by itself is enough
            // to complete binding in this edition.
            registerHelper.updateToken(registrationId);
        }
    }

    public void bindUser(Context context, String accountId)
    {
        //标准版不作绑定处理
    }

    public void unbindUser(Context context, String accountId)
    {
        if (registerHelper != null)
        {
            // accountId is ignored; the helper unbinds the account taken from its stored or newly
            // fetched signature.
            registerHelper.unbindUser();
        }
    }

    public void handleMessageClick(Context context, Object message)
    {
        Message messageInfo = toMessage(message);
        if (messageInfo != null)
        {
            reportClickStatistics(messageInfo.getId(), messageInfo.getMsgGroup());
            // handleClickPushMessage receives the original object, not the parsed Message, and a
            // false return falls back to launching the parsed link.
            if (!MessageInstance.getInstance().getMessageScope().handleClickPushMessage(context, message))
            {
                MessageInstance.getInstance().getMessageScope().launchPushMessageUrl(context, messageInfo.getLinkUrl());
            }
        }
    }

    private void reportClickStatistics(long messageId, MessageTypeGroup type)
    {
        // As in the default logic, only ids above 0 are marked read, and error tips are
        // suppressed.
        if (messageId > 0)
        {
            MessageRequestManager.getInstance().markMessageAsReadById(messageId, type,
                    new Response.Listener<Void>()
                    {
                        @Override
                        public void onResponse(Void response)
                        {
                        }
                    },
                    new StudyErrorListenerImp("PushMessageLogicForStandardEdition")
                    {
                        @Override
                        public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip)
                        {
                            super.onError(errorCode, tip, error, false);
                        }
                    });
        }
    }

    private static Message toMessage(Object message)
    {
        if (message instanceof MiPushMessage)
        {
            return new MIMessageImpl((MiPushMessage) message);
        }

        return null;
    }
}
