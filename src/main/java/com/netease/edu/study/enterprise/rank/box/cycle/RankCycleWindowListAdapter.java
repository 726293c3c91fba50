/*
 * Supplies the rows of the cycle popup. Each row shows the name of one cycle value and is disabled
 * when its position is the selected index. setViewModel swaps in the popup's shared view model and
 * notifies the base adapter. rebuildItems copies the cycle values into items.
 */
package com.netease.edu.study.enterprise.rank.box.cycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.ResourcesUtils;

public class RankCycleWindowListAdapter extends AdapterBase<RankCycleWindowBox.ViewModel>
{
    /**
     * 周期名称
     */
    private String[] cycleNames = ResourcesUtils.getStringArray(R.array.enterprise_rank_cycle_array);

    RankCycleWindowListAdapter(Context context, RankCycleWindowBox.ViewModel viewModel)
    {
        super(context, viewModel);
    }

    void setViewModel(RankCycleWindowBox.ViewModel viewModel)
    {
        this.data = viewModel;
        // Notifies through the base class so the list redraws with the new view model.
        super.notifyDataSetChanged();
    }

    @Override
    protected void rebuildItems()
    {
        if (data.getCycles() != null)
        {
            // A null cycle list adds no rows.
            items.addAll(data.getCycles());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a new row when no recycled view is given or it has no tag.
        if (convertView == null || convertView.getTag() == null)
        {
            convertView = inflater.inflate(R.layout.item_rank_cycle, null);
        }

        int cycle = (Integer) items.get(position);
        TextView itemView = (TextView) ViewHolder.findView(convertView, R.id.cycle_item);
        itemView.setText(cycleNames[cycle]);

        // 当前选中的周期禁用，其他周期可选
        itemView.setEnabled(position != data.getSelectedIndex());

        return convertView;
    }

}
