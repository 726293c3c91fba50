/*
 * One CmdManager instance is created when Holder is first loaded; the class offers a completion
 * callback interface and a public worker-thread field.
 */
package com.netease.neliveplayer.serverCmd;

public final class CmdManager {
    private final String TAG = "CmdManager";
    public interface Callback {
        void onFinished();
    }
    //单例
    public static final class Holder {
        public static CmdManager INSTANCE = new CmdManager();
    }
    public Thread workerThread;
    private CmdManager() {

    }
}
