/*
 * Wraps a CourseItemBox as a RecyclerView row whose click listener is set once, and bind refreshes
 * the box from a course view model.
 */
package com.netease.edu.study.enterprise.resource.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.study.enterprise.resource.box.CourseItemBox;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;

public class CourseItemViewHolder extends RecyclerView.ViewHolder{
    private CourseItemBox itemBox;

    public CourseItemViewHolder(View.OnClickListener listener, View itemView) {
        super(itemView);
        itemBox = (CourseItemBox) itemView;
        itemBox.setOnClickListener(listener);
    }

    /**
     * The model is set as the view tag so that the click listener can read it back when the row is
     * tapped.
     */
    public void bind(CourseItemViewModel viewModel) {
        itemBox.bindViewModel(viewModel);
        itemBox.update();
        itemBox.setTag(viewModel);
    }
}
