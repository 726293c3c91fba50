/*
 * Tracks which registered observer currently holds the audio/video player resource. Observers sit
 * in a WeakHashMap with a Boolean flag that marks the current holder. activateObserver asks each
 * flagged holder to clear its resource and unflags it, then flags the caller.
 */
package com.netease.edu.unitpage.module;

import com.netease.framework.log.NTLog;

import java.util.Map;
import java.util.WeakHashMap;

public class PlayerExplorerManager {
    /**
     * Weak keys let an observer drop out once nothing else references it; true marks the holder.
     */
    private Map<PlayerExplorerObserver, Boolean> observers = new WeakHashMap<PlayerExplorerObserver, Boolean>();

    PlayerExplorerManager() {
    }

    /**
     * 在第一次使用音视频资源的时候，会调用此处进行监听，当其他地方注册此监听并获取音视频资源时，本对象会释放音视频资源
     *
     * @param observer
     */
    public void addObserver(PlayerExplorerObserver observer) {
        if (observer != null) {
            // Registering or re-registering always stores false, even for the current holder.
            observers.put(observer, false);
            NTLog.log("PlayerExplorerManager", "add observer = " + observer);
        }
    }

    public void removeObserver(PlayerExplorerObserver observer) {
        if (observer != null) {
            observers.remove(observer);
            NTLog.log("PlayerExplorerManager", "remove observer = " + observer);
        }
    }

    /**
     * 当其他地方需要使用音视频资源时，将使用者注册到本列表中，之前注册的所有对象，都会释放其之前使用的音视频资源
     *
     * @param observer
     */
    public void activateObserver(PlayerExplorerObserver observer) {
        if (observer != null) {
            NTLog.log("PlayerExplorerManager", "observer = " + observer + ", use Player Resource");
            // Runs only for an unregistered or unflagged observer, so activating the current
            // holder again clears nothing.
            if (!observers.containsKey(observer) || !observers.get(observer)) {
                for (PlayerExplorerObserver explorerObserver : observers.keySet()) {
                    if (observers.get(explorerObserver)) {
                        NTLog.log("PlayerExplorerManager", "observer = " + explorerObserver + ", clear Player Resource");
                        explorerObserver.clearPlayerResource();
                        observers.put(explorerObserver, false);
                    }
                }
                // This also registers an observer that was never added. Example: A is flagged and
                // B activates; A clears and becomes false, and B becomes true.
                observers.put(observer, true);
            }
        }
    }

    public interface PlayerExplorerObserver {
        void clearPlayerResource();
    }
}
