/*
 * Module contract, extending the framework module type, for opening search from a given Context.
 */
package com.netease.edu.study.enterprise.search.module;

import android.content.Context;

import com.netease.framework.module.IModule;

public interface ISearchModule extends IModule {

    void launchSearch(final Context context);

}
