package com.netease.edu.study.enterprise.main.box.homepage;

import com.netease.framework.box.ICommandContainer;

/**
 * Actions raised by home page boxes, which drop the call when no container is bound.
 */
public interface IHomePageCommandContainer extends ICommandContainer {

    void onTabSelected(int tabIndex);

    void onRefresh();

    void onLoginClicked();

    void onSettingsClicked();

    void onMessageClicked();

    void onScanClicked();

    void onSearchClicked();

    void onCourseClicked(long courseId, long classId);

    void onCategoryClicked(long categoryId, String name);

    void onExamClicked(long examId, long paperId);

    void onUrlClicked(String url);

    void onItemClicked(int sectionId);

    void onMoreClicked();

    void onLiveClicked(long liveId, long chatroomId);

}
