/*
 * Shows a refresh icon and a text label; a click on either one triggers the refresh. update()
 * applies the bound ViewModel's text, text size and icon visibility, and hides the whole box when
 * no model is bound. A click starts an endless counter-clockwise spin of the icon, marks the model
 * as rotating, then runs the model's command and the container's command. The spin stops when
 * update() finds rotating false or when the box leaves the window. onAttachedToWindow restarts it
 * while rotating is still true.
 */
package com.netease.edu.box;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.util.Command;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DoubleClickAvoidUtil;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;

public class RefreshBox extends RelativeLayout
        implements View.OnClickListener, IBox2<RefreshBox.ViewModel, RefreshBox.CommandContainer>, NoProguard {

    /**
     * 数据容器类
     */
    public static class ViewModel implements IViewModel {
        String text = ResourcesUtils.getString(R.string.boxes_refresh_default);
        /**
         * Applied in scaled pixels by update().
         */
        int textSize = 14;                // 单位sp
        /**
         * Set by onClick. Clearing it and calling update() is what stops the spin.
         */
        boolean rotating = false;         // 是否正在转动
        boolean iconVisible = true;       // icon是否可见
        /**
         * Length of one full turn in milliseconds.
         */
        long rotationDuration = 2000l;
        Command command;
    }

    /**
     * 命令容器类
     */
    public static class CommandContainer implements ICommandContainer {
        ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

    public RefreshBox(Context context) {
        this(context, null);
    }


    public RefreshBox(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }


    public RefreshBox(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    protected void init(Context ctx) {
        // The layout is inflated into this view, so it must contain the icon and text ids looked
        // up below.
        LayoutInflater.from(ctx).inflate(getContentResId(), this, true);

        vIcon = (ImageView) findViewById(R.id.edu_box_refresh_image);
        vTextView = (TextView) findViewById(R.id.edu_box_refresh_text);

        vIcon.setOnClickListener(this);
        vTextView.setOnClickListener(this);
    }

    /**
     * Subclasses may supply another layout. init runs from the constructor, so an override runs
     * before the subclass's own fields are set.
     */
    protected int getContentResId() {
        return R.layout.edu_box_refresh;
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * 设置ViewModel
     */
    @SuppressWarnings("deprecation")
    @Override
    public void bindViewModel(ViewModel vm) {
        this.mViewModel = vm;
    }

    private ViewModel mViewModel;

    /**
     * 刷新视图
     */
    @Override
    public void update() {
        if (mViewModel == null) {
            // With no model the box takes no space.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            vTextView.setText(mViewModel.text);
            vTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mViewModel.textSize);

            if (mViewModel.iconVisible) {
                vIcon.setVisibility(VISIBLE);

                // update() only stops a spin and never starts one; a spin starts on a click or on
                // attach.
                if (!mViewModel.rotating) {
                    cancelRotateAnimation();
                }
            } else {
                vIcon.setVisibility(GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks flagged as repeats by DoubleClickAvoidUtil, and clicks before a model is bound,
        // do nothing.
        if (DoubleClickAvoidUtil.isDoubleClick()||mViewModel == null) {
            return;
        }

        if (mViewModel.iconVisible) {
            // A click during a running spin does not restart it, but the commands below still run.
            if (!mViewModel.rotating) {
                mViewModel.rotating = true;
                startRotateAnimation(vIcon);
            }
        }

        // Both commands run when set, the view model's command first.
        if (mViewModel.command != null) {
            mViewModel.command.execute();
        }
        if(mCommandContainer!=null&& mCommandContainer.getCommand()!=null){
            mCommandContainer.getCommand().execute();
        }
    }


    /**
     * view旋转动画
     */
    private void startRotateAnimation(View view) {
        // The old animator is cancelled first, so only one animator drives the icon.
        cancelRotateAnimation();
        // 先将角度转为负值，否则图标顺时针旋转
        mAnimator = ObjectAnimator.ofFloat(view,
                "rotation", 0f, -360f).setDuration(mViewModel.rotationDuration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.start();
    }

    private void cancelRotateAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a spin that onDetachedFromWindow cancelled, as long as the model still says
        // rotating.
        if (mViewModel != null && mViewModel.iconVisible && mViewModel.rotating && mAnimator == null) {
            startRotateAnimation(vIcon);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops an endless animator from running for a view that is off screen.
        cancelRotateAnimation();
        super.onDetachedFromWindow();
    }

    private ImageView vIcon;
    private TextView vTextView;

    private ObjectAnimator mAnimator;

    @Override
    public void bindCommandContainer(CommandContainer container) {
        mCommandContainer = container;
    }

    private CommandContainer mCommandContainer;

}
