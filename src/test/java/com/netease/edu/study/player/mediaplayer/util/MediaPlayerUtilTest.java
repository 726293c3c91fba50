package com.netease.edu.study.player.mediaplayer.util;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerUtilTest {

    @Test
    public void hlsIsDecidedByThePathOnly() {
        assertTrue(MediaPlayerUtil.isHls(Uri.parse("http://cdn.example/v/index.M3U8?ak=1")));
        assertTrue(MediaPlayerUtil.isHls(Uri.parse("/sdcard/course/1/index.m3u8")));
        assertFalse(MediaPlayerUtil.isHls(Uri.parse("http://cdn.example/v/a.mp4?f=.m3u8")));
        assertFalse(MediaPlayerUtil.isHls(Uri.parse("http://cdn.example/v/index.m3u8.mp4")));
        assertFalse(MediaPlayerUtil.isHls(null));
    }

    @Test
    public void localHlsUriPointsAtLoopbackAndKeepsTheOriginal() {
        Uri original = Uri.parse("http://cdn.example/v/index.m3u8?ak=a b&sign=x%2By");
        Uri local = MediaPlayerUtil.buildLocalHlsUri(original, 8123);
        assertEquals("127.0.0.1", local.getHost());
        assertEquals(8123, local.getPort());
        assertEquals(original.toString(), local.getQueryParameter("uri"));
        assertTrue(MediaPlayerUtil.isHls(local));
    }
}
