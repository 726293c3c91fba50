/*
 * Shows a live-session notice card: the session name, a formatted duration line, a formatted
 * instructor line, the instructor's head image, and a status text that depends on whether the
 * session is live. Callers bind a ViewModel and a CommandContainer and then call update. Update
 * writes the texts, starts the avatar load and decides whether the card is clickable. A tap runs
 * the container's command when one is present.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.autostat.NodeDataType;
import com.netease.autostat.annotation.Action;
import com.netease.autostat.annotation.AutoStat;
import com.netease.autostat.annotation.NodeData;
import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;

import pl.droidsonroids.gif.GifImageView;

@AutoStat
public class LiveNoticeItemBox extends RelativeLayout implements View.OnClickListener, IBox2<LiveNoticeItemBox.ViewModel, LiveNoticeItemBox.CommandContainer>, NoProguard {
    @Action
    private CommandContainer mCommandContainer;
    private ImageView vInstructorHead;
    private GifImageView vIsLiving;
    private TextView vLiveInstructorName;
    private TextView vLiveName;
    private TextView vLiveTime;
    private TextView vLiveStatus;

    private DisplayImageConfig mOptions;
    private Context mContext;
    private ViewModel mViewModel;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so initView runs
     * exactly once per instance.
     */
    public LiveNoticeItemBox(Context context) {
        this(context, null);
    }

    public LiveNoticeItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNoticeItemBox(Context context, AttributeSet set, int defStyeleAttr) {
        super(context, set, defStyeleAttr);
        // The context is kept because initView inflates with it and update loads the avatar with
        // it.
        mContext = context;
        initView();
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Both the container and its command are checked again here, because bindCommandContainer
        // can swap the container after update has attached the listener.
        if (mCommandContainer != null && mCommandContainer.getCommand() != null) {
            mCommandContainer.getCommand().execute();
        }
    }

    @Override
    public void bindCommandContainer(CommandContainer container) {
        // Only stores the container. The click listener is attached or removed in update, so
        // update must run after binding before a new command becomes tappable.
        mCommandContainer = container;
    }

    private void initView() {

        LayoutInflater.from(mContext).inflate(R.layout.edu_box_live_notice, this);

        vIsLiving = (GifImageView) findViewById(R.id.im_isLiving);
        vInstructorHead = (ImageView) findViewById(R.id.im_instructor_head);
        vLiveInstructorName = (TextView) findViewById(R.id.tv_live_instructor_name);
        vLiveName = (TextView) findViewById(R.id.tv_live_name);
        vLiveTime = (TextView) findViewById(R.id.tv_live_time);
        vLiveStatus = (TextView) findViewById(R.id.tv_live_status);

        // One config is built per view and reused for every avatar load; the default avatar
        // resource is given as both placeholder and error image.
        mOptions = new DisplayImageConfig.Builder()
                .setErrorResId(R.drawable.edu_icon_default_avator)
                .setPlaceholderResId(R.drawable.edu_icon_default_avator)
                .build();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        // Stores the model without redrawing; update applies it.
        mViewModel = viewModel;

    }

    /**
     * @see IBox2#update()
     */
    @Override
    public void update() {
        if (mViewModel != null) {
            // An empty name or duration clears the text, so nothing from a previous ViewModel
            // remains when the view is rebound.
            if (!TextUtils.isEmpty(mViewModel.getLiveName())) {
                setContent(mViewModel.getLiveName(), vLiveName);
            } else {
                setContent("", vLiveName);
            }

            if (!TextUtils.isEmpty(mViewModel.getDuration())) {
                // The duration is the format argument of the boxes_live_notice_duration string
                // resource, so the surrounding wording comes from resources; the instructor line
                // below works the same way.
                setContent(ResourcesUtils.getFormattedString(R.string.boxes_live_notice_duration,
                        new Object[]{mViewModel.getDuration()}), vLiveTime);
            } else {
                setContent("", vLiveTime);
            }

            if (!TextUtils.isEmpty(mViewModel.getInstructorName())) {
                setContent(ResourcesUtils.getFormattedString(R.string.boxes_live_notice_instructor,
                        new Object[]{mViewModel.getInstructorName()}), vLiveInstructorName);
            } else {
                setContent("", vLiveInstructorName);
            }

            // The avatar load uses mOptions, so the default-avatar placeholder and error settings
            // apply to it.
            ImageLoaderManager.getImageLoader().loadWithConfig(mContext, mViewModel.getHeadImageUrl(),
                    vInstructorHead, mOptions);

            // The status text is chosen from two string resources by the living flag alone.
            if (mViewModel.isLiving()) {
                setContent(getResources().getString(R.string.live_notice_living), vLiveStatus);
            } else {
                setContent(getResources().getString(R.string.live_notice_pre_living), vLiveStatus);
            }
        }

        // This runs even when no model is bound, so clickability always follows the current
        // container.
        if (mCommandContainer != null && mCommandContainer.getCommand() != null) {
            setOnClickListener(this);
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * Skips any text view that the layout lookup did not find.
     */
    private void setContent(String content, TextView textView) {
        if (textView != null) {
            textView.setText(content);
        }
    }

    /**
     * No setters appear here; dataType is preset from NodeDataType.LiveUnit for every instance.
     */
    public static class ViewModel implements IViewModel {
        @NodeData
        private String liveName;
        private String duration;
        private String instructorName;
        private String headImageUrl;
        private boolean isLiving;
        @NodeData
        private String dataType = NodeDataType.LiveUnit.getValueStr();

        public String getLiveName() {
            return liveName;
        }

        public String getDuration() {
            return duration;
        }

        public String getInstructorName() {
            return instructorName;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public boolean isLiving() {
            return isLiving;
        }
    }

    /**
     * Holds the single command run on a card tap; getCommand may return null, and both callers
     * check for that.
     */
    public static class CommandContainer implements ICommandContainer {
        private ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }
}
