/*
 * Handles the page's request to close itself. It closes any payment page and finishes the Activity
 * given at construction if that Activity still exists. Then, depending on the target in the
 * message, it opens a course detail page, opens a learning-center tab or refreshes questionnaire
 * state. Targets are matched ignoring case; an empty or unknown target only closes pages.
 * Navigation uses the plugin's Android context, which is read after finish has been called.
 */
package com.netease.edu.study.browser.jsplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.scope.IBrowserScope;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.NoProguard;

import java.lang.ref.WeakReference;

public class JsCloseWebPage extends AbstractJsPlugin<JsCloseWebPage.Params>
{
    /**
     * Held weakly so the plugin does not keep the Activity alive; get() returns null once the
     * Activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    public JsCloseWebPage(Activity activity)
    {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onMessage(Params message)
    {
        // Runs first and for every message, including a null one, before any target is examined.
        BrowserInstance.getInstance().getPayScope().closePayPage();

        if (activityRef.get() != null) {
            activityRef.get().finish();
        }

        Context context = getAndroidContext();
        // Every branch needs a non-empty target; the two course targets also need a data object,
        // while the tab and questionnaire targets ignore data.
        if (context != null && message != null && !TextUtils.isEmpty(message.target)) {
            //打开ykt课程详情
            if (message.target.equalsIgnoreCase("openYkt") && message.data != null) {
                IBrowserScope.CourseLaunchData openData = new IBrowserScope.CourseLaunchData();
                openData.setCourseType(IBrowserScope.CourseLaunchData.CourseType.ykt);
                // The course id arrives as a string and is converted to a long by
                // DataTypeCastUtils before the launch.
                openData.setCourseId(DataTypeCastUtils.toLong(message.data.courseId));
                BrowserInstance.getInstance().getScope().launchCourseDetail(context, openData);
            }
            //打开yoc课程详情
            else if (message.target.equalsIgnoreCase("openYoc") && message.data != null) {
                IBrowserScope.CourseLaunchData openData = new IBrowserScope.CourseLaunchData();
                openData.setCourseType(IBrowserScope.CourseLaunchData.CourseType.yoc);
                openData.setCourseId(DataTypeCastUtils.toLong(message.data.courseId));
                // Only the yoc branch forwards termId, as the subject id; the ykt branch ignores
                // it.
                openData.setSubjectId(message.data.termId);
                BrowserInstance.getInstance().getScope().launchCourseDetail(context, openData);
            }
            //跳转到“我的课程”tab页
            else if (message.target.equalsIgnoreCase("openMyCourse")) {
                IBrowserScope.LearnCenterLaunchData openData = new IBrowserScope.LearnCenterLaunchData();
                openData.setLaunchTab(IBrowserScope.LearnCenterLaunchData.LaunchTab.myCourse);
                BrowserInstance.getInstance().getScope().launchLearnCenter(context, openData);
            }
            //跳转到“我的微专业”tab页
            else if (message.target.equalsIgnoreCase("openMyMicroSpecial")) {
                IBrowserScope.LearnCenterLaunchData openData = new IBrowserScope.LearnCenterLaunchData();
                openData.setLaunchTab(IBrowserScope.LearnCenterLaunchData.LaunchTab.microSpec);
                BrowserInstance.getInstance().getScope().launchLearnCenter(context, openData);
            }
            //更新课程问卷
            else if (message.target.equalsIgnoreCase("updateCourseQuestionnaire")) {
                // Both the course questionnaire and the independent questionnaire are updated, in
                // that order.
                BrowserInstance.getInstance().getScope().updateCourseQuestionnaireOnFinished();
                BrowserInstance.getInstance().getScope().updateIndependentQuestionnaireOnFinished();
            }
        }
    }

    @Override
    public String getPluginName() {
        return "closeWebView";
    }

    @Override
    public Class getMessageType()
    {
        return Params.class;
    }

    class Params implements NoProguard
    {
        private String target;

        private Data data;

        private class Data implements NoProguard
        {
            String courseId;

            long termId;
        }
    }
}
