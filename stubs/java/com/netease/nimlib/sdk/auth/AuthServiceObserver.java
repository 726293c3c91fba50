/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): sign-in status observers. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {

    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        StandInFuture.observe(statusObservers, observer, register);
    }

    void notifyStatus(StatusCode code) {
        StandInFuture.notify(statusObservers, code);
    }
}
