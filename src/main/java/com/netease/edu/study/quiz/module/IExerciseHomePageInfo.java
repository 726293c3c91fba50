/*
 * Exposes an exercise home page as its root view, its flat list and adapter, and a lookup from an
 * entity id to a position in that list.
 */
package com.netease.edu.study.quiz.module;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public interface IExerciseHomePageInfo {
    View getHomePageView();

    BaseAdapter getAdapter();

    ListView getListView();

    int getPositionById(long entityId);
}
