/*
 * Renders the header of one exam: an expandable description, a score block, and optional deadline
 * and publish-time lines. The score block holds a final score and a line built from the paper
 * score and the percentage. Callers push data in through setHeaderDescription, updateScore and
 * updateTimes, and formatScore turns each number into its display text.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.ExpandableTextViewBox;
import com.netease.edu.study.quiz.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.TimeUtil;

public class ExamItemHeader extends LinearLayout {
    private LinearLayout scoreLayout;
    private TextView finalScoreView;
    private TextView scoreDescriptionView;
    private TextView deadlineView;
    private TextView publishTimeView;
    private ExpandableTextViewBox expandTextView;

    public ExamItemHeader(Context context) {
        super(context);
        initView(context);
    }

    public ExamItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExamItemHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header_exam_item, this, true);
        scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
        expandTextView = (ExpandableTextViewBox) findViewById(R.id.expand_text_view);
        finalScoreView = (TextView) findViewById(R.id.final_score);
        scoreDescriptionView = (TextView) findViewById(R.id.score_description);
        deadlineView = (TextView) findViewById(R.id.deadline);
        publishTimeView = (TextView) findViewById(R.id.publish_time);
        // The expand/collapse label is a child of the box, found by id. Its compound drawables are
        // cleared here, on each state change and at the end of each animation, so after each of
        // these it shows only text.
        final TextView expandCollapseView = (TextView) expandTextView.findViewById(R.id.expand_collapse);
        expandCollapseView.setCompoundDrawables(null, null, null, null);
        expandTextView.setOnExpandStateChangeListener(new ExpandableTextViewBox.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // The label reads quiz_take_up while expanded and quiz_more while collapsed.
                if (isExpanded) {
                    expandCollapseView.setText(R.string.quiz_take_up);
                } else {
                    expandCollapseView.setText(R.string.quiz_more);
                }
                expandCollapseView.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void onExpandAnimationEnd(TextView textView, boolean isExpanded) {
                expandCollapseView.setCompoundDrawables(null, null, null, null);
            }
        });
    }

    public void setHeaderDescription(String description) {
        expandTextView.setText(description);
    }

    /**
     * The score block is hidden only when all three scores are negative; a single negative score
     * shows as "- -". examPaperScore and percentScore fill the two placeholders in that order.
     */
    public void updateScore(double finalScore, double examPaperScore, double percentScore, Double... extras) {
        if (finalScore < 0 && examPaperScore < 0 && percentScore < 0) {
            scoreLayout.setVisibility(GONE);
        } else {
            scoreLayout.setVisibility(VISIBLE);
            // For example, finalScore 85, paper score -1 and percent 90 show the block with the
            // paper placeholder as "- -".
            finalScoreView.setText(formatScore(finalScore));
            String scoreDescription = ResourcesUtils.getFormattedString(R.string.quiz_exam_paper_score_with_hundred, formatScore(examPaperScore), formatScore(percentScore));
            scoreDescriptionView.setText(scoreDescription);
        }

    }

    public void updateTimes(long deadline, long publishTime) {
        // Zero or negative timestamps hide the line. Positive ones are formatted with the
        // quiz_date_format pattern and placed into the quiz_submit_deadline text.
        if (deadline <= 0) {
            deadlineView.setVisibility(GONE);
        } else {
            deadlineView.setVisibility(VISIBLE);
            deadlineView.setText(ResourcesUtils.getFormattedString(R.string.quiz_submit_deadline, TimeUtil.formatTime(deadline, ResourcesUtils.getString(R.string.quiz_date_format))));
        }
        // The publish time follows the same rule and goes into quiz_grade_publish.
        if (publishTime <= 0) {
            publishTimeView.setVisibility(GONE);
        } else {
            publishTimeView.setVisibility(VISIBLE);
            publishTimeView.setText(ResourcesUtils.getFormattedString(R.string.quiz_grade_publish, TimeUtil.formatTime(publishTime, ResourcesUtils.getString(R.string.quiz_date_format))));
        }
    }

    private String formatScore(double score) {
        // Any non-negative score, 0 included, is formatted by ScoreFormatUtil and wrapped in the
        // quiz_score_style4 text.
        if (score < 0) {
            return "- -";
        } else {
            return ResourcesUtils.getFormattedString(R.string.quiz_score_style4, ScoreFormatUtil.formatScore(score));
        }
    }
}
