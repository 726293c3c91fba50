/*
 * Shows one TextView over the video and alternates two runnables posted on this view. showRunnable
 * places the text at a random spot inside the frame and schedules hideRunnable after the life
 * time; hideRunnable hides the text and schedules showRunnable after the interval. The running
 * flag stops start from launching a second cycle. stop, which is also called on detach, cancels
 * both runnables and hides the text. setWatermarkConfig must be called before start, because start
 * does nothing without a config and both runnables read their delays from it.
 */
package com.netease.edu.study.player.ui.watermark;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 覆盖在播放画面上的水印：start 后水印文字在随机位置显示 lifeTime 秒，隐藏 intervalTime 秒，如此循环，
 * 直到 stop。配置未开启水印时 start 不显示任何内容
 */
public class WaterMarker extends FrameLayout {

    private TextView markView;

    private WatermarkConfig config;

    private boolean running;

    private Random random = new Random();

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showAtRandomPosition();
            // Converts seconds to milliseconds in long arithmetic; for example, 5 becomes 5000.
            postDelayed(hideRunnable, config.getWaterMarkLifeTime() * 1000L);
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            markView.setVisibility(INVISIBLE);
            postDelayed(showRunnable, config.getWaterMarkIntervalTime() * 1000L);
        }
    };

    public WaterMarker(Context context) {
        super(context);
        markView = new TextView(context);
        // Starts invisible so nothing shows before the first showRunnable.
        markView.setVisibility(INVISIBLE);
        addView(markView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setWatermarkConfig(WatermarkConfig config) {
        this.config = config;
        // The text, color, size and alpha are copied into the view now, while the two timing
        // fields are read from config on every cycle.
        markView.setText(config.getWaterMarkContent());
        markView.setTextColor(config.getWaterMarkTextColor());
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getWaterMarkTextSize());
        markView.setAlpha(config.getWaterMarkAlpha());
    }

    public void start() {
        if (running || config == null || !config.isEnableWatermark()) {
            return;
        }
        running = true;
        post(showRunnable);
    }

    public void stop() {
        running = false;
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        markView.setVisibility(INVISIBLE);
    }

    private void showAtRandomPosition() {
        // Measuring with unspecified specs gives the text's natural size, even before any layout
        // pass has placed it.
        markView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // This is the free horizontal space. It is clamped to 0 when the text is wider than the
        // frame, which keeps the text at the left edge.
        int rangeX = Math.max(getWidth() - markView.getMeasuredWidth(), 0);
        int rangeY = Math.max(getHeight() - markView.getMeasuredHeight(), 0);
        // nextInt needs a positive bound, hence the guard. For a frame 1080 wide and text 200
        // wide, x falls in 0..879.
        markView.setTranslationX(rangeX > 0 ? random.nextInt(rangeX) : 0);
        markView.setTranslationY(rangeY > 0 ? random.nextInt(rangeY) : 0);
        markView.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop also clears running, so start works again after the view is reattached.
        stop();
    }
}
