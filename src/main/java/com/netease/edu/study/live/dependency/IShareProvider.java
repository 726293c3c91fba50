/*
 * Host hook that opens sharing for a live room. The room is described by a plain mutable
 * LiveShareInfo plus the module type, and the overload takes an optional callback.
 */
package com.netease.edu.study.live.dependency;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;

import com.netease.edu.study.live.module.ILiveModule;

/**
 * 直播间分享（由应用实现）
 */
public interface IShareProvider {

    void launchShare(FragmentManager manager, LiveShareInfo info, ILiveModule.LiveModuleType moduleType);

    void launchShare(FragmentManager manager, LiveShareInfo info, ILiveModule.LiveModuleType moduleType,
                     LiveShareCallback callback);

    /**
     * Declares no methods, so the callback carries no events of its own.
     */
    interface LiveShareCallback {
    }

    class LiveShareInfo {
        public String title;
        public String imageUrl;
        /**
         * Holds a ready bitmap alongside imageUrl.
         */
        public Bitmap image;
        public String liveId;
        public String speakerName;
        public String speakerSchool;
        public String speakerNickName;
        public String description;
        /**
         * 所属单元（专栏）id
         */
        public long unitId;
    }
}
