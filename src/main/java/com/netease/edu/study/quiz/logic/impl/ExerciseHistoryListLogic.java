/*
 * Keeps a growing list of exercise history items for one target id, fetched page by page from
 * ExerciseHistoryListDataSource. The constructor registers this logic as the data source's
 * observer and release unregisters it, so replies arrive through onLoaded and onError. The paging
 * query is the shared state: loadFirstPage resets it, and onLoaded replaces it with the reply's
 * copy, which sets both the next page number and whether the items are cleared. Message 1281
 * follows each reply, even a null one. 1282 follows an error or a refused next page.
 */
package com.netease.edu.study.quiz.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.datasource.ExerciseHistoryListDataSource;
import com.netease.edu.study.quiz.logic.IExerciseHistoryListLogic;
import com.netease.edu.study.quiz.model.paper.ExerciseHistory;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHistoryListLogic extends LogicBase implements IExerciseHistoryListLogic, ExerciseHistoryListDataSource.Observer
{
    /**
     * Sent with every history request.
     */
    private long targetId;

    private ExerciseHistoryListDataSource dataSource;

    private PaginationBaseMobQuery query;
    private List<ExerciseHistory.Item> items;

    public ExerciseHistoryListLogic(Context context, Handler parent, long targetId)
    {
        super(context, parent);
        this.targetId = targetId;
        this.items = new ArrayList<>();
        this.query = new PaginationBaseMobQuery();
        this.dataSource = new ExerciseHistoryListDataSource();
        dataSource.addObserver(this);
    }

    @Override
    public List<ExerciseHistory.Item> getItems()
    {
        return items;
    }

    @Override
    public boolean hasItems()
    {
        return !items.isEmpty();
    }

    @Override
    public void loadFirstPage()
    {
        // Asks for page 1 after resetting the paging state; its reply then replaces the items, so
        // reloading starts afresh.
        query = new PaginationBaseMobQuery();
        dataSource.loadHistoryList(targetId, 1);
    }

    @Override
    public void loadNextPage()
    {
        if (canLoadMore())
        {
            // The next page number comes from the last reply's query: for example, after a reply
            // showing page 2, this asks for page 3.
            dataSource.loadHistoryList(targetId, query.getPageIndex() + 1);
        }
        else
        {
            // Uses the same message id as a failed load when no more pages remain.
            sendMessage(1282);
        }
    }

    @Override
    public boolean canLoadMore()
    {
        return query == null ? true : query.canLoadMore();
    }

    @Override
    public void onLoaded(ExerciseHistory history)
    {
        if (history != null)
        {
            // Replaces the paging state with a copy of the reply's query, then appends the page's
            // items. A reply to loadFirstPage, with the paging state still reset, replaces them.
            if (query.getPageIndex() == 0)
            {
                items.clear();
            }
            query = history.getQuery().clone();
            items.addAll(history.getItems());
        }

        sendMessage(1281);
    }

    @Override
    public void onError(VolleyError error)
    {
        sendMessage(1282);
    }

    @Override
    protected Cancelable getCancelable()
    {
        return null;
    }

    @Override
    public void release()
    {
        super.release();
        // Unregistering after super.release stops later replies from reaching this released logic.
        dataSource.removeObserver(this);
    }
}
