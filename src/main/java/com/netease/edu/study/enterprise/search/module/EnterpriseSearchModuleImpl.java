/*
 * Module implementation that opens the search screen by handing the caller's context to
 * ActivitySearch.start.
 */
package com.netease.edu.study.enterprise.search.module;

import android.content.Context;

import com.netease.edu.study.enterprise.search.frame.ActivitySearch;

public class EnterpriseSearchModuleImpl implements ISearchModule {

    @Override
    public void launchSearch(Context context) {
        ActivitySearch.start(context);
    }

}
