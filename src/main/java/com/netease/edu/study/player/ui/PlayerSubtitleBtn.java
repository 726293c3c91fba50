/*
 * A text button that opens and closes the subtitle selection popup and follows subtitle
 * availability. bind must run before any click. It registers for orientation, subtitle-file,
 * player-status and popup-visibility events, and creates a PlayerSubtitleSelectorView anchored to
 * this button. The button is shown only in portrait when a Chinese or English subtitle exists, its
 * selected state mirrors the popup, and it is disabled in player states 3 and 4. Detaching
 * releases the popup and unregisters every listener.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerData;

import java.io.File;

public class PlayerSubtitleBtn extends TextView implements PlayerCommonData.OnScreenOrientationChangeListener,
                                                           VideoControllerData.OnGetSubtitleListener,
                                                           VideoControllerData.OnPlayerStatusListener,
                                                           VideoControllerData.OnShowSubSelectWindowListener {

    private PlayerSubtitleSelectorView selectorView;

    private PlayerDataGroupBase        dataGroup;

    private PlayerControllerBase       controller;

    public PlayerSubtitleBtn(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initClick();
    }

    public PlayerSubtitleBtn(Context context, AttributeSet attrs){
        super(context, attrs);
        initClick();
    }

    public PlayerSubtitleBtn(Context context){
        super(context);
        initClick();
    }

    private void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the controller and passes null, false to showPopupWindow before toggling
                // the subtitle popup. The toggle target is the negation of the stored showing
                // flag, not of this button's selected state.
                controller.showController(false);
                controller.showPopupWindow(null, false);
                controller.showSubSelectWindow(PlayerSubtitleBtn.this, !dataGroup.getLessonGroup().getVideoControllerData().isSubSelectWindowShowing());
            }
        });
    }

    public void bind(PlayerDataGroupBase dataGroup, PlayerControllerBase controller) {
        this.dataGroup = dataGroup;
        this.controller = controller;
        // bind dereferences the data group, its common data and its lesson group directly, so all
        // three must be non-null here.
        this.dataGroup.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
        dataGroup.getLessonGroup().getVideoControllerData().addOnShowSubSelectWindowListener((VideoControllerData.OnShowSubSelectWindowListener)this);
        dataGroup.getLessonGroup().getVideoControllerData().addOnGetSubtitleListener((VideoControllerData.OnGetSubtitleListener)this);
        dataGroup.getLessonGroup().getVideoControllerData().addOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener)this);

        // Hides only in landscape. In portrait the current visibility stays until a subtitle or
        // orientation event recomputes it.
        if (!dataGroup.getCommonData().isPortrait()) {
            setVisibility(GONE);
        }

        if(dataGroup.getLessonGroup() != null) {
            // The popup is anchored to this button, and it registers its own listeners when it is
            // built.
            selectorView = new PlayerSubtitleSelectorView(getContext(), dataGroup.getLessonGroup(),controller, this);
        }
    }


    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean unUsed) {
        // Visible only in portrait and when at least one of the Chinese or English subtitles
        // exists.
        setVisibility(!isLandscape && (dataGroup.getLessonGroup().getVideoControllerData().hasChiSubtitle() || dataGroup.getLessonGroup()
                .getVideoControllerData().hasEngSubtitle()) ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dataGroup != null) {
            if (selectorView != null) {
                // Releasing the popup unregisters it and dismisses it, so it cannot outlive the
                // button.
                selectorView.release();
            }
            dataGroup.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
            dataGroup.getLessonGroup().getVideoControllerData().removeOnShowSubSelectWindowListener((VideoControllerData.OnShowSubSelectWindowListener)this);
            dataGroup.getLessonGroup().getVideoControllerData().removeOnGetSubtitleListener((VideoControllerData.OnGetSubtitleListener)this);
            dataGroup.getLessonGroup().getVideoControllerData().removeOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener)this);
        }
    }

    /**
     * 字幕选择浮层显示或隐藏时同步按钮选中状态
     */
    @Override
    public void onShowSubSelectWindow(View anchor, boolean show) {
        setSelected(show);
    }

    @Override
    public void onGetChiSubtitle(boolean hasChSubTitle, File chSubTitles) {
        // Either subtitle event shows the button in portrait when a subtitle exists and hides it
        // otherwise. The file is not consulted.
        setVisibility(dataGroup.getCommonData().isPortrait() && (hasChSubTitle || dataGroup.getLessonGroup()
                .getVideoControllerData().hasEngSubtitle()) ? VISIBLE : GONE);
    }

    @Override
    public void onGetEngSubtitle(boolean hasEnSubTitle, File enSubTitles) {
        // Mirrors the Chinese handler: the new English flag is combined with the stored Chinese
        // flag.
        setVisibility(dataGroup.getCommonData().isPortrait() && (hasEnSubTitle || dataGroup.getLessonGroup()
                .getVideoControllerData().hasChiSubtitle()) ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStatusChanged(int playerState, boolean switchByUser) {
        // States 3 and 4 disable the button so the popup cannot be opened from it, and every other
        // state enables it. The subtitle container hides itself in the same two states.
        if (playerState == 3
                || playerState == 4) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }
}
