/*
 * Runs one media playback session inside a host service. A launch config becomes a resource
 * request through a data source, and the returned resource container supplies a URI and an
 * optional key. From these a system or NE player core is built and prepared asynchronously. Inner
 * listener objects receive player callbacks, update the single controller's shared state in
 * controllerData, and fan events out to the registered IMediaPlayerListener set. The nested
 * controller runs UI commands against whatever player the player field currently holds. The
 * needsReload flag makes the next prepareWithConfig reload even the same resource. It is raised by
 * network reconnects, errors, load failures and rate or CDN switches.
 */
package com.netease.edu.study.player.mediaplayer.internal;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.netease.edu.player.resources.service.OnDemandClient;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.mediaplayer.MediaPlayerService;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerListener;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerService;
import com.netease.edu.study.player.mediaplayer.config.MediaPlayerLaunchConfig;
import com.netease.edu.study.player.mediaplayer.config.NESdkOption;
import com.netease.edu.study.player.mediaplayer.model.IMediaPlayerControllerData;
import com.netease.edu.study.player.mediaplayer.model.IMediaResourceContainer;
import com.netease.edu.study.player.mediaplayer.model.impl.MediaPlayerControllerData;
import com.netease.edu.study.player.mediaplayer.server.HlsKeyHttpServer;
import com.netease.edu.study.player.mediaplayer.util.MediaPlayerUtil;
import com.netease.edu.study.videoplayercore.IRenderView;
import com.netease.edu.study.videoplayercore.IjkMediaPlayerCore;
import com.netease.edu.study.videoplayercore.MediaPlayerCore;
import com.netease.edu.study.videoplayercore.PlayerPerformanceMonitor;
import com.netease.edu.study.videoplayercore.SystemMediaPlayerCore;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.exception.UnsupportAppVersionException;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;
import com.netease.neliveplayer.sdk.model.NEDecryptionConfig;
import com.netease.neliveplayer.sdk.model.NESDKConfig;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Set;

/**
 * Registers itself as a network change listener so that a reconnect can mark the current session
 * for reload; the constructor adds the registration and onDestroy removes it.
 */
public class MediaPlayerServiceImpl implements IMediaPlayerService, NetworkHelper.NetworkChangeListener {

    /**
     * Host service, used as the Context for players, audio focus, toasts and activity launches,
     * and as the target of launchService and stop.
     */
    private final MediaPlayerService service;

    /**
     * Config of the last accepted load. It is null until the first prepareWithConfig and is
     * compared with each new config to decide whether to reload.
     */
    private MediaPlayerLaunchConfig launchConfig;

    /**
     * Recreated by every initService call, so each load talks to a fresh data source wired to
     * dataSourceListener.
     */
    private IDataSource dataSource;

    /**
     * The single live player core, or null after releasePlayer; each init method releases the old
     * one before assigning a new one.
     */
    private MediaPlayerCore player;

    private IMediaResourceContainer resourceContainer;

    private MediaPlayerControllerImpl controller;

    /**
     * The listener objects below are created once and attached to every player core this instance
     * builds, so callbacks from any core reach the same handlers.
     */
    private MediaPlayerCore.OnPreparedListener preparedListener = new PrepareListener();

    private MediaPlayerCore.OnCompletionListener completionListener = new CompletionListener();

    private MediaPlayerCore.OnErrorListener errorListener = new ErrorListener();

    private MediaPlayerCore.OnInfoListener infoListener = new InfoListener();

    private MediaPlayerCore.OnSeekCompletedListener seekCompleteListener = new SeekCompleteListener();

    private MediaPlayerCore.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateListener();

    private NELivePlayer.OnDecryptionListener decryptionListener = new DecryptionListener();

    private MediaPlayerCore.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeChangedListener();

    /**
     * Being a set, adding the same listener twice keeps one entry; every notify method iterates it
     * in set order.
     */
    private Set<IMediaPlayerListener> listeners = new ArraySet<>();

