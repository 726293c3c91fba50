/*
 * Converts text to HTML for display and leaves text that already contains tags as it is.
 */
package com.netease.framework.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RichTextUtil {

    /**
     * After '<' a tag must start with a letter, '/' or '!', so "a < b" in plain text is not taken
     * for markup, while "<p>", "</div>" and "<!--" are.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/!][^>]*>");

    /**
     * 已含HTML标签的富文本原样返回；纯文本先转义HTML特殊字符，再把换行转为&lt;br/&gt;。null返回""
     */
    public static String toHtml(String richText) {
        if (richText == null) {
            return "";
        }
        if (HTML_TAG.matcher(richText).find()) {
            return richText;
        }
        // "\r\n" is replaced first so a Windows line break gives one <br/>, not a stray "\r".
        return TextUtils.htmlEncode(richText).replace("\r\n", "<br/>").replace("\n", "<br/>");
    }
}
