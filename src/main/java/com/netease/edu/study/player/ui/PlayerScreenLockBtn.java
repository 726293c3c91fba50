/*
 * Shows a lock toggle only when the player is in portrait and not full screen, and uses it to lock
 * the screen through the controller. A click reads the current lock state from the bound data
 * group's video controller data and flips it. Locking swaps the icon, hides the controller and
 * schedules the button to hide after two seconds. Unlocking shows the controller again. bind
 * registers for full-screen and orientation changes and sets the first visibility, and detaching
 * unregisters and cancels any pending hide.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerDataInterface;

public class PlayerScreenLockBtn extends LinearLayout implements PlayerCommonData.OnFullScreenChangeListener,
        PlayerCommonData.OnScreenOrientationChangeListener {

    private PlayerDataGroupBase dataGroup;

    private PlayerControllerBase controller;

    private ImageView lockButton;

    /**
     * Set when the screen is locked so that the next visibility update does not hide the button at
     * once and does not cancel the pending two-second hide. That update then clears the flag.
     */
    private boolean skipAutoHide = false;

    public PlayerScreenLockBtn(Context context) {
        this(context, null);
    }

    public PlayerScreenLockBtn(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerScreenLockBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player_screen_lock, this);
        lockButton = (ImageView) findViewById(R.id.lock_btn);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until bind has supplied a data group that implements
                // VideoControllerDataInterface and has non-null controller data.
                if (dataGroup == null || !(dataGroup instanceof VideoControllerDataInterface)
                        || ((VideoControllerDataInterface) dataGroup).getVideoControllerData() == null) {
                    return;
                }
                // The new state comes from the stored lock flag, not from the icon, so the two
                // cannot drift apart on repeated clicks.
                setLocked(!((VideoControllerDataInterface) dataGroup).getVideoControllerData().isScreenLocked(), true);
            }
        });
    }

    public void bind(PlayerDataGroupBase dataGroup, PlayerControllerBase controller) {
        this.dataGroup = dataGroup;
        this.controller = controller;
        if (this.dataGroup != null && this.dataGroup.getCommonData() != null) {
            dataGroup.getCommonData().addOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
            dataGroup.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
            // Applies the current mode right away, because the listeners only fire on later
            // changes.
            updateVisibility(dataGroup.getCommonData().isFullScreen(), dataGroup.getCommonData().isPortrait());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dataGroup != null && dataGroup.getCommonData() != null) {
            dataGroup.getCommonData().removeOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
            dataGroup.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
            // Drops a pending hide so it cannot run after the view has left the window.
            removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullscreen) {
        if (dataGroup == null || dataGroup.getCommonData() == null) {
            return;
        }
        updateVisibility(isFullscreen, dataGroup.getCommonData().isPortrait());
    }

    @Override
    public void onScreenOrientationChanged(boolean landscape, boolean byUser) {
        if (dataGroup == null || dataGroup.getCommonData() == null) {
            return;
        }
        // The listener reports landscape, so portrait is its negation.
        updateVisibility(dataGroup.getCommonData().isFullScreen(), !landscape);
    }

    private void updateVisibility(boolean isFullscreen, boolean isPortrait) {
        // Visible only in portrait without full screen. Any other mode hides the button unless a
        // lock has just set skipAutoHide.
        if (!isFullscreen && isPortrait) {
            setVisibility(VISIBLE);
        } else if (!skipAutoHide) {
            setVisibility(GONE);
        }
        // Example: the user locks in portrait and then rotates to landscape. The button stays
        // visible, the flag is cleared, and the still-pending hide runs two seconds after the
        // lock. With no lock pending, the hide is cancelled instead.
        if(skipAutoHide) {
            skipAutoHide = false;
        } else {
            removeCallbacks(hideRunnable);
        }
    }

    private void setLocked(boolean isLocked, boolean autoHide) {
        // Relies on bind having set the controller, because the click guard checks only the data
        // group.
        controller.setScreenLocked(isLocked);
        // Cancels any earlier hide first, so at most one is pending and an unlock stops a hide
        // that is already scheduled.
        removeCallbacks(hideRunnable);
        if (isLocked) {
            skipAutoHide = true;
            lockButton.setImageResource(R.drawable.ic_player_lock);

            if (autoHide) {
                // The delay is 2000 ms, measured from the lock.
                postDelayed(hideRunnable, 2000);
            }
        } else {
            lockButton.setImageResource(R.drawable.ic_player_unlock);
        }
        // The controller is shown only while the screen is unlocked.
        controller.showController(!isLocked);
    }

    /**
     * Hides the button only. It does not change the lock state.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };
}
