/*
 * Shows a two-page usage guide over the video player. bindData registers it for guide show and
 * hide requests from the video controller data and for orientation changes. showGuide displays the
 * guide only while a video is playing or paused and clears the show-guide preference. Clicks turn
 * the page and then hide the guide, and rotating to portrait hides it until a return to landscape.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.framework.util.StudyPrefHelper;

/**
 * 使用指南
 */
public class PlayerGuideView extends RelativeLayout implements View.OnClickListener,
		PlayerCommonData.OnScreenOrientationChangeListener, VideoControllerData.OnGuideViewListener {
	private RelativeLayout voiceAndForwardLayout;
	private ImageView rateButton;
	private ImageView ratePopup;
	private RelativeLayout rateLayout;

	private PlayerDataGroupBase dataGroup;
	private PlayerControllerBase controller;
	/**
	 * True from showGuide until hideGuide. A rotation to portrait hides the view without clearing
	 * this flag, so the guide can reappear in landscape.
	 */
	private boolean guideShown = false;

	public PlayerGuideView(Context context) {
		super(context);
		initViews();
	}

	public PlayerGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// The layout is inflated without a parent and then added, so the inflated root's layout
		// params are not applied. Its click listener covers the whole guide.
		ViewGroup guideLayout = (ViewGroup) inflate(getContext(), R.layout.widget_video_player_guide, null);
		guideLayout.setOnClickListener(this);
		voiceAndForwardLayout = (RelativeLayout) guideLayout.findViewById(R.id.guide_voice_and_forward);
		rateButton = (ImageView) guideLayout.findViewById(R.id.guide_video_rate_btn);
		ratePopup = (ImageView) guideLayout.findViewById(R.id.guide_video_rate_pop);
		rateLayout = (RelativeLayout) guideLayout.findViewById(R.id.guide_video_rate);

		addView(guideLayout);
	}

	@Override
	public void onClick(View v) {
		// The guide has two pages. The first click swaps the voice and forward page for the rate
		// page, and the next click hides the guide and toggles the player controls.
		if (voiceAndForwardLayout.getVisibility() == VISIBLE) {
			voiceAndForwardLayout.setVisibility(GONE);
			rateLayout.setVisibility(VISIBLE);
			bringToFront();
		} else {
			hideGuide();
			controller.toggleControls();
		}
	}

	/**
	 * Each registration is skipped when its group is missing, and onDetachedFromWindow removes
	 * both under the same checks.
	 */
	public void bindData(PlayerDataGroupBase dataGroup, PlayerControllerBase controller) {
		this.dataGroup = dataGroup;
		this.controller = controller;
		if (this.dataGroup != null && this.dataGroup.getLessonGroup() != null) {
			this.dataGroup.getLessonGroup().getVideoControllerData().addGuideViewListener(this);
		}
		if (this.dataGroup != null && this.dataGroup.getCommonData() != null) {
			this.dataGroup.getCommonData().addOnScreenOrientationChangeListener(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (dataGroup != null && dataGroup.getLessonGroup() != null) {
			dataGroup.getLessonGroup().getVideoControllerData().removeGuideViewListener(this);
		}
		if (dataGroup != null && dataGroup.getCommonData() != null) {
			dataGroup.getCommonData().removeOnScreenOrientationChangeListener(this);
		}
	}

	@Override
	public void showGuide() {
		// 仅在视频播放或暂停时显示
		if (dataGroup.getLessonGroup() == null
				|| (!dataGroup.getLessonGroup().getVideoControllerData().isPaused() && !dataGroup
						.getLessonGroup().getVideoControllerData().isPlaying())) {
			return;
		}

		// The show-guide preference is cleared as soon as the guide appears, before the user
		// clicks through any page.
		StudyPrefHelper.setShowPlayerGuide(getContext(), false);
		setVisibility(View.VISIBLE);
		guideShown = true;
		// bringToFront keeps the guide above sibling views that were added after it.
		bringToFront();
	}

	@Override
	public void hideGuide() {
		setVisibility(GONE);
		guideShown = false;
	}

	@Override
	public void onScreenOrientationChanged(boolean landscape, boolean fullScreen) {
		// Portrait always hides the guide. Landscape shows it only if it was shown and not hidden
		// since, and otherwise leaves the visibility unchanged.
		if (landscape && guideShown) {
			setVisibility(View.VISIBLE);
		} else if (!landscape) {
			setVisibility(View.GONE);
		}
	}

}
