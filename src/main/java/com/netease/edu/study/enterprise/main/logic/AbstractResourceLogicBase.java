/*
 * Base for resource-list logics, each of which also serves as the ResourceListAdapter data
 * provider: getDataProvider returns the logic itself, and the adapter reads the shared items list.
 * The pagination query, once a subclass assigns it, decides whether more pages exist. Subclasses
 * fill items through mergeItems and use categoryId, which setCategoryId only stores.
 */
package com.netease.edu.study.enterprise.main.logic;

import android.content.Context;
import android.os.Handler;

import com.netease.edu.study.enterprise.main.adapter.listadapter.ResourceListAdapter;
import com.netease.edu.study.enterprise.main.datasource.impl.CategoryResourceDataSource;
import com.netease.edu.study.enterprise.main.model.CategoryModel;
import com.netease.edu.study.enterprise.resource.viewmodel.AbstractResourceItemViewModel;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractResourceLogicBase extends LogicBase implements ResourceListAdapter.IDataProvider,
                                                                             IResourceLogic {

    protected PaginationBaseMobQuery query;

    protected CategoryResourceDataSource dataSource;

    /**
     * Stays -1 until setCategoryId is called.
     */
    protected long categoryId = -1;

    protected List<CategoryModel> categories;

    protected List<AbstractResourceItemViewModel> items =
            new LinkedList<AbstractResourceItemViewModel>();

    public AbstractResourceLogicBase(final Context context, final Handler handler) {
        super(context, handler);
        dataSource = new CategoryResourceDataSource();
    }

    public List<CategoryModel> getCategories() {
        return categories;
    }

    @Override
    public boolean hasMoreData() {
        // Returns false until a subclass assigns a query.
        return null == query ? false : query.canLoadMore();
    }

    @Override
    public ResourceListAdapter.IDataProvider getDataProvider() {
        return this;
    }

    @Override
    public List<AbstractResourceItemViewModel> getItems() {
        return items;
    }

    /**
     * Appends new items, dropping duplicates while keeping order.
     */
    protected void mergeItems(final List<AbstractResourceItemViewModel> newItems) {
        // Relies on the equals and hashCode of the view models. E.g. items [A, B] merged with [B,
        // C] become [A, B, C]. The same list instance is cleared and refilled rather than
        // replaced, so a reference obtained earlier from getItems stays current.
        LinkedHashSet<AbstractResourceItemViewModel> resultItemSet =
                new LinkedHashSet<AbstractResourceItemViewModel>();
        resultItemSet.addAll(items);
        resultItemSet.addAll(newItems);
        items.clear();
        items.addAll(resultItemSet);
    }

    @Override
    public void setCategoryId(final long categoryId) {
        this.categoryId = categoryId;
    }
}
