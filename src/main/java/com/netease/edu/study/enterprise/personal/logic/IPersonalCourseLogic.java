package com.netease.edu.study.enterprise.personal.logic;

import com.netease.edu.study.enterprise.personal.box.course.PersonalCourseListAdapter;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.framework.frame.ILogic;

/**
 * Uses the same FilterOfCoursesAndProjects type as IPersonalLearnProjectLogic. It offers both the
 * live filter and a snapshot.
 */
public interface IPersonalCourseLogic extends ILogic {

    void refresh();

    void loadMore();

    boolean hasMore();

    void setFilter(FilterOfCoursesAndProjects filter);

    int getCourseCount();

    FilterOfCoursesAndProjects getFilterSnapshot();

    PersonalCourseListAdapter.DataProvider getDataProvider();

    FilterOfCoursesAndProjects getFilter();
}
