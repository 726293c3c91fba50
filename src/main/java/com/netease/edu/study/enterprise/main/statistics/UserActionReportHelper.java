/*
 * Gathers user-behaviour records in one shared queue and sends them in batches through
 * MainRequestManager. The exposure, click and share entry points queue their records and then
 * flush at once, so anything already waiting goes out with them. Course plays and the add methods
 * only queue, and their records wait for the next flush. Records are built either from a
 * UserActionParam stamped with the current time, or from a RecommendItem snapshot. Browse reports
 * bypass the queue with one request each. Failed requests go only to a StudyErrorListenerImp, and
 * the sent records are not queued again.
 */
package com.netease.edu.study.enterprise.main.statistics;

import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户行为上报：曝光、点击、播放、分享等行为先排入队列，flush 时经 /recommend/submitAction/v1 一次报出；
 * 浏览单元经 /statistics/browse/v1 直接上报。
 */
public class UserActionReportHelper {

    /**
     * Created lazily by the synchronized getInstance; one queue serves the whole process.
     */
    private static UserActionReportHelper instance;

    /**
     * Records waiting for flush, in the order they were added.
     */
    private List<ReportUserActionParamModel> pendingActions = new ArrayList<ReportUserActionParamModel>();

    public static synchronized UserActionReportHelper getInstance() {
        if (instance == null) {
            instance = new UserActionReportHelper();
        }
        return instance;
    }

    /**
     * 上报一次浏览，itemType 见 ReportBrowseRequest.ItemType
     */
    public void report(long productId, int itemType) {
        MainRequestManager.getInstance().requestReportBrowse(itemType, productId, itemType, null,
                new StudyErrorListenerImp("UserActionReportHelper"));
    }

    /**
     * 上报分享学习单元
     */
    public void report(long unitId, UserActionParam param) {
        pendingActions.add(buildAction(unitId, ReportUserActionParamModel.PRODUCT_TYPE_UNIT,
                ReportUserActionParamModel.ACTION_TYPE_SHARE, param));
        flush();
    }

    /**
     * 记下一次课程播放，length 为播放时长
     */
    public void reportCoursePlay(long termId, UserActionParam param, long length) {
        // Only queued: this record goes out on the next flush, for example one triggered by the
        // next exposure or click report.
        ReportUserActionParamModel action = buildAction(termId, ReportUserActionParamModel.PRODUCT_TYPE_COURSE,
                ReportUserActionParamModel.ACTION_TYPE_LEAVE, param);
        action.setCostTime(length);
        pendingActions.add(action);
    }

    public void addExposureItem(ReportItem item) {
        pendingActions.add(item.toAction(ReportUserActionParamModel.ACTION_TYPE_EXPOSURE));
    }

    public void addClickItem(ReportItem item) {
        pendingActions.add(item.toAction(ReportUserActionParamModel.ACTION_TYPE_CLICK));
    }

    public void reportExposure(List<RecommendItem> items) {
        // An empty list queues nothing, so flush then sends a request only if earlier records are
        // waiting.
        for (RecommendItem item : items) {
            addExposureItem(ReportItem.from(item));
        }
        flush();
    }

    public void reportClick(RecommendItem item) {
        addClickItem(ReportItem.from(item));
        flush();
    }

    /**
     * 把队列中的行为一次报出并清空队列
     */
    public void flush() {
        // An empty queue sends no request at all.
        if (pendingActions.isEmpty()) {
            return;
        }
        ReportUserActionParam param = new ReportUserActionParam();
        param.setActionList(pendingActions);
        // A fresh list replaces the old one instead of clearing it, because param still refers to
        // the old list; clearing it would empty the batch being sent.
        pendingActions = new ArrayList<ReportUserActionParamModel>();
        MainRequestManager.getInstance().requestReportUserAction(param, null,
                new StudyErrorListenerImp("UserActionReportHelper"));
    }

    private static ReportUserActionParamModel buildAction(long productId, int productType, int actionType,
            UserActionParam param) {
        ReportUserActionParamModel action = new ReportUserActionParamModel();
        action.setProductId(productId);
        action.setProductType(productType);
        action.setActionType(actionType);
        // The occur time is when the record is built, not when flush sends it.
        action.setOccurTime(System.currentTimeMillis());
        // A null param leaves scene, algorithm info, request id and search text unset.
        if (param != null) {
            action.setRecommendScene(param.getScene());
            action.setRecommendAlgInfo(param.getAlgInfo());
            action.setRecommendRequestId(param.getRecommendId());
            action.setSearchText(param.getKeyWord());
        }
        return action;
    }

    /**
     * 一条推荐项行为。resourceId 取自 RecommendItem.getResourceId()，requestId 取自 getRequestId()，
     * recommendAlgInfo 取自 getRecommendAlgInfo()，recommendScene 取自 getActionScene()，appType 取自
     * getAppType()，timestamp 为发生时间。
     */
    public static class ReportItem {
        private String resourceId;
        private int resourceType;
        private String requestId;
        private String recommendAlgInfo;
        private String recommendScene;
        private long timestamp;
        private int appType;

        /**
         * Takes a snapshot of the item at report time; the timestamp taken here later becomes the
         * record's occur time.
         */
        static ReportItem from(RecommendItem item) {
            ReportItem reportItem = new ReportItem();
            reportItem.setResourceId(item.getResourceId());
            reportItem.setResourceType(item.getResourceType().toInt());
            reportItem.setRequestId(item.getRequestId());
            reportItem.setRecommendAlgInfo(item.getRecommendAlgInfo());
            reportItem.setRecommendScene(item.getActionScene());
            reportItem.setAppType(item.getAppType());
            reportItem.setTimestamp(System.currentTimeMillis());
            return reportItem;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setRecommendAlgInfo(String recommendAlgInfo) {
            this.recommendAlgInfo = recommendAlgInfo;
        }

        public void setRecommendScene(String recommendScene) {
            this.recommendScene = recommendScene;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setAppType(int appType) {
            this.appType = appType;
        }

        ReportUserActionParamModel toAction(int actionType) {
            ReportUserActionParamModel action = new ReportUserActionParamModel();
            // resourceId is a string: "12345" gives product id 12345, while a non-numeric value
            // such as "abc", or null, makes parseLong throw, and the id falls back to 0.
            try {
                action.setProductId(Long.parseLong(resourceId));
            } catch (NumberFormatException e) {
                action.setProductId(0);
            }
            action.setProductType(resourceType);
            action.setAppType(appType);
            action.setActionType(actionType);
            action.setRecommendRequestId(requestId);
            action.setRecommendAlgInfo(recommendAlgInfo);
            action.setRecommendScene(recommendScene);
            action.setOccurTime(timestamp);
            return action;
        }
    }
}
