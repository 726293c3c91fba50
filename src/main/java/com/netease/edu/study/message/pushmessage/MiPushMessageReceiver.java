/*
 * Receives Xiaomi push callbacks and forwards two of them to the push logic held by
 * MessageInstance: a clicked notification goes to handleMessageClick, and a register command
 * result goes to registerToken. The other fields only record the latest content, topic, alias and
 * accept-time values; the shown code writes them but never reads them. The pass-through, arrival
 * and register-result callbacks do nothing, so registration is handled only through
 * onCommandResult.
 */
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

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Holds the registration id from the last successful register command.
     */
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
        if (message != null) {
            NTLog.log("MiPushMessageReceiver", message.toString());

            // The click is handed on first, so the logic's read report and link opening run before
            // the local fields are updated.
            MessageInstance.getInstance().getPushMessageLogic()
                    .handleMessageClick(context, message);

            mMessage = message.getContent();
            // Only the first non-empty value of topic, alias and user account is stored. The other fields keep
            // their previous values.
            if (!TextUtils.isEmpty(message.getTopic())) {
                mTopic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                mAlias = message.getAlias();
            } else if (!TextUtils.isEmpty(message.getUserAccount())) {
                mUserAccount = message.getUserAccount();
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        System.out.println(" onCommandResult " + command);
        List<String> args = message.getCommandArguments(); //params
        // These are the first two command arguments, or null when absent; for arguments ["a"],
        // cmdArg1 is "a" and cmdArg2 is null.
        String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
        String cmdArg2 = ((args != null && args.size() > 1) ? args.get(1) : null);
        System.out.println(" cmdArg1 " + cmdArg1);
        System.out.println(" cmdArg2 " + cmdArg2);
        // Command names are matched as exact strings, and a command that matches none of them is
        // only printed.
        if ("register".equals(command)) {
            Log.d("MiPushMessageReceiver", String.valueOf(message.getResultCode()));
            // When the result code is 0, cmdArg1 goes to the push logic as the token. Any other value passes
            // an empty string, which never replaces a stored token.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                MessageInstance.getInstance().getPushMessageLogic().registerToken(mRegId);
            } else {
                MessageInstance.getInstance().getPushMessageLogic().registerToken("");
            }
        }else if("set-alias".equals(command)) {
            // The alias, topic and time fields below change only when the result code is 0.
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        }else if("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        }else if("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        }else if("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        }else if("accept-time".equals(command)) {
            // The accept-time command carries the start time in its first argument and the end
            // time in its second.
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * Left empty because the register outcome is read from the "register" branch of
     * onCommandResult.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
