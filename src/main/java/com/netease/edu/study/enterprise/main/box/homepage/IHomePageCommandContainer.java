/*
 * Defines the actions that home page boxes report to their host: opening courses, projects,
 * rankings, messages and recommendations, loading more items for a column, shortcut taps, and the
 * title bar's scan and search taps.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import com.netease.framework.box.ICommandContainer;

public interface IHomePageCommandContainer extends ICommandContainer {

    void onShortcutClick(int position);

    void closeMessage();

    void openMain();

    void openMyLearning();

    void openMessages();

    void onScanClicked();

    void onSearchClicked();

    void openRecentCourse(long courseId, long classId);

    void handleRecommendBooth(long type, String content);

    void openProjectCard(long programId, long programClassId);

    void loadMore(String columnKey);

    void openRankPage(int rankType);

    void openRecommend();

    void openCourseCard(long courseId, long classId);

}
