/*
 * Builds and runs the web view for one LaunchData. readArguments takes the launch data from the
 * given bundle and seeds share defaults. onViewCreated then finds the container, creates the web
 * view from a HybridConfig built from the launch flags, hands it to the login and pay listeners,
 * registers JS plugins and loads the url or rich text. Lifecycle callbacks forward resume and
 * pause to the web view and report page events to BrowserInstance, and the header player is
 * released whenever the fragment pauses or is hidden. Video fullscreen and the header player are
 * delegated to two managers that share the same container and component.
 */
package com.netease.edu.study.browser.container;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.netease.edu.study.browser.R;
import com.netease.edu.study.browser.box.HybridLoadingView;
import com.netease.edu.study.browser.core.HybridComponent;
import com.netease.edu.study.browser.core.IHybridComponent;
import com.netease.edu.study.browser.core.config.HybridConfig;
import com.netease.edu.study.browser.core.config.listener.OnLoadingListener;
import com.netease.edu.study.browser.core.jsbridge.IJsPluginManager;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.IJsPlugin;
import com.netease.edu.study.browser.core.share.HybridShareHelper;
import com.netease.edu.study.browser.core.share.IHybridShareHelper;
import com.netease.edu.study.browser.jsplugin.JsCheckShareData;
import com.netease.edu.study.browser.jsplugin.JsCloseWebPage;
import com.netease.edu.study.browser.jsplugin.JsLogin;
import com.netease.edu.study.browser.jsplugin.JsPlayVideo;
import com.netease.edu.study.browser.jsplugin.JsShareNativeEmit;
import com.netease.edu.study.browser.jsplugin.JsShareWebEmit;
import com.netease.edu.study.browser.jsplugin.JsSwitchAccount;
import com.netease.edu.study.browser.listener.LoginListenerImpl;
import com.netease.edu.study.browser.listener.PayListenerImpl;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;

public class FragmentHybrid extends FragmentBase implements IFragmentHybrid, IFrame {
    private static final String logTag = FragmentHybrid.class.getName();
    /**
     * Loading callbacks from the web view. For pages that need login, the overlay appears when
     * loading starts and goes away once a page is loading. Progress and errors are ignored.
     */
    protected OnLoadingListener loadingListener = new OnLoadingListener() {

        @Override
        public void onLoadingStart() {
            if (launchData.isNeedLogin()) {
                loadingView.show();
            }
        }

        @Override
        public void onLoadingProgress(int percentage) {
        }

        @Override
        public void onLoadingError(String type, String errorUrl, String reason) {
        }

        @Override
        public void onPageLoading(String pageUrl) {
            if (launchData.isNeedLogin()) {
                loadingView.hide();
            }
            // Reports every page start, login or not, with the url the web view passes rather than
            // the launch url.
            BrowserInstance.getInstance().notifyPageStarted(hybridComponent.getWebView(), pageUrl);
        }
    };
    private LaunchData launchData;
    private HybridLoadingView loadingView;
    private ViewGroup container;
    /**
     * These helpers are created with the fragment, so they exist before any view. Their views are
     * attached later in initViews and setupWebView.
     */
    private IHybridShareHelper shareHelper = new HybridShareHelper();
    private IHybridComponent hybridComponent = new HybridComponent();
    private LoginListenerImpl loginListener = new LoginListenerImpl();
    private PayListenerImpl payListener = new PayListenerImpl();
    private VideoFullscreenManager videoFullscreenManager = new VideoFullscreenManager();
    private HeaderPlayerManager headerPlayerManager = new HeaderPlayerManager();

