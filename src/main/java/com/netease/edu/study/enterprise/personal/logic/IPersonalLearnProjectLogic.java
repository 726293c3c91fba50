/*
 * Contract for the personal learn-project list: refresh and paging through hasMore and loadMore, a
 * settable filter with a snapshot getter, a per-project filter check, the count and the adapter's
 * data provider.
 */
package com.netease.edu.study.enterprise.personal.logic;

import com.netease.edu.study.enterprise.personal.box.learnproject.PersonalLearnProjectListAdapter;
import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.framework.frame.ILogic;

public interface IPersonalLearnProjectLogic extends ILogic {

    void refresh();

    void loadMore();

    PersonalLearnProjectListAdapter.DataProvider getDataProvider();

    boolean matchesFilter(PersonalLearnProject learnProject);

    boolean hasMore();

    void setFilter(FilterOfCoursesAndProjects filterOfCoursesAndProjects);

    int getProjectCount();

    FilterOfCoursesAndProjects getFilterSnapshot();

    FilterOfCoursesAndProjects getFilter();
}
