/*
 * Renders the flash-sale section header: a title and, while the sale is running, a countdown to
 * its end drawn as dark rounded badges. update estimates the current server time from the model's
 * timestamps and chooses between the pre-sale title and the running title. It passes the remaining
 * milliseconds to setRemainingTime, which formats them and wraps each number group in its own
 * badge span. The result goes after a fixed label into the description view, and the countdown
 * only moves when the host calls update again.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;

public class SecKillTitleBox extends LinearLayout implements IBox2 {

    private TextView countdownLabel;
    private TextView titleText;
    /**
     * Rebuilt on each setRemainingTime call, so spans from an earlier value never carry over.
     */
    private SpannableString countdownText;
    private CommandContainer commandContainer;
    private ViewModel viewModel;
    /**
     * True once the sale window has begun; showCountdown reads it to choose the title.
     */
    private boolean started;

    /**
     * Inflates the shared title layout; since this is the only constructor and it takes no
     * AttributeSet, the view cannot be inflated from XML.
     */
    protected SecKillTitleBox(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.edu_box_title_normal, this);
        titleText = (TextView) findViewById(R.id.head_text);
        countdownLabel = (TextView) findViewById(R.id.text_desc);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // Casts the generic argument, so passing any other container type throws
        // ClassCastException.
        setCommandContainer((CommandContainer)commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // Same cast rule for the model: any other type throws ClassCastException.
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
        if(viewModel == null) {
            return;
        }
        // Estimates the server clock as the server time when the model was built plus the local
        // time elapsed since then. Example: server 1,000,000, local 400,000 and now 460,000 give
        // 1,060,000.
        long currentTime = viewModel.getServerTime() + System.currentTimeMillis() - viewModel.getLocalTime();
        // A zero-length or reversed sale window changes nothing, and neither does a time past the
        // end: in both cases the views keep their last state.
        if (viewModel.getEndTime() > viewModel.getStartTime()) {

            if (currentTime < viewModel.getStartTime()) {
                //秒杀未开始
                started = false;
                hideCountdown();
            } else if (currentTime <= viewModel.getEndTime()) {
                //秒杀已开始
                started = true;
                showCountdown();
                setRemainingTime(viewModel.getEndTime() - currentTime);
            }
        }
    }

    public void hideCountdown() {
        titleText.setText(getResources().getString(R.string.pre_sec_kill));
        countdownLabel.setText("");
        // GONE removes the label from layout instead of only hiding it.
        countdownLabel.setVisibility(GONE);
    }

    public void showCountdown() {
        if (started) {
            titleText.setText(getResources().getString(R.string.sec_kill_start));
        } else {
            titleText.setText(getResources().getString(R.string.pre_sec_kill));
        }
        countdownLabel.setVisibility(VISIBLE);
    }

    public void setRemainingTime(long time) {
        if (countdownText != null) {
            countdownText = null;
        }
        // Each call builds a new string with new spans, so the countdown is a snapshot that
        // changes only when update runs again.
        countdownText = new SpannableString(formatDuration(time));
        applyCountdownSpans();
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The last three badges cover "hh:mm:ss" counted from the end, and a day badge covers any
     * leading day part. Each
     * range needs its own span object, because setting the same span again moves it rather than
     * adding a second one.
     */
    private void applyCountdownSpans() {
        if (countdownText != null && countdownLabel != null) {
            // Length of the day part plus its colon, since 8 is the length of hh:mm:ss. Example:
            // 01:02:03:04 has length 11 and offset 3, so the day badge covers 0–2, hours 3–5,
            // minutes 6–8 and seconds 9–11; without days the offset is 0 and no day badge is
            // added.
            int offset = countdownText.length() - 8;
            RoundBackgroundColorSpan countdownSpan;
            if (offset > 0) {
                countdownSpan = new RoundBackgroundColorSpan(Color.parseColor("#333740"), Color.parseColor("#FFFFFF"));
                countdownText.setSpan(countdownSpan, 0, offset - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            countdownSpan = new RoundBackgroundColorSpan(Color.parseColor("#333740"), Color.parseColor("#FFFFFF"));
            countdownText.setSpan(countdownSpan, offset, offset + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            countdownSpan = new RoundBackgroundColorSpan(Color.parseColor("#333740"), Color.parseColor("#FFFFFF"));
            countdownText.setSpan(countdownSpan, offset + 3, offset + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            countdownSpan = new RoundBackgroundColorSpan(Color.parseColor("#333740"), Color.parseColor("#FFFFFF"));
            countdownText.setSpan(countdownSpan, offset + 6, countdownText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The label prefix is plain text; only the digit groups carry badges.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("距结束： ");
            stringBuilder.append(countdownText);
            countdownLabel.setText(stringBuilder);
        }
    }

    public String formatDuration(long time) {
        // Splits milliseconds into whole days, hours, minutes and seconds and drops the leftover
        // milliseconds. Example: 90,061,000 ms is 1 day, 1 h, 1 min and 1 s and gives 01:01:01:01;
        // 3,725,000 ms has no full day and gives 01:02:05.
        long dayLong = time / (24 * 60 * 60 * 1000);
        long hourLong = (time - dayLong * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minuteLong = (time - dayLong * (24 * 60 * 60 * 1000) - hourLong * (60 * 60 * 1000)) / (60 * 1000);
        long secondLong = (time - dayLong * (24 * 60 * 60 * 1000) - hourLong * (60 * 60 * 1000) - minuteLong * (60 * 1000)) / (1000);

        String dayStr = String.format("%02d", dayLong);
        String hourStr = String.format("%02d", hourLong);
        String minuteStr = String.format("%02d", minuteLong);
        String secondStr = String.format("%02d", secondLong);

        StringBuilder resultSB = new StringBuilder();
        // The day group appears only when at least one full day remains, which is why
        // applyCountdownSpans counts its badges from the end.
        if (dayLong > 0) {
            resultSB.append(dayStr + ":" + hourStr + ":" + minuteStr + ":" + secondStr);
        } else {
            resultSB.append(hourStr + ":" + minuteStr + ":" + secondStr);
        }
        return resultSB.toString();
    }

    public static class ViewModel implements IViewModel {

        /**
         * update adds the device clock minus localTime to serverTime, so localTime must be a
         * System.currentTimeMillis reading that pairs with serverTime; all four values are
         * milliseconds.
         */
        private long startTime;
        private long endTime;
        private long serverTime;
        private long localTime;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getServerTime() {
            return serverTime;
        }

        public long getLocalTime() {
            return localTime;
        }
    }

    public static class CommandContainer implements ICommandContainer {

    }

    /**
     * Replaces each covered character range with a fixed-size square badge of width badgeWidth
     * plus padding on both sides, whatever the text length.
     */
    public class RoundBackgroundColorSpan extends ReplacementSpan {
        /**
         * 水平padding
         */
        final float padding = DensityUtils.dpToPx(2);
        final float gap = DensityUtils.dpToPx(10);
        final float badgeWidth = DensityUtils.dpToPx(20);

        private int backgroundColor;
        private int textColor;

        public RoundBackgroundColorSpan(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Fixed 24 dp advance, so two-digit and longer groups take the same space.
            return (int) (badgeWidth + padding + padding);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setAntiAlias(true);

            // Extends the rectangle above and below the line box so its height equals badgeWidth,
            // which makes the badge square and centred on the line. Example: badgeWidth 60 px, top
            // 0 and bottom 48 give yOffset 6 and a rectangle from −6 to 54.
            float yOffset = (badgeWidth - bottom + top) / 2;
            canvas.drawRoundRect(new RectF(padding + x, top - yOffset, padding + x + badgeWidth, bottom + yOffset), padding, padding, backgroundPaint);
            // Changes the colour of the passed-in paint before drawing the digits; the text is
            // centred horizontally in the badge and keeps the line's baseline.
            paint.setColor(textColor);
            canvas.drawText(text, start, end, padding + x + (badgeWidth - paint.measureText(text, start, end)) / 2, y, paint);
        }
    }
}
