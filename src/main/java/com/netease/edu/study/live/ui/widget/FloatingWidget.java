/*
 * Shows a live-room overlay made of a skinned audience-count label and short-lived "new audience"
 * cards that animate in and then remove themselves. The constructors inflate the layout and run
 * initViews, which finds the container and the count label and builds one set of RelativeLayout
 * params. setAudienceCount formats the count into the label. showNewAudience passes its arguments
 * to addNewAudienceView, which inflates and styles a card and adds it to the container with those
 * params. It then starts an entry animation whose end callback removes the card.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.skinswitch.SkinManager;

public class FloatingWidget extends LinearLayout {
    private RelativeLayout rootContainer;
    private TextView audienceCountView;
    /**
     * Horizontal padding in pixels, converted from 11dp once when the class loads. The skinned
     * background set in initViews may carry its own padding, so setAudienceCount applies this
     * padding again on every update.
     */
    private static final int countPadding = ScreenUtil.dip2px(11.0F);
    /**
     * One LayoutParams instance is shared by every card. Each card is pinned to the right edge,
     * 5dp below the count label, so cards that are on screen at the same time sit in the same
     * spot.
     */
    private RelativeLayout.LayoutParams newAudienceLayoutParams;

    public FloatingWidget(Context context) {
        this(context, null);
    }

    public FloatingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before initViews, because initViews looks up the views by id
        // inside it.
        inflate(context, R.layout.view_floating, this);
        initViews();
    }

    private void initViews() {
        rootContainer = (RelativeLayout) findViewById(R.id.root_container);
        audienceCountView = (TextView) findViewById(R.id.audience_count);
        audienceCountView.setTextColor(SkinManager.getInstance().getColor2("color_audience_count"));
        audienceCountView.setBackgroundDrawable(SkinManager.getInstance().getDrawable2("ico_live_floating_watching_count"));

        newAudienceLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        newAudienceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newAudienceLayoutParams.topMargin = Util.dpToPx(getContext(), 5.0F);
        // BELOW refers to the count label's id, so that label must exist in view_floating for the
        // cards to be placed under it.
        newAudienceLayoutParams.addRule(RelativeLayout.BELOW, R.id.audience_count);
    }

    /**
     * The count is boxed into the format arguments, so for 1234 the label shows
     * live_audience_count_format with 1234 in its placeholder.
     */
    public void setAudienceCount(long count) {
        audienceCountView.setPadding(countPadding, 0, countPadding, 0);
        audienceCountView.setText(ResourcesUtils.getFormattedString(R.string.live_audience_count_format, new Object[]{count}));
    }

    public void showNewAudience(String headImg, String name ,String accid) {
        addNewAudienceView(headImg, name, false, accid);
    }

    /**
     * isMyself selects the white-text "myself" styling; showNewAudience always passes false.
     */
    public void addNewAudienceView(String headImg, String name, boolean isMyself, String accid) {
        // Inflated with no parent so that it can be added to rootContainer below with the shared
        // params.
        final View audienceView = inflate(getContext(), R.layout.view_new_audience,
                null);
        HeadImageView headImageView = (HeadImageView) audienceView
                .findViewById(R.id.new_audience_image);
        TextView nameView = (TextView) audienceView
                .findViewById(R.id.new_audience_name);

        // With an empty accid the avatar loads from the image URL alone; otherwise the accid is
        // passed along with it.
        if(TextUtils.isEmpty(accid)){
            // The dimension is read in pixels as a float and truncated to int for the avatar size.
            headImageView.loadAvatar(headImg, (int) NimUIKit.getContext().getResources()
                    .getDimension(R.dimen.live_avatar_max_size));
        }else {
            headImageView.loadAvatar(headImg, (int) NimUIKit.getContext().getResources()
                    .getDimension(R.dimen.live_avatar_max_size), accid);
        }

        nameView.setText(name);
        if (isMyself) {
            nameView
                    .setTextColor(getResources().getColor(R.color.color_ffffff));
            audienceView
                    .setBackgroundDrawable(SkinManager.getInstance().getDrawable2("ico_live_floating_myself"));
        } else {
            nameView.setTextColor(SkinManager.getInstance().getColor2("color_new_audience_name"));
            audienceView
                    .setBackgroundDrawable(SkinManager.getInstance().getDrawable2("ico_live_floating"));
        }
        rootContainer.addView(audienceView, newAudienceLayoutParams);
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.new_audience_in);
        // Fill-after keeps the card in its final animated state until it is removed, instead of
        // snapping back to its starting position.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the callback, so the view tree is not
                // changed while the animation callback of the view being removed is still running.
                rootContainer.post(new Runnable() {
                    public void run() {
                        rootContainer.removeView(audienceView);
                    }
                });
            }
        });
        audienceView.startAnimation(animation);
    }
}
