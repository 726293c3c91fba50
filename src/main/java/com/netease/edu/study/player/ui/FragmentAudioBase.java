/*
 * Plays a lesson's audio through a background media player service and mirrors the player's state
 * into the lesson's shared audio data. onCreate registers for resource info and starts and binds
 * the service under a per-instance key. Once the binder arrives, the listener is attached and any
 * address recorded earlier is prepared. onRecourseInfo picks the local file, the online address or
 * the error view, and play either prepares at once or leaves the address for the connection
 * callback. Service callbacks then drive the play button text, a once-a-second position ticker and
 * the stored status, and onDestroy undoes all of it.
 */
package com.netease.edu.study.player.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.player.IAudioController;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.data.AudioControllerData;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.mediaplayer.MediaPlayerService;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerListener;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerService;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerServiceProvider;
import com.netease.edu.study.player.mediaplayer.api.impl.SimpleMediaPlayerListener;
import com.netease.edu.study.player.mediaplayer.config.MediaPlayerLaunchConfig;
import com.netease.edu.study.player.util.IPlayResourceContract;
import com.netease.edu.study.videoplayercore.MediaPlayerCore;
import com.netease.framework.log.NTLog;

import java.io.File;

/**
 * 音频播放页：资源信息到达后交给后台播放服务播放本地文件或在线地址，播放中每秒把位置写入
 * AudioControllerData 并提交学习进度；播放页作为 IAudioController 交给宿主
 */
