/*
 * Hosts one hybrid web page: it reads LaunchData from the launching intent, places a
 * FragmentHybrid in its container and adds a share button to the title bar. The fragment calls
 * back through IFragmentHybridContainer to recolour the title bar, toggle it for fullscreen video,
 * show the share button and feed page titles into the activity title. The back key goes through
 * web history before leaving and is blocked while a payment is in progress. setupFragment and
 * setupTitleBarShare read launchData, which only readSceneScope assigns, so it must be set before
 * onCreate reaches them.
 */
package com.netease.edu.study.browser.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.netease.edu.study.browser.R;
import com.netease.edu.study.browser.box.TitleBarActionImageBox;
import com.netease.edu.study.browser.core.IHybridComponent;
import com.netease.edu.study.browser.core.config.listener.OnPageTitleChangedListener;
import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.browser.util.PlayerFullScreenUtil;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StatusBarUtils;
import com.netease.skinswitch.SkinManager;

import java.util.HashSet;
import java.util.Set;

public class ActivityHybrid extends BaseActivityEdu implements IFragmentHybridContainer {
    private static final String logTag = ActivityHybrid.class.getName();

    private IFragmentHybrid fragment;
    /**
     * True when the launch data brought no title. Only then do page titles reported by the web
     * view replace the activity title.
     */
    private boolean hasNoTitle;
    private LaunchData launchData;
    private TitleBarActionImageBox titleBarShareBox;
    /**
     * Handed to the fragment's web view config. It ignores empty titles, so a blank page title
     * never clears the current one.
     */
    private OnPageTitleChangedListener titleChangedListener = new OnPageTitleChangedListener() {

        @Override
        public void onPageTitleChanged(String pageTitle) {
            if (hasNoTitle && !TextUtils.isEmpty(pageTitle)) {
                setTitle(pageTitle);
            }
        }

    };

