package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.os.Bundle;

import com.netease.edu.study.coursedownload.moduleconfig.IAccountProvider;
import com.netease.edu.study.coursedownload.moduleconfig.IPlayerProvider;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.player.IAudioController;
import com.netease.edu.study.player.IPlayerModule;

import java.lang.ref.WeakReference;

/**
 * Serves the download module's account and player needs by delegating to the enterprise modules.
 */
public class EnterpriseCourseDownloadProvider implements IAccountProvider, IPlayerProvider {
    /**
     * Held weakly so this provider does not keep the listener alive; it may be null or cleared, so
     * each use checks both.
     */
    private WeakReference<IPlayerProvider.Listener> listenerRef;
    @Override
    public void launchPlayer(Context context, Bundle bundle) {
        ModuleFactory.getInstance().getPlayerModule().launchPlayer(context, bundle);
    }

    @Override
    public String getPlayerTag() {
        return ModuleFactory.getInstance().getPlayerModule().getPlayerTag();
    }

    /**
     * Only play-state and progress events are forwarded to the provider listener; all other player
     * events are dropped.
     */
    private IPlayerModule.Listener playerListener = new IPlayerModule.Listener() {
        @Override
        public void onPlayingStateChanged(boolean isStart, boolean isAutoPause) {
            if (listenerRef != null && listenerRef.get() != null) {
                ((IPlayerProvider.Listener) listenerRef.get()).onPlayStateChanged(isStart, isAutoPause);

            }
        }

        @Override
        public void onAudioConnected(IAudioController audioController) {

        }

        @Override
        public void onResourceInfo(String pdfUrl) {

        }

        @Override
        public void onAudioPositionChanged(long courseId, long termId, int targetUnitType) {

        }

        @Override
        public void onPlayerStatusChanged(IPlayerModule.Listener.PlayerStatus status, boolean isBufferingStart) {

        }

        @Override
        public void onVideoPositionChanged(int duration, int position, int bufferPercent) {

        }

        @Override
        public void onWebViewLoadFinished() {

        }

        @Override
        public void onPdfPageChanged(int sourceLayoutMode, int targetLayoutMode) {

        }

        @Override
        public boolean onPlayEvent(long position) {
            // Seeks are not handled here.
            return false;
        }

        @Override
        public boolean onPlayComplete(boolean fullScreen, boolean playerStart, long position) {
            if(listenerRef != null && listenerRef.get() != null) {
                return ((IPlayerProvider.Listener)listenerRef.get()).onProgressUpdated(fullScreen,playerStart,position);

            }
            // With no live listener, progress is reported as not handled.
            return false;
        }

        @Override
        public void onNetworkConnectedChanged(boolean isPlaying, long currentPosition) {

        }

        @Override
        public void onNeedPermission(String[] msgArr) {

        }
    };

    @Override
    public void launchCourseDetailWithBundle(Context context, Bundle bundle) {
        ModuleFactory.getInstance().getCourseDetailModule().launchCourseDetailWithBundle(context, bundle);
    }

}
