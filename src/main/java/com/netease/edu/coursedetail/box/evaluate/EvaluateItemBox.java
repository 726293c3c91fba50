/*
 * Renders one course review: avatar, name, star grade, time, body text, an optional reply with its
 * time, the reviewer's learned count and a crown mark for VIP users. setViewModel stores the model
 * and wires avatar and name clicks to its callback; update() then checks the model and copies its
 * fields into the views inflated by the constructor. EvaluateListBox recycles these boxes, so each
 * update has to overwrite or hide every view a previous model may have filled.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.RatingBarWithDividerWidth;
import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.ResourcesUtils;

public class EvaluateItemBox  extends LinearLayout implements IBox2{

    /**
     * Review data plus the avatar click callback; check() decides whether the review may be shown
     * at all.
     */
    public static class ViewModel implements IViewModel, LegalModel {
        private String reply;
        /**
         * Holds the comment body shown in contentView.
         */
        private String content;
        private int grade;
        private String time;
        private String name;
        private String photoUrl;
        private String replyTime;
        //学习过该课程的人数
        private String learnedNum;
        private boolean isVip;

        public OnClickAvator getOnClickAvator() {
            return onClickAvator;
        }

        public void setOnClickAvator(OnClickAvator onClickAvator) {
            this.onClickAvator = onClickAvator;
        }

        /**
         * Optional; when null, setViewModel removes the click listeners from avatar and name.
         */
        private OnClickAvator onClickAvator;

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        /**
         * A review is valid only with a non-empty name and time and a grade from 0 to 5, so grade
         * 6 or -1 fails. Content, reply and photo may be empty.
         */
        @Override
        public boolean check() {
            if (TextUtils.isEmpty(name)) {
                return false;
            }

            if (TextUtils.isEmpty(time)) {
                return false;
            }

            if (grade < 0 || grade > 5) {
                return false;
            }

            return true;
        }

        public String getLearnedNum() {
            return learnedNum;
        }

        public void setLearnedNum(String learnedNum) {
            this.learnedNum = learnedNum;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }
    }


    public interface OnClickAvator{
        void onClick();
    }

    public static class CommandContainer implements ICommandContainer {

    }

    private CommandContainer commandContainer;
    private ViewModel viewModel;
    private ImageView avatarView;
    private TextView nameView;
    private RatingBarWithDividerWidth ratingBar;
    private TextView timeView;
    private TextView contentView;
    private LinearLayout replyLayout;
    private TextView replyView;
    private TextView replyTimeView;
    private TextView learnedNumView;
    private ImageView vipCrownView;
    //头像Config
    private DisplayImageConfig avatarConfig;

    @Override
    public void bindViewModel(Object model) {
        setViewModel((ViewModel) model);
    }

    @Override
    public void bindCommandContainer(ICommandContainer container) {
        setCommandContainer((CommandContainer) container);
    }

    public EvaluateItemBox(Context context) {
        this(context, null);
    }

    public EvaluateItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the review layout into this view, so every findViewById below needs its id in
        // that layout; a missing id leaves the field null and update would throw
        // NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.box_evaluate_item, this);

        avatarView = (ImageView) findViewById(R.id.box_photo);
        nameView = (TextView) findViewById(R.id.box_user_name);
        ratingBar = (RatingBarWithDividerWidth) findViewById(R.id.box_evalute_num);
        timeView = (TextView) findViewById(R.id.box_evalute_time);
        contentView = (TextView) findViewById(R.id.box_evalute_content);
        replyLayout = (LinearLayout) findViewById(R.id.box_reply_title);
        replyView = (TextView) findViewById(R.id.box_reply_content);
        replyTimeView = (TextView) findViewById(R.id.box_tv_reply_time);
        learnedNumView = (TextView)findViewById(R.id.learned_num);
        vipCrownView = (ImageView)findViewById(R.id.box_vip_crown);

        // Uses the same circular default head for placeholder and error, so a pending load and a
        // failed one look alike.
        avatarConfig = new DisplayImageConfig.Builder()
                .setPlaceholderResId(R.drawable.default_evaluate_head_circle)
                .setErrorResId(R.drawable.default_evaluate_head_circle)
                .build();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel model) {
        this.viewModel = model;

        // The listeners read viewModel when clicked, not when set, so they call the callback of
        // whichever model is bound at that moment.
        if (this.viewModel != null && this.viewModel.getOnClickAvator() != null){
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.getOnClickAvator().onClick();
                }
            });
            nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.getOnClickAvator().onClick();
                }
            });
        } else {
            // Clearing matters for recycled boxes: without it a model lacking a callback would
            // keep the previous review's listeners.
            avatarView.setOnClickListener(null);
            nameView.setOnClickListener(null);
        }
    }

    @Override
    public void update() {
        if (viewModel == null) {
            NTLog.error("EvaluteItemBox", "mModel = null");
            return;
        }

        // An invalid model returns without touching the views, so a recycled box would still show
        // the last valid review; EvaluateListBox filters such models out beforehand.
        if (!viewModel.check()) {
            return;
        }

        nameView.setText(viewModel.getName());
        timeView.setText(viewModel.getTime());

        if (!TextUtils.isEmpty(viewModel.getContent())) {
            contentView.setText(viewModel.getContent());
        } else {
            // Set explicitly so a reused box does not keep the previous review's text.
            contentView.setText("");
        }
        if (!TextUtils.isEmpty(viewModel.getReply())) {
            replyLayout.setVisibility(View.VISIBLE);
            replyView.setVisibility(View.VISIBLE);
            replyView.setText(viewModel.getReply());
            
            // Shown as the comment_reply string, a space and the time; a null time empties the
            // view, while an empty string still shows the prefix.
            if(viewModel.getReplyTime() != null){
                String  replyTimeStr = getResources().getString(R.string.comment_reply) + " " + viewModel.getReplyTime();
                replyTimeView.setText(replyTimeStr);
            } else {
                replyTimeView.setText("");
            }

        } else {
            // Only visibility is reset here; the reply texts keep their old values while hidden.
            replyLayout.setVisibility(View.GONE);
            replyView.setVisibility(View.GONE);
        }
        // Passes avatarConfig so the loader has the default head for its placeholder and error
        // images.
        ImageLoaderManager.getImageLoader().loadWithConfig(getContext()
                ,viewModel.getPhotoUrl()
                ,avatarView
                ,avatarConfig);

        // Only the exact string "0" gets the no-learners text; anything else, null included, goes
        // into the learn_num format.
        if ("0".equals(viewModel.getLearnedNum())) {
            learnedNumView.setText(ResourcesUtils.getString(R.string.coursedetail_box_evaluate_no_learned));
        } else {
            learnedNumView.setText(ResourcesUtils.getFormattedString(R.string.learn_num, new Object[]{viewModel.getLearnedNum()}));
        }
        ratingBar.setEditEnable(false);

        // check() has already limited the grade to 0..5.
        ratingBar.setSelectedStarNum(viewModel.getGrade());

        // Set on every update, so a reused box never keeps another reviewer's crown.
        vipCrownView.setVisibility(viewModel.isVip() ? View.VISIBLE : View.GONE);
    }

    public void setCommandContainer(CommandContainer container) {
        this.commandContainer = container;
    }
}
