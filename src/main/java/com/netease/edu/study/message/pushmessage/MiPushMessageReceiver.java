package com.netease.edu.study.message.pushmessage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.edu.study.message.module.MessageInstance;
import com.netease.framework.log.NTLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Handles push callbacks. Only notification clicks and command results do any work, and most
 * fields below are only written here.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private long mResultCode = -1;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Null messages are ignored. The click is handed to the push logic before the local fields
        // are updated.
        if (message != null) {
            NTLog.log("MiPushMessageReceiver", message.toString());

            MessageInstance.getInstance().getPushMessageLogic()
                    .handleMessageClick(context, message);

            mMessage = message.c();
            // Only the first non-empty value of f(), d() and e() is stored. The other fields keep
            // their previous values.
            if (!TextUtils.isEmpty(message.f())) {
                mTopic = message.f();
            } else if (!TextUtils.isEmpty(message.d())) {
                mAlias = message.d();
            } else if (!TextUtils.isEmpty(message.e())) {
                mUserAccount = message.e();
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.a();
        System.out.println(" onCommandResult " + command);
        List<String> args = message.b(); //params
        // A null or short argument list gives null here instead of throwing
        // IndexOutOfBoundsException.
        String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
        String cmdArg2 = ((args != null && args.size() > 1) ? args.get(1) : null);
        System.out.println(" cmdArg1 " + cmdArg1);
        System.out.println(" cmdArg2 " + cmdArg2);
        if ("register".equals(command)) {
            Log.d("MiPushMessageReceiver", String.valueOf(message.c()));
            // When c() is 0, cmdArg1 goes to the push logic as the token. Any other value passes
            // an empty string, which never replaces a stored token.
            if (message.c() == 0) {
                mRegId = cmdArg1;
                MessageInstance.getInstance().getPushMessageLogic().registerToken(mRegId);
            } else {
                MessageInstance.getInstance().getPushMessageLogic().registerToken("");
            }
        }else if("set-alias".equals(command)) {
            // The alias, topic and time fields below change only when c() is 0.
            if (message.c() == 0) {
                mAlias = cmdArg1;
            }
        }else if("unset-alias".equals(command)) {
            if (message.c() == 0) {
                mAlias = cmdArg1;
            }
        }else if("subscribe-topic".equals(command)) {
            if (message.c() == 0) {
                mTopic = cmdArg1;
            }
        }else if("unsubscibe-topic".equals(command)) {
            if (message.c() == 0) {
                mTopic = cmdArg1;
            }
        }else if("accept-time".equals(command)) {
            if (message.c() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
