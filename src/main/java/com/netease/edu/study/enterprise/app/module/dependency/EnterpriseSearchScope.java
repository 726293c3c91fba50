/*
 * Gives the search module the course detail module by returning the instance held by the shared
 * module factory.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.search.module.ISearchScope;

public class EnterpriseSearchScope implements ISearchScope {
    @Override
    public ICourseDetailModule getCourseDetailsModule() {
        return ModuleFactory.getInstance().getCourseDetailModule();
    }
}
