/*
 * Rewrites image URLs before loading. normalizeUrl adds a missing scheme and moves storage and
 * photo hosts to CDN hosts. resizeUrl makes a sized request, using query parameters on storage
 * hosts or wrapping the URL in the imgsize service URL on other hosts. applyBlur and
 * applyThumbnail add processing parameters on storage hosts only. normalizeUrl and resizeUrl catch
 * exceptions, log them and return the last value assigned instead of throwing.
 */
package com.netease.framework.imagemodule;

import android.net.Uri;
import android.os.Build;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.netease.framework.log.NTLog;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Set;
import java.util.regex.Pattern;

public final class ImageModuleUtil {

    private static final String TAG = "ImageModuleUtil";

    /**
     * Buckets whose storage URLs normalizeUrl may move to a per-bucket CDN host.
     */
    private static final Set<String> knownBuckets = new ArraySet<String>(Arrays.asList(
            "edu-image", "img-ph-mirror", "edu-k12-image"
    ));

    /**
     * Filled by buildImgSizeUrl with the encoded source URL, width and height. For 200 by 100 the
     * tail becomes "_200x100x1x85.jpg". extractOriginalUrl also reads this pattern's host to
     * recognise wrapped URLs.
     */
    private static final String imgSizeUrlPattern = "http://imgsize.photo.example/?enlarge=true&imgurl=%s_%dx%dx1x85.jpg";
    private static final String DEFAULT_SCALE_TYPE_KEY = "eduAndroidScaleType";
    private static final String DEFAULT_THUMBNAIL_KEY = "thumbnail";

    private static final Pattern pathSegmentPattern = Pattern.compile("^/(\\S*)/");

    public static String normalizeUrl(String url) {
        Uri uri;
        String newUrl = url;
        try {
            uri = Uri.parse(url);
            if (uri == null) {
                return newUrl;
            }
            // The scheme is fixed on the raw string, but the host checks below use the already
            // parsed uri. Their rewrite, when it happens, replaces newUrl.
            if (TextUtils.isEmpty(uri.getScheme())) {
                newUrl = UrlUtil.ensureScheme(url);
            }
            String host = uri.getHost();

            if (!TextUtils.isEmpty(host)) {
                // The host is compared without case, and only listed buckets are moved to a bucket
                // subdomain.
                if (host.equalsIgnoreCase("nos.storage.example") && isAllowedBucket(uri)) {
                    newUrl = rewriteNosHost(uri);
                } else if (host.matches("img\\d?.photo.example")) {
                    newUrl = uri.buildUpon().authority("img-ph-mirror.cdn.storage.example").build().toString();
                }
            }
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        return newUrl;
    }

    /**
     * Returns "" for empty input. Storage hosts get query-parameter resizing, and other hosts are
     * wrapped in the imgsize URL. A URL with no host is returned unchanged.
     */
    public static String resizeUrl(String url, int width, int height, int quality) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String newUrl = url;
        String host = null;
        try {
            host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                if (isNosUrl(url)) {
                    newUrl = applyScaleType(url, width, height, quality);
                    // applyScaleType reads the scale type from the eduAndroidScaleType parameter,
                    // so that parameter is removed only after it has been used.
                    newUrl = UrlUtil.removeParam(newUrl, DEFAULT_SCALE_TYPE_KEY);
                } else if (!TextUtils.isEmpty(host)) {
                    newUrl = buildImgSizeUrl(url, width, height);
                }
            }
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        return newUrl;
    }

