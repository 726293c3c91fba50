/*
 * Holds what a web page asks to share: type, title, description, picture address, link, separate
 * Weibo text and picture, and a course id. The fields take the names of the JSON keys, so they are
 * filled from the bridge message. originJson and bitmap are transient, which keeps them out of
 * Java serialization; they are set separately.
 */
package com.netease.edu.study.browser.core.share;

import android.graphics.Bitmap;

import com.netease.framework.util.NoProguard;

/**
 * 页面分享信息：页面通过jsbridge传入（字段同json），缺的字段由{@link IHybridShareHelper}补齐
 */
public class ShareInfo implements NoProguard {

    /**
     * type and courseId have setters only; no getter reads them in this class.
     */
    private int type;

    private String title;

    private String description;

    /**
     * Picture address; the bitmap field holds the image derived from it.
     */
    private String pic;

    private String url;

    /**
     * Weibo-specific text and picture are kept apart from description and pic.
     */
    private String weiboDesc;

    private String weiboPic;

    private long courseId;

    /** jsbridge消息的原始json */
    private transient String originJson;

    /** 分享图，由pic下载或解码得到 */
    private transient Bitmap bitmap;

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeiboDesc() {
        return weiboDesc;
    }

    public void setWeiboDesc(String weiboDesc) {
        this.weiboDesc = weiboDesc;
    }

    public String getWeiboPic() {
        return weiboPic;
    }

    public void setWeiboPic(String weiboPic) {
        this.weiboPic = weiboPic;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
