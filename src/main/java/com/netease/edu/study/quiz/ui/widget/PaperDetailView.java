/*
 * Shows a paper's title, an expandable description, and label/value rows built from a ViewModel.
 * setPaperDetails builds an ordered map from label keys to values and removes the rows added by
 * the previous call, which are tracked in itemViews. It then adds one TextView per non-empty
 * entry, and for an exercise with history, a score-conversion note and a divider. The label keys
 * are resource strings loaded once into static fields, and each row's text is its key followed by
 * its value.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.ExpandableTextViewBox;
import com.netease.edu.study.quiz.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷详情界面，包括标题，描述，标签项
 */
public class PaperDetailView extends LinearLayout {
    /**
     * Resolved once when the class loads and used both as map keys and as row text; two keys with
     * equal strings would merge into one map entry.
     */
    private static final String scoreConvertKey = ResourcesUtils.getString(R.string.quiz_score_convert_to_hundred_key);
    private static final String examOnlyOneChanceKey = ResourcesUtils.getString(R.string.quiz_exam_only_one_chance_key);
    private static final String exerciseOnlyOneChanceKey = ResourcesUtils.getString(R.string.quiz_exercise_only_one_chance_key);
    private static final String submitDeadlineKey = ResourcesUtils.getString(R.string.card_submit_deadline);
    private static final String questionTypeKey = ResourcesUtils.getString(R.string.quiz_question_type_key);
    private static final String questionNumKey = ResourcesUtils.getString(R.string.quiz_question_num_key);
    private static final String exerciseLimitTimeKey = ResourcesUtils.getString(R.string.quiz_exercise_limit_time_key);
    private static final String examLimitTimeKey = ResourcesUtils.getString(R.string.quiz_exam_limit_time_key);
    private static final String correctionTypeKey = ResourcesUtils.getString(R.string.quiz_correction_type_key);
    private static final String scoreRuleKey = ResourcesUtils.getString(R.string.quiz_score_rule_key);
    private static final String surplusPostTimeKey = ResourcesUtils.getString(R.string.quiz_surplus_post_time_key);
    private static final String totalScoreKey = ResourcesUtils.getString(R.string.quiz_total_score_key);
    private static final String eachCorrectionDeadlineKey = ResourcesUtils.getString(R.string.quiz_each_correction_deadline_key);
    /**
     * Skin colors for the rows: gray for normal rows, red for the one-chance warnings.
     */
    private static final int grayColor = SkinManager.getInstance().getColor2("color_99a4bf");
    private static final int redColor = SkinManager.getInstance().getColor2("color_ff4400");

    private TextView titleView;
    private ExpandableTextViewBox descriptionView;
    private LinearLayout rootContainer;
    /**
     * Holds every view this class adds to rootContainer, so the next setPaperDetails call removes
     * exactly those and keeps the inflated title and description.
     */
    private List<View> itemViews = new ArrayList<View>();

    public PaperDetailView(Context context) {
        this(context, null);
    }

