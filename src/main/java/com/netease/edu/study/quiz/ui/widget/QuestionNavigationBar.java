/*
 * Bottom bar for a question page with a left "previous" button and a right button that acts as
 * either "next" or "submit". updateNavigationState sizes the two buttons with LinearLayout
 * weights, sets their labels and records submitMode. onClick then reads submitMode to decide
 * whether a right-button tap fires onNextClick or onSubmitClick. setRightButton and setLoadingText
 * set the right button directly from caller text, and pressing previous while in submit mode
 * switches the bar back to next mode. Clicks are dropped while no listener is set.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.framework.util.StringUtil;
import com.netease.skinswitch.SkinManager;

/**
 * 题目操作栏
 */
public class QuestionNavigationBar extends FrameLayout implements View.OnClickListener {
    /* 前一题按钮 */
    private RelativeLayout leftButton;

    /* 前一题按钮文字 */
    private TextView leftButtonText;

    /* 下一题/交卷按钮 */
    private RelativeLayout rightButton;

    /* 下一题/交卷按钮文字 */
    private TextView rightButtonText;

    /**
     * Optional receiver for every button click; while it is null, onClick does nothing at all,
     * including the submit-mode reset on a previous click.
     */
    private OnQuestionNavigationClickListener navigationClickListener;  // 题目操作回调
    /**
     * Shared by updateNavigationState, onClick and applyRightButtonState; it decides which
     * callback the right button fires.
     */
    private boolean submitMode = false;   // 为true时右侧按钮为交卷按钮

    public QuestionNavigationBar(Context context) {
        this(context, null);
    }

