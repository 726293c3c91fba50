/*
 * A list row that shows the time and score of one score record from its ViewModel, and reports the
 * record's paper id and answer-form id to a listener when its view button is tapped.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.module.question.R;
import com.netease.framework.box.IBox;

/**
 * 得分记录列表框
 */

public class ScoreRecordBox extends LinearLayout implements View.OnClickListener, IBox {
    private TextView timeText;
    private TextView scoreText;
    private TextView viewButton;

    public interface ScoreRecordClickListener {
        void onRecordClick(long paperId, long answerId);
    }

    private ScoreRecordClickListener clickListener;

    public interface ViewModel {
        long getPaperId();

        long getAnswerFormId();

        String getTimeText();

        String getScoreText();
    }

    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object viewModel) {
        // The object must implement ScoreRecordBox.ViewModel, or the cast throws
        // ClassCastException.
        setViewModel((ViewModel) viewModel);
    }

    public void setButtonClickListener(ScoreRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until both a listener and a view model have been set.
        if (clickListener != null && viewModel != null) {
            clickListener.onRecordClick(viewModel.getPaperId(), viewModel.getAnswerFormId());
        }
    }


    public ScoreRecordBox(Context context) {
        this(context, null);
    }

    public ScoreRecordBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreRecordBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.box_score_record, this);
        timeText = (TextView) findViewById(R.id.tv_score_record_time);
        scoreText = (TextView) findViewById(R.id.tv_score);
        viewButton = (TextView) findViewById(R.id.tv_view);
        // Only the view button is clickable; the rest of the row does not report clicks.
        viewButton.setOnClickListener(this);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
        // Setting a model refreshes the texts at once.
        update();
    }

    @Override
    public void update() {
        // A null model leaves the texts as they were.
        if (viewModel != null) {
            timeText.setText(viewModel.getTimeText());
            scoreText.setText(viewModel.getScoreText());
        }
    }
}
