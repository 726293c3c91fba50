/*
 * A top panel for the subject answer editor that holds a QuestionWebView showing the question
 * text, slid up out of sight by translationY equal to questionHeight. The dropdown button hides
 * the keyboard and, after a short delay, slides the panel down while a dim mask fades in; tapping
 * the button again or the mask slides it back. onMeasure makes the panel taller than its slot by
 * questionHeight, so the hidden question area stays laid out above the visible part. reloadEditor
 * loads the paper's current question into the web view as editable.
 */
package com.netease.edu.module.question.box;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.logic.ISubjectEditorLogic;
import com.netease.framework.util.Util;

/**
 * 主观题编辑状
 */

public class SubjectQuestionTitleBox extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private QuestionWebView dropdownWebView;
    private TextView dropdownView;
    private View dimMask;
    private ISubjectEditorLogic logic;
    private SubjectAnimatorListener animatorListener;

    /**
     * Height of the question web view and also the collapsed upward offset; 0 until
     * setQuestionHeight is called.
     */
    private int questionHeight = 0;

    public interface SubjectAnimatorListener {
        void onAnimationFinished();
    }

    public SubjectQuestionTitleBox(Context context) {
        this(context, null);
    }

    public SubjectQuestionTitleBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectQuestionTitleBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.box_subject_question_title, this);
        dropdownWebView = (QuestionWebView) findViewById(R.id.subject_editor_dropdown_webview);
        dropdownView = (TextView) findViewById(R.id.subject_editor_dropdown);
        dimMask = findViewById(R.id.subject_editor_dim_mask);

        dropdownView.setOnClickListener(this);
        dimMask.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateLayoutHeight();
        // With the default height of 0 the translation is 0, so isDropdownShown reports true until
        // a positive height is set.
        setTranslationY(-questionHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds the question height to the height the parent offers, measured exactly: a 500px slot
        // with a 300px question gives an 800px panel whose top 300px sit off-screen when
        // collapsed.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + questionHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.subject_editor_dropdown) {//展开、收起题干按钮相应事件
            if (isDropdownShown()) {
                collapseDropdown();
            } else {
                hideKeyboard();

                //收起键盘后延迟展开
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expandDropdown();
                    }
                }, 200);
            }
        } else if (v.getId() == R.id.subject_editor_dim_mask) {//变暗区域相应事件
            collapseDropdown();
        }
    }

    public void release() {
        if (dropdownWebView != null) {
            dropdownWebView.release();
        }
    }

    public void setQuestionHeight(int height) {
        this.questionHeight = height;
        // Resizes the web view and moves straight to the collapsed position without animating.
        updateLayoutHeight();
        setTranslationY(-questionHeight);
    }

    public void setLogic(ISubjectEditorLogic logic) {
        this.logic = logic;
    }

    public void setSubjectAnimatorListener(SubjectAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    public void reloadEditor() {
        // Does nothing until a logic with a paper logic has been set.
        if (logic == null || logic.getPaperLogic() == null) {
            return;
        }
        // Loads the question at getCurrentIndex() as editable.
        dropdownWebView.loadPaper(logic.getPaperLogic(), logic.getPaperLogic().getCurrentIndex(), false);
    }

    public void hideDropdown(SubjectAnimatorListener listener) {
        // Collapses using the given listener rather than the stored one.
        animateDropdown(false, listener);
    }

    public boolean isDropdownShown() {
        // Any negative translation, including partway through an animation, counts as not shown.
        return getTranslationY() >= 0;
    }

    private void collapseDropdown() {
        animateDropdown(false, animatorListener);
    }

    private void expandDropdown() {
        animateDropdown(true, animatorListener);
    }

    private void animateDropdown(final boolean expand, final SubjectAnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();

        final ObjectAnimator heightAnimator;
        ObjectAnimator dimMaskAnimator;

        if (expand) {
            // The mask must be visible before it fades in; on collapse it is hidden only in
            // onAnimationEnd, after the fade out.
            dimMask.setVisibility(VISIBLE);
            // Both directions start from the current translation, so a reversal continues from
            // where the panel is, while the mask alpha always jumps to the start of its fade.
            heightAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
            dimMaskAnimator = ObjectAnimator.ofFloat(dimMask, "alpha", 0, 1);
        } else {
            heightAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -questionHeight);
            dimMaskAnimator = ObjectAnimator.ofFloat(dimMask, "alpha", 1, 0);
        }

        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.setDuration(400L);
        dimMaskAnimator.setInterpolator(new AccelerateInterpolator());
        dimMaskAnimator.setDuration(400L);

        set.playTogether(heightAnimator, dimMaskAnimator);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Software layer while animating, hardware layer once the animation has ended.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (expand) {
                    dimMask.setVisibility(VISIBLE);
                    dimMask.setOnClickListener(SubjectQuestionTitleBox.this);
                } else {
                    dimMask.setVisibility(GONE);
                }
                if (listener != null) {
                    listener.onAnimationFinished();
                }
                setLayerType(LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, which closes whatever keyboard that window is showing.
        inputManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateLayoutHeight() {
        if (dropdownWebView == null) {
            return;
        }

        // Creates RelativeLayout params with a 20dp bottom margin when the web view has none;
        // otherwise only its height is changed.
        if (dropdownWebView.getLayoutParams() == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, questionHeight);
            lp.bottomMargin = Util.dpToPx(getContext(), 20);
            dropdownWebView.setLayoutParams(lp);
        } else {
            LayoutParams lp = (LayoutParams) dropdownWebView.getLayoutParams();
            lp.height = questionHeight;
            dropdownWebView.setLayoutParams(lp);
        }
    }
}
