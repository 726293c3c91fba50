/*
 * Turns a list of PercentScore entries into rows, each with a coloured marker, a localized
 * category name and a percentage. getView inflates a row once and caches its views in a
 * PercentViewHolder stored as the row's tag; bindHolder then fills them from the score at that
 * position. Category names come from a static map keyed by the ScoreEvaluationBox.ScoreType codes,
 * which each constructor call refills.
 */
package com.netease.edu.coursedetail.box.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.util.ResourcesUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PercentScoreNumAdapter extends BaseAdapter {
    private List<ScoreEvaluationBox.PercentScore> scores = new ArrayList<>();

    private Context context;
    /**
     * Static, so all instances share it. initNames overwrites the same four keys, so every
     * instance sees the strings that were current when the latest one was constructed.
     */
    private static final HashMap<Integer, String> names = new HashMap<>();

    public PercentScoreNumAdapter(List<ScoreEvaluationBox.PercentScore> scores, Context context) {

        // The list is stored, not copied, so changes the caller makes show up on the next getView.
        this.scores = scores;
        this.context = context;
        initNames();
    }

    private void initNames() {
        names.put(ScoreEvaluationBox.ScoreType.SCORE_TYPE_OBJECTIVE, ResourcesUtils.getString(R.string.coursedetail_box_score_name_exercise));
        names.put(ScoreEvaluationBox.ScoreType.SCORE_TYPE_EXAM, ResourcesUtils.getString(R.string.coursedetail_box_score_name_exam));
        names.put(ScoreEvaluationBox.ScoreType.SCORE_TYPE_DISCUSS, ResourcesUtils.getString(R.string.coursedetail_box_score_name_discuss));
        names.put(ScoreEvaluationBox.ScoreType.SCORE_TYPE_EXTRA, ResourcesUtils.getString(R.string.coursedetail_box_score_name_extra));
    }

    @Override
    public int getCount() {
        return scores != null ? scores.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PercentViewHolder holder;
        // A convertView without a tag is treated as unusable, and a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_detail_score_percent, null);
            holder = new PercentViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.percent_color);
            holder.nameView = (TextView) convertView.findViewById(R.id.percent_score_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.percent_score_value);
            convertView.setTag(holder);
        } else {
            holder = (PercentViewHolder) convertView.getTag();
        }

        if (scores != null) {
            bindHolder(holder, scores.get(position));
        }

        return convertView;
    }

    private void bindHolder(PercentViewHolder holder, ScoreEvaluationBox.PercentScore score) {
        if (holder == null || score == null) {
            return;
        }
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);

        numberFormat.setMinimumFractionDigits(0);
        // A type outside the four ScoreType codes leaves the recycled icon unchanged, and
        // names.get returns null for its label.
        switch (score.getType()) {
            case ScoreEvaluationBox.ScoreType.SCORE_TYPE_OBJECTIVE:
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.item_objective_percent_circle));
                break;
            case ScoreEvaluationBox.ScoreType.SCORE_TYPE_EXAM:
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.item_exam_percent_circle));
                break;
            case ScoreEvaluationBox.ScoreType.SCORE_TYPE_DISCUSS:
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.item_discuss_percent_circle));
                break;
            case ScoreEvaluationBox.ScoreType.SCORE_TYPE_EXTRA:
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.item_extra_percent_circle));
                break;
        }
        holder.nameView.setText(names.get(score.getType()));
        // Scores are in percent points, so 25 becomes 0.25 and is formatted as 25% in the default
        // locale's style. After the second setMinimumFractionDigits call, no fraction digits are
        // forced.
        holder.valueView.setText(numberFormat.format(score.getScore() / 100f));
    }

    private class PercentViewHolder {
        ImageView icon;
        TextView nameView;
        TextView valueView;
    }
}
