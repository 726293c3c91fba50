/*
 * Header for a subjective quiz result that shows either the score block or the waiting-for-review
 * block, never both. Callers bind a ViewModel with setViewModel and then call refresh. refresh
 * picks the block from isScoreReady and fills it from the model's getters. Binding alone changes
 * nothing on screen.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;

public class SubjectScoreSummaryHeaderView extends LinearLayout {

    /**
     * Views of the waiting block, all inside waitCheckLayout.
     */
    private TextView waitCheckTip, waitPublishTime, waitSubmitTime;
    /**
     * Views of the score block inside scoreLayout; the two submit-time views are alternatives, and
     * the score style decides which one is used.
     */
    private TextView scoreFinal, scoreExamTotal, scoreMarkTipBg, scoreTip,
            scoreSubmitTimeTip, examScoreSubmitTimeTip;
    private RelativeLayout waitCheckLayout, scoreLayout;
    private ViewModel viewModel;

    public SubjectScoreSummaryHeaderView(Context context) {
        this(context, null);
    }

    public SubjectScoreSummaryHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectScoreSummaryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_subject_score_summary_header, this);
        initViews();
    }

    /**
     * Only stores the model; call refresh to redraw.
     */
    public void setViewModel(ViewModel model) {
        this.viewModel = model;
    }

    /**
     * Returns whether anything was drawn. With no model bound it returns false, logs an error and
     * leaves the previous content in place.
     */
    public boolean refresh() {
        if (viewModel != null) {
            updateView();
            return true;
        } else {
            NTLog.error("SubjectScoreSummaryHeaderView", "view model NOT bind");
            return false;
        }
    }

    private void initViews() {
        waitCheckLayout = (RelativeLayout) findViewById(R.id.subject_wait_check_layout);
        waitCheckTip = (TextView) findViewById(R.id.subject_wait_check_tip);
        waitPublishTime = (TextView) findViewById(R.id.subject_wait_publish_time);
        waitSubmitTime = (TextView) findViewById(R.id.subject_wait_submit_time);

        scoreLayout = (RelativeLayout) findViewById(R.id.subject_score_layout);
        scoreFinal = (TextView) findViewById(R.id.subject_score_final);
        scoreExamTotal = (TextView) findViewById(R.id.subject_score_exam_total);
        scoreMarkTipBg = (TextView) findViewById(R.id.subject_score_mark_tip_bg);
        scoreTip = (TextView) findViewById(R.id.subject_score_tip);
        scoreSubmitTimeTip = (TextView) findViewById(R.id.subject_score_submit_time_tip);
        examScoreSubmitTimeTip = (TextView) findViewById(R.id.subject_exam_score_submit_time_tip);
    }

    private void updateView() {
        if (viewModel != null) {
            if (viewModel.isScoreReady()) {
                showScore();
            } else {
                showWaitCheck();
            }
        }
    }

    private void showScore() {
        waitCheckLayout.setVisibility(GONE);
        scoreLayout.setVisibility(VISIBLE);

        // Joining with an empty string turns the formatted score into the text shown.
        scoreFinal.setText(ScoreFormatUtil.formatScore(viewModel.getFinalScore()) + "");
        // Style 4 puts the origin score into the formatted total line and shows the commit time in
        // the exam-specific view. Any other style shows a fixed score label, puts the origin score
        // in its own tip view and shows the commit time in the regular view.
        if (viewModel.getScoreStyle() == 4) {
            scoreExamTotal.setText(ResourcesUtils.getFormattedString(R.string.quiz_score_style5,
                    new Object[]{viewModel.getOriginScore()}));
            scoreTip.setVisibility(GONE);
            scoreSubmitTimeTip.setVisibility(GONE);
            examScoreSubmitTimeTip.setVisibility(VISIBLE);
            examScoreSubmitTimeTip.setText(viewModel.getCommitTime());
        } else {
            scoreExamTotal.setText(ResourcesUtils.getString(R.string.quiz_score_name));
            scoreTip.setVisibility(VISIBLE);
            scoreSubmitTimeTip.setVisibility(VISIBLE);
            examScoreSubmitTimeTip.setVisibility(GONE);
            scoreTip.setText(viewModel.getOriginScore());
            scoreSubmitTimeTip.setText(viewModel.getCommitTime());
        }
    }

    private void showWaitCheck() {
        // Each branch switches both layouts, so a refresh after the model changes state replaces
        // the other block.
        scoreLayout.setVisibility(GONE);
        waitCheckLayout.setVisibility(VISIBLE);

        waitCheckTip.setText(viewModel.getCheckTip());
        // TextUtils.isEmpty treats null as empty, so a missing publish time hides its row rather
        // than showing blank text.
        if (TextUtils.isEmpty(viewModel.getPublishTime())) {
            waitPublishTime.setVisibility(GONE);
        } else {
            waitPublishTime.setVisibility(VISIBLE);
            waitPublishTime.setText(viewModel.getPublishTime());
        }
        waitSubmitTime.setText(viewModel.getCommitTime());
    }

    /**
     * Data behind the header. getFinalScore goes through ScoreFormatUtil, and getScoreStyle picks
     * between style 4 and the rest.
     */
    public interface ViewModel {

        public boolean isScoreReady();

        public String getCheckTip();

        public String getPublishTime();

        public String getCommitTime();

        public String getOriginScore();

        public double getFinalScore();

        public int getScoreStyle();
    }

}
