/*
 * Implements the unit page's tracking scope by turning course-play events and recommendation item
 * exposures and clicks into reports on the shared UserActionReportHelper singleton. A play event
 * copies recommendation context from an optional extra and is followed immediately by flush().
 * Exposures and clicks are only queued through addExposureItem and addClickItem. Course-state
 * tracking and learn-record submission are accepted but do nothing in this implementation.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.model.course.LearnRecordSubmitDto;
import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.enterprise.main.statistics.UserActionParam;
import com.netease.edu.study.enterprise.main.statistics.UserActionReportHelper;
import com.netease.edu.unitpage.scope.ITrackScope;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;

import java.io.Serializable;
import java.util.List;

/**
 * 单元依赖，统计Scope简单实现
 */
public class SimpleUnitFrameTrackScopeImpl implements ITrackScope
{
    public SimpleUnitFrameTrackScopeImpl()
    {
    }

    @Override
    public void trackCoursePlay(long termId, UnitPageLaunchData.CourseType courseType, Serializable extra,
            long length)
    {
        UserActionParam param = new UserActionParam();
        // Only a UserActionParam extra supplies scene, algorithm info, recommend id and keyword;
        // any other or null extra leaves param at its defaults, and the play is still reported
        // without recommendation context.
        if (extra != null && extra instanceof UserActionParam)
        {
            param.setScene(((UserActionParam) extra).getScene());
            param.setAlgInfo(((UserActionParam) extra).getAlgInfo());
            param.setRecommendId(((UserActionParam) extra).getRecommendId());
            param.setKeyWord(((UserActionParam) extra).getKeyWord());
        }
        // The play report is flushed right away, unlike exposure and click items, which this class
        // only adds to the helper.
        UserActionReportHelper.getInstance().reportCoursePlay(termId, param, length);
        UserActionReportHelper.getInstance().flush();
    }

    /**
     * Collection state changes are not reported by this implementation.
     */
    @Override
    public void trackCourseState(boolean isCollect, long unitId, UnitPageLaunchData.CourseType courseType,
            Serializable extra)
    {
    }

    /**
     * Learn records passed here are dropped; nothing is submitted.
     */
    @Override
    public void submitLearnRecords(List<LearnRecordSubmitDto> learnRecords)
    {
    }

    @Override
    public void trackItemExposure(ItemViewModel model)
    {
        // Only view models whose extra is a RecommendItem are reported; any other model, including
        // null, is ignored without error.
        if (model != null && model.getExtra() != null && model.getExtra() instanceof RecommendItem)
        {
            RecommendItem item = (RecommendItem) model.getExtra();
            UserActionReportHelper.ReportItem reportItem = new UserActionReportHelper.ReportItem();
            reportItem.setResourceId(item.getResourceId());
            reportItem.setResourceType(item.getResourceType().toInt());
            reportItem.setRequestId(item.getRequestId());
            reportItem.setRecommendAlgInfo(item.getRecommendAlgInfo());
            reportItem.setRecommendScene(item.getActionScene());
            // The timestamp is the device time of the exposure.
            reportItem.setTimestamp(System.currentTimeMillis());
            UserActionReportHelper.getInstance().addExposureItem(reportItem);
        }
    }

    @Override
    public void trackItemClick(ItemViewModel model)
    {
        // Builds the same fields as trackItemExposure, so a change to the shared report fields
        // must be made in both methods.
        if (model != null && model.getExtra() != null && model.getExtra() instanceof RecommendItem)
        {
            RecommendItem item = (RecommendItem) model.getExtra();
            UserActionReportHelper.ReportItem reportItem = new UserActionReportHelper.ReportItem();
            reportItem.setResourceId(item.getResourceId());
            reportItem.setResourceType(item.getResourceType().toInt());
            reportItem.setRequestId(item.getRequestId());
            reportItem.setRecommendAlgInfo(item.getRecommendAlgInfo());
            reportItem.setRecommendScene(item.getActionScene());
            reportItem.setTimestamp(System.currentTimeMillis());
            // Click items also carry the item's app type, which exposure items leave unset.
            reportItem.setAppType(item.getAppType());
            // Clicks go to a separate click list on the helper, again without a flush.
            UserActionReportHelper.getInstance().addClickItem(reportItem);
        }
    }
}
