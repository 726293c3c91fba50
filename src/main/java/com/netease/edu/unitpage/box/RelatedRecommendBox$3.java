package com.netease.edu.unitpage.box;

import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.statistics.UnitPageStatisticsUtil;

/**
 * Each event goes to the scope's track scope when the scope and track scope exist. It always goes
 * to UnitPageStatisticsUtil, with 0 as the last argument.
 */
class RelatedRecommendBox$3 implements RelatedRecommendBox.OnTrack {

    @Override
    public void onItemClick(ItemViewModel item) {
        if (UnitPageInstance.getInstance().getScope() != null && UnitPageInstance.getInstance().getScope().getTrackScope() != null) {
            UnitPageInstance.getInstance().getScope().getTrackScope().trackClick(item);
        }

        UnitPageStatisticsUtil.reportRecommendItemClick(item, 0);
    }

    @Override
    public void onItemShown(ItemViewModel item) {
        if (UnitPageInstance.getInstance().getScope() != null && UnitPageInstance.getInstance().getScope().getTrackScope() != null) {
            UnitPageInstance.getInstance().getScope().getTrackScope().trackExposure(item);
        }

        UnitPageStatisticsUtil.reportRecommendItemExposure(item, true, 0);
    }

    /**
     * Hidden events reach only UnitPageStatisticsUtil: the same exposure report as onItemShown,
     * with false instead of true.
     */
    @Override
    public void onItemHidden(ItemViewModel item) {
        UnitPageStatisticsUtil.reportRecommendItemExposure(item, false, 0);
    }
}
