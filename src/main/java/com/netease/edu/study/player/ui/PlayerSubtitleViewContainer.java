/*
 * Holds a Chinese and an English PlayerSubtitleView and drives them from video controller data
 * events. bind registers for subtitle files, player status, subtitle show requests, full-screen
 * and orientation changes, and play completion. When a subtitle file arrives, the matching view
 * gets the view model and loads the file. Show requests start or stop that view's loop and apply
 * the chosen size style. Player state 1 shows the container, states 3 and 4 hide it, a successful
 * completion stops both views, and detaching unregisters everything.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.VideoControllerData;

import java.io.File;

public class PlayerSubtitleViewContainer extends LinearLayout implements PlayerCommonData.OnFullScreenChangeListener,
        PlayerCommonData.OnScreenOrientationChangeListener,
        PlayerDataGroupBase.OnPlayCompleteListener,
        VideoControllerData.OnGetSubtitleListener,
        VideoControllerData.OnPlayerStatusListener,
        VideoControllerData.OnShowSubtitleListener {

    private Context context;

    private PlayerSubtitleView chiView;

    private PlayerSubtitleView engView;

    private PlayerDataGroupLesson dataGroup;

    private PlayerControllerBase controller;

    /**
     * Kept from bind so that each child view receives it when its subtitle file arrives.
     */
    private PlayerSubtitleView.ViewModel viewModel;

    private LinearLayout.LayoutParams layoutParams = null;

    public PlayerSubtitleViewContainer(Context context){
        super(context);
        this.context = context;
        initViews();
    }

    public PlayerSubtitleViewContainer(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PlayerSubtitleViewContainer(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_custom_subtitle_container, this);
        engView = (PlayerSubtitleView) contentView.findViewById(R.id.subtitle_englist);
        chiView = (PlayerSubtitleView) contentView.findViewById(R.id.subtitle_chinese);
    }

    public void bind(PlayerDataGroupLesson dataGroup, PlayerControllerBase controller, PlayerSubtitleView.ViewModel viewModel) {
        this.dataGroup = dataGroup;
        this.controller = controller;
        this.viewModel = viewModel;

        // bind dereferences the data group directly, so it must be non-null.
        this.dataGroup.getVideoControllerData().addOnGetSubtitleListener((VideoControllerData.OnGetSubtitleListener)this);
        this.dataGroup.getVideoControllerData().addOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener)this);
        this.dataGroup.getVideoControllerData().addOnShowSubtitleListener((VideoControllerData.OnShowSubtitleListener)this);
        this.dataGroup.getCommonData().addOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
        this.dataGroup.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);

        // play complete
        this.dataGroup.addPlayCompleteListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dataGroup != null) {
            dataGroup.getVideoControllerData().removeOnGetSubtitleListener((VideoControllerData.OnGetSubtitleListener)this);
            dataGroup.getVideoControllerData().removeOnPlayerStatusListener((VideoControllerData.OnPlayerStatusListener)this);
            dataGroup.getVideoControllerData().removeOnShowSubtitleListener((VideoControllerData.OnShowSubtitleListener)this);
            dataGroup.getCommonData().removeOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
            dataGroup.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);

            // play complete
            dataGroup.removePlayCompleteListener(this);
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullscreen) {
    }

    @Override
    public void onScreenOrientationChanged(boolean isPortrait, boolean unUsed) {
        //do nothing
    }

    @Override
    public boolean onPlayComplete(boolean isSuccessful, boolean isLast) {
        // Play completion stops both views only when successful; otherwise they keep polling.
        if (isSuccessful) {
            chiView.stopSync();
            engView.stopSync();
        }
        return false;
    }

    @Override
    public void onPlayerStatusChanged(int playerState, boolean switchByUser) {
        // State 1 shows the container, and states 3 and 4 hide it. Any other state leaves the
        // visibility as it was.
        if (playerState == 1) {
            setVisibility(View.VISIBLE);
        } else if (playerState == 4
                || playerState == 3) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetChiSubtitle(boolean hasChSubTitle, File chSubTitles) {
        if (hasChSubTitle) {
            // The view model is set and the file loaded here. Both must happen before a show
            // request, or startSync only logs and does nothing.
            chiView.setViewModel(viewModel);
            chiView.loadSubtitle(chSubTitles.getAbsolutePath());
        }
    }

    @Override
    public void onGetEngSubtitle(boolean hasEnSubTitle, File enSubTitles) {
        if (hasEnSubTitle) {
            engView.setViewModel(viewModel);
            engView.loadSubtitle(enSubTitles.getAbsolutePath());
        }
    }

    @Override
    public void onShowChiSubtitle(boolean visible, int subTitleSizeIndex) {
        if (visible) {
            // startSync runs before the style is applied. setSubChStyle records the new size but
            // does not call setFullSize.
            chiView.startSync();
            setChiSubStyle(subTitleSizeIndex);
        } else {
            chiView.stopSync();
        }
    }

    @Override
    public void onShowEngSubtitle(boolean visible, int subTitleSizeIndex) {
        if (visible) {
            engView.startSync();
            setEngSubStyle(subTitleSizeIndex);
        } else {
            engView.stopSync();
        }
    }

    private void setChiSubStyle(int index) {
        // Index mapping: 0 is small, 1 is normal, 2 is big and 3 is huge. Any other index falls
        // back to normal. The index is a position in the selector's size list.
        switch (index) {
            case 0:
                chiView.setSubChStyle(R.style.sub1_small_style);
                break;
            case 2:
                chiView.setSubChStyle(R.style.sub1_big_style);
                break;
            case 3:
                chiView.setSubChStyle(R.style.sub1_huge_style);
                break;
            case 1:
            default:
                chiView.setSubChStyle(R.style.sub1_normal_style);
                break;
        }
    }

    private void setEngSubStyle(int index) {
        // Uses the same index mapping as the Chinese track, with the sub2 style family.
        switch (index) {
            case 0:
                engView.setSubChStyle(R.style.sub2_small_style);
                break;
            case 2:
                engView.setSubChStyle(R.style.sub2_big_style);
                break;
            case 3:
                engView.setSubChStyle(R.style.sub2_huge_style);
                break;
            case 1:
            default:
                engView.setSubChStyle(R.style.sub2_normal_style);
                break;
        }
    }
}
