/*
 * Fills in the missing fields of a share request and hands it to the browser scope's share dialog.
 * Titles and images are recorded per page URL, and setDefaults applies to every page; share takes
 * each field from the request first, then the defaults, then the page record. The image then
 * becomes a bitmap, decoded inline from base64 or fetched through RequestManager, and the share
 * goes ahead only when the context is a resumed ActivityBase.
 */
package com.netease.edu.study.browser.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.request.RequestManager;
import com.netease.framework.activity.ActivityBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.Base64ImageUtil;

import java.util.HashMap;
import java.util.Map;

public class HybridShareHelper implements IHybridShareHelper {
    private static final String className = HybridShareHelper.class.getName();

    /**
     * Keyed by page URL; an entry is made on the first title or image for a page and is never
     * removed in this class.
     */
    private Map<String, PageShareInfo> pageShareInfos = new HashMap<>();
    private String defaultTitle;
    private String defaultDesc;
    private String defaultUrl;
    private String defaultPic;

    @Override
    public void setPageTitle (String pageUrl, String title) {
        // Creates the page's entry on first use, so title and image can be set in either order.
        PageShareInfo pageShareInfo = pageShareInfos.get(pageUrl);
        if (pageShareInfo == null) {
            pageShareInfo = new PageShareInfo();
            pageShareInfos.put(pageUrl, pageShareInfo);
        }
        pageShareInfo.setTitle(title);
    }

    @Override
    public void setPageImage (String pageUrl, String pic) {
        PageShareInfo pageShareInfo = pageShareInfos.get(pageUrl);
        if (pageShareInfo == null) {
            pageShareInfo = new PageShareInfo();
            pageShareInfos.put(pageUrl, pageShareInfo);
        }
        pageShareInfo.setPic(pic);
    }

    @Override
    public void setDefaults (String title, String desc, String url, String pic) {
        defaultTitle = title;
        defaultDesc = desc;
        defaultUrl = url;
        defaultPic = pic;
    }

    @Override
    public void share (final Context context, final String pageUrl, final ShareInfo shareInfo) {
        // Title and pic are resolved before the Weibo description and Weibo pic, because those
        // fall back to them: an empty Weibo description takes the already resolved title, and an
        // empty Weibo pic takes the resolved pic.
        shareInfo.setTitle(resolveTitle(pageUrl, shareInfo));
        shareInfo.setUrl(resolveUrl(shareInfo));
        shareInfo.setWeiboDesc(resolveDesc(pageUrl, shareInfo));
        shareInfo.setPic(resolvePic(pageUrl, shareInfo));
        shareInfo.setWeiboPic(resolveWeiboPic(pageUrl, shareInfo));

        // A base64 image is decoded directly and both image URLs are cleared, so the share carries
        // the bitmap with empty image URLs.
        if (Base64ImageUtil.isBase64Image(shareInfo.getPic())) {
            shareInfo.setBitmap(Base64ImageUtil.decodeBitmap (shareInfo.getPic()));
            shareInfo.setPic("");
            shareInfo.setWeiboPic("");
            shareWithActivity(context, shareInfo);
        } else {
            RequestManager.getInstance().requestBitmap(shareInfo.getPic(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse (Bitmap response) {
                    shareInfo.setBitmap(response);
                    shareWithActivity(context, shareInfo);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse (VolleyError error) {
                    // A failed image download still shares, only without a bitmap.
                    NTLog.error(className, error.getMessage());
                    shareWithActivity(context, shareInfo);
                }
            });
        }
    }

    private void shareWithActivity (Context context, ShareInfo shareInfo) {
        // Any other context, or an activity that is not resumed or has no fragment manager, drops
        // the share without notice.
        if (context instanceof ActivityBase) {
            ActivityBase activity = (ActivityBase) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (activity.isActivityResumed() && fragmentManager != null) {
                BrowserInstance.getInstance().getScope().share(fragmentManager, shareInfo);
            }
        }
    }

    private String resolveTitle(String pageUrl, ShareInfo shareInfo) {
        String title = "";
        // The order is the request's own title, then the default title, then the title set for
        // this page, else an empty string; a default title therefore hides any per-page title.
        if (shareInfo == null) {
        } else if (!TextUtils.isEmpty(shareInfo.getTitle())) {
            title = shareInfo.getTitle();
        } else if (!TextUtils.isEmpty(defaultTitle)) {
            title = defaultTitle;
        } else {
            PageShareInfo pageShareInfo = pageShareInfos.get(pageUrl);
            if (pageShareInfo == null || TextUtils.isEmpty(pageShareInfo.title)) {
                title = "";
            } else {
                title = pageShareInfo.title;
            }
        }
        return title;
    }

    private String resolveUrl(ShareInfo shareInfo) {
        String url = "";
        if (shareInfo == null) {

        } else if (!TextUtils.isEmpty(shareInfo.getUrl())) {
            url = shareInfo.getUrl();
        } else if (!TextUtils.isEmpty(defaultUrl)) {
            url = defaultUrl;
        } else if (!TextUtils.isEmpty(defaultDesc)) {
            // When there is neither a request URL nor a default URL, the default description is
            // used as the URL.
            url = defaultDesc;
        }

        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    private String resolveDesc(String pageUrl, ShareInfo shareInfo) {
        String desc = "";
        if (shareInfo == null) {

        } else if (!TextUtils.isEmpty(shareInfo.getWeiboDesc())) {
            desc = shareInfo.getWeiboDesc();
        } else {
            // Falls back to the full title resolution, so an empty description takes the request,
            // default or page title in that order.
            desc = resolveTitle(pageUrl, shareInfo);
        }

        return desc;
    }

    private String resolvePic(String pageUrl, ShareInfo shareInfo) {
        String pic = "";
        if (shareInfo == null) {
        } else if (!TextUtils.isEmpty(shareInfo.getPic())) {
            pic = shareInfo.getPic();
        } else if (!TextUtils.isEmpty(defaultPic)) {
            pic = defaultPic;
        } else {
            // The per-page image is used only when neither the request nor the defaults supply
            // one.
            PageShareInfo pageShareInfo = pageShareInfos.get(pageUrl);
            if (pageShareInfo == null || TextUtils.isEmpty(pageShareInfo.pic)) {
                pic = "";
            } else {
                pic = pageShareInfo.pic;
            }
        }
        return pic;
    }

    private String resolveWeiboPic(String pageUrl, ShareInfo shareInfo) {
        String weiboPic = "";
        if (shareInfo == null) {
        } else if (!TextUtils.isEmpty(shareInfo.getWeiboPic())) {
            weiboPic = shareInfo.getWeiboPic();
        } else {
            // An empty Weibo pic follows the same request, default, page order as the main pic.
            weiboPic = resolvePic(pageUrl, shareInfo);
        }
        return weiboPic;
    }

    /**
     * Per-page share fields; either one may be null when only the other was set.
     */
    private class PageShareInfo {
        private String title;
        private String pic;

        void setTitle(String title) {
            this.title = title;
        }

        void setPic(String pic) {
            this.pic = pic;
        }
    }
}
