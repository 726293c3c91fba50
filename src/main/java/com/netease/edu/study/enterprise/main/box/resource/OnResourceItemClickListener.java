/*
 * Callback with one method that receives the AbstractResourceItemViewModel of a clicked resource
 * item.
 */
package com.netease.edu.study.enterprise.main.box.resource;

import com.netease.edu.study.enterprise.resource.viewmodel.AbstractResourceItemViewModel;

public interface OnResourceItemClickListener {
    public void onItemClick(AbstractResourceItemViewModel viewModel);
}
