/*
 * Opens a native course detail page for a course the page names. The numeric type selects the kind
 * of course: 2 for ykt, 3 for yoc, 4 for general. Any other type, a missing data object or an
 * empty course id does nothing. The yoc and general launches also pass termId as the subject id,
 * and all launches go through the browser scope with the Android context.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.scope.IBrowserScope;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.StringUtil;

public class JsOpenCourseDetails extends AbstractJsPlugin<JsOpenCourseDetails.Params>
{
    @Override
    public void onMessage(Params message)
    {
        Context context = getAndroidContext();
        // All three branches need the course id, so it is checked once here before any type is
        // looked at.
        if (context == null || message == null || message.data == null
                || StringUtil.isEmpty(message.data.courseId)) {
            return;
        }

        //打开ykt课程详情
        if (message.type == 2) {
            // Example: type 2 with courseId "42" reaches this branch and launches a ykt course
            // built from "42"; termId is not forwarded.
            IBrowserScope.CourseLaunchData openData = new IBrowserScope.CourseLaunchData();
            openData.setCourseType(IBrowserScope.CourseLaunchData.CourseType.ykt);
            openData.setCourseId(DataTypeCastUtils.toLong(message.data.courseId));
            BrowserInstance.getInstance().getScope().launchCourseDetail(context,
                    openData);
        }
        //打开yoc课程详情
        else if (message.type == 3) {
            IBrowserScope.CourseLaunchData openData = new IBrowserScope.CourseLaunchData();
            openData.setCourseType(IBrowserScope.CourseLaunchData.CourseType.yoc);
            openData.setCourseId(DataTypeCastUtils.toLong(message.data.courseId));
            // termId is a primitive long, so a message that omits it still passes 0 as the subject
            // id.
            openData.setSubjectId(message.data.termId);
            BrowserInstance.getInstance().getScope().launchCourseDetail(context,
                    openData);
        }
        //打开general类型课程详情
        else if (message.type == 4) {
            IBrowserScope.CourseLaunchData openData = new IBrowserScope.CourseLaunchData();
            openData.setCourseType(IBrowserScope.CourseLaunchData.CourseType.general);
            openData.setCourseId(DataTypeCastUtils.toLong(message.data.courseId));
            openData.setSubjectId(message.data.termId);
            BrowserInstance.getInstance().getScope().launchCourseDetail(context,
                    openData);
        }
    }

    @Override
    public String getPluginName() {
        return "openCourseDetails";
    }

    @Override
    public Class getMessageType() {
        return Params.class;
    }

    class Params implements NoProguard
    {
        private int type;

        private Data data;

        private class Data implements NoProguard
        {
            String courseId;

            long termId;
        }
    }
}
