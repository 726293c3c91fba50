package com.netease.edu.study.enterprise.main.logic;

import android.content.Context;

import com.netease.edu.study.enterprise.main.datasource.IHomePageDataProvider;
import com.netease.framework.frame.ILogic;

/**
 * app首页的逻辑层接口
 */

public interface IHomePageLogic extends ILogic {
    void refresh();

    void setPageTitle(String title);

    /**
     * Takes a Context alongside the title, unlike setPageTitle.
     */
    void setPageTitleWithContext(String pageTitle, Context context);

    /**
     * Loading and refreshing are set separately, so both flags can be tracked independently.
     */
    void setLoading(boolean isLoading);

    void loadData();

    void setRefreshing(boolean isRefreshing);

    IHomePageDataProvider getDataProvider();

    String getTitle();

    String getUrl();
}
