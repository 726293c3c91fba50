/*
 * Exposes an exam home page as its root view plus the expandable list and adapter behind it, so
 * callers can embed the page and reach its grouped rows.
 */
package com.netease.edu.study.quiz.module;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public interface IExamHomePageInfo {
    View getHomePageView();

    BaseExpandableListAdapter getAdapter();

    ExpandableListView getListView();
}
