/*
 * Android service that keeps one MediaPlayerServiceImpl per string key and hands them out through
 * a local binder. A bound client casts the binder to IMediaPlayerServiceProvider and asks for a
 * key, and obtain either returns the existing player or creates one. A player's launch call
 * restarts the service with that key as an extra, so onStartCommand runs obtain for the same key
 * and keeps the service alive after unbinding. stop removes and destroys one player and stops the
 * service once the map is empty. onDestroy tears down whatever players remain.
 */
package com.netease.edu.study.player.mediaplayer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerService;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerServiceProvider;
import com.netease.edu.study.player.mediaplayer.internal.MediaPlayerServiceImpl;
import com.netease.framework.log.NTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台播放服务：每个播放页（启动 Intent 的 key_of_media_player）一个播放器，绑定得到 IMediaPlayerServiceProvider
 */
public class MediaPlayerService extends Service {

    /**
     * Extra name written by launch and read by onStartCommand, so a start request names the player
     * it belongs to.
     */
    private static final String KEY_OF_MEDIA_PLAYER = "key_of_media_player";

    /**
     * Keyed players; obtain is the only place that adds entries, while stop and onDestroy remove
     * them.
     */
    private final Map<String, MediaPlayerServiceImpl> players = new HashMap<String, MediaPlayerServiceImpl>();

    private final IBinder binder = new MediaPlayerBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra only keeps the service started and creates no player.
        String key = intent != null ? intent.getStringExtra(KEY_OF_MEDIA_PLAYER) : null;
        if (key != null) {
            obtain(key);
        }
        // If the process is killed, the system does not recreate the service, since the players in
        // memory would be gone anyway.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Each player is destroyed before the map is cleared, so none is left holding its
        // resources.
        for (MediaPlayerServiceImpl player : players.values()) {
            player.onDestroy();
        }
        players.clear();
        super.onDestroy();
    }

    /**
     * 以已启动的方式保持服务运行
     */
    public void launch(String key) {
        NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, launch " + key);
        // Going through startService marks the service as started, so it survives unbinding until
        // stopSelf runs.
        startService(new Intent(this, MediaPlayerService.class).putExtra(KEY_OF_MEDIA_PLAYER, key));
    }

    /**
     * 释放这个播放器，没有播放器了就结束服务
     */
    public void stop(MediaPlayerServiceImpl player) {
        // Removed by value because callers hold the player, not its key.
        players.values().remove(player);
        player.onDestroy();
        if (players.isEmpty()) {
            // A service that is still bound keeps running until its clients unbind, even after
            // stopSelf.
            stopSelf();
        }
    }

    /**
     * Get or create: two lookups with the same key, e.g. "a" twice, return the same instance.
     */
    private MediaPlayerServiceImpl obtain(String key) {
        MediaPlayerServiceImpl player = players.get(key);
        if (player == null) {
            player = new MediaPlayerServiceImpl(this);
            players.put(key, player);
        }
        return player;
    }

    private class MediaPlayerBinder extends Binder implements IMediaPlayerServiceProvider {

        @Override
        public IMediaPlayerService getMediaPlayerService(String key) {
            // A null key yields null and creates no player.
            return key != null ? obtain(key) : null;
        }
    }
}
