/*
 * Gives the download module access to the player and course detail modules through ModuleFactory.
 * Player launch, player tag and course detail launch each pass straight through. The
 * playerListener field relays two player events, play-state changes and play completion, to an
 * IPlayerProvider.Listener held in listenerRef. It drops all other events.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.os.Bundle;

import com.netease.edu.study.coursedownload.moduleconfig.IAccountProvider;
import com.netease.edu.study.coursedownload.moduleconfig.IPlayerProvider;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.player.IAudioController;
import com.netease.edu.study.player.IPlayerModule;

import java.lang.ref.WeakReference;

public class EnterpriseCourseDownloadProvider implements IAccountProvider, IPlayerProvider {
    /**
     * Held weakly so the provider does not keep the listener alive; while it is null or cleared,
     * relayed events are dropped.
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
     * Only onPlayingStateChanged and onPlayComplete forward anything; every other callback is an
     * empty body.
     */
    private IPlayerModule.Listener playerListener = new IPlayerModule.Listener() {
        @Override
        public void onPlayingStateChanged(boolean isPlaying, boolean hasError) {
            // Both the reference and its target are checked, so a cleared or absent listener
            // silently skips the event.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onPlayStateChanged(isPlaying, hasError);

            }
        }

        @Override
        public void onAudioConnected(IAudioController audioController) {

        }

        @Override
        public void onResourceInfo(String url) {

        }

        @Override
        public void onAudioPositionChanged(long duration, long position, int bufferPercent) {

        }

        @Override
        public void onPlayerStatusChanged(IPlayerModule.Listener.PlayerStatus status, boolean hasError) {

        }

        @Override
        public void onVideoPositionChanged(int duration, int position, int bufferPercent) {

        }

        @Override
        public void onWebViewLoadFinished() {

        }

        @Override
        public void onPdfPageChanged(int currentPage, int pageCount) {

        }

        @Override
        public boolean onPlayEvent(long resourceId) {
            // Resource switches are not handled here.
            return false;
        }

        @Override
        public boolean onPlayComplete(boolean isSuccessful, boolean isLast, long nextUnitId) {
            if(listenerRef != null && listenerRef.get() != null) {
                // The listener's answer is returned, so the listener decides whether play
                // completion counts as handled.
                return listenerRef.get().onPlayComplete(isSuccessful,isLast,nextUnitId);

            }
            // With no live listener, completion is reported as not handled.
            return false;
        }

        @Override
        public void onNetworkConnectedChanged(boolean isWifi, long length) {

        }

        @Override
        public void onNeedPermission(String[] permissions) {

        }
    };

    @Override
    public void launchCourseDetailWithBundle(Context context, Bundle bundle) {
        ModuleFactory.getInstance().getCourseDetailModule().launchCourseDetailWithBundle(context, bundle);
    }

}
