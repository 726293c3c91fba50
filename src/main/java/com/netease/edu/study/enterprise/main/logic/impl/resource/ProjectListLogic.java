/*
 * Loads a category's learning projects page by page through dataSource.loadCategoryProjects, with
 * the same flow as the course list but no teaching-style filter. refreshData starts at page 1, and
 * loadMore continues from query's page index when hasMoreData allows. Each response updates the
 * inherited categories, items and query before a result code goes out through sendMessage.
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

public class ProjectListLogic extends AbstractResourceLogicBase {

    public ProjectListLogic(Context context, Handler requestHandler) {
        super(context, requestHandler);
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public void refreshData() {
        loadPage(categoryId, 1);
    }

    @Override
    public void loadMore() {
        if (hasMoreData()) {
            // Requests query's page index plus one. query is replaced only in onDataLoaded, so
            // after a failed load this asks for the same page again.
            loadPage(categoryId, query.getPageIndex() + 1);
        }
    }

    private void loadPage(long categoryId, final int pageIndex) {
        addRequest(dataSource.loadCategoryProjects(categoryId, pageIndex, new CategoryResourceDataSource.OnDataCallback() {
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
                // Stored after merging, so the next loadMore counts from this response's page.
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
