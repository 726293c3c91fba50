/*
 * Shows a join prompt over a lesson player while the learner has not enrolled, and runs enrollment
 * from it. bindCourse picks the tip text and the first visibility, then registers the panel for
 * fullscreen, orientation and course events, whose callbacks hide or re-show it as the screen mode
 * changes. Tapping the join button reports a statistic, swaps the button for a loading view and
 * starts enrollment on the lesson group with this panel as listener. The enroll callbacks then
 * either restore the button or hide the panel. Detaching unregisters the listeners and calls
 * cancelEnrollTerm on the player config.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.moduleconfig.IPlayerConfig;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.skinswitch.SkinManager;

/**
 * 播放器选课界面
 */
public class PlayerEnrollPanel extends LinearLayout implements PlayerCommonData.OnFullScreenChangeListener,
		PlayerCommonData.OnScreenOrientationChangeListener, PlayerDataGroupLesson.OnCourseListener,
		IPlayerConfig.OnEnrollCourseListener {

	private LinearLayout joinPanel;
	private TextView joinButton;
	private View loadingView;
    private TextView joinText;


	/**
	 * Both are set only by bindCourse, and the fullscreen and orientation callbacks read
	 * lessonData without a null check, so bindCourse must run before those events arrive.
	 */
	private PlayerDataGroupLesson lessonData;
	private PlayerControllerBase controller;

	public PlayerEnrollPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PlayerEnrollPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PlayerEnrollPanel(Context context) {
		super(context);
		initView();
	}

	public void bindCourse(PlayerDataGroupLesson lessonData, PlayerControllerBase controller) {
		this.lessonData = lessonData;
		this.controller = controller;
		this.lessonData.getCommonData().addOnFullScreenChangeListener(this);
		this.lessonData.getCommonData().addOnScreenOrientationChangeListener(this);
		this.lessonData.addCourseListener(this);

        if(this.lessonData != null){
            // A muted lesson gets the document tip and a limited-playback lesson the video tip;
            // any other lesson keeps the text from the layout.
            if (lessonData.isMuted()) {
                joinText.setText(R.string.player_join_tip_pdf);
            } else if (lessonData.isLimitedPlayback()) {
                joinText.setText(R.string.player_join_tip_video);
            }

            // The panel is shown while the live lesson has not started (not yet enrolled), here
            // and in the fullscreen and orientation callbacks below.
            if (!this.lessonData.isLiveStarted()) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (lessonData != null) {
			lessonData.getCommonData().removeOnFullScreenChangeListener(this);
			lessonData.getCommonData().removeOnScreenOrientationChangeListener(this);
			if (lessonData != null) {
				lessonData.removeCourseListener(this);
			}
			// This runs only once bindCourse has set lessonData, so a panel that was never bound
			// never calls cancelEnrollTerm.
			PlayerInstance.getInstance().getPlayerConfig().cancelEnrollTerm();
		}
	}

	@Override
	public void onFullScreenChanged(boolean fullScreen) {
		// The panel is hidden whenever the new state is fullscreen, and also when the shared data
		// reports not fullscreen for a limited-playback lesson; only in the remaining cases does
		// the live-started rule from bindCourse decide.
		if (fullScreen || (!lessonData.getCommonData().isFullScreen() && lessonData.isLimitedPlayback())) {
			setVisibility(View.GONE);
		} else {
			setVisibility(lessonData.isLiveStarted() ? GONE : VISIBLE);
		}
	}

    @Override
    public void onCourseUpdated() {
    }

    @Override
	public void onScreenOrientationChanged(boolean landscape, boolean fullScreen) {
		// Only limited-playback lessons react here. The panel can show only when the callback
		// reports landscape while the shared data's isLandscape is false, and even then only
		// before the live lesson starts; every other change hides it.
		if (lessonData.isLimitedPlayback()) {
			if (landscape && !lessonData.getCommonData().isLandscape()) {
				setVisibility(lessonData.isLiveStarted() ? GONE : VISIBLE);
			} else {
				setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onEnrollFailure(int statusCode) {
		// Loading view and join button swap back so the learner can tap again, with a failure
		// toast; statusCode is not used.
		loadingView.setVisibility(GONE);
		joinButton.setVisibility(View.VISIBLE);
		ToastUtil.showToast(R.string.player_enroll_fail);
	}

	@Override
	public void onEnrollSuccess() {
		loadingView.setVisibility(GONE);
		setVisibility(GONE);
		// When that chain of objects exists, the course is marked as enrolled in memory; the
		// success toast text comes from the player config.
		if (lessonData != null && lessonData.getGeneralDataGroup() != null
				&& lessonData.getGeneralDataGroup().getCourse() != null) {
			lessonData.getGeneralDataGroup().getCourse().setIsEnroll(true);
		}
		ToastUtil.showToast(PlayerInstance.getInstance().getPlayerConfig().getEnrollSuccessTip());
	}

	@Override
	public void onEnrollComplete() {
		// A request that ends without success (e.g. a dismissed dialog) brings the join button back.
		loadingView.setVisibility(GONE);
		joinButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEnrollCancel() {
		// Same restore as on failure, but without a toast.
		loadingView.setVisibility(GONE);
		joinButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEnrollRetry(int progress) {
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_player_enroll_pannel, this);
		joinPanel = (LinearLayout) findViewById(R.id.player_join_panel);
		joinButton = (TextView) findViewById(R.id.player_join_btn);
		loadingView = findViewById(R.id.player_join_loading);
		joinText = (TextView) findViewById(R.id.player_join_text);

		// The click is reported before joinCourse runs, so it is counted even when joinCourse
		// returns early for lack of a lesson group.
		joinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayerStatistics.getInstance().reportEnrollClick(lessonData);
				joinCourse();
			}
		});

		SkinManager.getInstance().applySkin("PlayerEnrollPanel", joinButton);
	}

	private void joinCourse() {
		NTLog.debug("PlayerEnrollPanel", "joinCourse");
		// Without a lesson group nothing changes on screen. Otherwise the button stays hidden
		// behind the loading view until an enroll callback restores it or hides the whole panel.
		if (lessonData == null || lessonData.getLessonGroup() == null) {
			return;
		}
		loadingView.setVisibility(VISIBLE);
		joinButton.setVisibility(View.GONE);
		lessonData.getLessonGroup().enrollCourse(getContext(), this);
	}
}