    public QuestionNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this frame before initViews runs, because initViews finds the
     * buttons by id among the inflated children.
     */
    public QuestionNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.layout_question_navigation_bar, this);

        initViews();
    }

    public void setNavigationClickListener(OnQuestionNavigationClickListener listener) {
        this.navigationClickListener = listener;
    }

    /**
     * 根据按钮布局情况更新按钮状态
     *
     * @param previous 是否有前一题按钮
     * @param next     是否有下一题按钮
     */
    public void updateNavigationState(boolean previous, boolean next) {
        // The bar is made visible first so that a GONE left by the no-button case is undone; only
        // the last branch hides it again.
        setVisibility(VISIBLE);

        // The four branches cover every previous/next combination. For example, previous=true and
        // next=true gives weights 4:7, so the left button takes 4/11 of the width and the right
        // button 7/11.
        if (previous && next) {
            // 显示前一题和后一题按钮
            submitMode = false;
            setButtonWeights(4, 7);

            rightButtonText.setText(R.string.navbar_next_question);
            leftButtonText.setText(R.string.navbar_pre_question);
        } else if (!previous && next) {
            // 显示后一题按钮
            submitMode = false;
            setButtonWeights(0, 7);

            rightButtonText.setText(R.string.navbar_next_question);
        } else if (previous && !next) {
            // 显示前一题按钮和交卷按钮
            submitMode = true;
            // With previous only, the right weight is 0 and submitMode is true, so a right tap
            // that still arrives goes to onSubmitClick. The right label is not changed in this
            // branch.
            setButtonWeights(4, 0);

            leftButtonText.setText(R.string.navbar_pre_question);
        } else if (!previous && !next) {
            // 不显示按钮
            submitMode = true;
            // With neither button, both weights are zeroed and the bar is hidden, while submitMode
            // still becomes true.
            setButtonWeights(0, 0);
            setVisibility(GONE);
        }

        // This runs after every branch, resetting the enabled colours and, outside submit mode,
        // re-attaching the click listener that setRightButton(text, false) may have removed.
        applyRightButtonState(submitMode);
    }

    /**
     * 直接设置交卷按钮的显示状态
     *
     * @param text    按钮文字
     * @param enabled 按钮是否可点击
     */
    public void setRightButton(String text, boolean enabled) {
        // The right button is forced to weight 7 whatever the earlier state was; the left weight
        // is left untouched.
        setVisibility(VISIBLE);

        // The weight is written only when the parent supplied LinearLayout params; any other
        // params leave the size as it was.
        if (rightButton.getLayoutParams() != null && rightButton
                .getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams)rightButton.getLayoutParams()).weight = 7;
        }

        // A disabled button gets the muted colour keys and loses its listener, so taps do nothing
        // until applyRightButtonState or setRightButton(text, true) attaches the listener again.
        if (!enabled) {
            rightButton.setBackgroundColor(
                    SkinManager.getInstance().getColor2("color_f7f9fc"));
            rightButtonText.setTextColor(
                    SkinManager.getInstance().getColor2("color_d3d8e6"));
            rightButton.setOnClickListener(null);
        } else {
            rightButton.setBackgroundColor(
                    SkinManager.getInstance().getColor2("color_2196f3"));
            rightButtonText.setTextColor(
                    SkinManager.getInstance().getColor2("color_ffffff"));
            rightButton.setOnClickListener(this);
        }

        // A null text is shown as an empty label.
        rightButtonText.setText(StringUtil.nullToEmpty(text));
    }

    /**
     * 在加载逻辑返回之前显示loading文字
     */
    public void setLoadingText(String text) {
        // The bar becomes visible even when text is empty, although nothing else changes in that
        // case.
        setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(text)) {
            // The left button collapses to weight 0 so the loading text fills the bar; the right
            // weight is not touched here.
            if (leftButton.getLayoutParams() != null && leftButton
                    .getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams)leftButton.getLayoutParams()).weight = 0;
            }

            rightButton.setBackgroundColor(
                    SkinManager.getInstance().getColor2("color_2196f3"));
            rightButtonText.setTextColor(
                    SkinManager.getInstance().getColor2("color_ffffff"));

            rightButtonText.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by the same view ids that initViews looked up.
        if (v.getId() == R.id.left_btn) {
            // 点击前一题按钮

            if (navigationClickListener != null) {
                navigationClickListener.onPreviousClick();

                // Going back from the submit step leaves submit mode, so the right button returns
                // to the next-question label and listener.
                if (submitMode) {
                    submitMode = false;
                    applyRightButtonState(submitMode);
                    rightButtonText.setText(R.string.navbar_next_question);
                }
            }
        } else if (v.getId() == R.id.right_btn) {
            // 点击下一题按钮或交卷按钮

            if (navigationClickListener != null) {
                // submitMode is read at click time, so the latest updateNavigationState call or
                // previous click decides which callback fires.
                if (submitMode) {
                    navigationClickListener.onSubmitClick();
                } else {
                    navigationClickListener.onNextClick();
                }
            }
        }
    }

    /**
     * The casts assume that left_btn and right_btn are RelativeLayouts and that their texts are
     * TextViews; any other view type in the layout throws ClassCastException here.
     */
    private void initViews() {
        leftButton = (RelativeLayout)findViewById(R.id.left_btn);
        leftButtonText = (TextView)findViewById(R.id.left_btn_text);

        rightButton = (RelativeLayout)findViewById(R.id.right_btn);
        rightButtonText = (TextView)findViewById(R.id.right_btn_text);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 设置按钮背景色和点击事件
     *
     * @param submitMode 是否为交卷模式，非交卷模式时重新设置点击事件
     */
    private void applyRightButtonState(boolean submitMode) {
        // The colours are reset every time, but the listener is only ever added here, never
        // removed, so a listener that is already set stays in submit mode.
        rightButton.setBackgroundColor(SkinManager.getInstance().getColor2("color_2196f3"));
        rightButtonText.setTextColor(SkinManager.getInstance().getColor2("color_ffffff"));

        if (!submitMode) {
            rightButton.setOnClickListener(this);
        }
    }

    /**
     * 设置按钮长度
     *
     * @param left  前一题按钮比例
     * @param right 下一题按钮比例
     */
    private void setButtonWeights(int left, int right) {
        // The weights are changed in place on the existing params objects; this method does not
        // request a new layout itself.
        if (leftButton.getLayoutParams() != null && leftButton
                .getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams)leftButton.getLayoutParams()).weight = left;
        }

        if (rightButton.getLayoutParams() != null && rightButton
                .getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams)rightButton.getLayoutParams()).weight = right;
        }
    }

    /**
     * Implemented by the page that hosts the bar; each click fires at most one of these methods.
     */
    public interface OnQuestionNavigationClickListener {
        /**
         * 点击前一题按钮
         */
        void onPreviousClick();

        /**
         * 点击后一题按钮
         */
        void onNextClick();

        /**
         * 点击交卷按钮
         */
        void onSubmitClick();
    }
}