    /**
     * A null data leaves the fragment without arguments, so readArguments finds no launch data.
     */
    public static FragmentHybrid newInstance(LaunchData data) {
        FragmentHybrid fragment = new FragmentHybrid();
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_launch_data", data);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Only a bundle holding launch data changes anything. Otherwise launchData stays as it
        // was.
        if (savedInstanceState != null && savedInstanceState.getParcelable("key_launch_data") != null) {
            LaunchData data = savedInstanceState.getParcelable("key_launch_data");
            launchData = data == null ? new LaunchData() : data;
            //将url从http://开始显示进行处理
            String url = launchData.getUrl();
            if (!TextUtils.isEmpty(url) && !URLUtil.isValidUrl(url)) {
                url = "http://" + url;
                launchData.setUrl(url);
            }
            // Share defaults are taken after the url fix, so the default page url includes the
            // added prefix.
            shareHelper.setDefaults(
                    launchData.getTitle(),
                    launchData.getUrl(),
                    launchData.getShareUrl(),
                    launchData.getShareImageUrl()
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hybrid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. Views are found before the web view is created, the web view must
        // exist before the listeners and plugins receive it, and plugins are registered before the
        // content starts loading.
        container = (ViewGroup) view.findViewById(R.id.layout_hybrid_container);
        initViews();
        setupWebView(launchData, shareHelper);
        loginListener.setup(getContext(), hybridComponent.getWebView());
        payListener.setWebView(hybridComponent.getWebView());
        registerJsPlugins();
        loadContent(launchData, hybridComponent);
    }

    /**
     * Adds the login and pay listeners. onDetach removes the same instances.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The login listener is registered only when BrowserInstance has both a scope and a login
        // scope. The pay listener is always registered.
        if (BrowserInstance.getInstance().getScope() != null && BrowserInstance.getInstance().getLoginScope() != null) {
            BrowserInstance.getInstance().getLoginScope().addLoginListener(loginListener);
        }
        BrowserInstance.getInstance().addPayListener(payListener);

    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (BrowserInstance.getInstance().getLoginScope() != null) {
            BrowserInstance.getInstance().getLoginScope().removeLoginListener(loginListener);
        }
        BrowserInstance.getInstance().removePayListener(payListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports the launch url, not the current page, as finished. onPause mirrors
        // this with a close notice.
        hybridComponent.getWebView().onResume();
        BrowserInstance.getInstance().notifyPageFinished(hybridComponent.getWebView(), launchData.getUrl());
    }

    @Override
    public void onPause() {
        super.onPause();
        hybridComponent.getWebView().onPause();
        BrowserInstance.getInstance().notifyPageClosed(hybridComponent.getWebView(), launchData.getUrl());
        // Pausing also hides any header video that is playing.
        if (headerPlayerManager != null) {
            headerPlayerManager.release();
        }
    }

    @Override
    public void onDestroy() {
        // container is set only in onViewCreated, so this relies on the view having been created.
        // The component is destroyed before its views leave the container.
        hybridComponent.destroy();
        container.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean isShow) {
        super.onVisibilityChangedInViewPager(isShow);
        // Leaving view in a ViewPager stops the header player, as pausing and being hidden do.
        if (!isShow) {
            if (headerPlayerManager != null) {
                headerPlayerManager.release();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (headerPlayerManager != null) {
                headerPlayerManager.release();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation moves the header player into or out of fullscreen through HeaderPlayerManager.
        if (headerPlayerManager != null) {
            headerPlayerManager.onOrientationChanged(newConfig);
        }
    }

    @Override
    public IHybridComponent getHybridComponent() {
        return hybridComponent;
    }

    @Override
    public void emitNativeShare() {
        // The plugin is looked up by name and fires only if it is a JsShareNativeEmit.
        // registerJsPlugins adds it only when hideNav is off.
        IJsPlugin plugin = hybridComponent.getPluginManager().getPlugin("nativeEmitShare");
        if (plugin != null && plugin instanceof JsShareNativeEmit) {
            ((JsShareNativeEmit) plugin).emitShareData();
        }
    }


    protected void initViews() {
        // Both managers are initialised before the web view exists, so they already hold the
        // container and component when it calls them.
        loadingView = (HybridLoadingView) container.findViewById(R.id.loading_view);
        videoFullscreenManager.init(getActivity(), hybridComponent, container);
        headerPlayerManager.init(launchData.getUrl(), this, hybridComponent, container);
    }

    protected void setupWebView(@NonNull LaunchData data, @NonNull IHybridShareHelper shareHelper) {
        HybridConfig.Builder builder = new HybridConfig.Builder();
        // Each web view option is derived from a launch flag, several of them inverted. Caching is
        // on when the page is not refreshable, the JS bridge when nav is not hidden, and scheme
        // handling when back is not allowed.
        builder.setFocusable(data.isShowTitle())
                .setSupportZoom(data.isLandscape())
                .setCacheEnabled(data.isRefreshable() == false)
                .setJsBridgeEnabled(data.isHideNav() == false)
                .setWebCacheEnabled(BrowserInstance.getInstance().getConfig().isSupportCandyWebCache())
                .setSchemeHandleEnabled(data.isAllowBack() == false)
                .setLegacyOverride(data.isLegacyShare())
                .setUrlOverrideListener(BrowserInstance.getInstance().getScope().getOnUrlOverrideListener())
                .setLoadingListener(loadingListener)
                .setVideoFullscreenListener(videoFullscreenManager.getFullscreenListener())
                .setShareHelper(shareHelper)
                .setLaunchData(data);
        // Page titles go to the hosting activity only when it implements IFragmentHybridContainer.
        if (getActivity() instanceof IFragmentHybridContainer) {
            builder.setPageTitleChangedListener(((IFragmentHybridContainer) getActivity()).getTitleChangedListener());
        }
        View webView = hybridComponent.createView(getContext(), builder.build());
        // Height comes from the launch data, while width always fills the container.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, data.getWebViewHeight()));
        webView.setId(R.id.webview_hybrid);
        container.addView(webView);
        // The overlay, fullscreen container and header player are raised above the newly added web
        // view in that order, so the header player ends up on top.
        loadingView.bringToFront();
        videoFullscreenManager.bringContainerToFront();
        headerPlayerManager.bringPlayerToFront();
    }

    protected void registerJsPlugins() {
        // With hideNav set, no plugins are added at all, matching the JS bridge being disabled in
        // setupWebView.
        if (!this.launchData.isHideNav()) {
            IJsPluginManager pluginManager = hybridComponent.getPluginManager();

            if (pluginManager != null) {
                pluginManager.registerPlugin(new JsLogin(loginListener))
                        .registerPlugin(new JsSwitchAccount(loginListener))
                        .registerPlugin(new JsCloseWebPage(getActivity()))
                        .registerPlugin(new JsPlayVideo(headerPlayerManager.getPlayVideoHandler()))
                        .registerPlugin(new JsShareNativeEmit(shareHelper))
                        .registerPlugin(new JsShareWebEmit(shareHelper));
                // JsCheckShareData is added only when auto share icon is on. This is the same
                // switch ActivityHybrid uses for the share button.
                if (BrowserInstance.getInstance().getConfig() != null
                        && BrowserInstance.getInstance().getConfig().isAutoShareIcon()) {
                    pluginManager.registerPlugin(new JsCheckShareData());
                }
            }
        }
    }

    protected void loadContent(@NonNull LaunchData data, @NonNull IHybridComponent hybridComponent) {
        String url = data.getUrl();
        String html = data.getSubtitle();
        // A url wins over HTML. Rich text from subtitle, titled with the launch title, loads only
        // when the url is empty, and with neither, nothing loads.
        if (!TextUtils.isEmpty(url)) {
            hybridComponent.getWebView().loadUrl(url);
        } else if (!TextUtils.isEmpty(html)) {
            hybridComponent.getWebView().loadRichText(data.getTitle(), html);
        }
    }
}
