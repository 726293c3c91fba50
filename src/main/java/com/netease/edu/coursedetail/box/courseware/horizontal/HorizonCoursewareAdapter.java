/*
 * Adapts a list of HorizonContentItemData to a RecyclerView, one HorizonContentItemBox per item.
 * onCreateViewHolder wraps a new box in a ViewHolder, onBindViewHolder pushes the item into the
 * box and calls update, and a callback set on each bind turns the box's click into an
 * ItemClickListener call that also carries the position.
 */
package com.netease.edu.coursedetail.box.courseware.horizontal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;

import java.util.List;

/**
 * MIT项目 课程详情 学习单元adapter
 */
public class HorizonCoursewareAdapter extends RecyclerView.Adapter {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HorizonContentItemBox box;

        public ViewHolder(View v) {
            super(v);
            // The cast holds because createItemHolder is where holders are made, each around a new
            // box.
            box = (HorizonContentItemBox) v;
        }
    }

    /**
     * Held by reference, not copied; getItemCount reads its size directly, so a caller that
     * changes the list must notify the adapter.
     */
    private List<HorizonContentItemData> items;
    private ItemClickListener    listener;

    public HorizonCoursewareAdapter(List<HorizonContentItemData> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new HorizonContentItemBox(parent.getContext()));
    }

    public void bindItem(final ViewHolder holder, int pos) {
        final HorizonContentItemData item = items.get(pos);
        holder.box.setItemData(item);
        holder.box.update();
        // A new callback is installed on every bind because the same box is reused for other
        // items.
        holder.box.setOnBoxClickListener(new HorizonContentItemBox.OnBoxClickListener() {
            @Override
            public void onItemClick(HorizonContentItemData itemData) {
                if (listener != null) {
                    // The position is read at click time with getAdapterPosition instead of the
                    // captured pos, so it stays correct after items move without a rebind; it is
                    // RecyclerView.NO_POSITION (-1) once the holder's item has been removed.
                    listener.onItemClick(itemData, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static interface ItemClickListener {
        void onItemClick(HorizonContentItemData itemData, int position);
    }

}
