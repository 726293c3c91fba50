/*
 * Keeps the home recommendation feed. Requests go to HomeRecommendDSImpl, and each result is
 * merged into the shared items list that getItems returns, with a handler message telling the view
 * what changed. refresh replaces the whole list, while loadRecommend inserts results at the front
 * (nextPage false) or appends them (nextPage true). Every item added is also queued in
 * exposedItems, which reportItemsExposure sends as one batch and then empties. Clicks are reported
 * one at a time.
 */
package com.netease.edu.study.enterprise.main.logic.impl.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.enterprise.main.datasource.IHomeRecommendDatasource;
import com.netease.edu.study.enterprise.main.datasource.impl.HomeRecommendDSImpl;
import com.netease.edu.study.enterprise.main.logic.IRecommendLogic;
import com.netease.edu.study.enterprise.main.request.result.HomeRecommentResult;
import com.netease.edu.study.enterprise.main.statistics.UserActionReportHelper;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.Cancelable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecommendLogicImpl extends LogicBase implements IRecommendLogic {

    /**
     * getItems returns this list itself, so the view sees every insertion and clear made here.
     */
    private List<Object> items = new LinkedList<Object>();
    private List<RecommendItem> exposedItems = new ArrayList<>();
    private String requestId;
    private int beforeCount = 0;
    private int afterCount = 0;
    private boolean replaceAll = false;
    private IHomeRecommendDatasource datasource;

    public RecommendLogicImpl(final Context ctx, final Handler rootHandler) {
        super(ctx, rootHandler);
        datasource = new HomeRecommendDSImpl();
    }

    /**
     * The datasource gets only a weak reference. This field keeps each callback alive until its
     * result arrives.
     */
    private List<IHomeRecommendDatasource.OnLoadCompleteCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Each request gets a fresh callback, so several loads can be in flight at once, each with its
     * own replace and nextPage values.
     */
    private IHomeRecommendDatasource.OnLoadCompleteCallback createCallback(final boolean replace, final boolean nextPage) {
        return new IHomeRecommendDatasource.OnLoadCompleteCallback<HomeRecommentResult>() {

        @Override
        public void onComplete(boolean success, HomeRecommentResult result, StudyBaseError error) {
            // The flags are captured when the request is made, so a later call does not change
            // how this result is handled.
            pendingCallbacks.remove(this);
            if (success) {
                requestId = result.getRecommendRequestId();
                handleResult(result, replace, nextPage);
            } else {
                // A failed refresh sends 2053 and a failed load sends 2051. handleResult uses the
                // same two codes when a successful result has no data list.
                sendMessage(replace ? 2053 : 2051);
            }
        }
    };
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public void refresh() {
        // replaceAll is true here, so a successful result replaces the whole list and sends 2052,
        // and a failure sends 2053.
        replaceAll = true;
        requestRecommend(false);

    }

    @Override
    public List<Object> getItems() {
        return items;
    }

    @Override
    public boolean hasMoreData() {
        return true;
    }

    @Override
    public void loadRecommend(boolean nextPage) {
        // replaceAll is read right away by requestRecommend and copied into the callback, so this
        // reset does not affect a refresh that is still in flight.
        replaceAll = false;
        requestRecommend(nextPage);
    }

    @Override
    public void reportItemsExposure() {
        // exposedItems is cleared after reporting, so each call reports only the items collected
        // since the previous report.
        if (exposedItems == null || exposedItems.size() == 0) {
            return;
        }
        NTLog.log("RecommendLogicImpl", "曝光Items = " + exposedItems.size());
        // A copy is handed to the reporter because the list is cleared on the next line.
        UserActionReportHelper.getInstance().reportExposure(new ArrayList<>(exposedItems));
        exposedItems.clear();

    }

    @Override
    public void onItemClick(RecommendItem item) {
        if (item == null) {
            return;
        }
        UserActionReportHelper.getInstance().reportClick(item);
    }

    private void requestRecommend(boolean nextPage) {
        IHomeRecommendDatasource.OnLoadCompleteCallback callback = createCallback(replaceAll, nextPage);
        // The callback is added before the request starts, so a strong reference already exists
        // even if the datasource answers at once.
        pendingCallbacks.add(callback);
        datasource.loadRecommend(new WeakReference<>(callback));
    }

    private void handleResult(HomeRecommentResult result, boolean replace, boolean nextPage) {
        if (result == null || result.getPersonalizedDataList() == null) {
            sendMessage(replace ? 2053 : 2051);
            NTLog.log("RecommendLogicImpl", "RecommentResult = null");
            return;
        }
        beforeCount = items.size();
        List<RecommendItem> recommendResults = result.getPersonalizedDataList();
        if (replace) {
            replaceItems(result, recommendResults);
        } else {
            addItems(result, nextPage, recommendResults);
        }
        afterCount = items.size();
    }

    private void addItems(HomeRecommentResult result, boolean nextPage, List<RecommendItem> recommendResults) {
        if (nextPage) {
            // For example, with 5 existing items and 3 results, nextPage true places the results
            // at indices 5 to 7. Otherwise they go to indices 0 to 2 in their given order, ahead
            // of the old items. exposedItems mirrors the same placement.
            insertItems(recommendResults, items.size());
            exposedItems.addAll(recommendResults);
        } else {
            insertItems(recommendResults, 0);
            exposedItems.addAll(0, recommendResults);

        }
        Message msg = Message.obtain();
        msg.what = 2050;
        // msg.obj carries nextPage as a Boolean and arg1 the number of new items, such as 3, so
        // the view can tell where the items went and how many arrived. arg1 stays 0 for a null
        // list.
        msg.obj = nextPage;
        if(recommendResults!=null){
            msg.arg1=recommendResults.size();
        }
        sendMessage(msg);
    }

    private void replaceItems(HomeRecommentResult result, List<RecommendItem> recommendResults) {
        items.clear();
        exposedItems.clear();
        // After the clear, items.size() is 0, so the results fill the list from the start.
        insertItems(recommendResults, items.size());
        exposedItems.addAll(recommendResults);
        sendMessage(2052);
    }

    /**
     * The parameter shadows the field, so this.items is the list being filled. Inserting at
     * increasing indices keeps the results in their own order, and a null or empty list changes
     * nothing.
     */
    private void insertItems(List<RecommendItem> items, int insertPoint) {
        if (items == null || items.size() == 0) {
            return;
        }
        int index = insertPoint;
        for (RecommendItem item : items) {
            this.items.add(index++, item);
        }
    }
}
