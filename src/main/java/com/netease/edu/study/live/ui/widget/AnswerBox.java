/*
 * A skinned answer button that slides in from the left and back out by animating translationX,
 * driven by a three-value State. setStatus stores a state and applies it through update(),
 * ignoring SHOW when the button is already shown. bindViewModel and setState only store the state,
 * so update() must be called afterwards to apply it. The box starts in INIT, which hides the
 * button.
 */
package com.netease.edu.study.live.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.framework.box.IBox;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DensityUtils;
import com.netease.skinswitch.SkinManager;

import java.io.Serializable;

/**
 * 答题按钮
 */
public class AnswerBox extends RelativeLayout implements IBox {

    public static final String logTag = AnswerBox.class.getSimpleName();
    private Context context;
    /**
     * init:初始化，show：显示，hide隐藏
     */
    private State status;
    private TextView answerButton;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public AnswerBox(Context context) {
        this(context, null);
    }

    public AnswerBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    public void bindViewModel(Object o) {
        // Casts without checking, so any model that is not a State throws ClassCastException;
        // update() is not called here.
        setState((State) o);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_answer_btn, this, true);
        answerButton = (TextView) findViewById(R.id.answer_button);
        answerButton.setBackground(SkinManager.getInstance().getDrawable2("live_answer_box_bg"));
        //显示
        showAnimator = ObjectAnimator.ofFloat(answerButton,
                "translationX", -DensityUtils.dpToPx(65), 0);
        // Slides the button from 65 dp left of its place to its place over 500 ms.
        showAnimator.setDuration(500);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        //隐藏
        hideAnimator = ObjectAnimator.ofFloat(answerButton,
                "translationX", 0, -DensityUtils.dpToPx(65));
        // The reverse slide, from its place to 65 dp left, over the same 500 ms.
        hideAnimator.setDuration(500);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        // status is still null at this point, so the condition in setStatus passes and update()
        // hides the button right away.
        setStatus(State.INIT);
    }

    public void setState(State state) {
        this.status = state;
    }


    /**
     * 根据状态更新视图
     */
    @Override
    public void update() {
        switch (status) {
            case INIT:
                NTLog.log(logTag, "答题按钮 初始化");
                answerButton.setVisibility(GONE);
                break;
            case SHOW:
                NTLog.log(logTag, "答题按钮 显示");
                answerButton.setVisibility(VISIBLE);
                playShowAnimation();
                break;
            case HIDE:
                NTLog.log(logTag, "答题按钮 隐藏");
                // HIDE only animates the button 65 dp to the left; it stays VISIBLE instead of
                // being set to GONE.
                playHideAnimation();
                break;
        }

    }

    public void setStatus(State state) {
        // Only a repeated SHOW is skipped, so a shown button does not restart its slide; every
        // other transition, including HIDE to HIDE, runs update() again.
        if (status != State.SHOW || state != State.SHOW) {
            status = state;
            update();
        }
    }

    public State getState() {
        return this.status;
    }

    private void playShowAnimation() {
        //先停止正在进行的隐藏动画
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        showAnimator.start();

    }

    private void playHideAnimation() {
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        hideAnimator.start();

    }

    public enum State implements LegalModel, Serializable {
        /**
         * 初始化，显示，隐藏
         */
        INIT, SHOW, HIDE;

        @Override
        public boolean check() {
            // Every state counts as valid.
            return true;
        }
    }

}
