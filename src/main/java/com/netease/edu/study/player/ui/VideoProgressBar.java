/*
 * Extends SeekBar to show the playback position in milliseconds and to let the user seek. bindData
 * starts a self-reposting runnable that copies duration and current position from
 * VideoControllerData into max and progress every 500 ms, and writes "position/duration" into the
 * optional time view. The loop stops on detach and restarts on attach once data is bound. A drag
 * counts only if isSeekAllowed holds when the touch starts. During such a drag, refresh stops
 * moving the thumb, each move updates the time text and asks the controller for a seek preview,
 * and release calls seekTo and then finishSeek. onDraw adds a circle for each anchor time that
 * falls within max.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;

import java.util.ArrayList;

/**
 * 视频进度条：绑定后每 500 毫秒按 VideoControllerData 刷新进度（毫秒）和时间文字，画出锚点。
 * 只有视频已准备好、时长已知且数据组允许拖动时才能拖动，否则拖动被撤回
 */
public class VideoProgressBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private VideoControllerDataInterface dataGroup;
    private PlayerControllerBase controller;
    private ArrayList<Integer> anchorTimes;
    private TextView timeView;
    /**
     * True only during a drag that passed isSeekAllowed at touch start. While it is true, refresh
     * leaves progress alone so the thumb follows the finger.
     */
    private boolean tracking;
    private Paint anchorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reposts itself every 500 ms until removeCallbacks is called. post and postDelayed run it on
     * the view's UI thread.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
            postDelayed(this, 500);
        }
    };

    public VideoProgressBar(Context context) {
        this(context, null);
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VideoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        anchorPaint.setColor(0xFFFFFFFF);
        setOnSeekBarChangeListener(this);
    }

    public void bindData(VideoControllerDataInterface dataGroup, PlayerControllerBase controller) {
        this.dataGroup = dataGroup;
        this.controller = controller;
        // Removing the runnable first keeps repeated bindData calls from stacking several refresh
        // loops.
        removeCallbacks(refreshRunnable);
        post(refreshRunnable);
    }

    /**
     * 锚点为毫秒位置，可为 null
     */
    public void setAnchorTimes(ArrayList<Integer> anchorTimes) {
        this.anchorTimes = anchorTimes;
        invalidate();
    }

    /**
     * 显示 "当前/总时长" 的文字
     */
    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }

    private static String formatTime(int position, int duration) {
        // Integer division drops the sub-second part. For example, 65400 ms and 3600000 ms become
        // 65 and 3600 seconds, which formatElapsedTime shows as 01:05/1:00:00.
        return DateUtils.formatElapsedTime(position / 1000) + "/" + DateUtils.formatElapsedTime(duration / 1000);
    }

    private boolean isSeekAllowed() {
        // Every condition must hold: video data is present, the video is prepared, the duration is
        // positive, and the group reports seekable. The cast requires the bound group to be a
        // PlayerDataGroupBase.
        VideoControllerData data = dataGroup == null ? null : dataGroup.getVideoControllerData();
        return data != null && data.isPrepared() && data.getDuration() > 0
                && ((PlayerDataGroupBase) dataGroup).isSeekable();
    }

    private void refresh() {
        VideoControllerData data = dataGroup.getVideoControllerData();
        if (data == null || tracking) {
            return;
        }
        // Max is set before progress, because SeekBar clamps progress to max and a new position
        // past the old duration would otherwise be cut short.
        setMax(data.getDuration());
        setProgress(data.getCurrentPosition());
        showTime(data.getCurrentPosition());
    }

    private void showTime(int position) {
        if (timeView != null) {
            // Uses getMax(), which holds the duration from the last refresh.
            timeView.setText(formatTime(position, getMax()));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && tracking) {
            showTime(progress);
            // The second argument is true when the dragged position is ahead of the playing one.
            // For example, dragging to 90000 while playing at 60000 passes true.
            controller.showSeekPreview(progress, progress > dataGroup.getVideoControllerData().getCurrentPosition());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Decided once per touch. A drag that starts while seeking is not allowed stays ignored
        // even if seeking becomes allowed partway through.
        tracking = isSeekAllowed();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (tracking) {
            tracking = false;
            // Seeks to the thumb's final position, then tells the controller the seek is over.
            controller.seekTo(getProgress());
            controller.finishSeek();
        } else if (dataGroup != null) {
            // A rejected drag still moved the thumb, so refreshing puts it back at the real
            // playback position.
            refresh();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no anchors or an unknown duration (max 0) only the plain bar is drawn, which also
        // avoids dividing by zero below.
        if (anchorTimes == null || getMax() <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The dot radius is one eighth of the view height; a bar 48 px tall gets 6 px dots.
        float radius = getHeight() / 8f;
        for (Integer time : anchorTimes) {
            // Skips null entries and anchors later than the duration.
            if (time != null && time <= getMax()) {
                // x is the left padding plus width * time / max, computed in float. For example,
                // width 400 and time 30000 of 120000 put the dot 100 px past the left padding.
                canvas.drawCircle(getPaddingLeft() + width * (float) time / getMax(), getHeight() / 2f, radius, anchorPaint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the refresh loop only once bound; an unbound bar has no data to read.
        if (dataGroup != null) {
            removeCallbacks(refreshRunnable);
            post(refreshRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refreshRunnable);
    }
}