public abstract class FragmentAudioBase<D extends PlayerDataGroupLesson> extends FragmentPlayerBase<D>
        implements PlayerDataGroupLesson.OnGetRecourseInfoListener, IAudioController {

    /**
     * Built from this object's identity hash. The same field is sent with the service intent, used
     * to fetch this page's player from the provider, and put on every launch config.
     */
    private String playerKey = String.valueOf(hashCode());
    private IMediaPlayerService mediaPlayerService;
    private IMediaPlayerController mediaPlayerController;
    /**
     * Last address asked for. It stays set after preparing, so a later reconnection prepares the
     * same address again.
     */
    private Uri pendingUri;
    private TextView playBtn;
    private TextView positionText;

    /**
     * Runs on handler. Each tick reads position, duration and buffer from the controller, pushes
     * them to the audio data, calls updateDuration(false), shows "mm:ss / mm:ss" and reschedules
     * itself 1000 ms later. Only the playing status starts it, and every state change removes it
     * first, so only one chain is pending at a time.
     */
    private Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            long position = mediaPlayerController.getCurrentPosition();
            getAudioData().setPlayPosition(position, mediaPlayerController.getDuration(), mediaPlayerController.getBufferPercentage());
            dataGroup.updateDuration(false);
            positionText.setText(formatTime(position) + " / " + formatTime(mediaPlayerController.getDuration()));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 服务状态：-1 出错，1 准备中，3 播放中，4 暂停；对应到 AudioControllerData 的 4、3、1、2，其余为 0
     */
    private IMediaPlayerListener mediaPlayerListener = new SimpleMediaPlayerListener() {
        @Override
        public void onPlayerCreated(IMediaPlayerController controller) {
            // The controller comes from this callback, not from the service binding. Until it
            // arrives, the play button does nothing.
            mediaPlayerController = controller;
        }

        @Override
        public void onPrepared(MediaPlayerCore mp) {
            hideLoading();
            // This page is handed to the group as the audio controller only after the media is
            // prepared.
            dataGroup.notifyAudioConnected(FragmentAudioBase.this);
        }

        @Override
        public void onStateChanged(int state) {
            // Cancels any pending tick first, so every non-playing status stops the updates and
            // re-entering playing does not start a second chain.
            handler.removeCallbacks(positionTicker);
            // Example: service state 3 becomes 1, which runs the ticker at once and sets the
            // button to pause; state 4 becomes 2, which forces a duration update; state -1 becomes
            // 4.
            int status = state == -1 ? 4 : state == 1 ? 3 : state == 3 ? 1 : state == 4 ? 2 : 0;
            if (status == 1) {
                positionTicker.run();
            } else if (status == 2) {
                dataGroup.updateDuration(true);
            }
            playBtn.setText(status == 1 ? R.string.player_audio_pause : R.string.player_audio_play);
            // The second argument is true only for the error status 4.
            getAudioData().setPlayerStatus(status, status == 4);
        }

        @Override
        public void onCompletion(MediaPlayerCore mp) {
            // Pins the stored position to the full duration with 100 percent buffered, because the
            // last tick can fall up to a second before the end. It then reports completion to the
            // controller.
            getAudioData().setPlayPosition(mp.getDuration(), mp.getDuration(), 100);
            controller.setPlayComplete(true, false);
        }

        @Override
        public boolean onError(MediaPlayerCore mp, int what, int extra) {
            NTLog.error("FragmentAudioBase", "onError what = " + what + ", extra = " + extra);
            showError(false);
            // Logs both codes and shows the error view, then returns true.
            return true;
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder is ignored, and playback never starts.
            if (service instanceof IMediaPlayerServiceProvider) {
                mediaPlayerService = ((IMediaPlayerServiceProvider) service).getMediaPlayerService(playerKey);
                if (mediaPlayerService != null) {
                    mediaPlayerService.addMediaPlayerListener(mediaPlayerListener);
                    // Covers resource info that arrived before the connection did.
                    if (pendingUri != null) {
                        play(pendingUri);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a data group nothing is registered, started or bound; onDestroy checks the same
        // condition before unbinding.
        if (dataGroup != null) {
            dataGroup.addRecourseInfoListener(this);
            Intent intent = new Intent(getContext(), MediaPlayerService.class);
            intent.putExtra("key_of_media_player", playerKey);
            // The service is started as well as bound. bindService with flags 0 does not create
            // the service by itself.
            getContext().startService(intent);
            getContext().bindService(intent, serviceConnection, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Adds the audio layout into the base view, which is cast to a ViewGroup here.
        inflater.inflate(R.layout.fragment_audio_base, (ViewGroup) view, true);
        positionText = (TextView) view.findViewById(R.id.audio_position_text);
        playBtn = (TextView) view.findViewById(R.id.audio_play_btn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the service has reported its player.
                if (mediaPlayerController == null) {
                    return;
                }
                if (mediaPlayerController.isPlaying()) {
                    mediaPlayerController.pause();
                } else {
                    mediaPlayerController.start();
                }
            }
        });
        // Keeps the title bar above the audio layout that was just inflated.
        titleBar.bringToFront();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dataGroup != null) {
            // The loading view stays until onPrepared hides it, or until an error shows the error
            // view.
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        // Stops ticking before the player and views go away.
        handler.removeCallbacks(positionTicker);
        if (dataGroup != null) {
            dataGroup.removeRecourseInfoListener(this);
            // A final duration update is forced with true, as on pause.
            dataGroup.updateDuration(true);
        }
        if (mediaPlayerService != null) {
            // The listener is removed before stopping, then the reference is cleared so it is not
            // used again.
            mediaPlayerService.removeMediaPlayerListener(mediaPlayerListener);
            mediaPlayerService.stop();
            mediaPlayerService = null;
        }
        if (dataGroup != null) {
            getContext().unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onRecourseInfo(boolean hasResource) {
        // Resource info can arrive after the page is detached; in that case it is ignored.
        if (!isAdded()) {
            return;
        }
        if (isFeatureEnabled()) {
            checkStorageBeforePlay(new IPlayResourceContract.CheckBeforePlayListener() {
                @Override
                public void onCheckResult(boolean canPlay) {
                    if (canPlay) {
                        // getLocalPath gives an empty string when the group has no audio path.
                        play(Uri.fromFile(new File(getLocalPath())));
                    }
                }
            });
        } else if (hasResource && !TextUtils.isEmpty(dataGroup.getAudioUrl())) {
            // The online address is used only with resource present and a non-empty URL; every
            // other case ends in the error view.
            play(Uri.parse(dataGroup.getAudioUrl()));
        } else {
            showError(false);
        }
    }

    /**
     * 服务还没连上时记下地址，连上后再播放
     */
    private void play(Uri uri) {
        pendingUri = uri;
        if (mediaPlayerService != null) {
            // Every launch is marked unencrypted, whether the address is local or online.
            mediaPlayerService.prepareWithConfig(new MediaPlayerLaunchConfig.Builder(playerKey)
                    .setUri(uri)
                    .setLaunchData(launchData)
                    .setUnencrypted(true)
                    .build());
        }
    }

    private AudioControllerData getAudioData() {
        return dataGroup.getAudioControllerData();
    }

    private static String formatTime(long millis) {
        // Negative values count as 0. Example: 125000 ms is 125 s, shown as 02:05. Minutes do not
        // wrap at 60, so 3725000 ms shows 62:05.
        long seconds = Math.max(0, millis) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onCloseRequested() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void onExtraRequested() {
    }

    @Override
    protected String getLocalPath() {
        // Never returns null; a missing group or path gives an empty string.
        return dataGroup == null || dataGroup.getAudioPath() == null ? "" : dataGroup.getAudioPath();
    }
}
