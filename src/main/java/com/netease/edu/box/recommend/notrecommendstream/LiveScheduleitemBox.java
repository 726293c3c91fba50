/*
 * Renders one row of a live schedule: cover, title and subtitle, an optional marker and badge, and
 * either a live indicator or a start time. The start time's date label depends on how far the
 * start lies from the scheduled day. Callers bind a ViewModel and a CommandContainer, then call
 * update. setCommandContainer also attaches or removes the row's click listener, which runs the
 * container's command. Each view that update toggles gets its visibility set in every branch, so a
 * rebound row does not keep the previous model's state.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IExposureCommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.TimeUtil;

public class LiveScheduleitemBox extends LinearLayout implements View.OnClickListener, IBox2 {
    private View markerView;
    private ImageView coverImage;
    private TextView liveLabel;
    private TextView dateText;
    private TextView timeText;
    private TextView titleText;
    private ImageView liveIcon;
    private TextView subtitleText;
    private ViewModel viewModel;
    private CommandContainer commandContainer;
    private ImageView calendarIcon;
    private View badgeView;

    /**
     * The constructor is protected, so instances come from this package or from subclasses.
     */
    protected LiveScheduleitemBox(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.edu_box_live_schedule_item, this);
        markerView = findViewById(R.id.live_schedule_marker);
        coverImage = (ImageView) findViewById(R.id.live_schedule_cover);
        liveLabel = (TextView) findViewById(R.id.live_schedule_live_label);
        dateText = (TextView) findViewById(R.id.live_schedule_date);
        timeText = (TextView) findViewById(R.id.live_schedule_time);
        titleText = (TextView) findViewById(R.id.live_schedule_title);
        liveIcon = (ImageView) findViewById(R.id.live_schedule_live_icon);
        subtitleText = (TextView) findViewById(R.id.live_schedule_subtitle);
        calendarIcon = (ImageView) findViewById(R.id.live_schedule_calendar_icon);
        badgeView = findViewById(R.id.live_schedule_badge);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // The cast accepts only this class's nested ViewModel and throws ClassCastException for
        // other types; null makes update return early.
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public void bindCommandContainer(ICommandContainer container) {
        setCommandContainer((CommandContainer) container);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;

        // The listener exists only while there is a command, matching the null checks in onClick.
        if (this.commandContainer == null || this.commandContainer.command == null) {
            setOnClickListener(null);
        } else {
            setOnClickListener(this);
        }
    }

    @Override
    public void update() {
        if (viewModel == null) {
            return;
        }

        // Live rows hide both date and time and swap the calendar icon for the underway drawable.
        if (viewModel.isLiving()) {
            liveLabel.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            liveIcon.setVisibility(View.VISIBLE);
            calendarIcon.setVisibility(View.GONE);
            ImageLoaderManager.getImageLoader().loadResource(getContext(), R.drawable.ico_live_calendar_underway, liveIcon);
        } else {
            liveLabel.setVisibility(View.GONE);
            long startTime = viewModel.getStartTime();
            // Despite its name, now is not the clock time but TimeUtil.getDayStart applied to the
            // model's scheduledDate; the offsets below are measured from it in milliseconds.
            long now = TimeUtil.getDayStart(viewModel.getScheduledDate());
            // Under 86,400,000 ms (24 h) from the reference, including starts before it, only the
            // time shows, padded down 16dp to fill the missing date line. For example, a start 5 h
            // after the reference gives 18,000,000 ms and lands here.
            if (startTime - now < 24 * 3600 * 1000) {
                dateText.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                timeText.setPadding(0, DensityUtils.dpToPx(16), 0, 0);
                timeText.setText(TimeUtil.formatTime(startTime, "H:mm"));
            } else if (startTime - now >= 24 * 3600 * 1000 && startTime - now < 48 * 3600 * 1000) {
                dateText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                timeText.setPadding(0, 0, 0, 0);
                dateText.setText("明日");
                timeText.setText(TimeUtil.formatTime(startTime, "H:mm"));
            } else {
                dateText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                timeText.setPadding(0, 0, 0, 0);
                dateText.setText(TimeUtil.formatTime(startTime, "M月d日"));
                timeText.setText(TimeUtil.formatTime(startTime, "H:mm"));
            }
            liveIcon.setVisibility(View.GONE);
            calendarIcon.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the marker's and badge's space, so the layout does not
        // shift between marked and unmarked rows.
        if (viewModel.isMarked()) {
            markerView.setVisibility(View.VISIBLE);
        } else {
            markerView.setVisibility(View.INVISIBLE);
        }

        if (viewModel.hasBadge()) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }

        titleText.setText(viewModel.getTitle());
        ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(), coverImage);
        subtitleText.setText(viewModel.getSubtitle());
    }

    @Override
    public void onClick(View v) {
        if (commandContainer != null && commandContainer.command != null) {
            commandContainer.command.execute();
        }
    }

    /**
     * A read-only holder for update. scheduledDate is the reference from which startTime is
     * bucketed, and it is ignored while living is true.
     */
    public static final class ViewModel implements IViewModel {
        private String title;
        private String subtitle;
        /**
         * 封面图
         */
        private String imageUrl;
        private long startTime;
        private boolean living;
        private long scheduledDate;
        private boolean marked;
        private boolean hasBadge;

        public long getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isMarked() {
            return marked;
        }

        public boolean hasBadge() {
            return hasBadge;
        }

        public boolean isLiving() {
            return living;
        }

        public long getScheduledDate() {
            return scheduledDate;
        }
    }

    /**
     * Declares both ICommandContainer and IExposureCommandContainer but holds only the click
     * command, which is package-private and may be null.
     */
    public static class CommandContainer implements ICommandContainer, IExposureCommandContainer {
        ICommand command;
    }
}
