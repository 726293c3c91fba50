/*
 * A player bottom bar with a controller panel (play/pause, refresh, name, time, rate, share,
 * full-screen toggle) and a progress bar. It reads a pull-style ViewModel: the caller sets the
 * model, the button listener and the two interaction flags, then calls updateView. updateView
 * applies status, full-screen mode, name, time, progress and controller visibility, in that order;
 * updateLiveTime refreshes only the progress. The inner ViewHolder holds the child views and does
 * the per-status layout. It writes the status into the outer field, and setFullScreen then reads
 * that field. Button taps are forwarded to OnBtnClickListener.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

public class BottomBar extends LinearLayout {

    /**
     * 当前的状态（1：播放中，2：暂停）
     */
    private int status = 0;

    /**
     * 底部条的数据模型
     */
    private ViewModel viewModel;

    /**
     * 存放所有子View
     */
    private ViewHolder viewHolder;

    /**
     * 是否是连麦的
     */
    private boolean interaction = false;

    /**
     * 是否是在连麦房间内的
     */
    private boolean inInteractionRoom = false;

    public BottomBar(Context context) {
        this(context, null, 0);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_bottom_bar, this);
        initViews();
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private OnBtnClickListener listener;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
        // Each click reads the listener field when it happens, so calling this again redirects
        // every button. The single play button reports both play and pause through onPlayClick.
        if (viewHolder != null) {
            viewHolder.livePlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomBar.this.listener.onPlayClick();
                }
            });
            viewHolder.liveRate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomBar.this.listener.onRateClick();
                }
            });
            viewHolder.liveShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomBar.this.listener.onShareClick();
                }
            });
            viewHolder.switchFullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomBar.this.listener.onFullScreenClick();
                }
            });
            viewHolder.liveRefresh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomBar.this.listener.onRefreshClick();
                }
            });
        }
    }

    public void updateView() {
        // Nothing happens until setViewModel has been called.
        if (viewModel != null && viewHolder != null) {
            // Order matters here. updateStatus stores the status that setFullScreen reads, and
            // setFullScreen then overrides the share and rate visibility that updateStatus chose.
            // For example, with status 1 outside full screen, the rate is first shown if the model
            // allows it and then hidden again, so rate and share appear only in full screen.
            viewHolder.updateStatus(viewModel.getStatus());
            viewHolder.setFullScreen(viewModel.isFullScreen());
            viewHolder.setName(viewModel.getLiveName());
            viewHolder.setTime(viewModel.getLiveTime());
            viewHolder.setProgress(viewModel.getProgress());


            // 根据数据模型，设置显示和隐藏
            NTLog.log("BottomBar", "更新bottombar，当前的HashCode： " + this.hashCode());
            if (viewModel.isControllerShown()) {
                viewHolder.showController();
            } else {
                NTLog.log("BottomBar", "隐藏控制栏，");
                viewHolder.hideController();
            }
        }
    }

    public void updateLiveTime() {
        // Has no null checks, so it needs a model to be set first.
        viewHolder.setProgress(viewModel.getProgress());
    }

    public void setIsInteraction(boolean isInteraction) {
        this.interaction = isInteraction;
    }

    public void setIsInInteractionRoom(boolean inInteractionRoom) {
        this.inInteractionRoom = inInteractionRoom;
    }

    public int getProgressMax() {
        if (viewHolder != null && viewHolder.progressBar != null) {
            // Returns 100, as set in initViews, unless the max was changed elsewhere.
            return viewHolder.progressBar.getMax();
        } else {
            return 0;
        }
    }

    public View getRateBtn() {
        if (viewHolder != null) {
            return viewHolder.liveRate;
        } else {
            return null;
        }
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    public boolean isControllerVisible() {
        // hideController uses GONE, so this is true only while the panel is shown.
        return viewHolder != null && viewHolder.controllerPanel != null
                && viewHolder.controllerPanel.getVisibility() == VISIBLE;

    }

    private void initViews() {
        viewHolder = new ViewHolder();
        viewHolder.controllerPanel = findViewById(R.id.controller_panel);
        viewHolder.liveInfoPanel = findViewById(R.id.live_info_panel);
        // Controller children are looked up inside the controller panel; the progress bar is
        // looked up in the whole bar.
        viewHolder.livePlay = (ImageView) viewHolder.controllerPanel.findViewById(R.id.live_play);
        viewHolder.liveRefresh = (ImageView) viewHolder.controllerPanel.findViewById(R.id.live_refresh);
        viewHolder.liveName = (TextView) viewHolder.controllerPanel.findViewById(R.id.live_name);
        viewHolder.liveTime = (TextView) viewHolder.controllerPanel.findViewById(R.id.live_time);
        viewHolder.liveRate = (TextView) viewHolder.controllerPanel.findViewById(R.id.live_rate);
        viewHolder.liveShare = (ImageView) viewHolder.controllerPanel.findViewById(R.id.live_share);
        viewHolder.switchFullScreen = (ImageView) viewHolder.controllerPanel.findViewById(R.id.switch_full_screen);
        viewHolder.progressBar = (ProgressBar) findViewById(R.id.live_player_progress_bar);
        viewHolder.liveName.setTextColor(SkinManager.getInstance().getColor2("color_ffffff"));
        viewHolder.liveTime.setTextColor(SkinManager.getInstance().getColor2("color_ffffff"));
        viewHolder.liveRefresh.setImageDrawable(SkinManager.getInstance().getDrawable2("btn_live_video_refresh_ico"));
        viewHolder.liveShare.setImageDrawable(SkinManager.getInstance().getDrawable2("ico_live_share_bottom_bar"));
        viewHolder.progressBar.setProgressDrawable(SkinManager.getInstance().getDrawable2("player_progress_layer"));
        // Progress and secondary progress start at 0 with a max of 100, so model progress values
        // are read on a 0 to 100 scale.
        viewHolder.progressBar.setProgress(0);
        viewHolder.progressBar.setSecondaryProgress(0);
        viewHolder.progressBar.setMax(100);
    }

    private class ViewHolder {

        View controllerPanel;
        View liveInfoPanel;
        ImageView livePlay;
        ImageView liveRefresh;
        TextView liveName;
        TextView liveTime;
        TextView liveRate;
        ImageView liveShare;
        ImageView switchFullScreen;
        ProgressBar progressBar;

        public void updateStatus(int status) {
            BottomBar.this.status = status;
            // The cast requires liveInfoPanel to sit inside a RelativeLayout; any other parent
            // makes it throw ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) liveInfoPanel.getLayoutParams();
            switch (status) {
                // Status 0 shows only the progress bar and indents the info panel by 15 dp. A
                // status outside 0 to 3 is stored but changes no view.
                case 0:
                    livePlay.setVisibility(GONE);
                    liveShare.setVisibility(GONE);
                    showRate(false);
                    progressBar.setVisibility(VISIBLE);
                    switchFullScreen.setVisibility(GONE);
                    liveRefresh.setVisibility(GONE);
                    lp.leftMargin = Util.dpToPx(getContext(), 15);
                    liveInfoPanel.setLayoutParams(lp);
                    break;

                case 1:
                    // Inside an interaction room the playback controls are hidden and the info
                    // panel gets a 15 dp margin. Otherwise the play button and refresh are shown
                    // and the margin is 0.
                    if (interaction && inInteractionRoom) {
                        livePlay.setVisibility(GONE);
                        liveRefresh.setVisibility(GONE);
                        showRate(false);
                        lp.leftMargin = Util.dpToPx(getContext(), 15);
                        liveInfoPanel.setLayoutParams(lp);
                    } else {
                        livePlay.setVisibility(VISIBLE);
                        livePlay.setImageResource(R.drawable.ico_live_pause);
                        liveRefresh.setVisibility(VISIBLE);
                        showRate(true);
                        // Share is shown only when the model allows it; setFullScreen, which runs
                        // next in updateView, decides again.
                        if (null != viewModel && viewModel.isShareVisible()) {
                            liveShare.setVisibility(VISIBLE);
                        } else {
                            liveShare.setVisibility(GONE);
                        }
                        lp.leftMargin = 0;
                        liveInfoPanel.setLayoutParams(lp);

                    }
                    progressBar.setVisibility(VISIBLE);
                    switchFullScreen.setVisibility(VISIBLE);
                    break;
                case 2:
                    if (interaction && inInteractionRoom) {
                        livePlay.setVisibility(GONE);
                        liveRefresh.setVisibility(GONE);
                        showRate(false);
                        lp.leftMargin = Util.dpToPx(getContext(), 15);
                        liveInfoPanel.setLayoutParams(lp);
                    } else {
                        livePlay.setVisibility(VISIBLE);
                        livePlay.setImageResource(R.drawable.ico_live_play);
                        if (null != viewModel && viewModel.isShareVisible()) {
                            liveShare.setVisibility(VISIBLE);
                        } else {
                            liveShare.setVisibility(GONE);
                        }
                        lp.leftMargin = 0;
                        liveInfoPanel.setLayoutParams(lp);
                        liveRefresh.setVisibility(VISIBLE);
                        showRate(true);

                    }
                    progressBar.setVisibility(VISIBLE);
                    switchFullScreen.setVisibility(VISIBLE);
                    break;
                // Status 3 hides every control, including the progress bar, and indents the info
                // panel by 15 dp.
                case 3:
                    livePlay.setVisibility(GONE);
                    liveShare.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                    liveRefresh.setVisibility(GONE);
                    showRate(false);
                    switchFullScreen.setVisibility(GONE);
                    lp.leftMargin = Util.dpToPx(getContext(), 15);
                    liveInfoPanel.setLayoutParams(lp);
                    break;

            }
        }

        public void setName(String name) {
            liveName.setText(name);
        }

        public void setTime(String time) {
            liveTime.setText(time);
        }

        public void setFullScreen(boolean isFullScreen) {
            if (isFullScreen) {
                // In full screen, share is shown only for status 1 or 2, and only when the model
                // allows it.
                if (status != 2 && status != 1) {
                    liveShare.setVisibility(GONE);
                } else if (viewModel != null && viewModel.isShareVisible()) {
                    liveShare.setVisibility(VISIBLE);
                } else {
                    liveShare.setVisibility(GONE);
                }

                // The rate request is made in full screen whatever the status, so even status 0 or
                // 3 shows the rate if the model says it is visible.
                showRate(true);
                switchFullScreen.setImageDrawable(SkinManager.getInstance().getDrawable2("ico_live_exit_full_screen"));
            } else {
                liveShare.setVisibility(GONE);
                showRate(false);
                switchFullScreen.setImageDrawable(SkinManager.getInstance().getDrawable2("ico_live_enter_full_screen"));
            }
        }

        public void setProgress(int progress) {
            progressBar.setProgress(progress);
        }

        public void hideController() {
            controllerPanel.setVisibility(GONE);
        }

        public void showController() {
            controllerPanel.setVisibility(VISIBLE);
        }


        /**
         * 设置会根据数据模型同时进行设置
         */
        private void showRate(boolean isFullScreen) {
            // Needs a non-null viewModel. The rate shows only when the argument is true and the
            // model allows it, and its text is re-read from the model each time.
            if (isFullScreen && viewModel.isRateVisible()) {
                liveRate.setVisibility(VISIBLE);
                liveRate.setText(viewModel.getRateText());
            } else {
                liveRate.setVisibility(GONE);
            }

        }
    }

    /**
     * Read on every updateView; getStatus should return a value from 0 to 3 for updateStatus to
     * change the views.
     */
    public interface ViewModel {
        int getStatus();

        boolean isFullScreen();

        boolean isControllerShown();

        String getLiveName();

        String getLiveTime();

        int getProgress();


        boolean isShareVisible();

        String getRateText();

        boolean isRateVisible();
    }

    /**
     * Each method matches one button in the controller panel.
     */
    public interface OnBtnClickListener {
        void onPlayClick();

        void onRateClick();

        void onShareClick();

        void onFullScreenClick();

        void onRefreshClick();
    }
}
