/*
 * Contract that AbstractFragmentResourceListBase drives: refreshData and loadMore fetch data,
 * setCategoryId stores a category, and hasMoreData and getDataProvider feed the list.
 */
package com.netease.edu.study.enterprise.main.logic;

import com.netease.edu.study.enterprise.main.adapter.listadapter.ResourceListAdapter;
import com.netease.framework.frame.ILogic;

public interface IResourceLogic extends ILogic {

    void setCategoryId(long categoryId);

    boolean hasMoreData();

    ResourceListAdapter.IDataProvider getDataProvider();

    void refreshData();

    void loadMore();
}
