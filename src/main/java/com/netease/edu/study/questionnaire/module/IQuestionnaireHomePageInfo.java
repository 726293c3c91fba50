/*
 * What a list page exposes to the module: its root view, the list and adapter for the ListView
 * variant, position lookup by id, and reload.
 */
package com.netease.edu.study.questionnaire.module;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 问卷列表页：ListView 版给出列表和 Adapter，RecyclerView 版这两项为 null
 */
public interface IQuestionnaireHomePageInfo {

    View getHomePageView();

    ListView getListView();

    BaseAdapter getAdapter();

    /**
     * 问卷在列表中的位置，不在列表中时为 -1
     */
    int getPositionById(long id);

    void refreshData();
}
