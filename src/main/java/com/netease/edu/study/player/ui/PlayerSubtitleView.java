/*
 * Shows one subtitle track as white, shadowed, centred text kept in step with playback.
 * loadSubtitle parses a file into a SubtitleManager, and setViewModel supplies the play position
 * and playing flag. startSync starts a handler loop on message 1. While playing, each tick shows
 * the cue at the current position and schedules the next tick. stopSync and detaching end the
 * loop. setSubChStyle applies a text style and records its size, and setFullSize scales from that
 * size.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.netease.edu.study.player.R;
import com.netease.framework.log.NTLog;
import com.netease.framework.subtitle.SRT;
import com.netease.framework.subtitle.SubtitleManager;
import com.netease.framework.toast.ToastUtil;

@RemoteViews.RemoteView
public class PlayerSubtitleView extends AppCompatTextView {

    private SubtitleManager subtitleManager;

    private ViewModel viewModel;

    private float defaultTextSize;

    /**
     * Uses the looper of the thread that constructs the view. The loop keeps running while paused
     * and re-checks every 300 ms without changing the text.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    long delay = 300;
                    if(viewModel != null && viewModel.isPlaying()) {
                        long nextSubPosition = updateSubtitle();
                        // Example: a cue that ends 120 ms after the current position brings the
                        // next tick forward to 120 ms. Otherwise the 300 ms poll stands.
                        if (nextSubPosition < delay) {
                            delay = nextSubPosition;
                        }
                    }
                    if (PlayerSubtitleView.this.handler != null) {
                        Message message = PlayerSubtitleView.this.handler.obtainMessage(1);
                        PlayerSubtitleView.this.handler.sendMessageDelayed(message, delay);
                    }
                    break;
                }
            }


            return true;
        }
    });

    public interface ViewModel {
        long getCurrentPosition();
        boolean isPlaying();
    }

    public PlayerSubtitleView(Context context) {
        this(context, null);
    }

    public PlayerSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setShadowLayer(4, 0.0F, 2.0F, Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void loadSubtitle(String filePath) {
        try {
            subtitleManager = new SubtitleManager(filePath);
        } catch (Exception e) {
            NTLog.error("SubtitleView", e.getMessage());
            ToastUtil.showToast(R.string.player_video_subtitle_load_error);
            setVisibility(View.GONE);
        }
    }

    public void startSync() {
        // Both a loaded subtitle and a view model are needed, or updateSubtitle could not run.
        // Without them, only an error is logged and nothing starts.
        if (subtitleManager == null || viewModel == null) {
            Log.e("SubtitleView", "没有成功载入字幕，或者没有绑定一个VideoView");
        } else {
            // Removing queued ticks first keeps repeated starts from running two loops.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            setVisibility(View.VISIBLE);
        }
    }


    public void stopSync() {
        handler.removeMessages(1);
        setVisibility(View.GONE);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private long updateSubtitle() {
        long delay = 300;
        // -1 stands for no view model. Positions of zero or less look up no cue and clear the
        // text.
        long currentPosition = -1;

        if (viewModel != null) {
            currentPosition = viewModel.getCurrentPosition();
        }

        SRT srt = null;
        if (currentPosition > 0) {
            srt = subtitleManager.getSrtAt(currentPosition);
        }
        if (srt != null) {
            String str = srt.getText();
            if (!TextUtils.isEmpty(srt.getSecondText())) {
                // A cue's second text, if present, goes on its own line below the first.
                str = str + "\n" + srt.getSecondText();
            }
            setText(str);
            // The next tick is timed to the end of the current cue.
            delay = srt.getEndTime() - currentPosition;
        } else {
            setText("");
        }
        return delay;
    }

    public void setSubChStyle(int style) {
        setTextAppearance(getContext(), style);
        // The text size is in pixels, read after the style is applied. Until setSubChStyle has
        // run, setFullSize uses 0.
        defaultTextSize = this.getTextSize();
    }

    public void setFullSize(boolean isFullMode) {
        if (isFullMode) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        } else {
            // Outside full screen the text is 60% of the style size, so 40 px becomes 24 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize*0.6f);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the view model and every queued message stops the loop once the view leaves the
        // window.
        viewModel = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
