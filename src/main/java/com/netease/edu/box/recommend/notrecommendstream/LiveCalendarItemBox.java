/*
 * Renders one live-calendar row: a cover image, a title and subtitle, and then either a live
 * indicator or a start time with reminder controls, chosen from flags in the nested ViewModel.
 * Callers bind a ViewModel and a CommandContainer, then call update to push the model into the
 * views. Binding alone changes nothing on screen except the row's click wiring. The container's
 * jumpCommand runs on a tap on the row. Its remindCommand runs on a tap of the reminder button
 * while the reminder is still off. One onClick handler serves both and tells them apart by view
 * id.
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
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.TimeUtil;

public class LiveCalendarItemBox extends LinearLayout implements View.OnClickListener, IBox2 {
    private ImageView coverImage;
    private TextView liveLabel;
    private TextView timeText;
    private TextView titleText;
    private ImageView liveIcon;
    private TextView subtitleText;
    private TextView remindButton;

    private TextView remindIcon;
    private ViewModel viewModel;
    private CommandContainer commandContainer;

    /**
     * Inflates the layout into this view and caches each child, so update can run repeatedly
     * without lookups; every later call in update assumes these ids were found.
     */
    protected LiveCalendarItemBox(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.edu_box_live_calendar_item, this);
        coverImage = (ImageView) findViewById(R.id.live_calendar_cover);
        liveLabel = (TextView) findViewById(R.id.live_calendar_live_label);
        timeText = (TextView) findViewById(R.id.live_calendar_time);
        titleText = (TextView) findViewById(R.id.live_calendar_title);
        liveIcon = (ImageView) findViewById(R.id.live_calendar_live_icon);
        subtitleText = (TextView) findViewById(R.id.live_calendar_subtitle);
        remindButton = (TextView) findViewById(R.id.live_calendar_remind_me);
        remindIcon = (TextView) findViewById(R.id.live_calendar_remind_icon);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // The cast accepts only a LiveCalendarItemBox.ViewModel, and any other type throws
        // ClassCastException; null passes through and makes update return early.
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public void bindCommandContainer(ICommandContainer container) {
        // The same cast rule applies: the container must be this class's nested CommandContainer,
        // or null.
        setCommandContainer((CommandContainer) container);
    }

    /**
     * Only stores the model; nothing on screen changes until update is called.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;

        // The row is clickable only when there is a jump target; passing null removes the
        // listener, so rebinding with an empty container leaves no earlier command reachable from
        // the row.
        if (this.commandContainer == null || this.commandContainer.jumpCommand == null) {
            setOnClickListener(null);
        } else {
            setOnClickListener(this);
        }
    }

    public void update() {
        // With no model, the views keep whatever they showed before.
        if (viewModel == null) {
            return;
        }

        ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(), coverImage);
        titleText.setText(viewModel.getTitle());
        subtitleText.setText(viewModel.getSubtitle());

        // In the living state the live icon and label replace the start time, the remind icon is
        // shown and the reminder button is hidden, whatever the remind flags say.
        if (viewModel.isLiving()) {
            liveIcon.setVisibility(View.VISIBLE);
            liveLabel.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);
            ImageLoaderManager.getImageLoader().loadResource(getContext(), R.drawable.ico_live_calendar_underway, liveIcon);
            remindIcon.setVisibility(View.VISIBLE);
            remindButton.setVisibility(View.GONE);
        } else {
            liveIcon.setVisibility(View.GONE);
            liveLabel.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            // The pattern H:mm carries hours and minutes only, so no date appears in this row.
            timeText.setText(TimeUtil.formatTime(viewModel.getStartTime(), "H:mm"));

            // When the button is not shown, the small remind icon appears only for upcoming
            // sessions; otherwise neither control appears.
            if (!viewModel.isRemindVisible()) {
                remindButton.setVisibility(View.GONE);
                if (viewModel.isUpcoming()) {
                    remindIcon.setVisibility(View.VISIBLE);
                } else {
                    remindIcon.setVisibility(View.GONE);
                }
            } else {
                remindIcon.setVisibility(View.GONE);
                remindButton.setVisibility(View.VISIBLE);
                // An enabled reminder gets the fc5/bg7 styling and drops the button's listener, so
                // taps on it no longer reach onClick. Otherwise the fc0/bg0 styling is used and
                // taps are routed here.
                if (viewModel.isRemindEnabled()) {
                    remindButton.setText("已开启提醒");
                    remindButton.setTextColor(ResourcesUtils.getColor(R.color.fc5));
                    remindButton.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.edu_shape_raduis_bg7_stroke));
                    remindButton.setOnClickListener(null);
                } else {
                    remindButton.setText("开启提醒");
                    remindButton.setTextColor(ResourcesUtils.getColor(R.color.fc0));
                    remindButton.setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.edu_shape_raduis_bg0_stroke));
                    remindButton.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap counts as a reminder request only if it came from the reminder button and the
        // model still reports the reminder off; every other tap, including one on the row itself,
        // falls through to jumpCommand.
        if (v.getId() == R.id.live_calendar_remind_me && viewModel != null && !viewModel.isRemindEnabled()) {
            if (commandContainer != null && commandContainer.remindCommand != null) {
                commandContainer.remindCommand.execute();
            }
        } else {
            if (commandContainer != null && commandContainer.jumpCommand != null) {
                commandContainer.jumpCommand.execute();
            }
        }
    }

    /**
     * A plain holder read by update, with getters only. When living is true, update does not
     * consult remindVisible, remindEnabled or upcoming.
     */
    public static final class ViewModel implements IViewModel {
        private String imageUrl;
        private String title;
        private String subtitle;
        private long startTime;
        private boolean living;
        private boolean remindVisible;
        private boolean remindEnabled;
        private boolean upcoming;

        public String getImageUrl() {
            return imageUrl;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public boolean isLiving() {
            return living;
        }

        public boolean isRemindVisible() {
            return remindVisible;
        }

        public boolean isRemindEnabled() {
            return remindEnabled;
        }

        public boolean isUpcoming() {
            return upcoming;
        }
    }

    /**
     * The fields are package-private, so code in this package sets them. Either may be null, and
     * each click path checks before executing.
     */
    public static class CommandContainer implements ICommandContainer {
        ICommand jumpCommand;
        ICommand remindCommand;
    }
}
