/*
 * Renders the user's own course evaluation in one of two states, chosen by ViewModel.isEvaluated.
 * One state is an empty prompt with a clickable star bar; the other shows the saved score and
 * review with an edit action. Star taps on either rating bar, a tap on the empty box, and the edit
 * action all lead to CommandContainer.submitRating when the model's ratingEnabled flag is set;
 * otherwise a tip toast appears. Callers bind the model and command container, then call update,
 * which reapplies listeners and visibilities on every run.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.ExpandableTextView;
import com.netease.edu.box.RatingBarWithDividerWidth;
import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;

public class MyEvaluateBox extends LinearLayout implements IBox2 {
    /**
     * Shown only in the not-yet-evaluated state, in place of ratingBar and the review text.
     */
    private View emptyContentView;
    private ExpandableTextView myEvaluateContent;
    private TextView boxText;
    private TextView editView;
    private RatingBarWithDividerWidth ratingBar;
    private RatingBarWithDividerWidth emptyRatingBar;
    private ViewModel viewModel;

    /**
     * Stored by setCommandContainer and read by the listeners at click time, so it can be bound
     * after construction.
     */
    private CommandContainer commandContainer;

    public static class ViewModel implements IViewModel {
        private boolean evaluated;
        private int score;
        private boolean submitted;
        private String content;
        /**
         * Has no getter; the outer class reads it directly to choose between submitting a rating
         * and showing the evaluatetip toast.
         */
        private boolean ratingEnabled;

        public boolean isEvaluated() {
            return evaluated;
        }

        public int getScore() {
            return score;
        }

        public boolean isSubmitted() {
            return submitted;
        }

        public String getContent() {
            return content;
        }
    }

    public interface CommandContainer extends ICommandContainer {
        void submitRating(int rating);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public MyEvaluateBox(Context context) {
        this(context, null);
    }

    public MyEvaluateBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyEvaluateBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates box_evaluate into this layout so the findViewById calls below resolve against
        // its children.
        LayoutInflater.from(context).inflate(R.layout.box_evaluate, this);
        myEvaluateContent = (ExpandableTextView) findViewById(R.id.my_evaluate_content);
        boxText = (TextView) findViewById(R.id.box_text);
        editView = (TextView) findViewById(R.id.box_edit);
        ratingBar = (RatingBarWithDividerWidth) findViewById(R.id.evaluate_rating_bar);
        emptyRatingBar = (RatingBarWithDividerWidth) findViewById(R.id.evaluate_rating_bar_empty);
        emptyContentView = findViewById(R.id.evaluate_empty_content);
        // A star count reported by the empty-state bar is passed on unchanged, e.g. 3 becomes
        // submitRating(3). Nothing happens until both a command container and a model are bound.
        emptyRatingBar.setOnRatingChangeListener(new RatingBarWithDividerWidth.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int starCount) {
                if (commandContainer != null && viewModel != null) {
                    if (viewModel.ratingEnabled) {
                        commandContainer.submitRating(starCount);
                    } else {
                        ToastUtil.showToast(getContext().getString(R.string.evaluatetip));
                    }
                }
            }
        });
        initRatingBar();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            setVisibility(View.VISIBLE);
            // Evaluated state: shows the saved score and review, hides the empty prompt, and turns
            // off the whole-box tap by installing a no-op listener.
            if (viewModel.isEvaluated()) {
                setClickListenerWhenEmpty(false);
                boxText.setText(R.string.my_evaluation);
                ratingBar.setSelectedStarNum(viewModel.getScore());
                // getWidth() lets the expandable text size itself; before the first layout pass it
                // returns 0.
                myEvaluateContent.setContentText(viewModel.getContent(),getWidth());
                editView.setVisibility(View.VISIBLE);
                emptyContentView.setVisibility(View.GONE);
                ratingBar.setVisibility(View.VISIBLE);
                // A score with no written review hides the text view, leaving only the stars and
                // the edit action.
                myEvaluateContent.setVisibility(TextUtils.isEmpty(viewModel.getContent()) ? View.GONE : View.VISIBLE);
                // Once the evaluation is submitted, the edit action turns grey and the star bar
                // stops accepting edits or clicks.
                if (viewModel.isSubmitted()) {
                    editView.setText(R.string.coursedetail_box_evaluate_submitted);
                    editView.setTextColor(getResources().getColor(R.color.color_a4a9b2));
                    editView.setClickable(false);
                    ratingBar.setEditEnable(false);
                    ratingBar.setClickEnable(false);
                } else {
                    // Not yet submitted: the edit action re-submits the current score, e.g. a
                    // saved score of 4 calls submitRating(4).
                    ratingBar.setClickEnable(true);
                    editView.setText(R.string.comment_edit);
                    editView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (commandContainer != null) {
                                commandContainer.submitRating(viewModel.getScore());
                            } else {
                                NTLog.error("EvaluateBox", "mOnBoxClickListener = null");
                            }
                        }
                    });
                }
            } else {
                // Empty state: a tap on the whole box submits a five-star rating, and the
                // saved-score bar is reset to zero and hidden. The empty prompt with its own
                // clickable star bar is shown instead.
                setClickListenerWhenEmpty(true);
                boxText.setText(R.string.coursedetail_box_evaluate_action);
                editView.setVisibility(View.GONE);
                ratingBar.setRating(0.0,true);
                ratingBar.setVisibility(View.GONE);
                myEvaluateContent.setVisibility(View.GONE);
                emptyContentView.setVisibility(View.VISIBLE);
                emptyRatingBar.setClickEnable(true);
            }
        } else {
            // Without a model the box is hidden rather than showing content from an earlier model.
            setVisibility(View.GONE);
            NTLog.debug("EvaluateBox", "mModel = null");
        }
    }

    /**
     * The saved-score bar starts non-editable. Its listener applies the same ratingEnabled check
     * as the empty-state bar.
     */
    private void initRatingBar() {
        ratingBar.setEditEnable(false);
        ratingBar.setOnRatingChangeListener(new RatingBarWithDividerWidth.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int starCount) {
                if (commandContainer != null && viewModel != null) {
                    if (viewModel.ratingEnabled) {
                        commandContainer.submitRating(starCount);
                    } else {
                        ToastUtil.showToast(getContext().getString(R.string.evaluatetip));
                    }
                }
            }
        });
    }

    /**
     * Called on every update to replace the box's own click listener. When enable is true, a tap
     * submits 5 stars if rating is allowed and otherwise shows the tip. When false, an empty
     * listener stops earlier taps from submitting. Setting any listener also makes the layout
     * clickable.
     */
    private void setClickListenerWhenEmpty(boolean enable) {
        if (enable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel != null) {
                        if (viewModel.ratingEnabled) {
                            commandContainer.submitRating(5);
                        } else {
                            ToastUtil.showToast(getContext().getString(R.string.evaluatetip));
                        }
                    }
                }
            });
        } else {

            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {}
            });
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }
}
