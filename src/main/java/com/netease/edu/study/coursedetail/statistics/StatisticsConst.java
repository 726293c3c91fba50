/*
 * Builds the table of analytics events for the course pages, grouped by hundreds: 1001–1019 for
 * the course detail page, 1101–1125 for the course home page, 1201–1218 for the combined course
 * detail page and 1301–1327 for the combined course home page. Each StatItem carries its id, a
 * page label and an action label. It is stored in a SparseArray keyed by that id.
 * CourseDetailStatistics hands this table to its base class through getStatItems.
 */
package com.netease.edu.study.coursedetail.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.StatItem;

/**
 * Holds no state; only its static builder is used.
 */
public class StatisticsConst {

    /**
     * Package-private, and builds a new array on each call, so callers never share one. The ids
     * are appended in strictly rising order, which keeps SparseArray.append on its fast path of
     * adding at the end instead of searching and inserting.
     */
    static SparseArray<StatItem> buildStatItems() {
        SparseArray<StatItem> statItems = new SparseArray<StatItem>();
        // One variable is reused for every entry. Each item is appended before the next
        // assignment, so none is lost.
        StatItem item = null;

        // The course detail page block opens with four events: page shown, back clicked, tab shown
        // and intro video viewed.
        item = new StatItem(1001, "课程详情页", "页面展示");
        statItems.append(item.getId(), item);

        item = new StatItem(1002, "课程详情页", "点击返回");
        statItems.append(item.getId(), item);

        item = new StatItem(1003, "课程详情页", "Tab展示");
        statItems.append(item.getId(), item);

        item = new StatItem(1004, "课程详情页", "查看介绍视频");
        statItems.append(item.getId(), item);

        // Ids 1005 to 1008 all carry the same introduction labels, so only the id tells them
        // apart. For example, key 1007 returns the third of them.
        item = new StatItem(1005, "课程详情页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1006, "课程详情页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1007, "课程详情页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1008, "课程详情页", "介绍");
        statItems.append(item.getId(), item);

        // Catalog events run from 1009 to 1011, then comes one review event at 1012.
        item = new StatItem(1009, "课程详情页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1010, "课程详情页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1011, "课程详情页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1012, "课程详情页", "评价");
        statItems.append(item.getId(), item);

        // Ids 1013 to 1019 are seven join-course events with identical labels.
        item = new StatItem(1013, "课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1014, "课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1015, "课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1016, "课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1017, "课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1018, "课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1019, "课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        // The course home page block starts at 1101 with the same first three actions as the
        // detail page. Ids 1104 to 1107 are quick-study events.
        item = new StatItem(1101, "课程主页", "页面展示");
        statItems.append(item.getId(), item);

        item = new StatItem(1102, "课程主页", "点击返回");
        statItems.append(item.getId(), item);

        item = new StatItem(1103, "课程主页", "Tab展示");
        statItems.append(item.getId(), item);

        item = new StatItem(1104, "课程主页", "快速学习");
        statItems.append(item.getId(), item);

        item = new StatItem(1105, "课程主页", "快速学习");
        statItems.append(item.getId(), item);

        item = new StatItem(1106, "课程主页", "快速学习");
        statItems.append(item.getId(), item);

        item = new StatItem(1107, "课程主页", "快速学习");
        statItems.append(item.getId(), item);

        // Introduction events (1108–1111) and catalog events (1112–1117) follow the same pattern:
        // shared labels, distinct ids.
        item = new StatItem(1108, "课程主页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1109, "课程主页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1110, "课程主页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1111, "课程主页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1112, "课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1113, "课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1114, "课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1115, "课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1116, "课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1117, "课程主页", "目录");
        statItems.append(item.getId(), item);

        // The home page adds announcement events: 1118 for announcements, and 1119 and 1120 for
        // announcement detail.
        item = new StatItem(1118, "课程主页", "公告");
        statItems.append(item.getId(), item);

        item = new StatItem(1119, "课程主页", "公告详情");
        statItems.append(item.getId(), item);

        item = new StatItem(1120, "课程主页", "公告详情");
        statItems.append(item.getId(), item);

        // Five review events, ending at 1125, close the home page block.
        item = new StatItem(1121, "课程主页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1122, "课程主页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1123, "课程主页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1124, "课程主页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1125, "课程主页", "评价");
        statItems.append(item.getId(), item);

        // The combined course detail page mirrors the course detail page under a 12xx prefix. It
        // has four catalog ids (1209–1212), one review id and only five join-course ids
        // (1214–1218), two fewer than the seven at 1013–1019.
        item = new StatItem(1201, "组合课程详情页", "页面展示");
        statItems.append(item.getId(), item);

        item = new StatItem(1202, "组合课程详情页", "点击返回");
        statItems.append(item.getId(), item);

        item = new StatItem(1203, "组合课程详情页", "Tab展示");
        statItems.append(item.getId(), item);

        // Id 1204 is the intro-video event; 1205 to 1208 are introduction events.
        item = new StatItem(1204, "组合课程详情页", "查看介绍视频");
        statItems.append(item.getId(), item);

        item = new StatItem(1205, "组合课程详情页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1206, "组合课程详情页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1207, "组合课程详情页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1208, "组合课程详情页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1209, "组合课程详情页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1210, "组合课程详情页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1211, "组合课程详情页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1212, "组合课程详情页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1213, "组合课程详情页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1214, "组合课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1215, "组合课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1216, "组合课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1217, "组合课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        item = new StatItem(1218, "组合课程详情页", "参加课程");
        statItems.append(item.getId(), item);

        // The combined course home page uses 13xx ids. It has five quick-study ids (1304–1308),
        // against four on the plain home page, and seven catalog ids (1313–1319), against six.
        item = new StatItem(1301, "组合课程主页", "页面展示");
        statItems.append(item.getId(), item);

        item = new StatItem(1302, "组合课程主页", "点击返回");
        statItems.append(item.getId(), item);

        item = new StatItem(1303, "组合课程主页", "Tab展示");
        statItems.append(item.getId(), item);

        item = new StatItem(1304, "组合课程主页", "快速学习");
        statItems.append(item.getId(), item);

        item = new StatItem(1305, "组合课程主页", "快速学习");
        statItems.append(item.getId(), item);

        item = new StatItem(1306, "组合课程主页", "快速学习");
        statItems.append(item.getId(), item);

        item = new StatItem(1307, "组合课程主页", "快速学习");
        statItems.append(item.getId(), item);

        item = new StatItem(1308, "组合课程主页", "快速学习");
        statItems.append(item.getId(), item);

        item = new StatItem(1309, "组合课程主页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1310, "组合课程主页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1311, "组合课程主页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1312, "组合课程主页", "介绍");
        statItems.append(item.getId(), item);

        item = new StatItem(1313, "组合课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1314, "组合课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1315, "组合课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1316, "组合课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1317, "组合课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1318, "组合课程主页", "目录");
        statItems.append(item.getId(), item);

        item = new StatItem(1319, "组合课程主页", "目录");
        statItems.append(item.getId(), item);

        // Announcement (1320) and announcement detail (1321–1322) sit two ids higher than on the
        // plain home page: 1118 becomes 1320, because of the one extra quick-study entry and the
        // one extra catalog entry.
        item = new StatItem(1320, "组合课程主页", "公告");
        statItems.append(item.getId(), item);

        item = new StatItem(1321, "组合课程主页", "公告详情");
        statItems.append(item.getId(), item);

        item = new StatItem(1322, "组合课程主页", "公告详情");
        statItems.append(item.getId(), item);

        // Reviews 1323 to 1327 are the largest keys, so the array's last entry is 1327.
        item = new StatItem(1323, "组合课程主页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1324, "组合课程主页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1325, "组合课程主页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1326, "组合课程主页", "评价");
        statItems.append(item.getId(), item);

        item = new StatItem(1327, "组合课程主页", "评价");
        statItems.append(item.getId(), item);

        // The table holds 89 entries (19 + 25 + 18 + 27). A new id must not reuse an existing one,
        // because append with a key already present replaces that entry.
        return statItems;
    }
}
