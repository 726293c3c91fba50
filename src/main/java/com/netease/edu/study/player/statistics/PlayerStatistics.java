/*
 * Singleton that turns player events into statistics records and adds the course, term and content
 * ids of a data group to each event's attributes. Numeric events go through reportEvent and the id
 * table in getStatItems; named events go through logEvent. One shared status listener reports
 * pause and resume for whichever group was last passed to getPlayerListener. Registering it for a
 * second player therefore sends both players' status events under the newer group.
 */
package com.netease.edu.study.player.statistics;

import android.util.SparseArray;

import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器统计：事件带上播放内容所属的课程、学期与内容 id
 */
public class PlayerStatistics extends AbstractStatistics {

    private static PlayerStatistics instance = new PlayerStatistics();

    /**
     * Read by the shared listener; while it is null, status events carry no ids.
     */
    private PlayerDataGroupBase statusDataGroup;

    /**
     * 视频暂停（1403）与继续播放（1404）
     */
    private VideoControllerData.OnPlayerStatusListener playerListener = new VideoControllerData.OnPlayerStatusListener() {
        @Override
        public void onPlayerStatusChanged(int playerStatus, boolean hasError) {
            // Only status values 2 and 1 are reported; every other value is ignored.
            if (playerStatus == 2) {
                reportEvent(1403, null, null, statusDataGroup);
            } else if (playerStatus == 1) {
                reportEvent(1404, null, null, statusDataGroup);
            }
        }
    };

    public static PlayerStatistics getInstance() {
        return instance;
    }

    private PlayerStatistics() {
    }

    /**
     * 始终是同一个监听者，dataGroup 为 null 时只取出它（用于移除）
     */
    public VideoControllerData.OnPlayerStatusListener getPlayerListener(PlayerDataGroupBase dataGroup) {
        if (dataGroup != null) {
            // A null group keeps the previous group, so fetching the listener in order to remove
            // it does not clear the group.
            statusDataGroup = dataGroup;
        }
        return playerListener;
    }

    public void reportEvent(int statId, String label, Map<String, String> attributes, PlayerDataGroupBase dataGroup) {
        // The caller's attribute map is copied before the ids are added, so it is never modified.
        recordStatisticsWithParam(statId, label, withIds(attributes, dataGroup));
    }

    /**
     * 按名称上报的播放过程事件（video_play、pdf_poll 等）
     */
    public void logEvent(String event, Map<String, String> params, PlayerDataGroupBase dataGroup) {
        reportEvent(event, withIds(params, dataGroup));
    }

    public void reportEnrollClick(PlayerDataGroupLesson lessonData) {
        reportEvent(1409, null, null, lessonData);
    }

    private Map<String, String> withIds(Map<String, String> attributes, PlayerDataGroupBase dataGroup) {
        // The group's keys are put after the caller's, so they win on a clash; for example, a
        // caller's "termId" is replaced by the group's term id.
        Map<String, String> map = new HashMap<String, String>();
        if (attributes != null) {
            map.putAll(attributes);
        }
        if (dataGroup != null) {
            map.put("courseId", String.valueOf(dataGroup.getCourseIdLong()));
            map.put("termId", String.valueOf(dataGroup.getTermId()));
            map.put("contentId", String.valueOf(dataGroup.getContentId()));
        }
        return map;
    }

    @Override
    protected SparseArray<StatItem> getStatItems() {
        SparseArray<StatItem> items = new SparseArray<StatItem>();
        // Each call builds a new table; the ids this class sends itself (1403, 1404, 1409) all
        // have entries.
        put(items, 1401, "视频播放", "开始播放");
        put(items, 1402, "宣传片", "开始播放");
        put(items, 1403, "视频播放", "暂停");
        put(items, 1404, "视频播放", "继续播放");
        put(items, 1405, "视频播放", "拖动进度");
        put(items, 1406, "视频播放", "点击横竖屏");
        put(items, 1407, "视频播放", "旋转屏幕");
        put(items, 1408, "视频播放", "关闭");
        put(items, 1409, "视频播放", "报名");
        put(items, 1412, "视频播放", "播放完成");
        put(items, 1504, "文档", "点击横竖屏");
        put(items, 1505, "文档", "旋转屏幕");
        put(items, 1701, "图文", "打开");
        return items;
    }

    private void put(SparseArray<StatItem> items, int id, String category, String action) {
        items.put(id, new StatItem(id, category, action));
    }
}