    /**
     * When true, the next prepareWithConfig reloads even if the config names the same resource as
     * before.
     */
    private boolean needsReload = false;

    /**
     * Read by the asynchronous HLS key server callback, which may arrive after onDestroy.
     */
    private boolean destroyed = false;

    private DataSourceListener dataSourceListener = new DataSourceListener();

    /**
     * Copied from each loaded config; when false, controller seeks are refused with a toast.
     */
    private boolean seekEnabled = true;

    public MediaPlayerServiceImpl(MediaPlayerService service) {
        this.service = service;
        this.controller = new MediaPlayerControllerImpl();
        BaseApplication.getInstance().addNetworkChangeListener(this);
    }

    /**
     * 初始化服务
     */
    private void initService(MediaPlayerLaunchConfig config) {
        // Replaces the data source for the new config; the previous data source is not touched
        // here.
        NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService initService");
        this.launchConfig = config;
        dataSource = new DataSource(launchConfig);
        dataSource.setListener(dataSourceListener);
    }

    @Override
    public void prepareWithConfig(MediaPlayerLaunchConfig config) {
        // Reloads when there is no previous config, a reload was flagged, or the resource differs.
        // Example: a second call for the same resource with needsReload false only logs and keeps
        // the current player.
        if (launchConfig == null || needsReload || !launchConfig.isSameResource(config)) {
            NTLog.debug("MEDIA_PLAYER_SERVICE", "MediaPlayerService, prepareWithConfig and load");
            seekEnabled = config.isSeekEnabled();
            // Cleared before loading so that a failure raised during this load sets it back to
            // true rather than being overwritten afterwards.
            needsReload = false;
            initService(config);
            loadResource();
        } else {
            NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, prepareWithConfig no need to load, do nothing");
        }
    }

