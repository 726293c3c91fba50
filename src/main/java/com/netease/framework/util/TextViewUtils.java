/*
 * Two TextView helpers: one picks a text size from the system font scale, and the other hides the
 * view whenever the text it is given is empty.
 */
package com.netease.framework.util;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * 系统字体放大（fontScale大于1）时用较小的字号largeFontSizeSp，避免文字溢出；否则用normalSizeSp。单位sp
     */
    public static void adaptLargeFontSize(TextView textView, int largeFontSizeSp, int normalSizeSp) {
        float fontScale = textView.getResources().getConfiguration().fontScale;
        // A scale of exactly 1 or below picks normalSizeSp, while 1.15 picks largeFontSizeSp.
        // Because the unit is sp, the chosen size is still multiplied by fontScale when drawn.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontScale > 1f ? largeFontSizeSp : normalSizeSp);
    }

    /**
     * 设置文字，文字为空时隐藏TextView
     */
    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
        // null and "" both give GONE; text that is only whitespace counts as content and stays
        // visible.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
