/*
 * Input filter that rejects an inserted text when it contains any code point from a fixed set of
 * symbol and emoji ranges. A match shows a toast and returns an empty string, so nothing is
 * inserted; accepted text is returned unchanged. The set is built on the first filter call and
 * reused after that. The check reads the whole source and ignores start and end.
 */
package com.netease.framework.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.netease.edu.framework.R;
import com.netease.framework.toast.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 过滤emojis字符, 编辑框过滤
 */
@Deprecated
public class EmojiCharacterFilter implements InputFilter {
    /**
     * Null until the first filter call fills it.
     */
    private Set<String> emojiSet = null;

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean saveFilter = true;
        if (emojiSet == null || emojiSet.isEmpty())
            initEmojiSet();
        // Code points above U+FFFF are stored as two-char surrogate pairs, so the pair is tested
        // as well as each char: U+1F600 matches as a pair, U+2600 as a single char.
        if (source.length() == 2) {
            CharSequence firstChar = source.subSequence(0, 1);
            CharSequence secondChar = source.subSequence(1, 2);
            if (emojiSet.contains(source.toString()) || emojiSet.contains(firstChar.toString()) || emojiSet.contains(secondChar.toString())) {
                ToastUtil.showToast(R.string.framework_toast_word_illegal);
                saveFilter = false;
            }
        } else if (source.length() > 2) {
            // Checks the two-char window and the single char at every offset 0, 1, 2 and so on.
            // For example, length 5 checks [0,2), [1,3), [2,4), [3,5) and [4,5).
            int beginIndex = 0;
            int endIndex = 2;
            while (beginIndex < source.length()) {
                CharSequence tempChar = source.subSequence(beginIndex, Math.min(endIndex, source.length()));
                if (emojiSet.contains(tempChar.toString()) || emojiSet.contains(source.subSequence(beginIndex, beginIndex + 1).toString())) {
                    ToastUtil.showToast(R.string.framework_toast_word_illegal);
                    saveFilter = false;
                    break;
                }
                beginIndex += 1;
                endIndex += 1;
            }
        } else {
            // Length 0 or 1; an empty source, as in a deletion, never matches and passes through.
            if (emojiSet.contains(source.toString())) {
                ToastUtil.showToast(R.string.framework_toast_word_illegal);
                saveFilter = false;
            }
        }
        if (saveFilter)
            return source;
        else
            return "";
    }

    /**
     * Sixteen inclusive ranges; code points up to U+FFFF become one-char strings, the rest
     * two-char surrogate pairs.
     */
    private void initEmojiSet() {
        emojiSet = new HashSet<String>();
        addRange(emojiSet, 0x20d0, 0x20ff);
        addRange(emojiSet, 0x2300, 0x23ff);
        addRange(emojiSet, 0x2460, 0x24ff);
        addRange(emojiSet, 0x25a0, 0x25ff);
        addRange(emojiSet, 0x2600, 0x26ff);
        addRange(emojiSet, 0x2700, 0x27bf);
        addRange(emojiSet, 0x2900, 0x297f);
        addRange(emojiSet, 0x2b00, 0x2bff);
        addRange(emojiSet, 0x3200, 0x32ff);
        addRange(emojiSet, 0x1f000, 0x1f02f);
        addRange(emojiSet, 0x1f0a0, 0x1f0ff);
        addRange(emojiSet, 0x1f100, 0x1f1ff);
        addRange(emojiSet, 0x1f200, 0x1f2ff);
        addRange(emojiSet, 0x1f300, 0x1f5ff);
        addRange(emojiSet, 0x1f600, 0x1f64f);
        addRange(emojiSet, 0x1f680, 0x1f6ff);
    }

    private void addRange(Set<String> set, int s, int e) {
        addCodePoints(set, s, e, 1);
    }

    /**
     * Adds each code point from start to end inclusive; addRange passes count 1, so each string
     * holds exactly one code point.
     */
    private void addCodePoints(Set<String> set, int start, int end, int count) {
        if (set != null && start <= end) {
            for (int i = start; i <= end; ++i) {
                final int[] chars = {i};
                emojiSet.add(new String(chars, 0, count));
            }
        }
    }
}
