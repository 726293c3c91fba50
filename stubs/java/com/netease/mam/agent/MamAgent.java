/* Stand-in for the MAM monitoring agent (outside service, not served on Maven): accepts the calls, reports nothing. */
package com.netease.mam.agent;

import android.content.Context;

public class MamAgent {

    private static final MamAgent INSTANCE = new MamAgent();

    public static MamAgent setProductKey(String productKey) {
        return INSTANCE;
    }

    public static MamAgent get() {
        return INSTANCE;
    }

    public MamAgent withUserId(String userId) {
        return this;
    }

    public MamAgent withDeviceId(String deviceId) {
        return this;
    }

    public void start(Context context) {
    }

    public void stop() {
    }
}
