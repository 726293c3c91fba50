/*
 * Drives a two-button bottom bar for moving between questions and submitting a paper. The left and
 * right buttons sit in the inflated layout, and setWeights shares the width between them.
 * updateState stores the three flags and then chooses labels, colours, weights, visibility and
 * click listeners in one pass. onClick reads the same stored flags later to turn a tap into a
 * previous, next or submit callback, so the flags and the wiring must come from the same
 * updateState call. showSubmitOnly changes the bar without touching those flags.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.utils.OverLaySelectorUtil;

public class QuestionBottomNavigationBox extends FrameLayout implements View.OnClickListener {

    private RelativeLayout leftButton;
    private TextView leftButtonText;
    private RelativeLayout rightButton;
    private TextView rightButtonText;

    /**
     * These flags are written only by updateState and read by onClick. Before the first
     * updateState all three are false, so taps call no callback even though initViews attached
     * listeners.
     */
    private boolean hasPrevious;
    private boolean hasNext;
    private boolean isUnanswered;

    public QuestionBottomNavigationBox(Context context) {
        this(context, null);
    }

    public QuestionBottomNavigationBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionBottomNavigationBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout must be inflated before initViews, because initViews finds the buttons among
        // the children this call adds.
        inflate(context, R.layout.box_quesion_bottom_navigation, this);

        initViews();
    }

    /**
     * This may stay null; onClick checks it before each callback, so taps without a listener are
     * dropped.
     */
    private OnNavigationClickListener listener;

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }

    // 特殊场景：不显示上下题，只显示交卷状态（不可点击）
    public void showSubmitOnly() {
        // Weight 1 to 0 gives the left button all of the weighted space, and the left button
        // becomes a grey submit label.
        setWeights(1, 0);

        leftButtonText.setText(R.string.navbar_submit);
        leftButtonText.setTextColor(getResources().getColor(R.color.fc6));
        leftButton.setBackgroundResource(R.color.bg4);

        // Only the left listener is cleared here, and the right button keeps whatever listener it
        // had before.
        leftButton.setOnClickListener(null);
    }

    /**
     * Picks one of four cases from hasPrevious and hasNext. For example, (true, false, true,
     * false) shows previous on the left and submit on the right at 1:2. (false, false, false, any)
     * hides the bar.
     */
    public void updateState(boolean hasPrevious, boolean hasNext, boolean isUnanswered, boolean isDeadline) {
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
        this.isUnanswered = isUnanswered;

        // The bar is made visible first so that an earlier GONE from the no-neighbour case is
        // undone; that case sets GONE again when it still applies.
        setVisibility(VISIBLE);

        if (this.hasPrevious && this.hasNext) {
            // A 1:2 split gives the right "next" button two thirds of the weighted space.
            setWeights(1, 2);
            rightButtonText.setText(R.string.navbar_next_question);
            leftButtonText.setText(R.string.navbar_pre_question);
            leftButtonText.setTextColor(getResources().getColor(R.color.fc0));
            rightButtonText.setTextColor(getResources().getColor(R.color.fc1));
            leftButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg4), getResources()
                    .getColor(R.color.bg1_10)));
            rightButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg0), getResources()
                    .getColor(R.color.bg1_10)));
        } else if (!this.hasPrevious && this.hasNext) {
            // With no previous question, the left button gets weight 0 and the right "next" button
            // takes the row. Left text and background are not reset here.
            setWeights(0, 1);
            rightButtonText.setText(R.string.navbar_next_question);
            rightButtonText.setTextColor(getResources().getColor(R.color.fc1));
            rightButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg0), getResources()
                    .getColor(R.color.bg1_10)));

        } else if (this.hasPrevious && !this.hasNext) {
            // This tests the parameter, which holds the same value just stored in the field.
            if (isUnanswered) {
                setWeights(1, 2);
                leftButtonText.setText(R.string.navbar_pre_question);
                leftButtonText.setTextColor(getResources().getColor(R.color.fc0));

                leftButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg4), getResources()
                        .getColor(R.color.bg1_10)));

                // Past the deadline the right side becomes a grey deadline label with a plain
                // background instead of a selector, and the deadline block below clears its
                // listener.
                if (isDeadline) {
                    rightButtonText.setText(R.string.navbar_deadline);
                    rightButtonText.setTextColor(getResources().getColor(R.color.fc6));
                    rightButton.setBackgroundResource(R.color.bg4);
                } else {
                    rightButtonText.setText(R.string.submit);
                    rightButtonText.setTextColor(getResources().getColor(R.color.fc1));
                    rightButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg0), getResources()
                            .getColor(R.color.bg1_10)));
                }
            } else {
                // There is no next question, but the paper is not unanswered, so only "previous" is
                // shown, full width.
                setWeights(1, 0);
                leftButtonText.setText(R.string.navbar_pre_question);
                leftButtonText.setTextColor(getResources().getColor(R.color.fc1));
                leftButton.setBackgroundColor(getResources().getColor(R.color.fc0));
                leftButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg0), getResources()
                        .getColor(R.color.bg1_10)));
            }
        } else if (!this.hasPrevious && !this.hasNext) {
            // No neighbours on either side, as with a single-question paper. An unanswered paper shows
            // submit or deadline alone, and otherwise the whole bar is hidden.
            if (isUnanswered) {
                setWeights(1, 0);
                if (isDeadline) {
                    leftButtonText.setText(R.string.navbar_deadline);
                    leftButtonText.setTextColor(getResources().getColor(R.color.fc6));
                    leftButton.setBackgroundResource(R.color.bg4);
                } else {
                    leftButtonText.setText(R.string.submit);
                    leftButtonText.setTextColor(getResources().getColor(R.color.fc1));
                    leftButton.setBackgroundColor(getResources().getColor(R.color.fc0));
                    leftButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg0), getResources()
                            .getColor(R.color.bg1_10)));
                }
            } else {
                setVisibility(GONE);
            }

        }

        // Listener wiring follows the same cases as the layout above. The hasPrevious && isUnanswered
        // test must come before plain hasPrevious, or the right submit button would lose its
        // listener.
        if (hasPrevious && hasNext) {
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        } else if (hasNext) {
            leftButton.setOnClickListener(null);
            rightButton.setOnClickListener(this);
        } else if (hasPrevious && isUnanswered) {
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        } else if (hasPrevious) {
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(null);
        } else if (isUnanswered) {
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(null);
        }

        // Past the deadline, only sides that lead to another question stay tappable. Example:
        // hasPrevious=true, hasNext=false, isUnanswered=true leaves left ("previous") active and clears
        // right (deadline).
        if (isDeadline) { // 截止以后的其他置为不可用
            if (!hasPrevious) {
                leftButton.setOnClickListener(null);
            }
            if (!hasNext) {
                rightButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Left means "previous" when one exists and otherwise "submit" on an unanswered paper. Right
        // means "next", else "submit". With neither flag set a tap does nothing.
        if (v.getId() == R.id.left_btn) {
            // The listener is checked inside each side, so a tap with no listener does nothing
            // whatever the flags are.
            if (listener != null) {
                if (hasPrevious) {
                    listener.onPreviousClick();
                } else if (isUnanswered) {
                    listener.onSubmitClick();
                }
            }
        } else if (v.getId() == R.id.right_btn) {
            if (listener != null) {
                if (hasNext) {
                    listener.onNextClick();
                } else if (isUnanswered) {
                    listener.onSubmitClick();
                }
            }
        }
    }

    /**
     * The default selectors match the two-neighbour look: a bg4-based selector on the left and a
     * bg0-based selector on the right. Both listeners are attached at once, but until updateState
     * runs, onClick calls nothing.
     */
    private void initViews() {
        leftButton = (RelativeLayout) findViewById(R.id.left_btn);
        leftButtonText = (TextView) findViewById(R.id.left_btn_text);
        rightButton = (RelativeLayout) findViewById(R.id.right_btn);
        rightButtonText = (TextView) findViewById(R.id.right_btn_text);

        leftButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg4), getResources().getColor(
                R.color.bg1_10)));
        rightButton.setBackground(OverLaySelectorUtil.createSelector(getResources().getColor(R.color.bg0), getResources().getColor(
                R.color.bg1_10)));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Weights are written only when a button's params are LinearLayout.LayoutParams; any other
     * params type leaves the weights unchanged without an error. The params are changed in place,
     * and no layout request is made here.
     */
    private void setWeights(int leftWeight, int rightWeight) {
        if (leftButton.getLayoutParams() != null && leftButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) leftButton.getLayoutParams()).weight = leftWeight;
        }
        if (rightButton.getLayoutParams() != null && rightButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) rightButton.getLayoutParams()).weight = rightWeight;
        }
    }

    /**
     * Each of these methods is called from onClick. Submit can come from either side: from the
     * left when there is no previous question, and from the right when there is no next one.
     */
    public interface OnNavigationClickListener {
        void onPreviousClick();

        void onNextClick();

        void onSubmitClick();
    }
}
