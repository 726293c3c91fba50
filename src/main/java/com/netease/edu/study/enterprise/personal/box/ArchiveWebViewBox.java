/*
 * Sets up a WebView for display at a fixed aspect ratio, with its settings applied once at
 * construction. All three constructors lead to the three-argument one, which calls initSettings
 * after the superclass is built. The settings turn on JavaScript and DOM storage, turn off zoom
 * and caching, and replace the user agent with one built from the default. Touch input is not
 * handled here, and onMeasure makes the height follow the measured width.
 */
package com.netease.edu.study.enterprise.personal.box;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.edu.study.browser.util.UserAgentUtil;

public class ArchiveWebViewBox extends WebView {

    private static String userAgent;

    /**
     * 构造函数，实例化WebView
     */
    public ArchiveWebViewBox(Context context) {
        this(context, null);
    }

    public ArchiveWebViewBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArchiveWebViewBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        // Software layer rendering is set before any page loads, so every frame of this view is
        // drawn without hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 关闭缩放
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //打开本地缓存提供JS调用
        settings.setDomStorageEnabled(true);

        userAgent = UserAgentUtil.buildUserAgent(settings.getUserAgentString());
        settings.setUserAgentString(userAgent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports every touch as not consumed, so this view does not scroll or
        // react to taps and the event goes to the parent.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        // Height is 66% of width, truncated by the cast: a width of 1000 gives 660, and 333 gives
        // 219.
        setMeasuredDimension(width, (int) (width * 0.66f));
    }
}
