/*
 * Opens course content in the browser module and reports learn-start and learn-end statistics
 * around it. The open methods store the content type in a static urlType that every instance
 * shares. The web-view observer, once registerWebViewObserver adds it to the browser module, reads
 * that type: a finished page of a non-default type stamps startTime and reports two start events,
 * and the next page close reports two end events with the time range, then resets the session.
 * Term and course ids for the events are parsed from the page URL after unwrapping URLs that start
 * with the app's redirect URL.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.module.IBrowserModule;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.coursedetail.dependency.IBrowserProvider;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;
import com.netease.framework.util.UrlUtil;
import com.netease.framework.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程浏览器提供器
 * 
 */
public class EnterpriseCourseDetailBrowserProvider implements IBrowserProvider
{
    /**
     * Static, so the latest open call of any instance decides how the following page events are
     * reported; DEFAULT means no statistics.
     */
    private static UrlType                   urlType   = UrlType.DEFAULT;

    /**
     * Start of the current learning session in milliseconds. It is -1 before any session and 0
     * after one ends, and only a positive value lets onPageClosed report.
     */
    private long                             startTime = -1;

    private IBrowserModule.IWebViewObserver  webViewObserver;

    public EnterpriseCourseDetailBrowserProvider()
    {
        webViewObserver = new IBrowserModule.IWebViewObserver()
        {
            @Override
            public void onPageStarted(IHybridWebView webView, String url)
            {
            }

            @Override
            public void onPageFinished(IHybridWebView webView, String url)
            {
                // Each page finish while the type is not DEFAULT restarts the session, so a second
                // finish before the close moves startTime forward.
                if (urlType != UrlType.DEFAULT)
                {
                    startTime = System.currentTimeMillis();
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Scorm pages are keyed by the termId in the URL fragment and RichText pages
                    // by the path segment after courses; any other non-default type leaves the map
                    // empty.
                    if (urlType == UrlType.Scorm)
                    {
                        fillLearnInfo(map, "106", parseTermId(url));
                    }
                    else if (urlType == UrlType.RichText)
                    {
                        fillLearnInfo(map, "209", parseCourseId(url));
                    }
                    // The same map is sent under both event names.
                    CourseDetailStatistics.getInstance().reportEvent("user_learn_start", map);

                    CourseDetailStatistics.getInstance().reportEvent("lesson_unit_learn_start", map);
                }
            }

            @Override
            public void onPageClosed(IHybridWebView webView, String url)
            {
                // A close without a preceding start, when startTime is -1 or 0, reports nothing
                // and leaves urlType unchanged.
                if (startTime > 0)
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (urlType == UrlType.Scorm)
                    {
                        fillTimeRange(map, "106", parseTermId(url));
                    }
                    else if (urlType == UrlType.RichText)
                    {
                        fillTimeRange(map, "209", parseCourseId(url));
                    }
                    CourseDetailStatistics.getInstance().reportEvent("user_learn_end", map);

                    CourseDetailStatistics.getInstance().reportEvent("lesson_unit_learn_end", map);
                    // Resetting both fields ends the session, so a later close, or a page finish
                    // before the next open call, reports nothing.
                    startTime = 0;
                    urlType = UrlType.DEFAULT;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(Context context, String url, String title, String subTitle,
                    int orientation, int fullScreen)
            {
                return false;
            }
        };

    }

    public void registerWebViewObserver()
    {
        ModuleFactory.getInstance().getBrowserModule().addWebViewObserver(webViewObserver);
    }

    @Override
    public boolean isUrlSupported(Context host, String url)
    {
        // The result is whatever the app module's openUrl returns for this URL.
        return ModuleFactory.getInstance().getAppModule().openUrl(host, url);
    }

    @Override
    public void openUrl(Context host, String url, UrlType urlType)
    {
        // Opens without allowing back navigation.
        openUrlWithOrder(host, url, false, urlType);
    }

    @Override
    public void openUrlWithOrder(Context host, String url, boolean allowBack, UrlType urlType)
    {
        // The type is stored before the launch so the observer sees it when the page finishes.
        EnterpriseCourseDetailBrowserProvider.urlType = urlType;
        LaunchData data = new LaunchData();
        data.setUrl(DependencyUtil.buildMobTokenRedirectUrl(url));
        data.setAllowBack(allowBack);
        ModuleFactory.getInstance().getBrowserModule().launch(host, data);
    }

    @Override
    public void openUrlWithFlag(Context host, String url, UrlType urlType, boolean forceNewActivity)
    {
        // Unlike openUrlWithOrder, the URL goes to the app module without the mob-token wrapping,
        // and forceNewActivity is passed through.
        EnterpriseCourseDetailBrowserProvider.urlType = urlType;
        ModuleFactory.getInstance().getAppModule().openUrlForceNewActivity(host, url, forceNewActivity);
    }

    private void fillTimeRange(Map<String, String> map, String learnType, String termId)
    {
        // startTime is the value stamped at page finish and endTime is taken now, both as decimal
        // millisecond strings.
        map.put("startTime", startTime + "");
        map.put("endTime", System.currentTimeMillis() + "");
        fillLearnInfo(map, learnType, termId);
    }

    private void fillLearnInfo(Map<String, String> map, String learnType, String term)
    {
        map.put("learnType", learnType);
        map.put("termId", term);
    }

    /**
     * Returns an empty string for an empty URL, null when there is no usable termId pair, and
     * otherwise the value of the last termId pair in the encoded fragment; the fragment
     * a=1&termId=42 gives 42, and a bare termId= is skipped.
     */
    private String parseTermId(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return "";
        }

        url = normalizeUrl(url);
        Uri uri = Uri.parse(url);
        String[] param = new String[0];
        String fragment = uri.getEncodedFragment();
        if (fragment != null && !fragment.isEmpty())
        {
            param = fragment.split("&");
        }

        String termId = null;

        if (param != null)
        {
            for (int i = 0; i < param.length; i++)
            {
                String name = param[i];
                if (name != null && name.startsWith("termId=") && !name.endsWith("="))
                {
                    // Only the text between the first and second '=' is kept, so termId=42=x gives
                    // 42.
                    termId = param[i].split("=")[1];
                }
            }
        }

        return termId;
    }

    /**
     * Returns an empty string for an empty URL and null when no segment before the last one starts
     * with courses; otherwise it returns the segment after the last match, so /a/courses/123/x
     * gives 123.
     */
    private String parseCourseId(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return "";
        }

        url = normalizeUrl(url);
        String[] param = url.split("/");

        String courseId = null;

        if (param != null)
        {
            for (int i = 0; i < param.length - 1; i++)
            {
                String name = param[i];
                if (name != null && name.startsWith("courses"))
                {
                    // startsWith also matches longer segments such as coursesX, and the next
                    // segment is taken whole, including any query text.
                    courseId = param[i + 1];
                }
            }
        }

        return courseId;
    }

    /**
     * A URL that starts with the app module's redirect URL is replaced by its decoded url
     * parameter, so parsing sees the inner address; other URLs pass through unchanged.
     */
    private String normalizeUrl(String url)
    {
        String host = ModuleFactory.getInstance().getAppModule().getRedirectUrl();
        if (url.startsWith(host))
        {
            String normalizeUrl = UrlUtil.getParam(url, "url");

            return Util.urlDecode(normalizeUrl, "utf-8");
        }
        return url;
    }
}