    public static boolean isNosUrl(String url) {
        boolean isNosUrl = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // The second condition is case-insensitive but the pattern match is not, so
            // "NOS.storage.example" counts while an upper-case CDN host does not.
            if ((!TextUtils.isEmpty(host) && (host.matches(".*.cdn.storage.example") || host.equalsIgnoreCase("nos.storage.example")))) {
                isNosUrl = true;
            }
        }
        return isNosUrl;
    }

    public static String buildImgSizeUrl(String destUrl, int width, int height) throws UnsupportedEncodingException {
        // Unwrapping first stops an already wrapped URL from being nested a second time.
        String originalUrl = extractOriginalUrl(destUrl);
        return String.format(imgSizeUrlPattern, URLEncoder.encode(originalUrl, "UTF-8"), width, height);
    }

    private static boolean isAllowedBucket(Uri uri) {
        boolean isAllowed = false;

        if (uri != null) {
            try {
                // split("/") on "/edu-image/a.jpg" gives ["", "edu-image", "a.jpg"], so index 1 is
                // the first path segment. A null or empty path throws, which is logged and leaves
                // the result false.
                String bucket = uri.getPath().split("/")[1];
                isAllowed = knownBuckets.contains(bucket);
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        return isAllowed;
    }

    public static String applyBlur(String originalUrl, int mean, int sigma) {
        String newUrl = originalUrl;
        if (!TextUtils.isEmpty(originalUrl)) {
            Uri uri = Uri.parse(originalUrl);
            if (uri != null) {
                String host = uri.getHost();
                // Any other host, or empty input, returns the input unchanged.
                if (!TextUtils.isEmpty(host) && ("nos.storage.example".equals(host) || host.matches(".*.cdn.storage.example"))) {
                    // With no query, mean 5 and sigma 3 give "...?imageView&blur=5x3". With a
                    // query, "&imageView" is appended first and the blur pair is added through
                    // UrlUtil.
                    if (TextUtils.isEmpty(uri.getQuery())) {
                        String paramName = "blur";
                        String paramValue = mean + "x" + sigma;
                        String newParam = paramName + "=" + paramValue;
                        newUrl = originalUrl + "?imageView&" + newParam;
                    } else {
                        newUrl = UrlUtil.addParam(originalUrl + "&imageView", "blur", mean + "x" + sigma);
                    }
                }
            }
        }

        return newUrl;
    }

    /**
     * Returns null for empty input and for hosts other than the storage hosts, and the bare URI
     * string when there is no host. For 200 by 100 on a URL with no query, it appends
     * "?imageView&thumbnail=200x100".
     */
    public static String applyThumbnail(String originalUrl, int width, int height) {
        String newUrl = null;
        if (!TextUtils.isEmpty(originalUrl)) {
            Uri originalUri = Uri.parse(originalUrl);
            if (originalUri != null) {
                String host = originalUri.getHost();
                if (TextUtils.isEmpty(host)) {
                    newUrl = originalUri.toString();
                } else if ("nos.storage.example".equals(host) || host.matches(".*.cdn.storage.example")) {

                    if (TextUtils.isEmpty(originalUri.getQuery())) {
                        String paramName = DEFAULT_THUMBNAIL_KEY;
                        String paramValue = width + "x" + height;
                        String newParam = paramName + "=" + paramValue;
                        newUrl = originalUrl + "?imageView&" + newParam;
                    } else {
                        newUrl = UrlUtil.addParam(originalUrl + "&imageView", DEFAULT_THUMBNAIL_KEY, width + "x" + height);
                    }
                }
            }
        }
        return newUrl;
    }

    /**
     * For an imgsize URL, takes the imgurl parameter and cuts it at the last underscore. This
     * drops the size suffix that buildImgSizeUrl added: "a.jpg_200x100x1x85.jpg" gives "a.jpg".
     */
    private static String extractOriginalUrl(String destUrl) {
        String originalUrl = destUrl;
        try {
            Uri destUri = Uri.parse(destUrl);
            // The imgsize host comes from the pattern itself, so the check always matches the host
            // that buildImgSizeUrl produces.
            String imgsizePhHost = new URL(imgSizeUrlPattern).getHost();
            if (TextUtils.isEmpty(destUri.getHost())) {
                originalUrl = destUri.toString();
            } else if (destUri.getHost().equalsIgnoreCase(imgsizePhHost)) {
                originalUrl = destUri.getQueryParameter("imgurl");
                int cut = originalUrl.lastIndexOf('_');
                originalUrl = cut >= 0 ? originalUrl.substring(0, cut) : originalUrl;
            }
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        return originalUrl;
    }

    private static String applyScaleType(String originalUrl, int width, int height, int quality) {
        String newUrl;

        // imageView is added with an empty value before the thumbnail and quality parameters are
        // added.
        newUrl = UrlUtil.addParam(originalUrl, "imageView", "");
        // With width 200 and height 100: FIT_X gives 200x0, FIT_Y gives 0x100, FIT_CENTER gives
        // 200x100, and CENTER_CROP or no parameter gives 200y100.
        switch (getScaleType(originalUrl)) {
            case FIT_X:
                newUrl = UrlUtil.addParam(newUrl, DEFAULT_THUMBNAIL_KEY,
                        String.format("%dx%d", width, 0));
                break;
            case FIT_Y:
                newUrl = UrlUtil.addParam(newUrl, DEFAULT_THUMBNAIL_KEY,
                        String.format("%dx%d", 0, height));
                break;
            case FIT_CENTER:
                newUrl = UrlUtil.addParam(newUrl, DEFAULT_THUMBNAIL_KEY,
                        String.format("%dx%d", width, height));
                break;
            case CENTER_CROP:
            default:
                newUrl = UrlUtil.addParam(newUrl, DEFAULT_THUMBNAIL_KEY,
                        String.format("%dy%d", width, height));
        }

        newUrl = UrlUtil.addParam(newUrl, "quality", "" + quality);

        // webp is requested only on API level 18 and above, and it is appended as raw text after
        // the other parameters.
        if (!TextUtils.isEmpty(newUrl) && Build.VERSION.SDK_INT >= 18) {
            newUrl += "&type=webp";
        }
        return newUrl;
    }

    /**
     * scheme: http
     * authority: nos.storage.example
     * path: /<bucket>/xxx.xxx
     * 将以上url地址转为如下bucket-只能包含一级path的二级域名形式
     * http://<bucket>.cdn.storage.example/xxx.xxx
     * @param originalUri 原始uri
     * @return 重写host后的url
     */
    private static String rewriteNosHost(Uri originalUri) {
        // A null uri gives "" rather than null.
        if (originalUri == null) {
            return "";
        }
        String path = originalUri.getPath();
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            // For "/edu-image/a/b.jpg" the split with limit 2 gives ["edu-image", "a/b.jpg"]. The
            // host becomes "edu-image.cdn.storage.example" and the path becomes "a/b.jpg".
            String[] segs = path.substring(1).split("/", 2);
            // A path with only one segment, such as "/edu-image", has no file part, so the URI is
            // returned as it was.
            if (segs.length >= 2) {
                String bucket = segs[0];
                String newHost = String.format("%s.cdn.storage.example", bucket);
                return originalUri.buildUpon().authority(newHost).path(segs[1]).build().toString();
            }
        }
        return originalUri.toString();
    }

    private static DisplayImageConfig.EduScaleType getScaleType(String url) {
        String typeStr = UrlUtil.getParam(url, DEFAULT_SCALE_TYPE_KEY);
        DisplayImageConfig.EduScaleType type;
        // An absent or empty parameter means CENTER_CROP. Any other value goes through fromInt,
        // which also maps unknown numbers to CENTER_CROP.
        if (typeStr == null || TextUtils.isEmpty(typeStr)) {
            type = DisplayImageConfig.EduScaleType.CENTER_CROP;
        } else {
            type = DisplayImageConfig.EduScaleType.fromInt(DataTypeCastUtils.toInt(typeStr));
        }
        return type;
    }
}
