/*
 * Shows the price and countdown header of a time-limited sale, timed by the server's clock instead
 * of the device's. update estimates the server's current time from the server and client times in
 * the model, then picks one of three states: before the start, during the sale, or after the end,
 * when it hides the box. formatCountdown turns a remaining time into hours, minutes and seconds,
 * and setCuntDownTime wraps each field in a RoundBackgroundColorSpan. update schedules no refresh
 * itself, so the countdown shows the time of the last update call.
 */
package com.netease.edu.coursedetail.box.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.TimeUtil;

public class SecKillHeadBox extends RelativeLayout implements IBox2 {
    private ViewModel viewModel;
    private CommandContainer commandContainer;
    private TextView priceView;
    private TextView countdownLabelView;
    private TextView countdownView;
    private SpannableString countdownText;

    public static class ViewModel implements IViewModel {
        private String price;
        private long startTime;
        private long endTime;
        /**
         * serverTime and clientTime are used as a pair taken at the same moment, so their
         * difference is the offset between the two clocks.
         */
        private long serverTime;
        private long clientTime;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getServerTime() {
            return serverTime;
        }

        public long getClientTime() {
            return clientTime;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class CommandContainer implements ICommandContainer {
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer)commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        //服务器认为的当前时刻 = 服务器时间 + 当前时刻 - 客户端时间
        if (viewModel != null) {
            // Example: server 1,000,000, client 990,000 at fetch, now 995,000 gives 1,005,000.
            long serverNow = viewModel.getServerTime() + System.currentTimeMillis() - viewModel.getClientTime();
            // A window whose end is not after its start leaves every view as it was; nothing is
            // shown or hidden.
            if (viewModel.getEndTime() > viewModel.getStartTime()) {
                if (serverNow < viewModel.getStartTime()) {
                    //未开始
                    long targetTime = viewModel.getStartTime() - serverNow;
                    // 24 * 3600 * 1000 is one day, 86,400,000 ms; when the start is further away,
                    // the start date replaces the countdown, so the countdown before the start
                    // never exceeds 24:00:00.
                    if (targetTime > 24 * 3600 * 1000) {
                        String priceStr = ResourcesUtils.getFormattedString(R.string.coursedetail_box_sec_kill_price_format, new Object[]{viewModel.getPrice()});
                        priceView.setText(priceStr);
                        String dateStr = TimeUtil.formatTime(viewModel.getStartTime(), ResourcesUtils.getString(R.string.coursedetail_box_sec_kill_start_time_format));
                        countdownLabelView.setTextSize(13);
                        countdownLabelView.setText(dateStr);
                        countdownView.setVisibility(GONE);
                    } else {
                        String priceStr = ResourcesUtils.getFormattedString(R.string.coursedetail_box_sec_kill_price_format, new Object[]{viewModel.getPrice()});
                        priceView.setText(priceStr);
                        countdownLabelView.setTextSize(12);
                        countdownLabelView.setText(getResources().getString(R.string.course_sec_kill_pre_count_down));
                        countdownView.setVisibility(VISIBLE);
                        setCuntDownTime(formatCountdown(targetTime));
                    }
                } else if (serverNow <= viewModel.getEndTime()) {
                    //进行中
                    long targetTime = viewModel.getEndTime() - serverNow;
                    // The end moment itself still counts as running and shows 00:00:00; the status
                    // text takes the price's place.
                    priceView.setText(getResources().getString(R.string.course_sec_kill_status));
                    countdownLabelView.setTextSize(12);
                    countdownLabelView.setText(getResources().getString(R.string.course_sec_kill_end));
                    countdownView.setVisibility(VISIBLE);
                    setCuntDownTime(formatCountdown(targetTime));
                } else {
                    // Nothing in update sets the box back to VISIBLE, so once hidden it stays
                    // hidden even if the model later changes.
                    setVisibility(GONE);//结束
                }
            }
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    /**
     * Splits the text at its first and last colon and gives each of the three fields its own
     * rounded span; for 01:02:05 the colons sit at 2 and 5, giving spans 0 to 2, 3 to 5 and 6 to
     * 8, with the colons left unstyled. The text needs two colons, which formatCountdown always
     * supplies.
     */
    private void setCuntDownTime(String time) {

        if (countdownText != null) {
            countdownText = null;
        }
        countdownText = new SpannableString(time);

        int indexOne = time.indexOf(":");
        int indexTwo = time.lastIndexOf(":");
        countdownText.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#FFFFFF"), Color.parseColor("#FF4400")), 0, indexOne, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        countdownText.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#FFFFFF"), Color.parseColor("#FF4400")), indexOne + 1, indexTwo, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        countdownText.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#FFFFFF"), Color.parseColor("#FF4400")), indexTwo + 1, countdownText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (countdownView != null) {
            countdownView.setText(countdownText);
        }

    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops the remainder below a
     * second: 3,725,500 gives 1 hour, the 125,500 left makes 2 minutes, the 5,500 left makes 5
     * seconds, so 01:02:05. Hours are not capped, so 100 hours gives 100:00:00.
     */
    public String formatCountdown(long time) {
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

        String hourStr = String.format("%02d", hour);
        String minuteStr = String.format("%02d", minute);
        String secondStr = String.format("%02d", second);

        return hourStr + ":" + minuteStr + ":" + secondStr + "";
    }


    /**
     * Draws each countdown field on a rounded rectangle with its own text color; radius, padding
     * and minimum width are converted from dp once per span instance.
     */
    public class RoundBackgroundColorSpan extends ReplacementSpan {
        private int backgroundColor;
        private int textColor;
        final float radius = DensityUtils.dpToPx(2);
        final float padding = DensityUtils.dpToPx(3);
        final float minWidth = DensityUtils.dpToPx(24);

        public RoundBackgroundColorSpan(int backgroundColor, int textColor) {
            super();
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text,
                           int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            // Reserves the measured text width plus a fixed 40 px, independent of the dp-based
            // padding and width used in draw.
            return (int) (paint.measureText(text, start, end) + 40.0F);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end,
                         float x, int top, int y, int bottom, @NonNull Paint paint) {
            int oldColor = paint.getColor();
            paint.setColor(backgroundColor);

            // The rectangle is at least minWidth wide, and wider text gets padding on both sides;
            // with padding 9 px, minWidth 72 px and text 30 px wide, 72 > 39, so the rectangle is
            // 72 px and the text starts 21 px into it.
            float backWidth = minWidth > (paint.measureText(text, start, end) + padding) ?
                    minWidth : (paint.measureText(text, start, end) + padding + padding);

            canvas.drawRoundRect(new RectF(x + padding, top, x + padding + backWidth,
                    bottom), radius, radius, paint);
            paint.setColor(textColor);

            float leftWidth = (backWidth - paint.measureText(text, start, end)) / 2;
            canvas.drawText(text, start, end, x + padding + leftWidth, y, paint);
            // Restores the color the paint came in with, so drawing this span does not change the
            // paint it was handed.
            paint.setColor(oldColor);
        }
    }

    protected SecKillHeadBox() {
        super(null);
    }
}
