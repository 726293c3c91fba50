/*
 * App-facing ILiveModule. Its constructor hands the app's config and providers to the LiveInstance
 * singleton, init sets up the chat room helper, and both launch calls open ActivityLive with fresh
 * launch options. Because the constructor writes shared state, creating a second instance replaces
 * the dependencies set by the first.
 */
package com.netease.edu.study.live.module;

import android.content.Context;

import com.netease.edu.study.live.dependency.ICourseDetailProvider;
import com.netease.edu.study.live.dependency.IIndependentPlayBackPlayVideoProvider;
import com.netease.edu.study.live.dependency.ILoginProvider;
import com.netease.edu.study.live.dependency.IRequestProvider;
import com.netease.edu.study.live.dependency.IShareProvider;
import com.netease.edu.study.live.dependency.IWebViewProvider;
import com.netease.edu.study.live.nim.helper.ChatRoomHelper;
import com.netease.edu.study.live.ui.activity.ActivityLive;

public class LiveModuleImpl implements ILiveModule {

    /**
     * 依赖可为 null：没有 requestProvider 时模块自己发上报请求，没有 statistics、roomObserver 时不通知。
     * 直播间里没有打开网页的入口，webViewProvider 不使用
     */
    public LiveModuleImpl(ILiveModuleConfig config,
                          ICourseDetailProvider courseDetailProvider,
                          IIndependentPlayBackPlayVideoProvider playbackVideoProvider,
                          ILoginProvider loginProvider,
                          IRequestProvider requestProvider,
                          IShareProvider shareProvider,
                          IWebViewProvider webViewProvider,
                          PlayStatistics statistics,
                          RoomObserver roomObserver) {
        LiveInstance.getInstance().setDependencies(config, courseDetailProvider, playbackVideoProvider,
                loginProvider, requestProvider, shareProvider, statistics, roomObserver);
    }

    /**
     * 监听聊天室的禁言通知，维护成员缓存
     */
    @Override
    public void init() {
        ChatRoomHelper.init();
    }

    @Override
    public void launchLiveRoom(Context context, long liveId) {
        // Each call builds a new LiveLaunchConfig, so each opening gets its own launch id, even
        // for the same live id.
        ActivityLive.launch(context, liveId, new LiveLaunchConfig.Builder().build());
    }

    @Override
    public void startLive(Context context, long liveId) {
        // Same as launchLiveRoom; there is no separate start path.
        launchLiveRoom(context, liveId);
    }
}