    /**
     * A null context is ignored, but data must be non-null because isShowShare is read on it. When
     * started from an Activity it uses request code 251, so the caller receives the 252 result
     * that finish sets.
     */
    public static void start(Context context, LaunchData data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ActivityHybrid.class);
        intent.putExtra("key_launch_data", data);
        // Without a share button the activity is single-top, so a new launch while it is on top of
        // the stack reuses it instead of stacking another.
        if (data.isShowShare() == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 251);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid);
        setupFragment();
        setupTitleBarShare();

    }

    @Override
    public void finish() {
        // Every exit reports result code 252, whatever the page did.
        setResult(252);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        NTLog.log(logTag, "onActivityResult resultCode" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is forwarded once the fragment, component or web view is missing.
        IHybridWebView webView = currentWebView();
        if (null == webView) {
            return;
        }

        // Request 1 with result 1 reloads the page only when the returned intent sets reload_pre.
        // Request 10000 is passed straight to the hybrid component with its result code and data.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null && data.getBooleanExtra("reload_pre", false)) {
                webView.reload();
            }
        } else if (requestCode == 10000) {
            IHybridComponent hybridComponent = fragment.getHybridComponent();
            hybridComponent.handleActivityResult(resultCode, data);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Read for every key, so fragment must already be set by setupFragment.
        IHybridComponent hybridComponent = fragment.getHybridComponent();

        switch (keyCode) {
            // Back is consumed (returns true) while paying or when the web view has history to go
            // back to. Otherwise there is no break, so it falls through to the default case and
            // the base class decides.
            case KeyEvent.KEYCODE_BACK:
                // 确认付款，不能让用户返回
                if (BrowserInstance.getInstance().getPayScope().isPaying()) {
                    ToastUtil.showToast(R.string.browser_toast_pay_result_loading);
                    return handled;
                }

                if (hybridComponent != null && hybridComponent.getWebView() != null
                        && hybridComponent.getWebView().canGoBack()) {
                    hybridComponent.getWebView().goBack();
                    return handled;
                }
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void readSceneScope(Intent aIntent) {
        // A null intent keeps any launchData already held. A missing extra gives an empty
        // LaunchData whose url is empty, so the fragment will not load it as a page.
        if (aIntent != null) {
            launchData = (LaunchData) aIntent.getParcelableExtra("key_launch_data");
        }

        if (launchData == null) {
            launchData = new LaunchData();
            launchData.setUrl("");
        }
        hasNoTitle = TextUtils.isEmpty(launchData.getTitle());

        // Every page opened here is marked as needing login, which makes the fragment show and
        // hide its loading overlay. This is set before setupFragment parcels the data into the
        // fragment.
        launchData.setNeedLogin(true);
    }

    @Override
    public boolean shouldCloseApplication() {
        return true;
    }

    @Override
    public OnPageTitleChangedListener getTitleChangedListener() {
        return titleChangedListener;
    }

    @Override
    public void showTitleBar() {
        // titleBar is inherited from the base activity and is null-checked before use.
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyTitleBarColors(@ColorInt int color, @ColorInt int colorBg, @ColorInt int colorBottomBorderLine) {
        if (titleBar != null) {
            titleBar.setBackColor(colorBg);
            titleBar.setTitleTextColor(color);
            titleBar.setDividerColor(colorBottomBorderLine);
            // Only an ImageView back button is tinted. Its drawable is mutated first so the tint
            // does not spread to other users of the same drawable resource.
            View backBtnView = titleBar.getBackBtn();
            if (backBtnView != null) {
                if (backBtnView instanceof ImageView) {
                    ImageView backBtn = (ImageView) backBtnView;
                    Drawable drawable = backBtn.getDrawable();
                    if (drawable != null) {
                        drawable.mutate();
                        backBtn.setImageDrawable(ResourcesUtils.tintDrawable(drawable, color));
                    }
                }
            }
            if (titleBarShareBox != null) {
                titleBarShareBox.tintIcon(color);
            }
        }
        // The status bar always takes the background colour, even without a title bar. The flag
        // passed is whether the HSV value exceeds 0.5; for example, white gives 1.0 and true, and
        // black gives 0.0 and false.
        float[] hsv = new float[3];
        Color.colorToHSV(colorBg, hsv);
        StatusBarUtils.setStatusBarColor(this, hsv[2] > 0.5, colorBg);
    }

    @Override
    public void applySkinColors() {
        // Skin colours are looked up by name. If a resource is missing, the exception is printed
        // and no colours are applied at all.
        try {
            int titleTextColor = SkinManager.getInstance().getColor2("color_custom_titlebar_title_text");
            int bgColor = SkinManager.getInstance().getColor2("color_custom_titlebar_bg");
            int titleBarDividerColor = ResourcesUtils.getColor(R.color.bd2);
            applyTitleBarColors(titleTextColor, bgColor, titleBarDividerColor);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setShareButtonVisible(boolean show) {
        // When launchData carries extras, the visibility chosen in setupTitleBarShare is kept and
        // requests from the page are ignored. titleBarShareBox must already exist, so this relies
        // on onCreate having run setupTitleBarShare.
        if (!launchData.hasExtras()) {
            titleBarShareBox.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void setupFragment() {
        // An explicit launch title is shown at once. Otherwise the title waits for the page
        // through titleChangedListener.
        if (!TextUtils.isEmpty(launchData.getTitle())) {
            setTitle(launchData.getTitle());
        }

        FragmentHybrid fragmentHybrid = FragmentHybrid.newInstance(launchData);
        // The transaction is committed asynchronously, so the fragment's view does not exist yet
        // when this method returns. The fragment reference is kept for later callbacks.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_hybrid_container, fragmentHybrid).commit();
        // The title bar is registered with PlayerFullScreenUtil so that HeaderPlayerManager can
        // hide and restore it around header-player fullscreen.
        Set<View> viewsToHideInFullScreen = new HashSet<View>();
        viewsToHideInFullScreen.add(titleBar);
        PlayerFullScreenUtil.registerViews(fragmentHybrid, viewsToHideInFullScreen);
        fragment = fragmentHybrid;
    }

    protected void setupTitleBarShare() {
        TitleBarActionImageBox.ViewModel model;
        // A skin lookup failure of any kind falls back to the bundled share icon tinted with
        // colour bg0.
        try {
            Drawable iconDrawable = SkinManager.getInstance().getMipmap("ico_browser_title_share");
            model = new TitleBarActionImageBox.ViewModel(iconDrawable);
        } catch (Exception e) {
            model = new TitleBarActionImageBox.ViewModel(ResourcesUtils.getTintedDrawable(R.drawable.ic_share, R.color.bg0));
        }
        titleBarShareBox = new TitleBarActionImageBox(this);
        titleBarShareBox.setViewModel(model);
        titleBarShareBox.update();
        titleBarShareBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share clicks go to the fragment, which asks the page's nativeEmitShare plugin to
                // send its share data.
                fragment.emitNativeShare();
            }
        });
        titleBarShareBox.setId(R.id.btn_hybrid_titlebar_share);
        titleBar.addView(titleBarShareBox);

        // With auto share icon on, only extras show the button. With it off, fullscreen or extras
        // show it. For example, a fullscreen launch without extras shows the button only when auto
        // share icon is off.
        if (BrowserInstance.getInstance().getConfig().isAutoShareIcon()) {
            if (launchData.hasExtras()) {
                titleBarShareBox.setVisibility(View.VISIBLE);
            } else {
                titleBarShareBox.setVisibility(View.GONE);
            }
        } else {
            if (launchData.isFullScreen() || launchData.hasExtras()) {
                titleBarShareBox.setVisibility(View.VISIBLE);
            } else {
                titleBarShareBox.setVisibility(View.GONE);
            }
        }
    }

    private IHybridWebView currentWebView() {
        // Returns null instead of throwing when any link from fragment to component to web view is
        // missing.
        if (fragment == null || fragment.getHybridComponent() == null ||
                fragment.getHybridComponent().getWebView() == null) {
            return null;
        }
        return fragment.getHybridComponent().getWebView();
    }
}
