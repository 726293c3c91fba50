/*
 * Landscape version of the interaction bar. The constructor inflates the landscape layout and then
 * builds the view holder with the button, count label, container, placeholder and three audience
 * boxes, each given a fixed name colour from resources. collapse and expand fade the container out
 * or in over 200 ms and switch the expand button's icon. The container is hidden at the end of the
 * fade-out and shown at the start of the fade-in.
 */
package com.netease.edu.study.live.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.util.ResourcesUtils;

public class InteractionBarLandscape extends InteractionBarBase {
    private static final int audienceNameColor = ResourcesUtils.getColor(R.color.color_9affffff);


    /**
     * Order matters: the box at index 0 to 2 here shows member 0 to 2 of the model.
     */
    private static final int []audienceBoxIds = new int[]{
            R.id.audience_box_landscape_left,
            R.id.audience_box_landscape_mid,
            R.id.audience_box_landscape_right
    };

    public InteractionBarLandscape(Context context) {
        this(context, null, 0);
    }

    public InteractionBarLandscape(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionBarLandscape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_interaction_bar_lanscape, this);
        // Must run after inflate, because createViewHolder finds the inflated views by id.
        createViewHolder();
    }

    @Override
    protected void createViewHolder(){
        super.createViewHolder();

        viewHolder.expandButton = (ImageButton)findViewById(R.id.btn_interaction_bar_landscape_expand);
        viewHolder.connectedCountView = (TextView)findViewById(R.id.interaction_number_landscape);
        viewHolder.container = findViewById(R.id.interaction_landscape_container);
        for(int boxId : audienceBoxIds){
            AudienceBox box = (AudienceBox) findViewById(boxId);
            box.setNameColor(audienceNameColor);
            viewHolder.audienceBoxes.add(box);
        }

        viewHolder.defaultTextView = (TextView)findViewById(R.id.default_text_view_landscape);
    }

    public void collapse() {
        // Does nothing until both a model and a view holder exist.
        if (viewModel == null || viewHolder == null){
            return;
        }
        //点击收起，执行收起动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.container, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //让容器消失
                viewHolder.container.setVisibility(GONE);
                //更换收起图标
                viewHolder.expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_live_audience_box_expand));
            }
        });
        animator.start();
    }

    public void expand() {
        if (viewModel == null || viewHolder == null){
            return;
        }
        //点击关闭，执行展开动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.container, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //让容器显示
                viewHolder.container.setVisibility(VISIBLE);
                //更换关闭图标
                viewHolder.expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_live_audience_box_close));
            }
        });
        animator.start();
    }
}
