/*
 * Contract for the personal course list: syncing learn records, loading courses under a settable
 * filter, and exposing the count, emptiness and a data provider for the list adapter.
 */
package com.netease.edu.study.enterprise.personal.logic;

import com.netease.edu.study.enterprise.personal.box.course.PersonalCourseListAdapter;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.framework.frame.ILogic;

public interface IPersonalCourseLogic extends ILogic {

    void syncLearnRecords();

    void loadCourses();

    boolean isEmpty();

    void setFilter(FilterOfCoursesAndProjects filter);

    int getCount();

    FilterOfCoursesAndProjects getFilterCopy();

    PersonalCourseListAdapter.DataProvider getDataProvider();

    FilterOfCoursesAndProjects getFilter();
}
