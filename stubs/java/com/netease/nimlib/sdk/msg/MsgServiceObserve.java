/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): custom-notification observers. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {

    private final List<Observer<CustomNotification>> customNotificationObservers = new ArrayList<>();

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        StandInFuture.observe(customNotificationObservers, observer, register);
    }

    /**
     * This hook exists only in this stub and has no counterpart in the SDK, where the SDK itself
     * fires custom-notification observers.
     */
    void notifyCustomNotification(CustomNotification notification) {
        StandInFuture.notify(customNotificationObservers, notification);
    }
}
