/*
 * Contract for a paged recommendation logic: refresh, page loading through
 * loadRecommend(nextPage), item clicks, the item list, whether more pages exist, and exposure
 * reporting.
 */
package com.netease.edu.study.enterprise.main.logic;

import com.netease.edu.model.recommend.RecommendItem;
import com.netease.framework.frame.ILogic;

import java.util.List;

public interface IRecommendLogic extends ILogic {

    public abstract void refresh();

    public abstract void onItemClick(RecommendItem item);

    public abstract void loadRecommend(boolean nextPage);

    public abstract List<Object> getItems();

    public abstract boolean hasMoreData();

    /**
     * Reports the items exposed since the last report.
     */
    public abstract void reportItemsExposure();
}
