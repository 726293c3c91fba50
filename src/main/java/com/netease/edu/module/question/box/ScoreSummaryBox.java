/*
 * A score summary panel that fills a score line, an optional tip and an HTML detail button from
 * its ViewModel. The score part of the line is enlarged with size spans, and tapping the button
 * reports paper id, answer-form id and paper style code to a listener.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.module.question.R;
import com.netease.framework.box.IBox;

/**
 * 得分概览框
 */

public class ScoreSummaryBox extends RelativeLayout implements View.OnClickListener, IBox {
    private TextView scoreText;
    private TextView scoreTipText;
    private TextView detailButton;

    public interface OnButtonClickListener {
        void onButtonClick(long paperId, long answerId, int paperStyleCode);
    }

    public interface ViewModel {
        String getScoreText();

        String getScoreTip();

        String getDetailHtml();

        long getPaperId();

        long getAnswerFormId();

        int getPaperStyleCode();
    }

    private OnButtonClickListener clickListener;
    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object viewModel) {
        // The object must implement ScoreSummaryBox.ViewModel, or the cast throws
        // ClassCastException.
        setViewModel((ViewModel) viewModel);
    }

    public void setButtonClickListener(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until both a listener and a view model have been set.
        if (clickListener != null && viewModel != null) {
            clickListener.onButtonClick(viewModel.getPaperId(), viewModel.getAnswerFormId(), viewModel.getPaperStyleCode());
        }
    }


    public ScoreSummaryBox(Context context) {
        this(context, null);
    }

    public ScoreSummaryBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreSummaryBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.box_score_summary, this);
        scoreText = (TextView) findViewById(R.id.tv_score);
        scoreTipText = (TextView) findViewById(R.id.tv_score_tip);
        detailButton = (TextView) findViewById(R.id.tv_view_detail);
        detailButton.setOnClickListener(this);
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
        if (viewModel != null) {
            // getScoreText must not return null, since it is split straight away.
            String text = viewModel.getScoreText();
            // Keeps the text before the first full-width solidus (U+FF0F), or the whole text if
            // there is none.
            String trim = text.split("\uff0f")[0];
            // The span starts one character past the length of the label resource and ends before
            // the last character of that first part: with a 4-character label and a 9-character
            // first part, characters 5 to 7 are styled.
            int startIndex = getResources().getString(R.string.current_score_no_colon).length() + 1;
            int endIndex = trim.length() - 1;
            // When the first part is too short, for example 5 characters with that label, endIndex
            // is not past startIndex and the text is shown unstyled.
            if (endIndex > startIndex) {
                SpannableString spannableString = new SpannableString(text);
                if(text.contains("--")) {
                    // Text containing a double dash gets a smaller 40dp bold span; otherwise the
                    // span is 62dp. The true flag makes both sizes density-independent.
                    spannableString.setSpan(new AbsoluteSizeSpan(40, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    spannableString.setSpan(new AbsoluteSizeSpan(62, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                scoreText.setText(spannableString);
            }else {
                scoreText.setText(text);
            }


            // The tip line takes no space when there is no tip.
            if (TextUtils.isEmpty(viewModel.getScoreTip())) {
                scoreTipText.setVisibility(GONE);
            } else {
                scoreTipText.setVisibility(VISIBLE);
                scoreTipText.setText(viewModel.getScoreTip());
            }
            // The detail label is parsed as HTML, so markup in it is rendered.
            detailButton.setText(Html.fromHtml(viewModel.getDetailHtml()));
        }
    }
}
