/*
 * Reports live-room statistics through the framework base class. Click counters are recorded by
 * number with the live id as an attribute. Log records, learning-time events and custom events are
 * reported by event name with string attributes. report hands a log record to the request manager
 * instead. One eagerly built instance is shared through getInstance.
 */
package com.netease.edu.study.live.statistics;

import android.util.SparseArray;

import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.request.common.LiveRequestManager;
import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间统计：点击事件按编号上报（带直播 id），学习时长与 EDS 日志按事件名上报，EDS 日志另发往后台
 */
public class LiveStatistics extends AbstractStatistics {

    private static LiveStatistics instance = new LiveStatistics();

    public static LiveStatistics getInstance() {
        return instance;
    }

    private LiveStatistics() {
    }

    public void trackEvent(int statId, long liveId) {
        // Same as trackEventWithLabel with a null label.
        trackEventWithLabel(statId, null, liveId);
    }

    public void trackEventWithLabel(int statId, String label, long liveId) {
        // Each call builds a fresh attribute map holding only the live id.
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("liveId", String.valueOf(liveId));
        recordStatisticsWithParam(statId, label, attributes);
    }

    public void log(LiveEdsLogVo logVo) {
        Map<String, String> attributes = new HashMap<String, String>();
        // The record's time is not sent; only the live id, online count and duration go out, all
        // as decimal strings.
        attributes.put("liveId", String.valueOf(logVo.getLiveId()));
        attributes.put("onlineCount", String.valueOf(logVo.getOnlineCount()));
        attributes.put("duration", String.valueOf(logVo.getDuration()));
        reportEvent(logVo.getEvent(), attributes);
    }

    /**
     * 把 EDS 日志发往后台
     */
    public void report(Room room, LiveEdsLogVo logVo) {
        LiveRequestManager.getInstance().reportEdsLog(room, logVo);
    }

    public void reportLearnTimeStart(int type, String id, String eventId, Map<String, String> params) {
        // Start and end report the same way; they differ only by the eventId the caller passes.
        reportLearnTime(type, id, eventId, params);
    }

    public void reportLearnTimeEnd(int type, String id, String eventId, Map<String, String> params) {
        reportLearnTime(type, id, eventId, params);
    }

    public void reportCustomEvent(String category, String eventId, Map<String, String> params) {
        // params is copied, so the caller's map is not changed; a null map fails in the HashMap
        // copy constructor. category overwrites any same key in it.
        Map<String, String> attributes = new HashMap<String, String>(params);
        attributes.put("category", category);
        reportEvent(eventId, attributes);
    }

    private void reportLearnTime(int type, String id, String eventId, Map<String, String> params) {
        Map<String, String> attributes = new HashMap<String, String>(params);
        // type and id overwrite any same keys taken from params.
        attributes.put("type", String.valueOf(type));
        attributes.put("id", id);
        reportEvent(eventId, attributes);
    }

    @Override
    protected SparseArray<StatItem> getStatItems() {
        SparseArray<StatItem> items = new SparseArray<StatItem>();
        // Counter numbers 1802 to 1810 map to room click actions, all under the same category.
        items.put(1802, new StatItem(1802, "直播间", "切换横竖屏"));
        items.put(1803, new StatItem(1803, "直播间", "订阅"));
        items.put(1804, new StatItem(1804, "直播间", "参加课程"));
        items.put(1805, new StatItem(1805, "直播间", "参加课程成功"));
        items.put(1806, new StatItem(1806, "直播间", "暂停"));
        items.put(1807, new StatItem(1807, "直播间", "播放"));
        items.put(1808, new StatItem(1808, "直播间", "刷新"));
        items.put(1809, new StatItem(1809, "直播间", "点击输入框"));
        items.put(1810, new StatItem(1810, "直播间", "发送消息"));
        return items;
    }
}
