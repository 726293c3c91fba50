package com.netease.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NOSUtilTest {

    @Test
    public void onlyNosImagesGetAWidthThumbnail() {
        assertEquals("http://nos.storage.example/a.jpg?imageView&thumbnail=720x0",
                NOSUtil.getThumbnailUrl("http://nos.storage.example/a.jpg", 720));
        assertEquals("http://img.other.example/a.jpg", NOSUtil.getThumbnailUrl("http://img.other.example/a.jpg", 720));
    }
}
