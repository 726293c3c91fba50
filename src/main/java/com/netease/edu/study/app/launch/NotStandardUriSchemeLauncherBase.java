/*
 * Routes an ACTION_VIEW intent by its data uri's host. open.url decodes a base64 url parameter and
 * offers it to tryLaunchUrl, falling back to the in-app browser. launch.app starts the main
 * activity only if it was destroyed. app.study.edu dispatches on path to the web view or the live
 * room, and open.course.general reads ids from the first path segment. Subclasses override
 * tryLaunchUrl, which returns false here. The boolean result says whether the uri was handled, and
 * launching goes through the application's launch scope.
 */
package com.netease.edu.study.app.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.edu.study.app.StudyApplication;
import com.netease.edu.study.app.scope.LaunchData;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DataTypeCastUtils;

import java.util.List;

@Deprecated
public abstract class NotStandardUriSchemeLauncherBase extends SchemeLauncherBase {

    private static final String TAG = "NotStandardUriSchemeLauncherBase";

    /**
     * static method for checking whether schema is supported or not
     */
    public static boolean isSupportedScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            List<String> supportList = StudyApplication.getInstance().getAppConfig().getSupportSchemes();
            for (String item : supportList) {
                if (scheme.startsWith(item + "://")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean launch(Context applicationContext, Intent intent, ResultAction action) {
        if (applicationContext == null || intent == null) {
            return false;
        }

        String intentAction = intent.getAction();
        // Other actions are rejected without looking at the data.
        if (!Intent.ACTION_VIEW.equals(intentAction)) {
            return false;
        }
        Uri uri = intent.getData();
        return launchByUri(applicationContext, uri, action);
    }

    private boolean launchByUri(Context applicationContext, Uri uri, ResultAction action) {
        if (uri == null) {
            return false;
        }

        NTLog.debug(TAG, "uri=" + uri.toString());

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        List<String> paths = uri.getPathSegments();
        if (host.equalsIgnoreCase("open.url")) {
            NTLog.debug(TAG, "open url");
            String url = decodeUrlParam(uri);
            // The browser opens only when tryLaunchUrl returns false. An empty url makes
            // launchWebView return false.
            return tryLaunchUrl(applicationContext, url) || launchWebView(applicationContext, url);
        } else if (host.equalsIgnoreCase("launch.app")) {
            return launchApp(applicationContext);
        } else if (host.equalsIgnoreCase("app.study.edu")) {
            return launchByPath(applicationContext, uri, action);
        } else if (host.equalsIgnoreCase("open.course.general")) {
            NTLog.debug(TAG, "open general course detail");
            if (action != null) {
                // Set before parsing, so the code is written even when the course launch fails.
                action.resultCode = 61441;
            }
            return launchGeneralCourse(applicationContext, paths);
        }

        return false;
    }

    /**
     * Always reports true. An already running main activity is left as it is.
     */
    protected boolean launchApp(Context applicationContext) {
        NTLog.debug(TAG, "launchActivityBrowser app mIsMainActivityDestroyed=" + StudyApplication.getInstance().isMainActivityDestroyed());
        if (StudyApplication.getInstance().isMainActivityDestroyed()) {
            StudyApplication.getInstance().getAppScope().getLaunchScope().launchMainActivity(applicationContext);
        }
        return true;
    }

    private boolean launchByPath(Context applicationContext, Uri uri, ResultAction action) {
        String fullPath = uri.getPath();
        if (fullPath != null) {
            // The whole path must match, ignoring case, e.g. "/webview" but not "/webView/x".
            if (fullPath.equalsIgnoreCase("/webView")) {
                String url = decodeUrlParam(uri);
                return launchWebView(applicationContext, url);
            } else if (fullPath.equalsIgnoreCase("/liveRoom")) {
                return launchLiveRoom(applicationContext, uri);
            }
        }
        return false;
    }

    protected boolean launchWebView(Context applicationContext, String url) {
        if (!TextUtils.isEmpty(url)) {
            LaunchData data = new LaunchData();
            // The url passes through the config redirect before the browser opens it.
            data.setUrl(StudyApplication.getInstance().getAppConfig().redirectUrlWithMobTokenOrign(url));
            StudyApplication.getInstance().getAppScope().getLaunchScope().launchBrowser(applicationContext, data);
            return true;
        }
        return false;
    }

    protected boolean launchLiveRoom(Context applicationContext, Uri uri) {
        if (uri == null) {
            return false;
        }
        String id = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        StudyApplication.getInstance().getAppScope().getLaunchScope().launchLiveRoom(applicationContext, DataTypeCastUtils.toLong(id));
        return true;
    }

    // decodes the base64 encoded "url" query parameter
    private String decodeUrlParam(Uri uri) {
        if (uri == null) {
            return "";
        }
        String url = uri.getQueryParameter("url");
        String decodedUrl = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                decodedUrl = new String(Base64.decode(url, Base64.DEFAULT), "utf-8");
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        return decodedUrl;
    }

    // the first path segment holds two ids joined by an underscore
    protected boolean launchGeneralCourse(Context applicationContext, List<String> paths) {

        // Example: "123_456" gives termId 123 and courseId 456. "123" leaves courseId 0, "_5"
        // leaves termId 0, and "abc_1" throws NumberFormatException and returns false.
        if (paths.isEmpty() || TextUtils.isEmpty(paths.get(0))) {
            return false;
        }
        String courseInfo = paths.get(0);
        String[] cs = courseInfo.split("_");
        if (cs.length < 1) {
            return false;
        }
        long termId = 0;
        long courseId = 0;
        try {
            if (!TextUtils.isEmpty(cs[0])) {
                termId = Long.valueOf(cs[0]);
            }
            if (cs.length > 1 && !TextUtils.isEmpty(cs[1])) {
                courseId = Long.valueOf(cs[1]);
            }
        } catch (NumberFormatException e) {
            NTLog.error(TAG, e.getMessage());
            return false;
        }

        StudyApplication.getInstance().getAppScope().getLaunchScope().launchCourseDetail(applicationContext, termId, courseId);
        return true;
    }

    /**
     * Try to launch the url directly upon scheme not recognized
     *
     * @return true: if the scheme not recognized but the url launched successfully
     * </br>
     * false: if the scheme not recognized and launched failed.
     */
    protected boolean tryLaunchUrl(Context applicationContext, String url) {
        // Defaulting to false lets open.url links fall through to launchWebView.
        return false;
    }
}
