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

    private static UserActionReportHelper instance;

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
        if (pendingActions.isEmpty()) {
            return;
        }
        ReportUserActionParam param = new ReportUserActionParam();
        param.setActionList(pendingActions);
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
        action.setOccurTime(System.currentTimeMillis());
        if (param != null) {
            action.setRecommendScene(param.getScene());
            action.setRecommendAlgInfo(param.getAlgInfo());
            action.setRecommendRequestId(param.getRecommendId());
            action.setSearchText(param.getKeyWord());
        }
        return action;
    }

    /**
     * 一条推荐项行为。各字段按 RecommendItem 同名取值方法填写：date 为资源 id，subtitle 为请求 id，
     * coverUrl 为算法信息，description 为推荐场景，count 为应用类型，timestamp 为发生时间。
     */
    public static class ReportItem {
        private String date;
        private int resourceType;
        private String subtitle;
        private String coverUrl;
        private String description;
        private long timestamp;
        private int count;

        static ReportItem from(RecommendItem item) {
            ReportItem reportItem = new ReportItem();
            reportItem.setDate(item.getDate());
            reportItem.setResourceType(item.getResourceType().toInt());
            reportItem.setSubtitle(item.getSubtitle());
            reportItem.setCoverUrl(item.getCoverUrl());
            reportItem.setDescription(item.getDescription());
            reportItem.setCount(item.getCount());
            reportItem.setTimestamp(System.currentTimeMillis());
            return reportItem;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setCount(int count) {
            this.count = count;
        }

        ReportUserActionParamModel toAction(int actionType) {
            ReportUserActionParamModel action = new ReportUserActionParamModel();
            try {
                action.setProductId(Long.parseLong(date));
            } catch (NumberFormatException e) {
                action.setProductId(0);
            }
            action.setProductType(resourceType);
            action.setAppType(count);
            action.setActionType(actionType);
            action.setRecommendRequestId(subtitle);
            action.setRecommendAlgInfo(coverUrl);
            action.setRecommendScene(description);
            action.setOccurTime(timestamp);
            return action;
        }
    }
}
