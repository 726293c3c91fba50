/*
 * Customizes the default course-detail config for the enterprise edition. Fixed answers turn
 * sharing, offline terms and the login check on, and turn collecting, messaging, assistance,
 * preview, term tips and prices off. The remaining calls are forwarded: login state and site
 * domain to the account service, merging learn status to the learn-record service, login screens,
 * web-view fragments, network listeners and the current activity to modules from ModuleFactory,
 * and URL wrapping to DependencyUtil.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.coursedetail.module.ICourseDetailConfig;
import com.netease.edu.study.coursedetail.module.impl.DefaultCourseDetailConfigImpl;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;
import com.netease.framework.network.NetworkHelper;

import java.util.List;

/**
 * 课程详情配置-企业版
 * 
 */
public class EnterpriseCourseDetailModuleConfigImpl extends DefaultCourseDetailConfigImpl
{
    @Override
    public boolean hasShareBtn()
    {
        return true;
    }

    @Override
    public boolean hasCollectBtn()
    {
        return false;
    }

    @Override
    public boolean hasMessageBtn()
    {
        return false;
    }

    @Override
    public boolean hasAssistBtn()
    {
        return false;
    }

    @Override
    public boolean canPreview()
    {
        return false;
    }

    @Override
    public boolean needTermTips()
    {
        return false;
    }

    @Override
    public boolean isSupportOfflineTerm()
    {
        return true;
    }

    @Override
    public boolean hasPriceInfo()
    {
        return false;
    }

    @Override
    public boolean shouldCheckLoginStateWhenLaunchActivity()
    {
        return true;
    }

    @Override
    public boolean isLogin()
    {
        return ServiceFactory.getInstance().getAccountService().isLogin();
    }

    @Override
    public void launchLoginActivityFromBottom(Context context)
    {
        ModuleFactory.getInstance().getLoginModule().launchLoginActivityFromBottom(context);
    }

    @Override
    public void launchLoginActivityNewTast(Context context)
    {
        ModuleFactory.getInstance().getLoginModule().launchLoginActivityNewTask(context);
    }

    @Override
    public String unreadMessageShowRule(int count)
    {
        // Returns an empty string for every count, so no unread-count text is shown.
        return "";
    }

    @Override
    public Fragment newFragmentWebViewInstance(String url, String subtitle, String title)
    {
        // Builds launch data from the three arguments and lets the browser module create the
        // fragment; unlike redirectUrlWithMobTokenOrign, the URL is not wrapped here.
        LaunchData data = new LaunchData();
        data.setUrl(url);
        data.setSubtitle(subtitle);
        data.setTitle(title);
        return ModuleFactory.getInstance().getBrowserModule().createFragment(data);
    }

    @Override
    public List<ChapterMobVo> mergeUnits(List<ChapterMobVo> chapters)
    {
        // The returned list comes from the learn-record service's updateChapterStatus, so
        // SLearnRecord must be registered in ServiceFactory first.
        return ServiceFactory.getInstance().getLearnRecordService().updateChapterStatus(chapters);
    }

    @Override
    public String getEnterpriseSiteDomain()
    {
        // Returns the domain only when both the account data and its provider are present, and an
        // empty string otherwise; the account data is fetched again for each check.
        if (ServiceFactory.getInstance().getAccountService().getLoginAccountData() != null
                && ServiceFactory.getInstance().getAccountService().getLoginAccountData().getProviderMobVo() != null)
        {
            return ServiceFactory.getInstance().getAccountService().getLoginAccountData().getProviderMobVo().getEnterpriseSiteDomain();
        }

        return "";
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener)
    {
        // Adding and removing listeners are both forwarded to the app module.
        ModuleFactory.getInstance().getAppModule().addNetworkChangeListener(listener);
    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener)
    {
        ModuleFactory.getInstance().getAppModule().removeNetworkChangeListener(listener);
    }

    @Override
    public Context getCurrentActivity()
    {
        return ModuleFactory.getInstance().getAppModule().getCurrentActivity();
    }

    @Override
    public ICourseDetailConfig.Style getStyle()
    {
        // The ENTERPRISE style is returned on every call.
        return ICourseDetailConfig.Style.ENTERPRISE;
    }

    @Override
    public String redirectUrlWithMobTokenOrign(String url)
    {
        return DependencyUtil.buildMobTokenRedirectUrl(url);
    }

}