    /**
     * Depends on launchConfig and dataSource, so it must follow initService.
     */
    public void loadResource() {
        requestResource(launchConfig.getResourceId());
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener listener) {
        // Null listeners are ignored on both add and remove.
        if (listener != null) {
            listeners.add(listener);
            NTLog.debug("MEDIA_PLAYER_SERVICE", "MediaPlayerService addMediaPlayerListener, " + listener + ", size = " + listeners.size());
        }
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            NTLog.debug("MEDIA_PLAYER_SERVICE", "MediaPlayerService removeMediaPlayerListener, " + listener + ", size = " + listeners.size());
        }
    }

    @Override
    public IMediaPlayerController getController() {
        return controller;
    }

    /**
     * Delegates to the data source, so it is valid only after initService has run.
     */
    public boolean needHlsKeyServer() {
        return dataSource.needHlsKeyServer();
    }

    /**
     * 启动service
     */
    @Override
    public void launchService() {
        // Does nothing before any config has been accepted.
        if (launchConfig != null) {
            service.launch(launchConfig.getLaunchArgument());
        }
    }

    @Override
    public void stop() {
        service.stop(this);
    }

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo info) {
        // Only a connected network sets the flag; nothing reloads now, and the flag takes effect
        // on the next prepareWithConfig.
        if (info != null && info.isConnected()) {
            needsReload = true;
        }
    }

    /**
     * service结束动作
     */
    public void onDestroy() {
        NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, onDestroy");
        // Set first so that an HLS key server callback still pending returns without building a
        // player.
        destroyed = true;
        if (dataSource != null) {
            // Detaches the data source so that late request results no longer drive this instance.
            dataSource.setListener(null);
        }
        releasePlayer();
        BaseApplication.getInstance().removeNetworkChangeListener(this);
    }

    /**
     * Resets and then releases the core, and reports state 0. With no player it does nothing, so
     * no idle notification is sent.
     */
    private void releasePlayer() {
        if (player != null) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, release media player");
            player.reset();
            player.release();
            player = null;
            this.controller.controllerData.setState(0);
            notifyStateChanged(0);
        }
    }

    private void requestResource(long resourceId) {
        // Listeners hear onResourceLoadStart before the request is issued, so a start event always
        // precedes the finish handling in DataSourceListener.
        notifyResourceLoadStart();
        dataSource.request(resourceId);
    }

    private void prepareMediaPlayer(Uri playUri, byte[] key, boolean useSysPlayer) {
        // A key counts only when it is non-null and non-empty; an empty array is treated as
        // unencrypted.
        boolean isEncrypt = (key != null && key.length > 0);
        NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, prepareMediaPlayer, useSys = " + useSysPlayer
                + ", isEncrypt = " + isEncrypt);
        if (isEncrypt) {
            PlayerPerformanceMonitor.getInstance().putParam("encrypt", true);
        }

        NTLog.debug("MEDIA_PLAYER_SERVICE", "MediaPlayerService, prepareMediaPlayer, uri = " + playUri);
        // HLS sources always use the NE player, whatever useSysPlayer says.
        if (MediaPlayerUtil.isHls(playUri)) {
            NTLog.debug("MEDIA_PLAYER_SERVICE", "MediaPlayerService, prepareMediaPlayer, is Hls");
            // The key is stored under the original URI, and the player is pointed at a local URI
            // on the key server's port. A null key is passed because the local server provides it.
            if (needHlsKeyServer()) {
                // HLS的密钥由本地服务器提供，播放地址改为指向本地服务器
                final String uri = playUri.toString();
                HlsKeyHttpServer.getInstance().putKey(uri, key);
                HlsKeyHttpServer.getInstance().start(new HlsKeyHttpServer.ServerListener() {
                    @Override
                    public void onStartResult(boolean success) {
                        // The server start completes asynchronously, so the service may already be
                        // destroyed here.
                        if (destroyed) {
                            return;
                        }
                        if (success) {
                            Uri localUri = MediaPlayerUtil.buildLocalHlsUri(playUri, HlsKeyHttpServer.getInstance().getPort());
                            MediaPlayerServiceImpl.this.initNEPlayer(localUri, null);
                            // Reports the state the init left behind: 1 once prepareAsync was
                            // issued, or -1 after a caught failure.
                            MediaPlayerServiceImpl.this.notifyStateChanged(MediaPlayerServiceImpl.this.controller.controllerData.getState());
                        } else {
                            NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, hls key server start fail");
                            MediaPlayerServiceImpl.this.notifyResourceLoadFailed();
                        }
                    }
                });
            } else {
                initNEPlayer(playUri, key);
                notifyStateChanged(this.controller.controllerData.getState());
            }
        } else {
            // Non-HLS sources honour the useSysPlayer choice; the key is only used by the NE path.
            if (useSysPlayer) {
                initSystemPlayer(playUri);
            } else {
                initNEPlayer(playUri, key);
            }
            // The state reported is whatever the chosen init method left. A null URI in
            // initNEPlayer does not change the state.
            notifyStateChanged(this.controller.controllerData.getState());
        }
    }

    private void initSystemPlayer(Uri uri) {
        // A null URI marks an error and a failed load without releasing the existing player.
        if (uri == null) {
            this.controller.controllerData.setState(-1);
            notifyResourceLoadFailed();
            return;
        }

        // Audio focus is requested and the previous core released before the new core is built, so
        // at most one core is held at a time.
        MediaPlayerUtil.requestAudioFocus(service);
        releasePlayer();

        try {
            player = new SystemMediaPlayerCore(new MediaPlayer());
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            player.setOnSeekCompletedListener(seekCompleteListener);
            player.setOnBufferingUpdateListener(bufferingUpdateListener);
            player.setOnVideoSizeChangedListener(videoSizeChangedListener);

            // Clears the buffer percentage left over from the previous source.
            this.controller.controllerData.setBufferPercent(0);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.setDataSource(service, uri);
            // Preparation finishes later in PrepareListener, which sets state 2 and starts
            // playback.
            player.prepareAsync(service);
            // State 1 keeps isInPlaybackState false until onPrepared arrives, so start, pause and
            // seek are ignored meanwhile.
            this.controller.controllerData.setState(1);
            // Listeners are told about the new player only after it has been configured and
            // prepareAsync issued.
            for (IMediaPlayerListener listener: listeners) {
                listener.onPlayerCreated(this.controller);
            }
        } catch (IOException ex) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Unable to open content: " + uri + ex);
            this.controller.controllerData.setState(-1);
            errorListener.onError(player, 1, 0);
        } catch (IllegalArgumentException ex) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Unable to open content: " + uri + ex);
            this.controller.controllerData.setState(-1);
            errorListener.onError(player, 1, 0);
        } catch (Exception e) {
            this.controller.controllerData.setState(-1);
            errorListener.onError(player, -1, 0);
            NTLog.info("MEDIA_PLAYER_SERVICE", e.getMessage());
        }
    }

    private void initNEPlayer(Uri uri, byte[] key) {
        // A null URI logs and reports a failed load but leaves both the state and the current
        // player unchanged.
        if (uri == null) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, initNEPlayer Uri null");
            notifyResourceLoadFailed();
            return;
        }

        MediaPlayerUtil.requestAudioFocus(service);
        releasePlayer();

        try {
            // The SDK is initialised on every player creation with the log listener held by
            // NESdkOption.
            NESDKConfig config = new NESDKConfig();
            config.logListener = NESdkOption.instance.logListener;
            NELivePlayer.init(service, config);

            final NELivePlayer liveMediaPlayer = NELivePlayer.create();
            // Buffer strategy and hardware decoding come from the launch config, so changing them
            // needs a new player.
            liveMediaPlayer.setBufferStrategy(launchConfig.getBufferStrategy());
            liveMediaPlayer.setHardwareDecoder(launchConfig.isHardwareDecoder());
            player = new IjkMediaPlayerCore(liveMediaPlayer);
            player.setOnPreparedListener(preparedListener);
            player.setOnVideoSizeChangedListener(videoSizeChangedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnBufferingUpdateListener(bufferingUpdateListener);
            player.setOnInfoListener(infoListener);
            player.setOnSeekCompletedListener(seekCompleteListener);
            player.setScreenOnWhilePlaying(true);

            // Encrypted non-HLS sources hand the key to NELivePlayer through NEDataSourceConfig.
            // HLS or keyless sources go through the core wrapper's setDataSource. For example, an
            // HLS URI with a key but no key server takes the wrapper path.
            if (key != null && key.length > 0 && !MediaPlayerUtil.isHls(uri)) {
                NEDataSourceConfig dcf = new NEDataSourceConfig();
                dcf.decryptionConfig = new NEDecryptionConfig(key, key.length);
                liveMediaPlayer.setDataSource(uri.toString(), dcf);
            } else {
                player.setDataSource(service, uri);
            }
            // prepareAsync is called on the NE player itself, not on the wrapper.
            liveMediaPlayer.prepareAsync();
            this.controller.controllerData.setState(1);
            for (IMediaPlayerListener listener: listeners) {
                listener.onPlayerCreated(this.controller);
            }
        } catch (IOException ex) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Unable to open content: " + uri);
            this.controller.controllerData.setState(-1);
            errorListener.onError(player, -1, 0);
        } catch (IllegalArgumentException ex) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Unable to open content: " + uri);
            this.controller.controllerData.setState(-1);
            errorListener.onError(player, -1, 0);
        } catch (UnsatisfiedLinkError e) {
            this.controller.controllerData.setState(-1);
            errorListener.onError(player, 10001, 9999);
            NTLog.info("MEDIA_PLAYER_SERVICE", e.getMessage());
        } catch (Exception e) {
            this.controller.controllerData.setState(-1);
            errorListener.onError(player, -1, 0);
            NTLog.info("MEDIA_PLAYER_SERVICE", e.getMessage());
        }
    }

    private void onResourceReady(@NonNull IMediaResourceContainer resourceContainer) {
        NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, MediaResourceContainer is Ready");
        // The container is stored before preparing so that next, previous, rate switching and the
        // container activity can use it even if preparation fails.
        this.resourceContainer = resourceContainer;
        this.controller.controllerData.setResourceContainer(this.resourceContainer);
        try {
            prepareMediaPlayer(resourceContainer.getUri(), resourceContainer.getKey(), launchConfig.isUseSystemPlayer());
        } catch (Exception e) {
            // Only an UnsupportAppVersionException reaches listeners; other exceptions from
            // reading the container or preparing are just logged.
            if (e instanceof UnsupportAppVersionException) {
                notifyUnsupportedAppVersion();
            }
            NTLog.info("MEDIA_PLAYER_SERVICE", e.getMessage());
        }
    }

    private void notifyResourceLoadStart() {
        for (IMediaPlayerListener listener: listeners) {
            listener.onResourceLoadStart();
        }
    }

    private void notifyResourceLoadFailed() {
        // Flags a reload so that a retry with the same config loads again instead of being
        // skipped.
        needsReload = true;
        for (IMediaPlayerListener listener: listeners) {
            listener.onResourceLoadFailed();
        }
    }

    private void notifyStateChanged(int state) {
        if (listeners != null) {
            for (IMediaPlayerListener listener: listeners) {
                listener.onStateChanged(state);
            }
        }
    }

    private void notifySpeedChanged(float speed) {
        if (listeners != null) {
            for (IMediaPlayerListener listener: listeners) {
                listener.onSpeedChanged(speed);
            }
        }
    }

    private void notifyBrightnessChanged(int value) {
        if (listeners != null) {
            for (IMediaPlayerListener listener: listeners) {
                listener.onBrightnessChanged(value);
            }
        }
    }

    private void notifyVolumeChanged(int volume) {
        if (listeners != null) {
            for (IMediaPlayerListener listener: listeners) {
                listener.onVolumeChanged(volume);
            }
        }
    }

    private void notifyMediaResourceRateChanged(int value) {
        if (listeners != null) {
            for (IMediaPlayerListener listener: listeners) {
                listener.onMediaResourceRateChanged(value);
            }
        }
    }

    private void notifyCdnPointChanged(int value) {
        if (listeners != null) {
            for (IMediaPlayerListener listener: listeners) {
                listener.onCdnPointChanged(value);
            }
        }
    }

    private void notifySubtitleDownloadFinish(File file, int percent) {
        if (listeners != null) {
            for (IMediaPlayerListener listener: listeners) {
                listener.onSubtitleDownloadFinish(file, percent);
            }
        }
    }

    private void notifyUnsupportedAppVersion() {
        if (listeners != null) {
            for (IMediaPlayerListener listener: listeners) {
                listener.onUnsupportedAppVersion();
            }
        }
    }

    /**
     * Created once in the constructor. Its controllerData outlives each player, so speed, volume
     * and brightness carry over from one core to the next.
     */
    private class MediaPlayerControllerImpl implements IMediaPlayerController {


        private MediaPlayerControllerData controllerData;
        /**
         * Package-visible so that VideoSizeChangedListener can pass new video sizes to it.
         */
        IRenderView renderView;

        public MediaPlayerControllerImpl(){
            controllerData = new MediaPlayerControllerData();
        }

        @Override
        public void setDisplay(SurfaceHolder surfaceHolder) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, setDisplay, surfaceHolder != null ?" + (surfaceHolder != null));
            // With no player the surface holder is dropped, not stored, so callers must set it
            // again once onPlayerCreated fires.
            if (player != null) {
                player.setDisplay(surfaceHolder);
            }
        }

        @Override
        public void setSurface(Surface surface) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, setSurface, Surface != null ?" + (surface != null));
            if (player != null) {
                player.setSurface(surface);
            }
        }

        @Override
        public void setRenderView(IRenderView renderView) {
            this.renderView = renderView;
        }

        @Override
        public void start() {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, start");
            // Runs only in states 2, 3, 4 or 5 and moves the state to 3.
            if (isInPlaybackState()) {
                player.start();
                controller.controllerData.setState(3);
                notifyStateChanged(3);
            }
        }

        @Override
        public void pause() {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, pause");
            // Also requires the core to be playing, so pausing an already paused player neither
            // changes the state nor notifies.
            if (isInPlaybackState() && player.isPlaying()) {
                player.pause();
                controller.controllerData.setState(4);
                notifyStateChanged(4);
            }
        }

        @Override
        public void stop() {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, stop");
            // Unlike start and pause, this skips the playback-state check: any existing core is
            // paused, then stopped, and reported as 0.
            if (player != null) {
                player.pause();
                player.stop();
                controller.controllerData.setState(0);
                notifyStateChanged(0);
            }
        }

        @Override
        public void next() {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, next");
            // Does not load anything itself; it dispatches the container's next item through
            // PlayerInstance, which is expected to drive a new prepareWithConfig.
            if (resourceContainer != null && resourceContainer.hasNext()) {
                PlayerInstance.getInstance().dispatchPlayEvent(resourceContainer.getNext());
            }
        }

        @Override
        public void previous() {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, previous");
            if (resourceContainer != null && resourceContainer.hasPrevious()) {
                PlayerInstance.getInstance().dispatchPlayEvent(resourceContainer.getPrevious());
            }
        }

        @Override
        public void seekTo(long msec) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, seekTo " + msec);
            if (isInPlaybackState()) {
                // When seeking is disabled, a toast is shown instead of seeking. Requests outside
                // playback states are ignored silently.
                if (seekEnabled) {
                    player.seekTo(msec);
                } else {
                    Toast.makeText(service, "首次观看，禁止拖动", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void setSpeed(float speed) {
            // A speed equal to the stored one is ignored. With no player the speed is not stored
            // at all; PrepareListener reapplies the stored speed to each new core.
            if (player != null && controllerData.getSpeed() != speed) {
                NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, setSpeed " + speed);
                player.setSpeed(speed);
                controllerData.setSpeed(speed);
                notifySpeedChanged(speed);
            }
        }

        @Override
        public void setVolume(int volume) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, setVolume " + volume);
            // Volume is only recorded and broadcast; the player itself is not changed here.
            controllerData.setVolume(volume);
            notifyVolumeChanged(volume);
        }

        @Override
        public void setMediaResourceRate(int rate) {
            // Requesting the current rate is a no-op.
            if (rate == controllerData.getMediaResourceRate()) {
                return;
            }
            // The switch succeeds only if the container accepts the rate. On success the rate is
            // saved in OnDemandClient's config, playback pauses, and a reload is flagged, so the
            // new rate applies on the next prepareWithConfig.
            boolean isSuc = resourceContainer != null && resourceContainer.switchRate(rate);
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, setMediaResourceRate " + rate + ", success = " + isSuc);

            if (isSuc) {
                OnDemandClient.getConfig().setRate(rate);
                pause();
                needsReload = true;
                notifyMediaResourceRateChanged(rate);
            }
        }

        @Override
        public void setCdnPoint(int position) {
            // Like the rate switch, but with no equality check, so selecting the current CDN point
            // again still pauses and flags a reload when OnDemandClient accepts it.
            boolean isSuc = OnDemandClient.getInstance().setCdnPoint(position);
            if (isSuc) {
                NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, setCdnPoint, position = " + position);
                pause();
                needsReload = true;
                notifyCdnPointChanged(position);
            }
        }

        @Override
        public void setBrightness(int brightness) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, setBrightness " + brightness);
            // Brightness is only recorded and broadcast for listeners to apply.
            controllerData.setBrightness(brightness);
            notifyBrightnessChanged(brightness);
        }

        @Override
        public boolean isBuffering() {
            return player != null && player.isBuffering();
        }

        @Override
        public long getDuration() {
            // Returns 0 without a player; getCurrentPosition instead returns -1 outside playback
            // states.
            return player != null ? player.getDuration() : 0;
        }

        @Override
        public long getCurrentPosition() {
            return isInPlaybackState() ? player.getCurrentPosition() : -1;
        }

        @Override
        public int getBufferPercentage() {
            // Updated by BufferingUpdateListener and reset to 0 only when a system player is
            // created.
            return controllerData.getBufferPercent();
        }

        @Override
        public boolean isInPlaybackState() {
            // States 2, 3, 4 and 5 count as playback states. After completion (5), start and seek
            // still work.
            int state = this.controllerData.getState();
            // -1 出错，0 空闲，1 准备中
            return player != null && state != -1
                    && state != 0 && state != 1;
        }

        @Override
        public boolean isPlaying() {
            return isInPlaybackState() && player.isPlaying();
        }

        @NonNull
        @Override
        public IMediaPlayerControllerData getControllerData() {
            return controllerData;
        }

        @Override
        public void openServiceContainerActivity() {
            // A unit model takes precedence over a container activity class, and it needs a loaded
            // resource container.
            Serializable unitModel = launchConfig.getUnitModel();
            Class activityClass = launchConfig.getContainerActivityClass();

            if (unitModel != null) {
                if (resourceContainer == null) {
                    NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, openServiceContainerActivity, resource not ready");
                    return;
                }
                PlayerInstance.getInstance().getUnitPageScope().launchUnitPage(service, unitModel, resourceContainer.getUnitInfo());
                NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, openServiceContainerActivity, open UnitContainer Activity");
            } else if (activityClass != null) {
                Activity currentActivity = BaseApplication.getInstance().getCurrentActivity();
                Intent intent = new Intent(service, activityClass);
                // From a service Context without a current activity, NEW_TASK is required. When a
                // different activity is on top, CLEAR_TOP returns to an existing instance;
                // SINGLE_TOP below reuses the activity if it is already on top.
                if (currentActivity == null) {
                    ///打开新的运行栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (currentActivity.getClass() != activityClass) {
                    ///在当前运行栈针打开， 再次点击不会另开页面
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                service.startActivity(intent);
                NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, openServiceContainerActivity, open Activity, " + activityClass);
            } else {
                NTLog.info("MEDIA_PLAYER_SERVICE", "Controller, can not open MediaPlayerService Container Activity");
            }
        }

    }

    private class DataSourceListener implements IDataSource.Listener {

        @Override
        public void onResourceRequestFinish(boolean success, IMediaResourceContainer resourceContainer) {
            // A failed request and a null container are handled alike: listeners get
            // onResourceLoadFailed and a reload is flagged.
            if (!success || resourceContainer == null) {
                NTLog.info("MEDIA_PLAYER_SERVICE", "resource request finish error");
                notifyResourceLoadFailed();
                return;
            }
            NTLog.info("MEDIA_PLAYER_SERVICE", "resource request finish success");
            onResourceReady(resourceContainer);
        }

        @Override
        public void onSubtitleDownloadFinish(@NonNull File subtitle, int errorCode) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, onSubtitleDownloadFinish, file = " + subtitle);
            // The second argument is passed to listeners unchanged.
            notifySubtitleDownloadFinish(subtitle, errorCode);
        }
    }

    private class PrepareListener implements MediaPlayerCore.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayerCore mp) {
            // Set to 2 before listeners run, so isInPlaybackState is already true inside their
            // onPrepared.
            MediaPlayerServiceImpl.this.controller.controllerData.setState(2);

            for (IMediaPlayerListener listener : listeners) {
                listener.onPrepared(mp);
            }
            if (resourceContainer != null) {
                // The last play position is converted from seconds to milliseconds, for example 90
                // becomes 90000. A position of 0 skips the seek.
                long startPosition = resourceContainer.getLastPlayPosition() * 1000L;
                if (startPosition != 0) {
                    mp.seekTo(startPosition);
                }
            }
            if (controller != null) {
                // Playback starts automatically after preparation, moving the state to 3.
                controller.start();
            }
            // Applies the speed held in controllerData so that a speed chosen for an earlier
            // player carries over.
            player.setSpeed(controller.controllerData.getSpeed());
        }
    }

    private class CompletionListener implements MediaPlayerCore.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayerCore mp) {
            // State 5 still counts as a playback state, so the controller can seek or restart
            // after completion.
            MediaPlayerServiceImpl.this.controller.controllerData.setState(5);
            for (IMediaPlayerListener listener : listeners) {
                listener.onCompletion(mp);
            }
        }
    }

    private class SeekCompleteListener implements MediaPlayerCore.OnSeekCompletedListener {

        @Override
        public void onSeekCompleted(MediaPlayerCore mp) {
            // Only forwards the event; the state is not changed.
            for (IMediaPlayerListener listener : listeners) {
                listener.onSeekComplete(mp);
            }
        }
    }

    private class InfoListener implements MediaPlayerCore.OnInfoListener {

        @Override
        public boolean onInfo(MediaPlayerCore mp, int what, int extra) {
            // Forwards to every listener and reports the event as handled whatever they do.
            for (IMediaPlayerListener listener : listeners) {
                listener.onInfo(mp, what, extra);
            }
            return true;
        }
    }

    private class ErrorListener implements MediaPlayerCore.OnErrorListener {

        @Override
        public boolean onError(MediaPlayerCore mp, int what, int extra) {
            NTLog.info("MEDIA_PLAYER_SERVICE", "MediaPlayerService, MediaPlayerCore Error: " + what + "," + extra);
            // Flags a reload and reports state -1 before listeners are asked. The error code is
            // recorded and reported to the performance monitor.
            needsReload = true;
            MediaPlayerServiceImpl.this.controller.controllerData.setState(-1);
            notifyStateChanged(-1);
            PlayerPerformanceMonitor.getInstance().putParam("playerCode", what);
            PlayerPerformanceMonitor.getInstance().report();
            // Listeners are asked in set order until one returns true; the rest are not called.
            // The method itself always returns true.
            for (IMediaPlayerListener listener : listeners) {
                if (listener.onError(player, what, extra)) {
                    break;
                }
            }
            return true;
        }
    }

    private class BufferingUpdateListener implements MediaPlayerCore.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(MediaPlayerCore mp, int percent) {
            // Only recorded for getBufferPercentage; no listener is notified.
            MediaPlayerServiceImpl.this.controller.controllerData.setBufferPercent(percent);
        }
    }

    private class VideoSizeChangedListener implements MediaPlayerCore.OnVideoSizeChangedListener {

        @Override
        public void onVideoSizeChanged(MediaPlayerCore mp, int width, int height) {
            // Without a render view the size change is dropped. Otherwise the size is forwarded
            // with the mode argument 2.
            if (MediaPlayerServiceImpl.this.controller.renderView != null) {
                MediaPlayerServiceImpl.this.controller.renderView.setVideoSize(width, height, (byte) 2);
            }
        }
    }

    private class DecryptionListener implements NELivePlayer.OnDecryptionListener {

        @Override
        public void onDecryption(int i) {
            // Codes 0 and 1 mark the encryption check as passed, and codes 2, 3, 4 and 6 go down
            // the error path. Any other code, such as 5, is ignored.
            switch (i) {
                case 0:
                case 1:
                    PlayerPerformanceMonitor.getInstance().putParam("encryptCheck", true);
                    break;
                case 2:
                case 3:
                case 4:
                case 6:
                    NTLog.info("MEDIA_PLAYER_SERVICE", "DecryptionKey error: error code = " + i);
                    // Marks the error and flags a reload before calling the error listener, which
                    // repeats these steps and notifies. The state is then broadcast once more, and
                    // the check is recorded as failed.
                    MediaPlayerServiceImpl.this.controller.controllerData.setState(-1);
                    needsReload = true;
                    errorListener.onError(player, -1, 0);
                    notifyStateChanged(-1);
                    PlayerPerformanceMonitor.getInstance().putParam("encryptCheck", false);
                    break;
            }
        }
    }
}
