/*
 * Checks that isHls decides from the uri's path alone, ignoring letter case and the query string,
 * and that it returns false for null.
 */
package com.netease.edu.study.player.mediaplayer.util;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerUtilTest {

    @Test
    public void hlsIsDecidedByThePathOnly() {
        assertTrue(MediaPlayerUtil.isHls(Uri.parse("http://cdn.example/v/index.M3U8?ak=1")));
        assertTrue(MediaPlayerUtil.isHls(Uri.parse("/sdcard/course/1/index.m3u8")));
        // The .m3u8 suffix in the query does not count, and a path that only contains .m3u8
        // without ending in it is not HLS either.
        assertFalse(MediaPlayerUtil.isHls(Uri.parse("http://cdn.example/v/a.mp4?f=.m3u8")));
        assertFalse(MediaPlayerUtil.isHls(Uri.parse("http://cdn.example/v/index.m3u8.mp4")));
        assertFalse(MediaPlayerUtil.isHls(null));
    }
}
