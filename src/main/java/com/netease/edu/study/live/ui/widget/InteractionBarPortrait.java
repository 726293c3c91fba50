/*
 * Portrait version of the interaction bar. After inflating its layout it builds the view holder
 * with skinned colours and backgrounds and three audience boxes, and reads the container's layout
 * height. collapse and expand slide the container and the expand button together along Y between 0
 * and minus that height over 500 ms, driven by the animator field. Each method swaps the button's
 * down or up icon as soon as the slide starts.
 */
package com.netease.edu.study.live.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class InteractionBarPortrait extends InteractionBarBase {
    private static final int nameColor = ResourcesUtils.getColor(R.color.color_8891a7);

    private static final int []audienceBoxIds = new int[]{
            R.id.audience_box_portrait_left,
            R.id.audience_box_portrait_mid,
            R.id.audience_box_portrait_right
    };

    /**
     * collapse replaces this with a new instance; expand reuses whichever instance is current.
     */
    public ValueAnimator animator;

    /**
     * Read from the layout params before measuring, so it reflects the height set in the layout;
     * for 120px the slide runs between 0 and -120.
     */
    private int containerHeight;

    public InteractionBarPortrait(Context context) {
        this(context, null, 0);
    }

    public InteractionBarPortrait(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionBarPortrait(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_interaction_bar_portrait, this);
        createViewHolder();
    }

    @Override
    protected void createViewHolder(){
        super.createViewHolder();

        viewHolder.expandButton = (ImageButton)findViewById(R.id.btn_interaction_bar_portrait_expand);
        viewHolder.expandButton.setBackground(SkinManager.getInstance().getDrawable2("bg_btn_expand"));
        viewHolder.connectedCountView = (TextView)findViewById(R.id.interaction_number_portrait);
        viewHolder.connectedCountView.setTextColor(SkinManager.getInstance().getColor2("color_70788C"));
        viewHolder.container = findViewById(R.id.interaction_portrait_container);
        for(int boxId : audienceBoxIds){
            AudienceBox box = (AudienceBox) findViewById(boxId);
            box.setNameColor(nameColor);
            viewHolder.audienceBoxes.add(box);
        }

        viewHolder.defaultTextView = (TextView)findViewById(R.id.default_text_view_portrait);
        viewHolder.defaultTextView.setTextColor(SkinManager.getInstance().getColor2("color_70788C"));
        viewHolder.leftTextView = (TextView)findViewById(R.id.interaction_left);
        viewHolder.leftTextView.setTextColor(SkinManager.getInstance().getColor2("color_70788C"));

        // 获取连麦面板高度
        containerHeight = viewHolder.container.getLayoutParams().height;
        // 收起时面板上移一个完整高度
        animator = ValueAnimator.ofInt(0, -containerHeight);
        animator.setDuration(500);
    }

    public void collapse() {
        if (viewHolder == null || viewModel == null){
            return;
        }
        // Stops any slide still running before a fresh animator replaces it, so two animators do
        // not write the translation at once.
        animator.cancel();
        animator = ValueAnimator.ofInt(0, -containerHeight);
        animator.setDuration(500);

        animator.setTarget(viewHolder.container);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画值
                int now = (int) animation.getAnimatedValue();
                // 让面板和按钮根据当前动画值改变translation坐标
                viewHolder.container.setTranslationY(now);
                viewHolder.expandButton.setTranslationY(now);
            }
        });
        animator.start();

        // The icon changes right away, not when the animation ends.
        viewHolder.expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_live_audience_box_down));
    }

    public void expand() {
        if (viewHolder == null || viewModel == null){
            return;
        }

        // Reuses the current animator with reversed values; for a height of 120 it runs from -120
        // to 0, bringing the panel back from fully hidden.
        animator.setIntValues(-containerHeight, 0);
        animator.setTarget(viewHolder.container);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画值
                int now = (int) animation.getAnimatedValue();
                // 让面板和按钮根据当前动画值改变translation坐标
                viewHolder.container.setTranslationY(now);
                viewHolder.expandButton.setTranslationY(now);
            }
        });
        animator.start();

        viewHolder.expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_live_audience_box_up));
    }
}
