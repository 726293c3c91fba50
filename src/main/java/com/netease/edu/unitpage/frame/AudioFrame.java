/*
 * Renders an audio player screen inside a parent fragment that implements IUnitPlayerLogic.
 * initLogic registers this frame as a player callback on that parent, and onDestroy removes it
 * again. Player status changes arrive in onStatusChanged and drive the play button, volume
 * animation, seek bar, loading view and document button. Taps and seek-bar drags become calls on
 * playerController whenever one is present. The seek bar works on a fixed 0–1000 scale that
 * calcProgress and onStopTrackingTouch convert to and from milliseconds.
 */
package com.netease.edu.unitpage.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.edu.box.audio.AudioVolumBox;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.logic.IUnitPlayerLogic;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPlayerController;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.StudyPrefHelper;

import java.util.ArrayList;

public class AudioFrame extends FragmentBase implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IUnitPlayerController.PlayerCallback, LoadingView.OnLoadingListener {
    private View rootView;

    private View containerView;
    private SeekBar seekBar;
    private View documentView;
    private TextView speedView;
    private View playButton;
    private AudioVolumBox volumeBox;
    private LoadingView loadingView;

    private View networkAlertView;
    private TextView networkTextView;
    private View networkPlayView;
    private View freeCardView;

    /**
     * Refreshed from the controller at the end of each seek-bar drag, just before it is used to
     * compute the seek target.
     */
    private long durationMs;
    /**
     * Rebuilt on each refreshPlayState, so its index is re-read from the stored speed at that
     * moment.
     */
    private PlaySpeedController speedController = new PlaySpeedController();
    /**
     * Every use is guarded by a null check; releasePlayer clears it after stopping and releasing.
     */
    private IUnitPlayerController playerController;
    private IUnitPlayerLogic playerLogic;

    /**
     * Starts empty, so the document click does nothing until setDocumentUrl stores a non-empty
     * URL. A later empty call hides the button but keeps the previous value.
     */
    private String documentUrl = "";
    /**
     * Set when the player reports an error and cleared by onReload once playback has resumed, so a
     * reload resumes playback only after an error.
     */
    private boolean resumePending = false;

    public AudioFrame() {
    }

    public static AudioFrame newInstance() {
        Bundle bundle = new Bundle();
        AudioFrame frame = new AudioFrame();
        frame.setArguments(bundle);
        return frame;
    }

