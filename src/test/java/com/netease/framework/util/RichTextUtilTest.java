package com.netease.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RichTextUtilTest {

    @Test
    public void toHtmlEscapesPlainTextAndKeepsHtml() {
        assertEquals("", RichTextUtil.toHtml(null));
        assertEquals("a &lt; b<br/>c &amp; d", RichTextUtil.toHtml("a < b\nc & d"));
        assertEquals("<p>a<br>b</p>", RichTextUtil.toHtml("<p>a<br>b</p>"));
    }
}
