/*
 * Fills the teaching-style grid with one cell per title and draws exactly one cell as selected. A
 * selected cell has white text on the selected shape; the others use the unselected colour and
 * shape. A click first reports the cell's position to the click listener, then moves the selection
 * there and rebinds all cells. setTitles and setSelectedPosition also rebind everything.
 */
package com.netease.edu.study.enterprise.main.box.resource.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.util.ResourcesUtils;

/**
 * 教学形式Adapter
 */

public class TeachingStyleFilterBoxAdapter extends RecyclerView.Adapter<TeachingStyleFilterBoxAdapter
    .TeachingStyleViewHolder> {


    private Context context;
    private String[] titles;
    private ITeachingStyleFilterClickListener clickListener;

    /**
     * Starts at 0, so the first cell is highlighted before any click.
     */
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(TeachingStyleViewHolder holder, int position) {
        bindTeachingStyleViewHolder(holder, position);
    }

    @Override
    public TeachingStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTeachingStyleViewHolder(parent, viewType);
    }

    public TeachingStyleFilterBoxAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setClickListener(ITeachingStyleFilterClickListener listener) {
        clickListener = listener;
    }

    public TeachingStyleViewHolder createTeachingStyleViewHolder(ViewGroup parent, int
        position) {
        // Inflated with no parent, so the item root's layout parameters from XML are not applied.
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.item_teaching_style_filter, null);
        final TeachingStyleViewHolder holder = new TeachingStyleViewHolder(convertView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position comes from the tag set while binding. The listener runs before
                    // this adapter moves its selection.
                    clickListener.onStyleClick((int)holder.container.getTag());
                }
                selectedPosition = (int)holder.container.getTag();
                notifyDataSetChanged();
            }
        });
        return holder;
    }


    public void bindTeachingStyleViewHolder(TeachingStyleViewHolder holder, int
        position) {
        if (holder != null) {
            // titles is non-null here, because getItemCount returns 0 when it is null and no cells
            // get bound.
            holder.title.setText(titles[position]);
            if (selectedPosition == position) {
                updateItemState(holder, true);
            } else {
                updateItemState(holder, false);
            }

            // The tag is stored boxed and unboxed with an int cast in the click handler.
            holder.container.setTag(Integer.valueOf(position));

        }
    }


    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.length;
    }

    public void setTitles(String[] titles){
        this.titles = titles;
        notifyDataSetChanged();
    }

    /**
     * No range check is made. An index outside the titles leaves every cell unselected.
     */
    public void setSelectedPosition(int index){
        selectedPosition = index;
        notifyDataSetChanged();
    }



    private void updateItemState(TeachingStyleViewHolder viewHolder, boolean isSelected) {
        if (isSelected) {
            viewHolder.title.setTextColor(ResourcesUtils.getColor(R.color.color_ffffff));
            viewHolder.container.setBackgroundResource(R.drawable.shape_teaching_style_filter_item_selected);
        } else {
            viewHolder.title.setTextColor(ResourcesUtils.getColor(R.color.study_2b_bd1));
            viewHolder.container.setBackgroundResource(R.drawable.shape_teaching_style_filter_item_unselected);
        }

    }


    public class TeachingStyleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout container;

        public TeachingStyleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item);
            container = (LinearLayout) itemView.findViewById(R.id.layout_item);
        }
    }


    /**
     * 教学形式 click listener
     */
    public interface ITeachingStyleFilterClickListener {
        /**
         * on style click
         *
         * @param pos position
         */
        void onStyleClick(int pos);
    }
}
