/*
 * Static helpers that the scope classes share: opening a live room, opening a browser page for a
 * URI, recording a failed-login statistic and wrapping a URL in the app's mob-token redirect.
 * launchBrowser and BrowserScopeImpl both send their URLs through buildMobTokenRedirectUrl, so
 * pages opened this way pass through the redirect address with the identify token current at that
 * moment.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.encryption.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class DependencyUtil {

    public static void launchLiveRoom(Context context,
                                      long id,
                                      String liveRoomUrl) {
        // Forwards id to the live module's live room; liveRoomUrl is not used.
        ModuleFactory.getInstance().getLiveModule().launchLiveRoom(context, id);
    }

    public static void launchBrowser(Context context, Uri uri) {
        // A null context or a null uri opens nothing and returns quietly.
        if (context == null || uri == null) {
            return;
        }
        LaunchData launchData = new LaunchData();
        // The whole uri string, including any query, is encoded into the redirect URL.
        launchData.setUrl(buildMobTokenRedirectUrl(uri.toString()));
        ModuleFactory.getInstance().getBrowserModule().launch(context, launchData);
    }

    public static void trackLoginFailed(String loginType) {
        Map<String, String> dynamicMap = new HashMap<String, String>();
        // The login type is stored under the key taken from the enterprise_login_type string
        // resource, the same key that EnterpriseAccountServiceScopeImpl uses for its login
        // statistics.
        dynamicMap.put(ResourcesUtils.getString(R.string.enterprise_login_type), loginType);
        EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(
                209, null, dynamicMap);
    }

    /**
     * Builds getRedirectUrl() + "?url=E&token=T", where E is the encoded UTF-8 bytes of url and T is
     * the identify token. For an empty or null url it returns "". If encoding throws, the url is
     * returned unchanged.
     */
    public static String buildMobTokenRedirectUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Stays null only if the UTF-8 encoding throws, and in that case url is returned as it was
        // given.
        String urlBase64 = null;
        try {
            urlBase64 = String.valueOf(Base64.encode(url.getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
            NTLog.error("DependencyUtil", e.getMessage());
        }
        if (urlBase64 != null) {
            // The token is read at the time of the call, so a URL built before a token update
            // carries the old token.
            url = String.format(ModuleFactory.getInstance().getAppModule().getRedirectUrl() + "?url=%s&token=%s",
                    urlBase64,
                    StudyRequestBase.IdentifyToken.getToken());
        }

        return url;
    }
}
