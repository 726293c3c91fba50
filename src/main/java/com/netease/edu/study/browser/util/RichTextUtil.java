/*
 * Turns an HTML fragment into a full page by filling a template asset with a title and a body.
 * Input that already contains a head tag is returned as it is. The template is read once and
 * cached in a static field for later calls.
 */
package com.netease.edu.study.browser.util;

import android.text.TextUtils;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.util.FileUtils;

/**
 * 创建富文本html文件
 *
 */
public class RichTextUtil {
    private static String cachedTemplate = "";

    public static String buildHtml(String title, String body)
    {
        if( body == null )
        {
            body = "";
        }
        // Turns backslash-escaped quotes into plain quotes, so a="x" written with backslashes
        // before each quote becomes a="x". This runs before the head check, so full documents are
        // changed too.
        body = body.replace( "\\\"", "\"" );
        if( !body.contains( "<head>" ) )
        {
            if( title == null )
            {
                title = "";
            }
            // An empty or null cached value triggers a fresh asset read on the next call.
            if( TextUtils.isEmpty( cachedTemplate ) )
            {
                cachedTemplate = FileUtils.readAssetFile( BaseApplication.getInstance(), "rich_text_template.html" );
            }

            return cachedTemplate.replace( "${title}", title )
                                 .replace( "${body}", body );
        }

        return body;
    }
}
