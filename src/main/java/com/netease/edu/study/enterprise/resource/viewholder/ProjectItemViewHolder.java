/*
 * Wraps a ProjectItemBox as a RecyclerView row whose click listener is set once, and bind
 * refreshes the box from a project view model.
 */
package com.netease.edu.study.enterprise.resource.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.study.enterprise.resource.box.ProjectItemBox;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;

public class ProjectItemViewHolder extends RecyclerView.ViewHolder{
    private ProjectItemBox itemBox;

    public ProjectItemViewHolder(View.OnClickListener listener, View itemView) {
        super(itemView);
        itemBox = (ProjectItemBox) itemView;
        itemBox.setOnClickListener(listener);
    }

    /**
     * Binds the model, redraws the box, then tags the box with the model so that the click
     * listener can read it back.
     */
    public void bind(ProjectItemViewModel viewModel) {
        itemBox.bindViewModel(viewModel);
        itemBox.update();
        itemBox.setTag(viewModel);
    }
}
