/*
 * Shows a course's score summary: a description and, when the learner has a personal score, that
 * score plus a ring chart and a list of per-category percentages. setViewModel stores the model
 * and immediately runs update, which toggles the sections' visibility. For a personal score,
 * update also passes the pie data to PercentPieView and a new PercentScoreNumAdapter to
 * ScorePercentListView. ScoreType and PercentScore define the category codes and entries the
 * adapter reads.
 */
package com.netease.edu.coursedetail.box.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.StringUtil;

import java.util.List;

public class ScoreEvaluationBox extends RelativeLayout implements IBox {

    LinearLayout personalScoreLayout;
    LinearLayout evaluationLayout;
    LinearLayout percentLayout;
    LinearLayout personalEvaluationLayout;
    TextView personalScoreView;
    TextView descView;

    PercentPieView pieView;
    ScorePercentListView percentListView;
    View spaceView;

    private ViewModel viewModel;
    private Context context;

    public ScoreEvaluationBox(Context context) {
        this(context, null);
    }

    public ScoreEvaluationBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreEvaluationBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates into this layout, so every view field is set once construction finishes.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.box_score_evaluation,this);
        descView = (TextView) findViewById(R.id.score_evaluation_desc);
        personalScoreView = (TextView) findViewById(R.id.personal_score_value);
        pieView = (PercentPieView) findViewById(R.id.detail_score_percentpie);
        percentListView = (ScorePercentListView) findViewById(R.id.detail_score_percent_value);
        spaceView = findViewById(R.id.score_evaluation_space);
        personalScoreLayout = (LinearLayout) findViewById(R.id.personal_score_layout);
        evaluationLayout = (LinearLayout) findViewById(R.id.score_evaluation_layout);
        percentLayout = (LinearLayout) findViewById(R.id.detail_score_percent_layout);
        personalEvaluationLayout = (LinearLayout) findViewById(R.id.detail_personal_score_evaluation_layout);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
        update();
    }

    @Override
    public void update() {
        // A null model leaves every view as it was.
        if (viewModel != null) {
            // Shows the description section only when there is text; an empty description does not
            // hide a section that an earlier update made visible.
            if (viewModel.getDesc() != null && !StringUtil.isEmpty(viewModel.getDesc())) {
                evaluationLayout.setVisibility(View.VISIBLE);
                descView.setText(viewModel.getDesc());
                spaceView.setVisibility(View.VISIBLE);
            }

            if (viewModel.hasPersonalScore()) {
                personalEvaluationLayout.setVisibility(View.VISIBLE);
                percentLayout.setVisibility(View.VISIBLE);
                updatePercentViews();
                personalScoreLayout.setVisibility(View.VISIBLE);
                // A zero or negative score shows a dash placeholder. Otherwise the float is
                // concatenated, so 85 appears as 85.0.
                if (viewModel.getPersonalScore() <= 0) {
                    personalScoreView.setText("-- ");
                } else {
                    personalScoreView.setText("" + viewModel.getPersonalScore());
                }
            } else {
                personalScoreLayout.setVisibility(View.GONE);
                personalEvaluationLayout.setVisibility(View.GONE);
                percentLayout.setVisibility(View.GONE);
                // Without a personal score the spacer is hidden, even if the description branch
                // above just made it visible.
                spaceView.setVisibility(View.GONE);
            }
        }
    }

    private void updatePercentViews() {
        if (viewModel != null) {
            // PercentPieView ignores data whose length is not four, one value per colour.
            pieView.setData(viewModel.getPieData());
            if (viewModel.getPercentScores() != null) {
                // A new adapter is built on every update with a personal score.
                PercentScoreNumAdapter adapter =
                        new PercentScoreNumAdapter(viewModel.getPercentScores(), context);
                percentListView.setAdapter(adapter);
            }
        }
    }

    public interface ViewModel {
        String getDesc();

        boolean hasPersonalScore();

        float getPersonalScore();

        float[] getPieData();

        List<PercentScore> getPercentScores();
    }

    /**
     * Category codes that PercentScoreNumAdapter uses to pick each row's icon and name.
     */
    public static final class ScoreType {
        public static final int SCORE_TYPE_OBJECTIVE = 0;
        public static final int SCORE_TYPE_EXAM = 1;
        public static final int SCORE_TYPE_DISCUSS = 2;
        public static final int SCORE_TYPE_EXTRA = 3;
    }

    /**
     * One category's share in percent points, so 25 is shown as 25% by PercentScoreNumAdapter.
     */
    public static class PercentScore {
        int type;
        float score;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }

}
