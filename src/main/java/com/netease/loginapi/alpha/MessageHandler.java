/*
 * Binds a Handler to the main looper with itself as callback; returning false passes each message
 * on to Handler.handleMessage.
 */
package com.netease.loginapi.alpha;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler implements Handler.Callback {
 
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
