/*
 * Operations for a simple article unit page: loading and reading related recommendations, the
 * content models to render, the web view fragment, sharing, and play tracking.
 */
package com.netease.edu.unitpage.logic;

import android.support.v4.app.Fragment;

import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.tool.BaseUnitPageLaunchData;

import java.lang.ref.WeakReference;
import java.util.List;

public interface ISimpleUnitPageLaogic {
    void loadRecommend();

    /**
     * SimpleUnitPageLagicImpl returns null, not an empty list, when nothing is cached.
     */
    List<ItemViewModel> getRecommendItems();

    List<Object> getContentList();

    Fragment getWebViewFrame(BaseUnitPageLaunchData launchData, WeakReference<IUnitPageScope.Listener> listener);

    void share();

    void trackAction(long parentId, long itemId);
}
