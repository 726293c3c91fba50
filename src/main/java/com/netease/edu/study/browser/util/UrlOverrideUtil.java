/*
 * Static helpers that decide how a WebView should treat a URL it is about to load. isSelfRedirect
 * checks whether the URL is the current page redirecting to itself, openSystemScheme hands
 * non-http(s) URLs to another app, and isCurrentRedirect asks the browser scope whether the
 * current history entry is a redirect URL. The helpers share no state and can be called in any
 * order.
 */
package com.netease.edu.study.browser.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.UrlUtil;
import com.netease.framework.util.Util;

/**
 * URL重写帮助类
 */
public class UrlOverrideUtil
{
    private static final String TAG = UrlOverrideUtil.class.getName();

    /**
     * @param view          当前WebView
     * @param url           待比较的url
     * @return 是否为自身的重定向
     */
    public static boolean isSelfRedirect(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // A WebView with no original URL yet, or one whose original URL equals the candidate,
            // counts as a self redirect.
            if (view.getOriginalUrl() == null || view.getOriginalUrl().equals(url)) {
                return true;
            }

            Uri uri = Uri.parse(view.getOriginalUrl());
            // An opaque URI, such as a mailto: address, has no query parameters to inspect, so it
            // is treated as not a self redirect.
            if (uri == null || uri.isOpaque()) {
                return false;
            }

            // The original page may carry its target in a "url" query parameter. It is compared
            // raw first, then after Util.urlDecode, with both sides passed through UrlUtil.replaceScheme.
            String originalUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(originalUrl)) {
                if (originalUrl.equals(url)) {
                    return true;
                } else {
                    // Only the parameter value is decoded; the candidate url is compared as it was
                    // given.
                    String decodeUrl = Util.urlDecode(originalUrl, "UTF-8");

                    if (UrlUtil.replaceScheme(decodeUrl, "http").equals(UrlUtil.replaceScheme(url, "http"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean openSystemScheme( Context context, String url )
    {
        boolean handle = false;
        // The prefix test is case-sensitive, so only lowercase http: and https: URLs are left to
        // the WebView; every other non-empty URL is sent out.
        if( !TextUtils.isEmpty( url )
                && !url.startsWith( "http:" )
                && !url.startsWith( "https:" ) )
        {
            NTLog.debug( TAG, "systemSchemeHandler:\t" + url );
            try
            {
                // If no app can handle the VIEW intent, the exception is logged and the method
                // returns false instead of throwing.
                context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
                handle = true;
            }
            catch( ActivityNotFoundException e )
            {
                NTLog.error( TAG, "Error opening external app " + url + " : " + e.toString() );
            }
        }
        return handle;
    }

    public static boolean isCurrentRedirect( WebBackForwardList webBackForwardList )
    {
        boolean isRedirectUrl = false;
        // A missing or empty history, or a history with no current item, gives false without
        // asking the scope.
        if( webBackForwardList != null
                && webBackForwardList.getSize() > 0
                && webBackForwardList.getCurrentItem() != null )
        {
            WebHistoryItem item = webBackForwardList.getCurrentItem();
            // The decision belongs entirely to the scope's isRedirectUrl, which receives the URL
            // of the current history entry.
            isRedirectUrl = BrowserInstance.getInstance().getScope().isRedirectUrl( item.getUrl() );
        }
        return isRedirectUrl;
    }
}
