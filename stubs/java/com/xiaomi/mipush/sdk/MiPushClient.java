/* Stand-in for the Xiaomi push SDK (an outside push service, not served on Maven): only the members this app calls. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    /**
     * Registration always succeeds: the device gets a reg id of its own (made once, then kept), handed to the
     * app's PushMessageReceiver as the "register" command result.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = prefs.getString(appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString(appId, regId).apply();
        }
        Logger.log("register push, regId = " + regId);
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand(COMMAND_REGISTER);
        message.setCommandArguments(Collections.singletonList(regId));
        message.setResultCode(0);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, message);
        context.sendBroadcast(intent);
    }
}
