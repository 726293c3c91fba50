/*
 * Scope contract through which search code obtains the course detail module it depends on.
 */
package com.netease.edu.study.enterprise.search.module;

import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.framework.scope.IScope;

public interface ISearchScope extends IScope {

    ICourseDetailModule getCourseDetailsModule();

}
