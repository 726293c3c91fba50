/*
 * Each public method maps one unit-page action to a fixed event name, then passes the title, unit
 * and position to report. report builds a string map and sends it through UnitPageStatistics.
 * Exposure methods add _show or _hide according to visibility.
 */
package com.netease.edu.unitpage.statistics;

import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.unitpage.box.FromBookBox;
import com.netease.edu.unitpage.box.FromColumnBox;
import com.netease.edu.unitpage.box.FromCourseBox;
import com.netease.edu.unitpage.model.Unit;

import java.util.HashMap;
import java.util.Map;

/**
 * 单元页的浏览、推荐项与来源（课程、专栏、书籍）的曝光和点击上报；曝光事件以 _show / _hide 结尾
 */
public class UnitPageStatisticsUtil {

    public static void reportPageView(Unit unit) {
        // With no title and position -1, only unitId is sent.
        report("unit_page_view", null, unit, -1);
    }

    public static void reportUnitExposure(Unit unit) {
        report("unit_exposure", null, unit, -1);
    }

    public static void reportRecommendItemClick(ItemViewModel item, int position) {
        // Recommendation events carry no unit, only the title and position.
        report("unit_recommend_click", item == null ? null : item.getTitle(), null, position);
    }

    public static void reportRecommendItemExposure(ItemViewModel item, boolean visible, int position) {
        report(exposure("unit_recommend", visible), item == null ? null : item.getTitle(), null, position);
    }

    public static void reportBookItemExposure(FromBookBox.ViewModel model, boolean visible, Unit unit) {
        // model itself is dereferenced and must be non-null; a null item only drops the title.
        report(exposure("unit_from_book", visible), model.getItem() == null ? null : model.getItem().getTitle(), unit, -1);
    }

    public static void reportColumnItemExposure(FromColumnBox.ViewModel model, boolean visible, Unit unit) {
        report(exposure("unit_from_column", visible), model.getItem() == null ? null : model.getItem().getTitle(), unit, -1);
    }

    public static void reportCourseItemExposure(FromCourseBox.ViewModel model, boolean visible, Unit unit) {
        report(exposure("unit_from_course", visible), model.getItem() == null ? null : model.getItem().getTitle(), unit, -1);
    }

    public static void trackBookClick(FromBookBox.ViewModel model, Unit unit) {
        report("unit_from_book_click", model.getItem() == null ? null : model.getItem().getTitle(), unit, -1);
    }

    public static void trackColumnClick(FromColumnBox.ViewModel model, Unit unit) {
        report("unit_from_column_click", model.getItem() == null ? null : model.getItem().getTitle(), unit, -1);
    }

    public static void trackCourseClick(FromCourseBox.ViewModel model, Unit unit) {
        report("unit_from_course_click", model.getItem() == null ? null : model.getItem().getTitle(), unit, -1);
    }

    private static String exposure(String event, boolean visible) {
        // For example, ("unit_recommend", true) gives "unit_recommend_show".
        return event + (visible ? "_show" : "_hide");
    }

    /**
     * 标题、所在单元与位置有值时才放入参数（位置为负表示不带位置）
     */
    private static void report(String event, String title, Unit unit, int position) {
        // Always sends a map, which is empty when none of the three values is present.
        Map<String, String> params = new HashMap<String, String>();
        if (title != null) {
            params.put("title", title);
        }
        if (unit != null) {
            params.put("unitId", String.valueOf(unit.getUnitId()));
        }
        // Position 0 is included; -1 is left out.
        if (position >= 0) {
            params.put("position", String.valueOf(position));
        }
        UnitPageStatistics.getInstance().trackEvent(event, params);
    }
}
