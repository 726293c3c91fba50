/*
 * Shows a course score as a star rating rounded to half stars and as a number with one decimal,
 * beside an optional "learned" text, all taken from a ViewModel. The raw IBox2 binding methods
 * cast whatever they receive to the nested types. update does all the work. With no model, the box
 * is hidden. With a flagged, non-negative score, it sizes the stars from the rating range and then
 * shows stars and number. Otherwise it hides both and shows only the learned text, with no left
 * margin.
 */
package com.netease.edu.box.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.edu.box.RatingBarWithDividerWidth;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;

/**
 * <PRE>
 *
 * 课程评分组件
 *
 * </PRE>
 */
public class CourseGradeBox extends LinearLayout implements IBox2 {

    private TextView                   learnedNumView;

    private RatingBarWithDividerWidth ratingBar;

    private TextView                   gradeNumView;

    private ViewModel                  viewModel;

    /**
     * The cast throws ClassCastException if the container is not this class's CommandContainer.
     */
    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    /**
     * The cast throws ClassCastException for any object other than this class's ViewModel.
     */
    @Override
    public void bindViewModel(Object object) {
        setViewModel((ViewModel) object);
    }

    public CourseGradeBox(Context context){
        this(context, null);
    }

    public CourseGradeBox(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }


    /**
     * The three child views are looked up once, right after inflation, and reused by every update.
     */
    public CourseGradeBox(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.edu_box_course_grade, this);
        learnedNumView = (TextView) findViewById(R.id.box_learned_num);
        gradeNumView = (TextView) findViewById(R.id.box_grade_num);
        ratingBar = (RatingBarWithDividerWidth) findViewById(R.id.box_rating_num);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer) {

    }

    @Override
    public void update() {
        if (viewModel != null) {
            setVisibility(VISIBLE);
            double score = viewModel.getScore();
            // Both conditions must hold. A score of -1 with hasScore set is treated the same as
            // having no score.
            if(viewModel.hasScore() && score >= 0){
                // The star size is applied before the star count is set.
                updateRatingBar() ;
                // Rounds to the nearest half star. For 3.7: 7.4 + 0.5 = 7.9, floor gives 7, halved
                // gives 3.5. For 3.8: 7.6 + 0.5 = 8.1, floor gives 8, halved gives 4.0.
                ratingBar.setSelectedStarNum(Math.floor(score * 2 + 0.5) / 2);
                // Formats with the default locale to one decimal place, so 3.75 becomes "3.8", and
                // some locales use a comma as the decimal separator.
                String gradeStr = String.format("%.1f", score);
                gradeNumView.setText(gradeStr);

                gradeNumView.setVisibility(VISIBLE);
                ratingBar.setVisibility(VISIBLE);
                // learnedVisible is passed as the flag. In practice, with a score the learned text
                // is shown with a 10dp left margin only when learnedVisible is set and the text is
                // non-empty; otherwise it is hidden.
                updateLearnedText(viewModel.learnedVisible);

            }else{
                gradeNumView.setVisibility(GONE);
                ratingBar.setVisibility(GONE);
                updateLearnedText(false);
            }

            // Both paths apply the model's text size in sp, which defaults to 12.
            gradeNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewModel.getTextSize());
            learnedNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewModel.getTextSize());
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The flag only picks the left margin: 10dp to space the text from the rating, or 0 when no
     * rating is shown. Both branches still need learnedVisible and non-empty text, or they hide
     * the view. The margin changes only when the layout params are MarginLayoutParams, and
     * requestLayout makes the new margin take effect.
     */
    private void updateLearnedText(boolean hasScore) {
        if(hasScore){
            if (viewModel.learnedVisible && !TextUtils.isEmpty(viewModel.getLearnedText())) {
                learnedNumView.setVisibility(VISIBLE);
                learnedNumView.setText(viewModel.getLearnedText());

                ViewGroup.LayoutParams params = learnedNumView.getLayoutParams();
                if (params instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) params).setMargins(DensityUtils.dpToPx(10), 0, 0, 0);
                }
                learnedNumView.requestLayout();
            } else {
                learnedNumView.setVisibility(GONE);
            }
        }else{
            if (viewModel.learnedVisible && !TextUtils.isEmpty(viewModel.getLearnedText())) {
                learnedNumView.setVisibility(VISIBLE);
                learnedNumView.setText(viewModel.getLearnedText());

                ViewGroup.LayoutParams params = learnedNumView.getLayoutParams();
                if (params instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) params).setMargins(DensityUtils.dpToPx(0), 0, 0, 0);
                }
                learnedNumView.requestLayout();
            } else {
                learnedNumView.setVisibility(GONE);
            }
        }
    }

     /**
     * 评分大小
     */
    private void updateRatingBar() {
        // Does nothing unless showRatingSize is set and a range exists. Otherwise the star size is
        // the larger of the two values, so (16, 20) gives 20f.
        if (viewModel == null || !viewModel.isShowRatingSize() || viewModel.getRatingRange() == null) {
            return;
        }
        Pair<Integer, Integer> ratingRange = viewModel.getRatingRange();
        float ratingSize = ratingRange.first > ratingRange.second ? ratingRange.first
                : ratingRange.second;
        ratingBar.setRatingSize(ratingSize);
    }

    public static class CommandContainer implements ICommandContainer {

    }

    public static class ViewModel implements IViewModel {
        public double    getScore() {
            return score;
        }

        public void setScore(double score) {
            // Scores above 5 are clamped to 5. Negative scores are kept as they are, and update
            // treats them as having no score.
            this.score = (score > 5) ? 5 : score;
        }

        public String getLearnedText() {
            return learnedText;
        }

        public void setLearnedText(String learnedText) {
            this.learnedText = learnedText;
        }

        private double score;

        private boolean learnedVisible = false;

        private String  learnedText;

        /**
         * Text size in sp, shared by the grade number and the learned text.
         */
        private int     textSize       = 12;

        private boolean showRatingSize = false;

        public boolean hasScore() {
            return hasScore;
        }

        public void setHasScore(boolean hasScore) {
            this.hasScore = hasScore;
        }

        private boolean                    hasScore;

        private Pair<Integer, Integer> ratingRange;

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public boolean isShowRatingSize() {
            return showRatingSize;
        }

        public void setShowRatingSize(boolean showRatingSize) {
            this.showRatingSize = showRatingSize;
        }

        public Pair<Integer, Integer> getRatingRange() {
            return ratingRange;
        }

        public void setRatingRange(Pair<Integer, Integer> ratingRange) {
            this.ratingRange = ratingRange;
        }
    }
}
