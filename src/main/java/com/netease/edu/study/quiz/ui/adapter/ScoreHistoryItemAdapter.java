/*
 * Feeds a ListView with one row per exercise-history item, showing its percent score, a 1-based
 * attempt number and a formatted date. rebuildItems copies the provider's list into the base
 * class's items, which getCount and getView then read. Each row's details view carries its item as
 * a tag, so one shared onClick can pass the tapped item to the registered OnClickListener.
 */
package com.netease.edu.study.quiz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.model.paper.ExerciseHistory;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.TimeUtil;

import java.util.List;

public class ScoreHistoryItemAdapter extends AdapterBase<ScoreHistoryItemAdapter.DataProvider> implements View.OnClickListener {

    /**
     * Receives the item behind a tapped details view; while it is null, taps are ignored.
     */
    private OnClickListener itemClickListener;

    public interface OnClickListener {
        void onHistoryItemClick(ExerciseHistory.Item item);
    }

    /**
     * Supplies the list that rebuildItems copies; the adapter reads the provider nowhere else.
     */
    public interface DataProvider extends IDataProvider {

        List<ExerciseHistory.Item> getItems();
    }

    public ScoreHistoryItemAdapter(Context context, DataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public int getCount() {
        // Counts the copied items rather than the provider's list, so a change in the provider
        // shows up only after rebuildItems runs again.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list, not the item
        // itself.
        return position;
    }

    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void rebuildItems() {
        items.clear();
        items.addAll(data.getItems());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it already carries a tag; an untagged view is replaced
        // by a freshly inflated row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_score_history, null);
        }
        ViewHolder.ensureHolderTag(convertView);
        ExerciseHistory.Item item = (ExerciseHistory.Item) getItem(position);

        TextView scoreView = ViewHolder.findView(convertView, R.id.score);
        TextView timeView = ViewHolder.findView(convertView, R.id.time_num);
        TextView timeDesView = ViewHolder.findView(convertView, R.id.date_time);
        TextView viewDetailView = ViewHolder.findView(convertView, R.id.view_details);

        scoreView.setText(ScoreFormatUtil.formatScore(item.getPercentScore()));
        // The attempt label is formatted with position + 1, so the row at position 0 reads as
        // attempt 1.
        timeView.setText(ResourcesUtils.getFormattedString(R.string.quiz_the_times, position + 1));
        timeDesView.setText(TimeUtil.formatTime(item.getTime(), ResourcesUtils.getString(R.string.quiz_date_format)));
        // Keeping the item on the view lets the single shared onClick tell which row was tapped,
        // with no per-row listener objects.
        viewDetailView.setTag(R.id.tag_obj_one, item);
        viewDetailView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Ignores any view that lacks an ExerciseHistory.Item tag, so a stray click cannot reach
        // the listener with the wrong type.
        if (v.getTag(R.id.tag_obj_one) != null && v.getTag(R.id.tag_obj_one) instanceof ExerciseHistory.Item) {
            ExerciseHistory.Item item = (ExerciseHistory.Item) v.getTag(R.id.tag_obj_one);
            if (itemClickListener != null) {
                itemClickListener.onHistoryItemClick(item);
            }
        }
    }
}