    public PaperDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_paper_details, this);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (ExpandableTextViewBox) findViewById(R.id.description);
        rootContainer = (LinearLayout) findViewById(R.id.root_container);
        // The expand/collapse label is text only. Its compound drawables are cleared at start and
        // again after each state change and animation end, which removes any icon the box sets.
        final TextView expandView = (TextView) descriptionView.findViewById(R.id.expand_collapse);
        expandView.setCompoundDrawables(null, null, null, null);
        descriptionView.setOnExpandStateChangeListener(new ExpandableTextViewBox.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    expandView.setText(R.string.quiz_take_up);
                } else {
                    expandView.setText(R.string.quiz_more);
                }
                expandView.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void onExpandAnimationEnd(TextView textView, boolean isExpanded) {
                expandView.setCompoundDrawables(null, null, null, null);
            }
        });
    }

    /**
     * 设置试卷详细信息
     */
    public void setPaperDetails(ViewModel vm) {
        // The map is built first, which also sets the title and description. Then the old rows are
        // removed, and the new rows and history tip are appended at the end of rootContainer.
        Map<String, String> details = buildDetailMap(vm);
        for (View itemView : itemViews) {
            rootContainer.removeView(itemView);
        }
        itemViews.clear();
        setItemViews(details);
        setHistoryTipView(vm);
    }

    /**
     * The LinkedHashMap's insertion order is the display order. A null vm gives an empty map and
     * leaves the title and description unchanged. A one-chance warning is stored with an empty
     * value because its key is the whole text; the exam warning takes precedence over the exercise
     * one.
     */
    private Map<String, String> buildDetailMap(ViewModel vm) {
        Map<String, String> details = new LinkedHashMap<String, String>();
        if (vm != null) {
            titleView.setText(vm.getTitle());
            descriptionView.setText(vm.getDescription());
            if (vm.isExamOnlyOneChance()) {
                details.put(examOnlyOneChanceKey, "");
            } else if (vm.isCorrecting() && vm.isExercise()) {
                details.put(exerciseOnlyOneChanceKey, "");
            }

            details.put(submitDeadlineKey, vm.getSubmitDeadline());
            details.put(questionTypeKey, vm.getQuestionType());
            details.put(questionNumKey, vm.getQuestionNum());
            details.put(correctionTypeKey, vm.getCorrectionType());
            // 时间限制
            if (vm.isExercise()) {
                details.put(exerciseLimitTimeKey, vm.getLimitTime());
            } else {
                details.put(examLimitTimeKey, vm.getLimitTime());
            }
            // Papers under correction show the per-correction deadline; other papers show the
            // remaining submissions and the score rule instead.
            if (vm.isCorrecting()) {
                details.put(eachCorrectionDeadlineKey, vm.getEachCorrectionDeadline());
            } else {
                details.put(surplusPostTimeKey, vm.getSurplusPostTime());
                details.put(scoreRuleKey, vm.getScoreRule());
            }
            details.put(totalScoreKey, vm.getTotalScore());
        }
        return details;
    }

    private void setItemViews(Map<String, String> details) {
        // One params object is shared by all rows, giving each a 7 dp bottom margin.
        int margin = Util.dpToPx(getContext(), 7);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = margin;

        for (Map.Entry<String, String> entry : details.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                int color = grayColor;
                String content = "";
                // A warning key becomes a red row showing only the key. Any other row needs a
                // non-empty value: questionNumKey with "10" shows the label followed by 10, while
                // a null or empty value drops the row.
                if (entry.getKey().equals(examOnlyOneChanceKey) || entry.getKey().equals(exerciseOnlyOneChanceKey)) {
                    content = entry.getKey();
                    color = redColor;
                } else if (!TextUtils.isEmpty(entry.getValue())) {
                    content = entry.getKey() + entry.getValue();
                }

                if (!TextUtils.isEmpty(content)) {
                    TextView itemView = new TextView(getContext());
                    itemView.setText(content);
                    itemView.setTextColor(color);
                    rootContainer.addView(itemView, params);
                    itemViews.add(itemView);
                }
            }
        }
    }

    private void setHistoryTipView(ViewModel vm){
        if (vm != null && vm.isExercise() && vm.hasHistory()) {
            // The divider is inflated without a parent and given its own params: full width, 1 px
            // high, with 24 dp above and below. The note and the divider both go into itemViews so
            // the next call removes them.
            View view = inflate(getContext(), R.layout.view_divider_line, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            params.topMargin =  Util.dpToPx(getContext(), 24);
            params.bottomMargin = params.topMargin;

            TextView itemView = new TextView(getContext());
            itemView.setTextColor(grayColor);
            itemView.setText(scoreConvertKey);
            itemView.setVisibility(VISIBLE);
            rootContainer.addView(itemView);
            itemViews.add(itemView);
            rootContainer.addView(view, params);
            itemViews.add(view);
        }
    }

    /**
     * Supplies preformatted strings. A getter that returns null or empty hides its row; the
     * warning rows depend only on the boolean flags.
     */
    public interface ViewModel {
        String getTitle();

        String getDescription();

        boolean isExercise();
        boolean isExamOnlyOneChance();

        boolean isCorrecting();
        boolean hasHistory();   // 是否有历史成绩

        String getSubmitDeadline();
        String getQuestionType();
        String getQuestionNum();  // 题数
        String getLimitTime();
        String getCorrectionType();
        String getSurplusPostTime();
        String getScoreRule();
        String getTotalScore();
        String getEachCorrectionDeadline();
    }
}
