/*
 * Shows a web page inside a PullViewLayout and closes the host activity when the user pulls down
 * from the top of the page. newInstance stores the address in the fragment arguments, and onCreate
 * reads it back. onCreateView then builds the pull layout, wraps a ScrollWebView in it, applies
 * the web settings and starts loading. Pulling is allowed only while the page sits at scroll
 * offset 0, which ScrollWebView reports through ScrollInterface, and it is re-enabled whenever a
 * page finishes loading. Link clicks are passed to the course detail browser provider, whose
 * answer decides whether the web view loads them itself.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.util.UserAgentUtil;
import com.netease.edu.widgets.PullViewLayout;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.util.StringUtil;

public class FragmentCourseIntroWebView extends FragmentBase {
    private ScrollWebView mWebView;
    private PullViewLayout mPullView;
    private String mUrl;


    /**
     * Keeps the address in the arguments bundle under "key_url", so onCreate can read it back when
     * the framework recreates the fragment.
     */
    public static FragmentCourseIntroWebView newInstance(String url) {
        FragmentCourseIntroWebView fragment = new FragmentCourseIntroWebView();
        Bundle args = new Bundle();
        args.putString("key_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing key yields an empty string, which makes onCreateView skip loading and leave
        // the page blank.
        mUrl = args.getString("key_url", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullView = new PullViewLayout(getActivity());
        mPullView.setPullDesc(R.string.coursedetail_intro_pull_down);
        mPullView.setPullFrom(1);

        // A completed pull-down closes the whole host activity; the null check covers a callback
        // that arrives after the fragment has been detached.
        mPullView.setCallBack(new PullViewLayout.CallBack() {
            @Override
            public void onRefresh() {

                if(getActivity() != null){
                    getActivity().finish();
                }
            }

            @Override
            public void onPulling() {
            }

            @Override
            public void onReset() {
            }
        });

        //设置webView
        mWebView = new ScrollWebView(getActivity());
        LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(webViewLayoutParams);
        mWebView.setOnCustomScroolChangeListener(new ScrollInterface(){
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Only at scroll offset 0 may a downward drag be taken by the pull layout;
                // anywhere lower the drag has to scroll the page instead.
                if(mWebView.getScrollY() == 0){
                    mPullView.setCanPull(true);
                } else{
                    mPullView.setCanPull(false);
                }
            }
        });

        // Settings and the WebViewClient are applied before loadUrl below, so the first request
        // already uses them.
        initWebSettings();

        mPullView.addView(mWebView);

        //加载页面
        if (!StringUtil.isEmpty(mUrl)) {
            if(!URLUtil.isValidUrl(mUrl)) {
                //URL有可能是非标准的，缺少协议头
                mUrl = "http://" + mUrl;
            }
            mWebView.loadUrl(mUrl);
            Log.e("tester", "loadUrl : " + mUrl);
        }

        return mPullView;
    }

    /**
     * Turns on JavaScript, fits wide pages to the screen width, disables caching and extends the
     * default user agent string through UserAgentUtil.
     */
    private void initWebSettings() {
        WebSettings settings = mWebView.getSettings();

        // 1. 启用JavaScript
        settings.setJavaScriptEnabled(true);

        // 2. 如何适应手机屏幕大小
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 3. 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 4. 在info增加User-Agent
        String newAgent = UserAgentUtil.appendUserAgent(settings.getUserAgentString());
        settings.setUserAgentString(newAgent);

        //5. 设置WebViewClient，链接交由浏览器provider处理
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-enables pulling after each load, whatever scroll offset the listener last
                // saw.
                mPullView.setCanPull(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the web view from loading the link itself; false lets it
                // navigate in place.
                return CourseDetailInstance.getInstance().getBrowserProvider().isUrlSupported(view.getContext(), url);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the pull layout drops its children; both are
        // null-checked because onDestroy can run without onCreateView having built them.
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (mPullView != null) {
            mPullView.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * WebView that forwards every scroll change, after the framework's own handling, to the
     * listener set through setOnCustomScroolChangeListener.
     */
    public class ScrollWebView extends WebView {
        ScrollInterface scrollListener;

        public ScrollWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }

        public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
            this.scrollListener = scrollInterface;
        }
    }

    public interface ScrollInterface {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