    @Override
    public void initLogic() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof IUnitPlayerLogic) {
            // The parent doubles as the logic. Any other parent leaves playerLogic null, which
            // makes the document click return early.
            playerLogic = (IUnitPlayerLogic) parentFragment;
            playerLogic.addCallback(this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frame_unit_audio, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stop and release are skipped while the controller is still loading.
        if (playerController != null && !playerController.isLoading()) {
            resetPlayer();
        }
        if (playerLogic != null) {
            // Unregistering before the reference is cleared keeps the parent from calling back
            // into a destroyed frame.
            playerLogic.removeCallback(this);
            playerLogic = null;
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        NTLog.debug("AudioFrame", "onStartTrackingTouch");
        // Playback pauses for the whole drag; onStopTrackingTouch then seeks to the released
        // position.
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        NTLog.debug("AudioFrame", "onStopTrackingTouch");
        if (playerController != null) {
            durationMs = playerController.getDuration();
            // Maps the 0–1000 bar back to time; for example, progress 250 with a 200000 ms
            // duration seeks to 50000 ms.
            playerController.seekTo((long) ((seekBar.getProgress() / 1000f) * durationMs));
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.frame_unit_audio_document) {
            if (playerLogic == null) {
                return;
            }
            if (!TextUtils.isEmpty(documentUrl)) {
                playerLogic.launchWebView(getContext(), documentUrl, playerLogic.getProviderName());
            }
        } else if (id == R.id.frame_unit_audio_speed) {
            // Each tap advances the cycle 1X, 1.25X, 1.5X and back to 1X, stores the new speed in
            // preferences, and passes it to the controller's setVolume.
            PlaySpeedController.Item item = speedController.nextItem();
            speedView.setText(item.label);
            if (playerController != null) {
                playerController.setVolume(item.speed);
            }
        } else if (id == R.id.frame_unit_audio_play_btn) {
            togglePlay();
        } else if (id == R.id.frame_unit_audio_network_play) {
            onNetworkPlayClicked();
        } else if (id == R.id.frame_unit_audio_network_free_card) {
            openFreeCard();
        }
    }

    @Override
    public void onStatusChanged(IUnitPlayerController.PlayerStatus status, boolean released) {
        NTLog.debug("AudioFrame", "onPlayerStatusChange , status = " + status);
        // A null status is ignored. pause and play share refreshPlayState, which reads isPlaying
        // itself to choose the icon.
        if (status == null) {
            return;
        }
        switch (status) {
            case idea:
                resetUi();
                break;
            case loading:
                showLoading();
                break;
            case pause:
                refreshPlayState();
                break;
            case play:
                refreshPlayState();
                break;
            case error:
                onPlayerError();
                break;
            case stop:
                // A stop status closes the whole hosting activity, not just this frame.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    public void resetPlayer() {
        NTLog.debug("AudioFrame", "resetPlayer");
        releasePlayer();
    }

    @Override
    public void onFinish() {
        NTLog.debug("AudioFrame", "playPlayer");
        if (playerController != null) {
            playerController.play();
        }
    }


    // 显示文本按钮外部设置
    public void setDocumentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            documentView.setVisibility(View.INVISIBLE);
        } else {
            documentUrl = url;
            documentView.setVisibility(View.VISIBLE);
            documentView.setOnClickListener(this);
        }
    }

    @Override
    public void onReload() {
        // Resumes only when an error set resumePending and the player is not already playing. The
        // flag is cleared, so a second reload does nothing.
        if (playerController != null && !playerController.isPlaying() && resumePending) {
            playerController.resume();
            resumePending = false;
        }
    }

    private void findViews() {
        containerView = rootView.findViewById(R.id.frame_unit_audio_container);
        seekBar = ((SeekBar) rootView.findViewById(R.id.frame_unit_audio_seekbar));
        documentView = rootView.findViewById(R.id.frame_unit_audio_document);
        speedView = ((TextView) rootView.findViewById(R.id.frame_unit_audio_speed));
        playButton = rootView.findViewById(R.id.frame_unit_audio_play_btn);
        volumeBox = ((AudioVolumBox) rootView.findViewById(R.id.frame_unit_audio_volum));
        loadingView = ((LoadingView) rootView.findViewById(R.id.frame_unit_audio_loading));

        networkAlertView = rootView.findViewById(R.id.frame_unit_audio_network_alert);
        networkTextView = ((TextView) rootView.findViewById(R.id.frame_unit_audio_network_text));
        networkPlayView = rootView.findViewById(R.id.frame_unit_audio_network_play);
        freeCardView = rootView.findViewById(R.id.frame_unit_audio_network_free_card);
    }

    private void initViews() {
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);

        speedView.setVisibility(View.INVISIBLE);
        documentView.setVisibility(View.INVISIBLE);
        seekBar.setPadding(0, 0, 0, 0);
        // The label comes from the stored speed even though the speed view starts invisible.
        speedView.setText(speedController.currentLabel());
        // A max of 1000 gives the bar the same resolution for any track length; calcProgress and
        // onStopTrackingTouch both use this scale.
        seekBar.setMax(1000);

        loadingView.setOnLoadingListener(this);
        playButton.setBackgroundResource(R.drawable.ico_audio_player_play);
        volumeBox.stopAnim();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);

        networkPlayView.setOnClickListener(this);
        freeCardView.setOnClickListener(this);
    }

    private void refreshPlayState() {
        loadingView.hideLoading();
        if ((playerController != null)) {
            boolean isPlaying = playerController.isPlaying();
            // The speed controller is recreated from preferences on each refresh, and while
            // playing, its speed is applied to the controller again.
            speedController = new PlaySpeedController();
            speedView.setText(speedController.currentLabel());
            if (isPlaying) {
                // Playing hides the network alert and shows the player container again.
                containerView.setVisibility(View.VISIBLE);
                networkAlertView.setVisibility(View.GONE);
                playButton.setBackgroundResource(R.drawable.ico_audio_player_pause);
                if (playerController != null) {
                    playerController.setVolume(speedController.currentSpeed());
                }
                volumeBox.startAnim();
            } else {
                playButton.setBackgroundResource(R.drawable.ico_audio_player_play);
                volumeBox.stopAnim();
            }
            // Position and document button are synced on both play and pause.
            seekBar.setProgress(calcProgress(playerController.getCurrentPosition(), playerController.getDuration()));
            setDocumentUrl(playerController.getVideoUrl());

        }
    }

    private void onPlayerError() {
        if (loadingView != null) {
            loadingView.showError();
        }
        // Marks that the next onReload from the loading view should resume playback.
        resumePending = true;
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.reload();
        }
    }


    private void releasePlayer() {
        if (playerController != null) {
            // The field is nulled after stop and release, so the resetUi call below skips its
            // document-button refresh.
            playerController.stop();
            playerController.release();
            playerController = null;
        }
        resetUi();
    }

    private void resetUi() {
        playButton.setBackgroundResource(R.drawable.ico_audio_player_play);
        volumeBox.stopAnim();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        // The document button is refreshed from getVideoUrl only when a controller exists.
        if (playerController != null) {
            setDocumentUrl(playerController.getVideoUrl());
        }
    }


    private void togglePlay() {
        if (playerController != null) {
            if (playerController.isPlaying()) {
                playerController.pause();
            } else {
                playerController.play();
            }
        }
    }

    public void onNetworkPlayClicked() {
        containerView.setVisibility(View.VISIBLE);
        networkAlertView.setVisibility(View.GONE);
        if (playerController != null) {
            // Dismissing the network alert resets the controller, if there is one, instead of
            // resuming it.
            playerController.reset();
        }
    }

    public void openFreeCard() {
        if (UnitPageInstance.getInstance().getScope() != null) {
            UnitPageInstance.getInstance().getScope().launchFreeCardPage(getContext());
        }
    }

    private int calcProgress(long pos, long duration) {
        // Returns 0 when either value is not positive, which also avoids dividing by zero. The
        // float product keeps 1000 * pos out of long arithmetic. Example: position 50000 ms of
        // 200000 ms gives 250.
        return (pos > 0 && duration > 0) ? ((int) (1000f * pos / duration)) : 0;
    }

    /**
     * Cycles through three fixed speeds, starting at the one saved in StudyPrefHelper.
     */
    private static final class PlaySpeedController {
        ArrayList<Item> items = new ArrayList<>();
        int index = 0;

        PlaySpeedController() {
            items.add(new Item("1X", 1));
            items.add(new Item("1.25X", 1.25f));
            items.add(new Item("1.5X", 1.5f));

            for (int i = 0; i < items.size(); i++) {
                // This is an exact float comparison with the stored speed. A stored value matching
                // none of the three leaves index 0, the 1X entry.
                if (items.get(i).speed == StudyPrefHelper.getPlaySpeed()) {
                    index = i;
                }
            }
        }

        Item nextItem() {
            // Wraps around: after index 2 (1.5X) comes index 0 (1X). The new speed is saved before
            // the item is returned.
            index = (++index) % items.size();
            StudyPrefHelper.setPlaySpeed(currentSpeed());
            return items.get(index);
        }

        String currentLabel() {
            return items.get(index).label;
        }

        float currentSpeed() {
            return items.get(index).speed;
        }

        private static final class Item {
            String label;
            float speed;

            Item(String label, float speed) {
                this.label = label;
                this.speed = speed;
            }
        }
    }

}
