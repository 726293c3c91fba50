/*
 * Hosts the personal archive web page inside a fragment supplied by the browser module. start()
 * rewrites the URL through DependencyUtil, wraps it in a LaunchData and passes it as the
 * "launch_data" extra. readSceneScope reads that extra back, fills a fallback and sets fixed flags
 * and the title. loadFragment then puts the browser fragment into the container. onNewIntent
 * repeats the read and the load, so a later launch replaces the page shown.
 */
package com.netease.edu.study.enterprise.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StatusBarUtils;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

public class ActivityArchive extends BaseActivityEdu {
    /**
     * Written only by readSceneScope and read by loadFragment, which dereferences it.
     * readSceneScope must therefore have set it before loadFragment runs.
     */
    private LaunchData launchData;

    public static void start(Context context, String url) {
        LaunchData launchData = new LaunchData();
        url = DependencyUtil.buildMobTokenRedirectUrl(url);
        launchData.setUrl(url);
        launchData.setRefreshable(true);
        Intent intent = new Intent(context, ActivityArchive.class);
        // This key must match the one readSceneScope reads.
        intent.putExtra("launch_data", launchData);
        context.startActivity(intent);
    }

    @Override
    public boolean shouldCloseApplication() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_archive);

        View rootLayout = findViewById(android.R.id.content);
        if (rootLayout != null) {
            // Tints the whole content area with the skin's color, if the content view was found.
            rootLayout.setBackgroundColor(SkinManager.getInstance().getColor2("color_2cc17b"));
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setBackColor(ResourcesUtils.getColor(R.color.color_364463));
        titleBar.setTitleTextColor(ResourcesUtils.getColor(R.color.fc1));
        titleBar.setTitleBarImage(R.drawable.selector_customtitlebar_back_white_src);
        StatusBarUtils.setStatusBarColor(this, false, ResourcesUtils.getColor(R.color.color_364463));

        loadFragment();
    }

    @Override
    public void readSceneScope(final Intent intent) {
        if (intent != null) {
            launchData = intent.getParcelableExtra("launch_data");
        }
        // A missing intent or extra still yields a LaunchData with an empty URL, so loadFragment
        // never sees null.
        if (launchData == null) {
            launchData = new LaunchData();
            launchData.setUrl("");
        }
        // These flags and the title are forced on every read and override whatever the launching
        // intent carried. So the page always requires login, hides navigation and shows the
        // archive title.
        launchData.setNeedLogin(true);
        launchData.setHideNav(true);
        launchData.setTitle(ResourcesUtils.getString(R.string.enterprise_title_personal_archive));
    }

    @Override
    public void finish() {
        ViewGroup group = (ViewGroup)getWindow().getDecorView();
        // Clears the window's entire view tree, including the web fragment's views, before the
        // normal finish runs.
        group.removeAllViews();
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readSceneScope(intent);
        loadFragment();
    }

    private void loadFragment() {
        // Because readSceneScope always sets the archive title, this branch is taken whenever that
        // string resource is non-empty.
        if (!Util.isEmpty(launchData.getTitle())) {
            setTitle(launchData.getTitle());
        }

        // the browser module builds the web page fragment for the launch data
        FragmentBase browserFragment = (FragmentBase) ModuleFactory.getInstance().getBrowserModule().createFragment(launchData);
        // If the browser module returns null, the container keeps whatever it already held.
        if (browserFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_webview_context, browserFragment).commit();
        }
    }
}
