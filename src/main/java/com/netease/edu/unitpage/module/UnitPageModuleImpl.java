/*
 * Implements the module entry point by forwarding the context and launch data to
 * ActivityUnitPage.launch, with false for both trailing boolean arguments.
 */
package com.netease.edu.unitpage.module;

import android.content.Context;

import com.netease.edu.unitpage.frame.ActivityUnitPage;
import com.netease.edu.unitpage.tool.BaseUnitPageLaunchData;

public class UnitPageModuleImpl implements IUnitPageModule {

    @Override
    public void launchUnitPage(Context context, BaseUnitPageLaunchData launchData) {
        ActivityUnitPage.launch(context, launchData, false, false);
    }
}
