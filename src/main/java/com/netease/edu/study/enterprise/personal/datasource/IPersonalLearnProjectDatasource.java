/*
 * Contract for loading pages of the user's enrolled learning projects and for holding the filter
 * those loads use. Results come back through a callback held by WeakReference.
 */
package com.netease.edu.study.enterprise.personal.datasource;

import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.request.base.StudyBaseError;

import java.lang.ref.WeakReference;

public interface IPersonalLearnProjectDatasource {
    /**
     * 加载数据
     */
    public void loadProjects(int pageIndex, int pageSize, WeakReference<OnLoadCompleteCallback> onLoadCompleteCallback);

    /**
     * 获取课程加载过滤器
     */
    public FilterOfCoursesAndProjects getFilter();

    public FilterOfCoursesAndProjects getFilterReference();

    public void setFilter(FilterOfCoursesAndProjects filter);

    /**
     * T is the type of the result payload. The implementation uses this interface raw and passes a
     * project list.
     */
    interface OnLoadCompleteCallback<T> {
        public void onLoadComplete(boolean loadSuccess, T result, StudyBaseError error);
    }
}
