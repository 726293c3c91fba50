/*
 * Resolves text of the form "R.string.name" to the app string resource with that name; any other
 * text is returned as given.
 */
package com.netease.edu.study.live.util;

import android.content.Context;
import android.text.TextUtils;

import com.netease.framework.app.BaseApplication;

/**
 * 以 "R.string.名字" 给出的文字按资源名取字符串，其余文字原样返回
 */
public class StringResourceUtil {

    private static final String PREFIX = "R.string.";

    public static String getStringByName(String text) {
        if (TextUtils.isEmpty(text) || !text.startsWith(PREFIX)) {
            // Null becomes an empty string, and empty text or text without the prefix comes back
            // unchanged.
            return text == null ? "" : text;
        }
        Context context = BaseApplication.getInstance();
        // For "R.string.live_title", the lookup uses the name "live_title" of type string in the
        // app's own package.
        int id = context.getResources().getIdentifier(text.substring(PREFIX.length()), "string",
                context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which yields an empty string rather than an
        // error.
        return id != 0 ? context.getString(id) : "";
    }
}
