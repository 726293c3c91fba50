/*
 * Shows the archives page in a web view, with a loading or error view in its place until the page
 * finishes. update loads the model's archives address, wrapped by DependencyUtil into a token
 * redirect, only while no page has finished loading. The WebViewClient callbacks keep pageLoaded
 * and loadFailed in step with each load and switch between the web view, loading and error states.
 */
package com.netease.edu.study.enterprise.personal.box.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;
import com.netease.edu.study.enterprise.personal.box.ArchiveWebViewBox;
import com.netease.edu.study.enterprise.personal.box.personal.viewmodel.PersonalItemArchivesViewModel;
import com.netease.edu.widgets.TextOnlyLoadingView;
import com.netease.framework.box.IBox;

public class PersonalArchivesBox extends FrameLayout implements IBox {

    private PersonalItemArchivesViewModel viewModel;
    private ArchiveWebViewBox webView;
    private TextOnlyLoadingView loadingView;
    /**
     * Set when a load finishes without error; while true, update skips loading again.
     */
    private boolean pageLoaded = false;
    /**
     * Set by onReceivedError and cleared at each page start, so it covers only the current load.
     */
    private boolean loadFailed = false;

    public PersonalArchivesBox(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        // Height is 66% of width, truncated; e.g. width 1080 gives 712. The loading view is sized
        // to match so it fills the same area.
        int height = (int) (width * 0.66F);
        this.setMeasuredDimension(width, height);
        LayoutParams layoutParams = (LayoutParams) loadingView.getLayoutParams();
        layoutParams.height = height;
        loadingView.setLayoutParams(layoutParams);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((PersonalItemArchivesViewModel) viewModel);
    }

    public void setViewModel(PersonalItemArchivesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null && webView != null && !pageLoaded) {
            // A null or empty archives address shows the error view instead of loading.
            if (TextUtils.isEmpty(viewModel.getArchives())) {
                showError();
            } else {
                String url = DependencyUtil.buildMobTokenRedirectUrl(viewModel.getArchives());
                webView.loadUrl(url);
            }
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_personal_archives, this);
        loadingView = (TextOnlyLoadingView) findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(new TextOnlyLoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                // Retry reloads the current page, which starts a new load and resets both flags.
                webView.reload();
            }
        });
        webView = (ArchiveWebViewBox) findViewById(R.id.webview_archives);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Follows each link inside this same web view and returns true so the request is
                // not handed elsewhere.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                showError();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
                loadFailed = false;
                hideWebView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An error reported during this load keeps the error view up instead of revealing
                // the page.
                if (!loadFailed) {
                    pageLoaded = true;
                    showWebView();
                }
            }
        });
    }

    private void hideWebView() {
        webView.setVisibility(GONE);
        loadingView.showLoading();
    }

    private void showWebView() {
        webView.setVisibility(VISIBLE);
        loadingView.hideLoading();
    }

    private void showError() {
        webView.setVisibility(GONE);
        loadingView.showError();
    }
}
