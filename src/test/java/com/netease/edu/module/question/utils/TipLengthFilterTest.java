/*
 * Checks TipLengthFilter with a limit of 10 through InputFilter.filter. It covers how much input
 * is kept, replaced selections, surrogate pairs, and the toast shown only when nothing fits.
 */
package com.netease.edu.module.question.utils;

import android.text.SpannableStringBuilder;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TipLengthFilterTest {

    private static CharSequence type(TipLengthFilter filter, String existing, int selStart, int selEnd, String input) {
        // Passes the whole input as source and the existing text as dest, with the selection as
        // dstart and dend. A null return means the input is kept as typed.
        return filter.filter(input, 0, input.length(), new SpannableStringBuilder(existing), selStart, selEnd);
    }

    @Test
    public void inputIsCutToWhatFitsWithoutSplittingCharactersAndAFullEditorSaysSo() {
        TipLengthFilter filter = new TipLengthFilter(10);
        assertNull(type(filter, "12345678", 8, 8, "ab"));
        // With 8 of 10 used, 2 slots remain, so "abcde" is cut to "ab".
        assertEquals("ab", type(filter, "12345678", 8, 8, "abcde").toString());
        // 替换选中的文字时，被替换的部分不计入长度
        assertEquals("abcd", type(filter, "12345678", 0, 2, "abcdef").toString());
        // 不会只留下代理对的前一半
        assertEquals("a", type(filter, "12345678", 8, 8, "a\uD83D\uDE00").toString());
        // Cutting the input alone shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // With 10 of 10 used, nothing fits, so the result is empty and the toast appears.
        assertEquals("", type(filter, "1234567890", 10, 10, "a").toString());
        assertEquals("字数已达上限", ShadowToast.getTextOfLatestToast());
    }
}
