package com.netease.edu.study.enterprise.main.logic;

import com.netease.edu.model.recommend.RecommendItem;
import com.netease.framework.frame.ILogic;

import java.util.List;

public interface IRecommendLogic extends ILogic {

    public abstract void refresh();

    public abstract void onItemClick(RecommendItem item);

    public abstract void setLoading(boolean isLoading);

    /**
     * Returns Object, so the list may hold items of different types.
     */
    public abstract List<Object> getItems();

    public abstract boolean hasMoreData();

    /**
     * Callers check hasMoreData() before calling this.
     */
    public abstract void loadMore();
}
