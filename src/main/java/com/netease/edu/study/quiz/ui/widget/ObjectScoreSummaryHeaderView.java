/*
 * Header for an objective paper's score summary: final score, full-marks or total text, commit
 * time, a description and a "view all questions" toggle. A caller binds a ViewModel with
 * setViewModel and then calls refresh, which pulls every value from the model and chooses between
 * an exam layout and a normal one by the model's score style. Clicks leave through this class's
 * own OnClickListener: the view-all text calls onViewAllQuestionsClick, and a clickable span
 * inside a multi-part description calls onDescriptionLinkClick.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.skinswitch.SkinManager;

import java.util.List;

public class ObjectScoreSummaryHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Supplies all displayed values; refresh reads it fresh each time, so the view holds no copy
     * of the scores.
     */
    public interface ViewModel {
        double getFinalScore();

        String getOriginScore();

        String getCommitTime();

        boolean isViewAllVisible();

        String getViewAllText();

        List<String> getDescriptions();
        
        int getScoreStyle();
    }

    /**
     * A separate type from View.OnClickListener, so setOnClickListener below overloads the View
     * method instead of overriding it.
     */
    public interface OnClickListener {
        void onViewAllQuestionsClick(View v);
        void onDescriptionLinkClick();
    }

    private TextView scoreFinalText;
    private TextView scoreOriginText;
    private TextView commitTimeText;
    private TextView descriptionText;
    private TextView viewAllQuestionsText;
    private TextView scoreExamCommitTimeText;
    private TextView scoreExamTotalText;

    private ViewModel viewModel;
    private OnClickListener clickListener;

    public ObjectScoreSummaryHeaderView(Context context) {
        this(context, null, 0);
    }

    public ObjectScoreSummaryHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_object_score_summary_header, this);
        initViews();
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Returns false and logs when no model is bound, leaving the views unchanged.
     */
    public boolean refresh() {
        boolean success = true;
        if (viewModel != null) {
            updateScoreViews();
        } else {
            NTLog.error("ScoreSummaryHeaderView", "view model NOT bind");
            success = false;
        }
        return success;
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Registered only on the view-all text in initViews, and the id check makes other sources a
     * no-op.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null && v.getId() == R.id.view_all_questions) {
            clickListener.onViewAllQuestionsClick(v);
        }
    }

    private void initViews() {
        scoreFinalText = (TextView) findViewById(R.id.score_final);
        scoreOriginText = (TextView) findViewById(R.id.score_orign);
        commitTimeText = (TextView) findViewById(R.id.commit_time);
        descriptionText = (TextView) findViewById(R.id.description);
        viewAllQuestionsText = (TextView) findViewById(R.id.view_all_questions);
        scoreExamCommitTimeText = (TextView) findViewById(R.id.score_exam_commit_time);
        scoreExamTotalText = (TextView) findViewById(R.id.score_exam_total);
        viewAllQuestionsText.setOnClickListener(this);
    }

    private void updateScoreViews() {
        if (viewModel != null) {
            // paper type 4 uses the exam layout
            if (viewModel.getScoreStyle() == 4) {
                scoreExamCommitTimeText.setVisibility(View.VISIBLE);
                scoreExamTotalText.setVisibility(View.VISIBLE);
                
                // The exam layout hides the origin score and normal commit time, putting the
                // origin score into the formatted total string and the time into the exam-specific
                // view.
                scoreOriginText.setVisibility(View.GONE);
                commitTimeText.setVisibility(View.GONE);
                scoreFinalText.setText(ScoreFormatUtil.formatScore(viewModel.getFinalScore()) + "");
                scoreExamTotalText.setText(ResourcesUtils.getFormattedString(R.string.quiz_score_style5,
                        viewModel.getOriginScore()));
                scoreExamCommitTimeText.setText(viewModel.getCommitTime());
            } else {
                // The normal layout reuses the total view as a label holding the score name
                // string, and shows the origin score and commit time in their own views.
                scoreExamCommitTimeText.setVisibility(View.GONE);
                scoreOriginText.setVisibility(View.VISIBLE);
                commitTimeText.setVisibility(View.VISIBLE);
                scoreExamTotalText.setText(ResourcesUtils.getString(R.string.quiz_score_name));
                scoreFinalText.setText(ScoreFormatUtil.formatScore(viewModel.getFinalScore()) + "");
                scoreOriginText.setText(viewModel.getOriginScore());
                commitTimeText.setText(viewModel.getCommitTime());
            }
            viewAllQuestionsText.setVisibility(viewModel.isViewAllVisible() ? View.VISIBLE : View.GONE);
            viewAllQuestionsText.setText(viewModel.getViewAllText());
            updateDescription();
        }
    }

    /**
     * Visibility is reset to visible first so a description hidden by an earlier refresh can
     * reappear. A single entry is parsed as HTML; two or more go to the linked form; an empty list
     * or single empty entry hides the view.
     */
    private void updateDescription() {
        List<String> desc = viewModel.getDescriptions();
        descriptionText.setVisibility(View.VISIBLE);
        if (desc == null || desc.isEmpty()) {
            descriptionText.setVisibility(View.GONE);
        } else if (desc.size() > 1) {
            setLinkedDescription(desc);
        } else {
            String html = desc.get(0);
            if (TextUtils.isEmpty(html)) {
                descriptionText.setVisibility(View.GONE);
                return;
            }
            CharSequence text = Html.fromHtml(html);
            descriptionText.setText(text);
        }
    }

    /**
     * The link covers the characters of the second entry inside the joined text. For example,
     * entries "See ", "rules" and "." join to "See rules." with start 4 and end 9, so only "rules"
     * is clickable; entries after the second are appended but not linked.
     */
    private void setLinkedDescription(List<String> desc) {
        int size = desc.size();
        String htmlText = "";
        // the second part of the description is the clickable link
        int start = desc.get(0).length();
        int end = desc.get(1).length() + start;
        for (int i = 0; i < size; i++) {
            htmlText += desc.get(i);
        }
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Span clicks reach the outer listener only; without a listener the tap just logs.
                if (widget instanceof TextView) {
                    NTLog.debug("ScoreSummaryHeaderView", "ClickableSpanClciked");
                    if (clickListener != null) {
                        clickListener.onDescriptionLinkClick();
                    }
                }
            }
        };
        applyClickableSpan(descriptionText, span, htmlText, start, end);
    }

    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
     * LinkMovementMethod is what sends taps to the ClickableSpan.
     */
    private void applyClickableSpan(TextView textView, ClickableSpan span, String htmlText, int start, int end) {
        SpannableString spannableString = new SpannableString(htmlText);
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setLinkTextColor(SkinManager.getInstance().getColor2("color_70b6f8"));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    
        // Set after setMovementMethod, which turns focusable and clickable on, so this order keeps
        // those flags off.
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    /**
     * Bounds must be set by hand because setCompoundDrawables uses the drawable's bounds as given;
     * the drawable goes on the right of the view-all text, pointing up when shown and down
     * otherwise.
     */
    public void setArrowIcon(boolean isShow) {
        if (viewAllQuestionsText != null) {
            if (isShow) {
                Drawable drawable = SkinManager.getInstance().getDrawable2("ico_blue_arrow_up");
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewAllQuestionsText.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = SkinManager.getInstance().getDrawable2("ico_blue_arrow_down");
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewAllQuestionsText.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }
    
    /**
     * A null or empty string is ignored, keeping the text set earlier by refresh or a previous
     * call.
     */
    public void setViewAllText(String text) {
        if (viewAllQuestionsText != null && !TextUtils.isEmpty(text)) {
            viewAllQuestionsText.setText(text);
        }
    }
}
