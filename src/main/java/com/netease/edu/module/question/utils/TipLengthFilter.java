/*
 * Caps an edit field at maxLength chars, cutting typed or pasted text to fit and showing a toast
 * once no room is left.
 */
package com.netease.edu.module.question.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.netease.edu.module.question.R;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;

/**
 * 描述 限制输入长度并提示的过滤器
 **/
public class TipLengthFilter implements InputFilter {

    private String lengthLimitMessage =
            ResourcesUtils.getString(R.string.question_words_length_limit_toast);

    private final int maxLength;
    public TipLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // source start end 已新输入 dest dstart dend 已经存在字符
        CharSequence retVal = null;

        // Room left after the replacement: e.g. maxLength 10 and 8 existing chars with 2 selected
        // gives 10 - (8 - 2) = 4; returning null keeps the whole source when it fits.
        int avaliable = maxLength - (dest.length() - (dend - dstart));
        if (avaliable <= 0) {
            ToastUtil.showToast(lengthLimitMessage);
            retVal = "";
        } else if (avaliable >= end - start) {
            retVal = null;
        } else {
            int newEnd = start + avaliable;
            char c = source.charAt(newEnd - 1);
            // 不截断代理对
            if(Character.isHighSurrogate(c) && --newEnd == start) {
                retVal = "";
            } else {
                retVal = source.subSequence(start, newEnd);
            }
        }
        return retVal;
    }
}
