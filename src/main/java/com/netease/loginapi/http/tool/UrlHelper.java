/*
 * Builds request URLs. encodeUrl picks the BGP or the plain form from DefaultUrlBuilder depending
 * on NEConfig.isSupported(), and appendQuery adds the name=value pairs joined by buildQuery.
 */
package com.netease.loginapi.http.tool;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.http.impl.DefaultUrlBuilder;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.StringUtils;

import java.util.Collection;

public class UrlHelper {
    public static String encodeUrl(String url) {
        return NEConfig.isSupported() ? (new DefaultUrlBuilder()).buildBgpUrl(url) : (new DefaultUrlBuilder()).buildUrl(url);
    }

    public static String appendQuery(String encodedUrl, Collection<NameValuePair> params) {
        String queryString = buildQuery(params);
        if (!StringUtils.isEmpty(queryString)) {
            if (encodedUrl.contains("&"))
                encodedUrl = encodedUrl + "&" + queryString;
            else if (!encodedUrl.contains("?"))
                encodedUrl = encodedUrl + "?" + queryString;
            else
                encodedUrl = encodedUrl + (encodedUrl.endsWith("?") ? "" : "&") + queryString;
        }

        return encodedUrl;
    }

    public static String buildQuery(Collection<NameValuePair> params) {
        String queryString = null;
        if (params != null) {
            String[] query = new String[params.size()];
            int i = 0;

            for (NameValuePair pair : params) {
                // Names and values are inserted as given, without URL encoding.
                query[i++] = pair.getName() + "=" + pair.getValue();
            }

            queryString = StringUtils.join("&", query);
        }

        return queryString;
    }
}
