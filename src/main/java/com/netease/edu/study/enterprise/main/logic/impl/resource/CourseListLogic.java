/*
 * Loads a category's course list page by page: refreshData asks the data source for page 1, and
 * loadMore asks for the page after the one last received, both passing the current onFlag. Each
 * response replaces the inherited categories, fills or extends the inherited items list, stores
 * the returned pagination as query, and reports the outcome through sendMessage. query is written
 * only on success, so loadMore takes its page number from the last successful load.
 */
package com.netease.edu.study.enterprise.main.logic.impl.resource;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.main.datasource.impl.CategoryResourceDataSource;
import com.netease.edu.study.enterprise.main.logic.AbstractResourceLogicBase;
import com.netease.edu.study.enterprise.main.model.CategoryModel;
import com.netease.edu.study.enterprise.resource.viewmodel.AbstractResourceItemViewModel;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.Cancelable;

import java.util.List;

public class CourseListLogic extends AbstractResourceLogicBase {

    /**
     * Teaching-style filter sent as onflag: 3 all, 1 online, 2 offline. Three unless setOnFlag is
     * called.
     */
    private int onFlag = 3;

    public CourseListLogic(Context context, Handler requestHandler) {
        super(context, requestHandler);
    }

    /**
     * Only stores the filter; nothing reloads until the next refreshData or loadMore call, which
     * then sends the new value.
     */
    public void setOnFlag(int onFlag) {
        this.onFlag = onFlag;
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public void refreshData() {
        loadPage(categoryId, 1, onFlag);
    }

    @Override
    public void loadMore() {
        if (hasMoreData()) {
            // Asks for the page after the last one received, so with query at page 3 this requests
            // page 4. A failed load leaves query unchanged, so the next call asks for the same
            // page again.
            loadPage(categoryId, query.getPageIndex() + 1, onFlag);
        }
    }

    /**
     * pageIndex is final so the callback can tell a first-page response from a later one and
     * choose between clearing and appending.
     */
    private void loadPage(long categoryId, final int pageIndex, int onFlag) {
        addRequest(dataSource.loadCategoryCourses(categoryId, pageIndex, onFlag, new CategoryResourceDataSource.OnDataCallback() {
            @Override
            public void onDataLoaded(List<CategoryModel> categoryModels, List<AbstractResourceItemViewModel> models, PaginationBaseMobQuery paginationBaseMobQuery) {
                categories = categoryModels;
                if (pageIndex == 1) {
                    // When page 1 comes back empty, items is not cleared and keeps whatever it
                    // held.
                    if (models.isEmpty()) {
                        // first page is empty
                        sendMessage(2565);
                    } else {
                        items.clear();
                        mergeItems(models);
                        // first page loaded
                        sendMessage(2561);
                    }
                } else {
                    mergeItems(models);
                    // further page loaded
                    sendMessage(2563);
                }
                query = paginationBaseMobQuery;
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (pageIndex == 1) {
                    // first page failed
                    sendMessage(2562);
                } else {
                    // further page failed
                    sendMessage(2564);
                }
            }
        }));
    }
}
