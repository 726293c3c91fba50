package com.netease.edu.unitpage.box;

import com.netease.edu.box.recommend.AbstractItemBox;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.unitpage.module.UnitPageInstance;

/**
 * Group item clicks go to the same two listeners as single box clicks. The index is not passed on.
 */
class RelatedRecommendBox$2 implements AbstractItemBox.OnGroupItemClickListener {

    RelatedRecommendBox recommendBox;

    @Override
    public void onGroupItemClick(int index, ItemViewModel item) {
        if (recommendBox.itemClickListener != null) {
            recommendBox.itemClickListener.onItemClick(item);
        }

        if (recommendBox.trackListener != null) {
            recommendBox.trackListener.onItemClick(item);
        }
    }

    /**
     * URL clicks skip both listeners and go straight to the unit page scope's jumpToTarget.
     */
    @Override
    public void onUrlClick(String url) {
        UnitPageInstance.getInstance().getScope().jumpToTarget(recommendBox.getContext(), url);
    }
}
