/* Stand-in for the video SDK's key-service client (an outside service): no key service is reachable, so each
 * request is answered, on the main thread, with the failure status STATUS_UNAVAILABLE and no key. */
package com.netease.neliveplayer.proxy.decrypt;

import android.os.Handler;
import android.os.Looper;

public class DecryptionKeyRequester {
    public static final int STATUS_UNAVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void requestKey(DecryptionKeyRequest request, final DecryptionKeyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onKeyResult(STATUS_UNAVAILABLE, null);
            }
        });
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }
}
