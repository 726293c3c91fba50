/*
 * Shows a paper's title, an expandable description and a list of detail rows built from a
 * ViewModel. update sets the title and description, then checks the title's text layout; if the
 * title is cut off, it exposes an expand control. The listener set in initView lets the title grow
 * to all its lines when expanded and drops it back to one ellipsized line when collapsed.
 * buildDetailItems turns each model field not equal to the "VISIBILITY_GONE" marker into a
 * labelled, sometimes partly colored, SpannableString. showDetailItems rebuilds detailsLayout from
 * that list on each update.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.ExpandableTextViewBox;
import com.netease.edu.module.question.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;

import java.util.ArrayList;

public class PaperDetailsBox extends RelativeLayout implements IBox
{
    private ViewModel      viewModel;
    private TextView       titleView;
    private ExpandableTextViewBox descriptionBox;
    /**
     * A separate expand control, shown only when the title is cut off and there is no description.
     */
    private TextView       expandButton;
    private LinearLayout   detailsLayout;

    @Override
    public void bindViewModel(Object viewModel)
    {
        this.setViewModel((ViewModel)viewModel);
    }

    public PaperDetailsBox(Context context)
    {
        this(context, null);
    }

    public PaperDetailsBox(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PaperDetailsBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.box_paper_details, this);
        titleView = (TextView)findViewById(R.id.paper_title);
        descriptionBox = (ExpandableTextViewBox)findViewById(R.id.expandable_text_box);
        descriptionBox.setExpandButtonDimiss(true);
        descriptionBox.setTextViewEllipsize(true);
        expandButton = (TextView)findViewById(R.id.expand_collapse);
        detailsLayout = (LinearLayout)findViewById(R.id.details_info_layout);

        descriptionBox.setOnExpandStateChangeListener(new ExpandableTextViewBox.OnExpandStateChangeListener() {
            @Override
            public void onExpandAnimationEnd(TextView textView, boolean expand)
            {

            }

            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded)
            {

                // When expanded, the title shows all its lines; when collapsed, it is limited to
                // one line ending in an ellipsis.
                if (isExpanded) {
                    titleView.setMaxLines(Integer.MAX_VALUE);
                } else {
                    titleView.setMaxLines(1);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }

            }
        });
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setViewModel(ViewModel viewModel)
    {
        // Stores the model and redraws immediately, the same path bindViewModel takes.
        this.viewModel = viewModel;
        update();
    }

    @Override
    public void update()
    {
        if (viewModel == null) {
            return;
        }
        titleView.setText(viewModel.getTitle());
        // Both expand controls are reset first, so a button forced visible for an earlier model
        // does not carry over.
        descriptionBox.setForceButtonVisible(false);
        expandButton.setVisibility(GONE);
        if (TextUtils.isEmpty(viewModel.getDescription())){
            descriptionBox.setVisibility(GONE);
        }else{
            descriptionBox.setVisibility(VISIBLE);
            descriptionBox.setText(viewModel.getDescription());
        }

        // getLayout is null until the title has been laid out, so on a bind before layout the
        // truncation check is skipped. When the last line reports ellipsized characters, the title
        // is cut off. In that case either the description box is forced to show its button and its
        // text is set again, or, when there is no description, the box and the separate
        // expandButton are made visible.
        Layout layout = titleView.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    if (descriptionBox.getVisibility() == VISIBLE) {
                        descriptionBox.setForceButtonVisible(true);
                        descriptionBox.setText(viewModel.getDescription());
                    } else {
                        descriptionBox.setVisibility(VISIBLE);
                        expandButton.setVisibility(VISIBLE);
                    }
                }
            }
        }
        // Detail rows are rebuilt from the model on every update.
        ArrayList<SpannableString> detailItems = buildDetailItems();
        showDetailItems(detailItems);
    }

    private ArrayList<SpannableString> buildDetailItems()
    {
        ArrayList<SpannableString> detailItems = new ArrayList<SpannableString>();

        // The base info row needs both the question count and the total score to be present; the
        // duration is not checked and is passed to the format string as its third argument.
        if (!viewModel.getQuestionCount().equals("VISIBILITY_GONE")
                && !viewModel.getTotalScore().equals("VISIBILITY_GONE")) {
            String paperBaseInfo = ResourcesUtils.getString(R.string.paper_base_info);
            paperBaseInfo = String.format(paperBaseInfo,viewModel.getQuestionCount(),viewModel.getTotalScore(),viewModel.getDuration());
            detailItems.add(new SpannableString(paperBaseInfo));
        }

        // Each row below is omitted when its getter returns exactly "VISIBILITY_GONE"; these
        // getters must not return null, since equals is called on the result. The label resource
        // is joined to the value with no separator.
        if (!viewModel.getStartTime().equals("VISIBILITY_GONE")) {
            StringBuilder startTimeBuilder = new StringBuilder();
            startTimeBuilder.append(ResourcesUtils.getString(R.string.exam_start_time))
                    .append(viewModel.getStartTime());

            detailItems.add(new SpannableString(startTimeBuilder));
        }

        if (!viewModel.getDeadline().equals("VISIBILITY_GONE")) {
            StringBuilder deadlineBuilder = new StringBuilder();

            deadlineBuilder.append(ResourcesUtils.getString(R.string.submit_deadline))
                    .append(viewModel.getDeadline());

            detailItems.add(new SpannableString(deadlineBuilder));
        }

        if (!viewModel.getTimeLimit().equals("VISIBILITY_GONE")) {
            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.exam_time_limit))
                    .append(viewModel.getTimeLimit());
            detailItems.add(new SpannableString(builder));
        }

        if (!viewModel.getSubmitCounts().equals("VISIBILITY_GONE")) {
            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.reminder_submit_counts))
                    .append(viewModel.getSubmitCounts());
            SpannableString item = new SpannableString(builder);

            // A value containing "(" or "/" is colored fc7 from the end of the label to the end of
            // the row, e.g. a value "1/3" is highlighted in full.
            if (viewModel.getSubmitCounts().contains("(") || viewModel.getSubmitCounts().contains("/")) {
                int start = getContext().getString(R.string.reminder_submit_counts).length();
                int end = item.toString().length();
                item.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.fc7)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            detailItems.add(item);
        }

        if (!viewModel.getEvaluateRule().equals("VISIBILITY_GONE")) {
            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.evaluate_rule))
                    .append(viewModel.getEvaluateRule());
            detailItems.add(new SpannableString(builder));
        }


        if (!viewModel.getCurrentScore().equals("VISIBILITY_GONE")) {
            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.current_score))
                    .append(viewModel.getCurrentScore());

            SpannableString item = new SpannableString(builder);

            // Only the part before the first slash is highlighted, e.g. "80/100" colors "80"; a
            // value containing "--/", such as "--/100", keeps the normal color.
            if (viewModel.getCurrentScore().contains("/")
                    && !viewModel.getCurrentScore().contains("--/")) {
                int start = getContext().getString(R.string.current_score).length();
                int end = item.toString().indexOf("/");
                item.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.fc7)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            detailItems.add(item);
        }

        return detailItems;
    }

    private void showDetailItems(ArrayList<SpannableString> detailItems)
    {

        // One LayoutParams instance is shared by all rows, each getting a 7 dp bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = Util.dpToPx(getContext(), 7.0F);

        // Clearing first stops repeated updates from stacking duplicate rows; empty items are
        // skipped.
        detailsLayout.removeAllViews();
        for (SpannableString item : detailItems) {
            if (!TextUtils.isEmpty(item)) {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(params);
                textView.setTextColor(getResources().getColor(R.color.fc5));
                // setTextSize(float) uses scaled pixels, so each row is 14 sp.
                textView.setTextSize(14);
                textView.setText(item);
                detailsLayout.addView(textView);
            }
        }
    }

    /**
     * Most String getters double as visibility flags: buildDetailItems hides a row when its value
     * equals "VISIBILITY_GONE".
     */
    public interface ViewModel
    {
        String getTitle();

        String getDescription();

        String getQuestionCount();

        /**
         * Used only inside the base info row; it has no marker check of its own.
         */
        String getDuration();

        String getTotalScore();

        String getSubmitCounts();

        String getEvaluateRule();

        String getTimeLimit();

        String getStartTime();

        String getDeadline();

        String getCurrentScore();
    }
}
