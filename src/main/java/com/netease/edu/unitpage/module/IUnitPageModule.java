/*
 * Declares the module's single entry point for opening the course content page; UnitPageModuleImpl
 * implements it through ActivityUnitPage.
 */
package com.netease.edu.unitpage.module;

import android.content.Context;

import com.netease.edu.unitpage.tool.BaseUnitPageLaunchData;
import com.netease.framework.module.IModule;

public interface IUnitPageModule extends IModule {

    /**
     * 启动课程内容页
     *
     * @param context   启动该页面的Activity
     * @param launchData
     */

    public void launchUnitPage(Context context, BaseUnitPageLaunchData launchData);
}
