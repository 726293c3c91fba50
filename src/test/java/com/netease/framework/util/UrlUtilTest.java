package com.netease.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UrlUtilTest {

    @Test
    public void queryParametersAreAddedReadAndRemovedAsRawText() {
        String url = UrlUtil.addParam("http://a.cdn.example/x.jpg", "imageView", "");
        assertEquals("http://a.cdn.example/x.jpg?imageView", url);
        url = UrlUtil.addParam(url, "thumbnail", "200x100");
        url = UrlUtil.addParam(url, "eduAndroidScaleType", "2");
        assertEquals("http://a.cdn.example/x.jpg?imageView&thumbnail=200x100&eduAndroidScaleType=2", url);

        assertEquals("", UrlUtil.getParam(url, "imageView"));
        assertEquals("200x100", UrlUtil.getParam(url, "thumbnail"));
        assertNull(UrlUtil.getParam(url, "quality"));
        assertNull(UrlUtil.getParam("http://a.example/x", "url"));
        assertEquals("http%3A%2F%2Fb", UrlUtil.getParam("http://r.example/go?url=http%3A%2F%2Fb", "url"));

        assertEquals("http://a.cdn.example/x.jpg?imageView&thumbnail=200x100",
                UrlUtil.removeParam(url, "eduAndroidScaleType"));
        assertEquals("http://a.example/x", UrlUtil.removeParam("http://a.example/x?k=1&k=2", "k"));
    }

    @Test
    public void schemeAndQueryAreReplaced() {
        assertEquals("http://a.com/b", UrlUtil.ensureScheme("//a.com/b"));
        assertEquals("http://a.com/b", UrlUtil.ensureScheme("a.com/b"));
        assertEquals("https://a.com/b", UrlUtil.ensureScheme("https://a.com/b"));
        assertEquals(UrlUtil.replaceScheme("https://a.com/b", "http"), UrlUtil.replaceScheme("//a.com/b", "http"));
        assertEquals("http://site.example", UrlUtil.buildBaseUrl("site.example"));

        assertEquals("http://v.example/p?ak=1", UrlUtil.replaceQuery("http://v.example/p?t=9&ak=1", "ak=1"));
        assertEquals("http://v.example/p?ak=1", UrlUtil.replaceQuery("http://v.example/p", "ak=1"));
    }
}
