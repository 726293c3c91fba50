/*
 * Shows a centered overlay on the live player whose title, description, avatar and background
 * follow the session's current state. Each show method records a State and hands it to the inner
 * ViewHolder, whose updateState first restores the default styling and then applies that state's
 * changes, so states can be switched in any order. The description doubles as a button in the
 * subscribe and playback states, and its click is routed to the listener according to the recorded
 * state. In the about-to-start state, setRemainingMillisecond rewrites the description with a
 * formatted countdown.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.util.StringResourceUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.skinswitch.SkinManager;

public class CentralView extends FrameLayout {

    /**
     * Fixed 10 dp gap above the description, computed once at class load; updateState restores it
     * before a button-styled state raises it to 14 dp.
     */
    private static int descriptionTopMargin = ScreenUtil.dip2px(10);

    /**
     * Button paddings are static, so all instances share them; each constructor call overwrites
     * them with dp values converted for its own context.
     */
    private static int buttonPaddingHorizontal;

    private static int buttonPaddingVertical;

    // Names and descriptions hold string resource names that are resolved through StringResourceUtil
    public enum State {

        /**
         * The description is chosen once, when the enum is first loaded: the configured
         * subscribe-button hint if it is non-empty, otherwise the default notify-before-start
         * resource name; later config changes do not reach it.
         */
        NotStart(
                "R.string.live_player_msg_not_start",
                TextUtils.isEmpty(LiveInstance.getInstance().getConfig().getGoSubscribeBtnHint()) ? "R.string.live_player_msg_notify_before_start" : LiveInstance.getInstance().getConfig().getGoSubscribeBtnHint()),

        /**
         * The empty description is replaced by the countdown text that setRemainingMillisecond
         * writes into this constant.
         */
        NotStart_Comming("R.string.live_player_msg_start_almost", ""),

        /**
         * Start_Playing, Start_Paused and Start_SpeakerLeaveEarly carry no texts and fall to the
         * default branch of updateState, which hides the overlay.
         */
        Start_WatingSpeaker("", "R.string.live_player_msg_wait_for_speaker"), Start_Playing("", ""), Start_Paused("", ""),

        Start_SpeakerLeaveEarly("", ""),

        Finished_SpeakerAbsent("R.string.live_player_msg_live_unavailable", "R.string.live_player_msg_live_unavailable_reason"),

        Finished_PreparingPlayback("R.string.live_end", "R.string.live_player_msg_live_ended_playback"), Finished_OnlyPlayback(
                "R.string.live_end", "R.string.live_player_msg_live_ended_recording");

        private String name;

        /**
         * Not final: setRemainingMillisecond replaces it on the NotStart_Comming constant, and
         * since enum constants are shared, the new text stays there for every CentralView.
         */
        private String description;

        private State(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return this.name;
        }

        public String getDescription() {
            return this.description;
        }
    }

    /**
     * Receives clicks on the description while it is styled as a button: subscribe in NotStart,
     * playback in Finished_OnlyPlayback.
     */
    public interface OnClickListener {
        void onSubscribeClick();

        void onPlaybackClick();
    }

    /**
     * Last state shown; it is null until a show method runs, and the click handler ignores clicks
     * while it is null.
     */
    private State state;

    private OnClickListener clickListener;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes, the countdown shown when the about-to-start
     * state is entered.
     */
    private static long defaultRemainingMillis = 30 * 60 * 1000;

    /**
     * Static flags that showNotStart sets before calling updateState, which reads them in its
     * NotStart branch; being static, they are shared across instances.
     */
    private static boolean subscribedHintEnabled = false;

    private static boolean goSubscribeEnabled;

    /**
     * Holds the overlay's child views, which initViews fills from the inflated layout before any
     * update runs.
     */
    private static class ViewHolder {
        View rootView;

        TextView titleView;

        TextView descriptionView;

        ImageView avatarView;

        /**
         * Resource name of the speaker label that is prefixed to the waiting and speaker-absent
         * descriptions; it starts from the config and can be replaced through setSpeakerTitle.
         */
        private String speakerTitle = LiveInstance.getInstance().getConfig().getSpeakerTitleStringId();

        /**
         * Restores every property a state might change (texts, colors, button background, icon,
         * clickability, visibility, margin, avatar, dimmed background) before applying the state's
         * own changes, so a previous button look never carries into the next state.
         */
        public void updateState(State state) {
            titleView.setText(StringResourceUtil.getStringByName(state.getName()));
            descriptionView.setText(StringResourceUtil.getStringByName(state.getDescription()));
            descriptionView.setTextColor(SkinManager.getInstance().getColor2("color_ffffff"));
            descriptionView.setBackgroundDrawable(null);
            descriptionView.setCompoundDrawables(null, null, null, null);
            descriptionView.setClickable(false);
            titleView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            // The cast requires the description to sit inside a LinearLayout in the inflated
            // layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
            params.topMargin = descriptionTopMargin;
            descriptionView.setLayoutParams(params);

            avatarView.setImageDrawable(SkinManager.getInstance().getDrawable2("live_central_avator"));
            avatarView.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.color.color_66000000);

            switch (state) {
                case NotStart:
                    // The subscribe button takes precedence over the subscribed hint; with neither
                    // flag set the description is hidden and only the title shows.
                    if (goSubscribeEnabled) {
                        descriptionView.setVisibility(View.VISIBLE);
                        descriptionView.setTextColor(SkinManager.getInstance().getColorStateList2("text_green_white_color"));
                        descriptionView.setBackgroundDrawable(SkinManager.getInstance().getDrawable2("btn_green_selector"));
                        descriptionView.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getInstance().getDrawable2("icon_clock_selector"), null, null, null);
                        descriptionView.setPadding(buttonPaddingHorizontal, buttonPaddingVertical, buttonPaddingHorizontal, buttonPaddingVertical);
                        descriptionView.setClickable(true);
                        // The button look gets more room above it than the plain 10 dp margin.
                        params.topMargin = ScreenUtil.dip2px(14);
                        descriptionView.setLayoutParams(params);
                    } else if (subscribedHintEnabled) {
                        String subscribedHint = LiveInstance.getInstance().getConfig().getSubscribedHint();
                        if (TextUtils.isEmpty(subscribedHint)) {
                            descriptionView.setVisibility(View.GONE);
                        } else {
                            descriptionView.setVisibility(View.VISIBLE);
                            // The configured hint is rendered as HTML markup.
                            descriptionView.setText(Html.fromHtml(subscribedHint));
                        }
                    } else {
                        descriptionView.setVisibility(View.GONE);
                    }
                    break;
                case NotStart_Comming:
                    descriptionView.setTextColor(SkinManager.getInstance().getColor2("color_2bd987"));
                    break;
                case Start_WatingSpeaker:
                    titleView.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    // Prefixes the speaker label to the waiting text; the title is hidden and the
                    // avatar is shown in its place.
                    descriptionView.setText(StringResourceUtil.getStringByName(speakerTitle) + StringResourceUtil.getStringByName(state.getDescription()));
                    break;
                case Finished_SpeakerAbsent:
                    descriptionView.setText(StringResourceUtil.getStringByName(speakerTitle) + StringResourceUtil.getStringByName(state.getDescription()));
                    break;
                // Keeps the base title and description set above without changes.
                case Finished_PreparingPlayback:
                    break;
                case Finished_OnlyPlayback:
                    descriptionView.setTextColor(SkinManager.getInstance().getColorStateList2("text_green_white_color"));
                    descriptionView.setBackgroundDrawable(SkinManager.getInstance().getDrawable2("btn_green_selector"));
                    descriptionView.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getInstance().getDrawable2("icon_playback_selector"), null, null, null);
                    descriptionView.setPadding(buttonPaddingHorizontal, buttonPaddingVertical, buttonPaddingHorizontal, buttonPaddingVertical);
                    descriptionView.setClickable(true);
                    params.topMargin = ScreenUtil.dip2px(14);
                    descriptionView.setLayoutParams(params);
                    break;
                default:
                    reset();
                    break;
            }
        }

        /**
         * Hides both texts and makes the background transparent; the avatar keeps whatever
         * visibility it already had.
         */
        public void reset() {
            titleView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.color.transparent);
        }

        /**
         * Sets the description verbatim, without a resource lookup, because
         * setRemainingMillisecond stores already formatted text there.
         */
        public void updateDescription(State state) {
            descriptionView.setText(state.getDescription());
        }

        public void setSpeakerTitle(String speakerTitle) {
            this.speakerTitle = speakerTitle;
        }

    }

    private ViewHolder viewHolder;

    public CentralView(Context context) {
        this(context, null, 0);
    }

    public CentralView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before initViews, which looks up the child views inside it.
     */
    public CentralView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_central, this);
        buttonPaddingHorizontal = Util.dpToPx(context, 22);
        buttonPaddingVertical = Util.dpToPx(context, 12);
        initViews();
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSpeakerTitle(String speakerTitle) {
        this.viewHolder.setSpeakerTitle(speakerTitle);
    }

    /**
     * The flags are stored before updateState because its NotStart branch reads them.
     */
    public void showNotStart(boolean goSubscribe, boolean subscribedHint) {
        state = State.NotStart;
        goSubscribeEnabled = goSubscribe;
        subscribedHintEnabled = subscribedHint;
        viewHolder.updateState(state);
    }

    /**
     * updateState runs first, then the countdown text for the 30-minute default overwrites the
     * description.
     */
    public void showNotStartComing() {
        state = State.NotStart_Comming;
        viewHolder.updateState(state);
        setRemainingMillisecond(defaultRemainingMillis);
    }

    public void showWaitingSpeaker() {
        state = State.Start_WatingSpeaker;
        viewHolder.updateState(state);
    }

    public void showPlaying() {
        state = State.Start_Playing;
        viewHolder.updateState(state);
    }

    public void showPaused() {
        state = State.Start_Paused;
        viewHolder.updateState(state);
    }

    public void showSpeakerAbsent() {
        state = State.Finished_SpeakerAbsent;
        viewHolder.updateState(state);
    }

    public void showPreparingPlayback() {
        state = State.Finished_PreparingPlayback;
        viewHolder.updateState(state);
    }

    public void showOnlyPlayback() {
        state = State.Finished_OnlyPlayback;
        viewHolder.updateState(state);
    }

    /**
     * Acts only in NotStart_Comming, so callers can tick it freely and calls in other states are
     * ignored; the duration is formatted into the countdown string resource, stored on the state
     * and shown.
     */
    public void setRemainingMillisecond(long remainingMillis) {
        if (this.state == State.NotStart_Comming) {
            state.description = ResourcesUtils.getFormattedString(R.string.live_player_countdown,
                    new Object[]{com.netease.edu.study.live.util.Util.formatDuration(remainingMillis)});
            viewHolder.updateDescription(state);

        }
    }

    /**
     * Connects the description click to the listener according to the current state, and starts
     * hidden through reset, so nothing shows before the first show call.
     */
    private void initViews() {
        viewHolder = new ViewHolder();
        viewHolder.rootView = findViewById(R.id.root_view);
        viewHolder.titleView = (TextView) findViewById(R.id.state_name);
        viewHolder.descriptionView = (TextView) findViewById(R.id.state_description);
        viewHolder.avatarView = (ImageView) findViewById(R.id.live_central_view_avator);
        viewHolder.descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in any other state do nothing, which matches the description being
                // non-clickable there.
                if (clickListener != null && state != null) {
                    if (state == State.NotStart) {
                        clickListener.onSubscribeClick();
                    } else if (state == State.Finished_OnlyPlayback) {
                        clickListener.onPlaybackClick();
                    }
                }
            }
        });
        viewHolder.reset();
    }
}
