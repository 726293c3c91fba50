/*
 * Drop-down panel that slides a question web view down over the editor and back up. The view is
 * measured taller than its slot by questionHeight and shifted up by that same amount, so when
 * hidden only the lower strip with the toggle text is on screen. translationY therefore also
 * serves as the shown or hidden state. Taps on the toggle and on the dim mask both go through
 * animateDropDown, which moves the panel, fades the mask and then reports to a
 * SubjectAnimatorListener. Until setQuestionHeight is called the height is 0, so the panel is not
 * shifted and counts as shown.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.ISubjectEditorLogic;
import com.netease.framework.util.Util;

public class SubjectQuestionTitleWidget extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private QuestionWebView dropDownWebView;
    private View dimMask;
    private TextView dropDownView;
    private ISubjectEditorLogic logic;
    /**
     * Height in pixels of the question area; the web view height, the extra measured height and
     * the hidden offset all come from it.
     */
    private int questionHeight = 0;
    /**
     * Default listener for animations started by taps; hideWithListener passes its own listener
     * instead.
     */
    private SubjectAnimatorListener animatorListener;

    public SubjectQuestionTitleWidget(Context context) {
        this(context, null);
    }

    public SubjectQuestionTitleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectQuestionTitleWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates the children directly into this layout, so the lookups below search this view's
        // own tree.
        inflate(context, R.layout.view_subject_editor_drop_down_widget, this);
        dropDownWebView = (QuestionWebView) findViewById(R.id.subject_editor_dropdown_webview);
        dropDownView = (TextView) findViewById(R.id.subject_editor_dropdown);
        dimMask = findViewById(R.id.subject_editor_dim_mask);

        dropDownView.setOnClickListener(this);
        // The mask starts gone and gets its click listener only when a show animation ends, so it
        // cannot close a panel that was never opened.
        dimMask.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Applies the current questionHeight once the children exist; with the default of 0 the
        // panel stays unshifted.
        updateWebViewHeight();
        setTranslationY(-questionHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds questionHeight to the height the parent offers and forces it as exact. For example,
        // a 600 px slot with questionHeight 300 measures 900 px, and the -300 translation leaves
        // the bottom 600 px on screen.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize
                (heightMeasureSpec) + questionHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.subject_editor_dropdown) {
            // Toggles on the current position: if shown it hides, otherwise it closes the keyboard
            // and posts the show 200 ms later, so the slide starts only after the keyboard has had
            // time to close.
            if (isDropDownShown()) {
                hideDropDown();
            } else {
                hideSoftInput();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDropDown();
                    }
                }, 200);
            }
        } else if (v.getId() == R.id.subject_editor_dim_mask) {
            hideDropDown();
        }
    }

    public void releaseWebView() {
        if (dropDownWebView != null) {
            dropDownWebView.release();
        }
    }

    /**
     * Resizes the web view and snaps the panel to the hidden offset without animation, so calling
     * this while the panel is open closes it at once.
     */
    public void setQuestionHeight(int questionHeight) {
        this.questionHeight = questionHeight;
        updateWebViewHeight();
        setTranslationY(-this.questionHeight);
    }


    public void setLogic(ISubjectEditorLogic logic) {
        this.logic = logic;
    }

    public void setSubjectAnimatorListener(SubjectAnimatorListener listener) {
        this.animatorListener = listener;
    }

    /**
     * Does nothing until setLogic has supplied a logic that has a paper logic; it loads the
     * question at the paper logic's current position.
     */
    public void loadQuestion() {
        if (logic != null && logic.getPaperLogic() != null) {
            dropDownWebView.loadQuestion(logic.getPaperLogic(), logic.getPaperLogic().getQuestionPosition(), true);
        }
    }

    /**
     * Uses the given listener for this one hide; the stored listener is not called for it.
     */
    public void hideWithListener(SubjectAnimatorListener listener) {
        animateDropDown(false, listener);
    }

    public boolean isDropDownShown() {
        // Only a translation of 0 or more counts as shown. During either animation the value is
        // still negative, so a toggle tap in the middle of a slide starts a show.
        return getTranslationY() >= 0;
    }

    private void hideDropDown() {
        animateDropDown(false, animatorListener);
    }

    private void showDropDown() {
        animateDropDown(true, animatorListener);
    }

    private void animateDropDown(final boolean isShow, final SubjectAnimatorListener mAnimatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator questionTranslationAnim;
        ObjectAnimator dimMaskAnim;
        if (isShow) {
            // The mask has to be visible before its fade-in starts, or the alpha change would not
            // be seen.
            dimMask.setVisibility(View.VISIBLE);
            // Starts from the current translation rather than a fixed end, so a slide that
            // interrupts another continues from where the panel is; the mask alpha, by contrast,
            // always restarts from 0 or 1.
            questionTranslationAnim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
            dimMaskAnim = ObjectAnimator.ofFloat(dimMask, "alpha", 0, 1);
        } else {
            questionTranslationAnim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                    (-questionHeight));
            dimMaskAnim = ObjectAnimator.ofFloat(dimMask, "alpha", 1, 0);
        }

        questionTranslationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        questionTranslationAnim.setDuration(400);
        dimMaskAnim.setInterpolator(new AccelerateInterpolator());
        dimMaskAnim.setDuration(400);
        animatorSet.playTogether(questionTranslationAnim, dimMaskAnim);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Switches to a software layer while the panel moves and back to a hardware layer
                // once the animation ends.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a show the mask stays visible and now closes the panel on tap; after a
                // hide GONE removes it from both drawing and touch.
                if (isShow) {
                    dimMask.setVisibility(View.VISIBLE);
                    dimMask.setOnClickListener(SubjectQuestionTitleWidget.this);
                } else {
                    dimMask.setVisibility(View.GONE);
                }

                if (mAnimatorListener != null) {
                    mAnimatorListener.onFinished();
                }

                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateWebViewHeight() {
        if (dropDownWebView != null) {
            // New layout params also get a 20 dp bottom margin; existing params keep their margins
            // and only change height, followed by a layout request.
            if (dropDownWebView.getLayoutParams() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, questionHeight);
                layoutParams.bottomMargin = Util.dpToPx(getContext(), 20f);
                dropDownWebView.setLayoutParams(layoutParams);
            } else {
                ((RelativeLayout.LayoutParams) dropDownWebView.getLayoutParams()).height = questionHeight;
                dropDownWebView.requestLayout();
            }

        }
    }

    /**
     * Called from onAnimationEnd after the mask state is set and before the layer type is switched
     * back.
     */
    public static interface SubjectAnimatorListener {
        public void onFinished();
    }

}
