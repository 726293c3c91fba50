/*
 * Runs the app's main screen: a three-page pager (home, discovery, mine) kept in step with a
 * bottom tab bar. A tab tap scrolls the pager, and each page change selects the tab, updates
 * currentTab and reports statistics. A loading view stays up until message 258 arrives, which
 * builds the fragment adapter and jumps to the tab the intent asked for. The screen talks to its
 * page fragments by passing Message objects, finding each fragment through the pager's fragment
 * tags. It also drives the unread-message tab icon, a two-press back exit, and saving a downloaded
 * splash bitmap behind a storage permission check.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.box.tab.ChangeColorIconBox;
import com.netease.edu.settings.activity.ActivitySettings;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.adapter.pageradapter.StudyFragmentAdapter;
import com.netease.edu.study.enterprise.main.box.homepage.HomeTabIconBox;
import com.netease.edu.study.enterprise.main.logic.IMainLogic;
import com.netease.edu.study.enterprise.main.logic.impl.MainLogic;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.main.widget.MainTab;
import com.netease.edu.study.enterprise.test.TestUtil;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.widgets.tab.TabWidgetBase;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.imagemodule.ImageLoader;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StatusBarUtils;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Implements the pager, tab bar and image-loader callbacks; saveImage is marked as needing
 * permissions and is reached through ActivityMainPermissionsDispatcher.
 */
@RuntimePermissions
public class ActivityMain extends BaseActivityEdu implements ViewPager.OnPageChangeListener,
        TabWidgetBase.OnTabListener, ImageLoader.ResourceListener {

    /**
     * Opens the screen on the given tab; readSceneScope reads the index back and the pager applies
     * it once message 258 has set the adapter. Unlike startWithSettings, no task flags are added.
     */
    public static void startWithTab(Context context, int launchTab) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra("key_launch_tab", launchTab);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        startWithSettings( context,false);
    }

    /**
     * Clears the existing task so this screen becomes its root; when isStartSettings is true,
     * readSceneScope forces the mine tab and opens settings on top.
     */
    public static void startWithSettings(Context context, boolean isStartSettings) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_need_start_settings", isStartSettings);
        context.startActivity(intent);
    }

    private static final String TAG = "ActivityMain";
    /**
     * Page indices shared by the pager and the tab bar; buildFragmentTag uses the same numbers to
     * find each page's fragment.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_DISCOVERY = 1;
    private static final int TAB_MINE = 2;

    private FragmentManager fragmentManager;
    private ViewPagerBox viewPager;
    private StudyFragmentAdapter adapter;

    private IMainLogic logic;

    private MainTab mainTab;
    private HomeTabIconBox homeTabIcon;

    /**
     * Message handed over by switchToTab for the discovery fragment; onPageSelected sends it,
     * recycles it and clears the field, or builds a default 2566 message when it is null.
     */
    private Message pendingMessage;

    /**
     * Page selected last; onPageSelected compares the new position against it before overwriting
     * it.
     */
    private int currentTab = 0;

    /**
     * Tab the intent asks for. The pager has no pages before message 258 sets the adapter, so 258
     * moves it there; -1 when a recreated screen keeps the page its pager restored.
     */
    private int launchTab = TAB_HOME;

    /**
     * Posted 500 ms after each resume; it runs later on the handler, so it checks logic again.
     */
    private Runnable _doLogicAction = new Runnable() {
        @Override
        public void run() {
            if (logic != null) {
                logic.checkUnreadMessages();
            }
        }
    };

    private LoadingView loadingView;
    /**
     * Message 515 built by case 259; _doPendingAction reads this field when it runs, so it
     * delivers whatever message was stored last.
     */
    private Message pendingMessageHolder;
    private Runnable _doPendingAction = new Runnable() {
        @Override
        public void run() {
            sendMessageToFragment(pendingMessageHolder, TAB_MINE);
        }
    };

    /**
     * Status 1 shows the normal home icon; any other value shows the top icon.
     */
    public void updateHomeTabStatus(int status) {
        if (homeTabIcon != null) {
            if (status == 1) {
                homeTabIcon.switchToNormal();
            } else {
                homeTabIcon.switchToTop();
            }
        }
    }

    /**
     * The message is consumed only when the discovery page is selected, so a message passed with
     * another index waits for the next visit to discovery.
     */
    public void switchToTab(int index, Message message) {
        pendingMessage = message;
        mainTab.setCurrentTab(index, false);
        viewPager.setCurrentItem(index, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the exiting flag that a quick second back press sets in onKeyDown, so a new start
        // is not treated as exiting.
        MainInstance.getInstance().getScope().getAppModule().setExiting(false);
        NTLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated; a launchTab of -1 keeps message
        // 258 from overriding the page the pager restored.
        if (savedInstanceState != null) {
            launchTab = -1;
        }
        setContentView(R.layout.activity_main);
        initViews();
        // Posting makes the router task run on the handler after onCreate returns, not inline.
        handler.post(EnterpriseApplication.getInstance().routerInitTask);

        // logic has no null check here, so initData must already have set it.
        logic.init();

        downloadLoginSplashPic();
    }

    @Override
    public void initData() {
        // Gives the logic the activity's handler, whose messages reach handleMessage.
        logic = new MainLogic(this, handler);
    }

    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, true, ResourcesUtils.getColor(R.color.bg2));
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Reload from the loading view asks the logic to load again; the view is hidden only in
        // case 258.
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                logic.loadData();
            }
        });
        fragmentManager = getSupportFragmentManager();
        mainTab = (MainTab) findViewById(R.id.main_tab);
        mainTab.setOnTabListener(this);

        homeTabIcon = (HomeTabIconBox) findViewById(R.id.tab_home);
        homeTabIcon.update();

        viewPager = (ViewPagerBox) findViewById(R.id.pager);
        // A limit of 5 exceeds the three tabs, so every page's fragment stays attached and
        // sendMessageToFragment can reach pages that are not on screen.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(this);
        initTestEntrance();

        // The pager has no adapter yet; the loading view covers it until message 258.
        showLoading();
    }

    /**
     * Swaps both the unselected and the selected drawables, so the tip marker shows whichever
     * state the tab is in.
     */
    public void setCenterTabIcon(boolean hasNewMessage) {
        ChangeColorIconBox centerTabView = (ChangeColorIconBox) findViewById(R.id.tab_center);
        if (hasNewMessage) {
            centerTabView.setOriginIconResource(getResources(), R.drawable.ic_main_tab_me_normal_tip);
            centerTabView.setSelectIconResource(getResources(), R.drawable.ic_main_tab_me_checked_tip);
        } else {
            centerTabView.setOriginIconResource(getResources(), R.drawable.ic_main_tab_me_normal);
            centerTabView.setSelectIconResource(getResources(), R.drawable.ic_main_tab_me_checked);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Adds RECYCLE_FLAG to the state before super saves the rest.
        outState.putBoolean("RECYCLE_FLAG", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page currently shown each time the screen comes back; home also gets event
        // 1900 and message 2310.
        reportTabStatistics();
        if (currentTab == TAB_HOME) {
            reportHomePageShown();
        }
        handler.postDelayed(_doLogicAction, 500);
    }

    @Override
    protected void onDestroy() {
        // Unregisters this screen from SkinManager under TAG and lets the logic release its
        // resources before the activity goes away.
        SkinManager.getInstance().removeSkinView(TAG);

        if (logic != null) {
            logic.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readSceneScope(intent);
    }

    @Override
    public void readSceneScope(Intent intent) {
        boolean needStartSetting = intent.getBooleanExtra("key_need_start_settings", false);
        // The settings flag wins: when set, the tab is forced to TAB_MINE whatever key_launch_tab
        // says. Example: key_launch_tab 1 with key_need_start_settings true gives tab 2.
        int tabIndex = needStartSetting ? TAB_MINE : intent.getIntExtra("key_launch_tab", TAB_HOME);
        launchTab = tabIndex;
        // mainTab is null until initViews runs; launchTab still records the choice, so case 258
        // moves the pager.
        if (mainTab != null) {
            mainTab.setCurrentTab(tabIndex, false);
        }

        if (needStartSetting) {
            ActivitySettings.start(ActivityMain.this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 258:
            // The adapter is created only here, so until this message the pager has no pages and
            // sendMessageToFragment finds no fragments.
            adapter = new StudyFragmentAdapter(fragmentManager);
            viewPager.setAdapter(adapter);
            // launchTab is -1 after recreation, which leaves the restored page in place.
            if (launchTab >= 0) {
                viewPager.setCurrentItem(launchTab, false);
            }

            hideLoading();
            break;

        case 257:
            showTimeInaccurateDialog();
            break;

        case 259:
            // Updates the center tab icon now and passes the same flag to the mine fragment as
            // message 515 after 200 ms.
            Bundle data = msg.getData();
            boolean hasNewMessage = data.getBoolean("has_unread_message");

            setCenterTabIcon(hasNewMessage);

            Bundle msgData = new Bundle();
            msgData.putBoolean("has_unread_message", hasNewMessage);
            pendingMessageHolder = Message.obtain();
            pendingMessageHolder.what = 515;
            pendingMessageHolder.setData(msgData);

            handler.postDelayed(_doPendingAction, 200);

            break;

        default:
            break;
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset is 0 when a page sits exactly in place, so colors are only blended while the
        // pager is between two pages.
        if (positionOffset > 0) {
            mainTab.updateTabColor(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mainTab.selectTab(position);
        mainTab.setCurrentTab(position, true);
        // Selecting discovery delivers the pending message or a default 2566. Leaving discovery
        // sends it 2569; currentTab still holds the old page at this point.
        if (position == TAB_DISCOVERY) {
            if (pendingMessage == null) {
                pendingMessage = Message.obtain();
                pendingMessage.what = 2566;
            }
            sendMessageToFragment(pendingMessage, TAB_DISCOVERY);
            pendingMessage.recycle();
            pendingMessage = null;
        } else if (currentTab == TAB_DISCOVERY) {
            Message message = Message.obtain();
            message.what = 2569;
            sendMessageToFragment(message, TAB_DISCOVERY);
        }

        // Home and mine trigger the unread check (and, for home, the shown report) only when the
        // page actually changed.
        if (position == TAB_HOME && currentTab != position) {
            reportHomePageShown();
            logic.checkUnreadMessages();
        }

        if (position == TAB_MINE && currentTab != position) {
            logic.checkUnreadMessages();
        }

        // Updated last, since every check above needs the previous page.
        currentTab = position;
        reportTabStatistics();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mainTab.onScrollIdle();
        }
    }

    @Override
    public void onTabSelected(int index, Object object, boolean isCenter) {
        // Events 1915 and 1916 are recorded only for moves that start on home; the pager change
        // then fires onPageSelected, which does the rest.
        if (currentTab == TAB_HOME) {
            if (index == TAB_DISCOVERY) {
                reportStatistics(1915, "发现", "home_page_discovery");
            } else if (index == TAB_MINE) {
                reportStatistics(1916, "我的", "home_page_my");
            }
        }
        viewPager.setCurrentItem(index, true);
    }

    @Override
    public void onTabReselected(int index, Object object, boolean isCenter) {
        // Acts only on home when the icon reports status 2: it sends message 2309 to the home
        // fragment and returns the icon to its top state.
        if (currentTab == TAB_HOME && homeTabIcon.getCurrentStatus() == 2) {
            Message message = new Message();
            message.what = 2309;
            sendMessageToFragment(message, currentTab);
            homeTabIcon.switchToTop();
        }
    }

    /**
     * @param fragmentIndex 发送的对象的fragment序号
     */
    private void sendMessageToFragment(Message message, int fragmentIndex) {
        // Drops the message when the views do not exist yet, or when no fragment with that tag is
        // a FragmentBase.
        if (fragmentManager == null || viewPager == null) {
            return;
        }
        String tag = buildFragmentTag(viewPager.getId(), fragmentIndex);
        Fragment tabFragment = fragmentManager.findFragmentByTag(tag);
        if (tabFragment != null && tabFragment instanceof FragmentBase) {
            FragmentBase edtBase = (FragmentBase) tabFragment;
            edtBase.handleMessage(message);
        }
    }

    /**
     * Matches the tag format that the support library's FragmentPagerAdapter gives the fragments
     * it adds, e.g. pager id 42 and position 2 give "android:switcher:42:2". If the adapter names
     * fragments another way, lookups return null.
     */
    private String buildFragmentTag(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    private void showTimeInaccurateDialog() {
        // The positive button opens the system date settings and the negative one just closes.
        // Back and outside touches are disabled, so one of the two buttons is the only way out.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        DialogCommonView dcv = new DialogCommonView(this);
        builder.setView(dcv);

        final AlertDialog dialog = builder.create();
        dcv.setTitle(ResourcesUtils.getString(R.string.enterprise_native_time_inaccurate));
        dcv.setMessage(ResourcesUtils.getString(R.string.enterprise_native_time_inaccurate_message));
        dcv.setPositiveButton(ResourcesUtils.getString(R.string.enterprise_native_time_setting), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dcv.setNegativeButton(ResourcesUtils.getString(R.string.dialog_network_cancel), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    private void reportTabStatistics() {
        // Home records 401 and discovery 501; mine records nothing.
        switch (currentTab) {
        case TAB_HOME:
            EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(401, null, null);
            break;
        case TAB_DISCOVERY:
            EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(501, null, null);
            break;
        default:
            break;
        }
    }

    private void reportStatistics(int id, String actionKey, String actionValue) {
        // Every event carries pageName home_page and the given scene; actionKey goes as the
        // event's second argument.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageName", "home_page");
        params.put("scene", actionValue);
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(id, actionKey, params);
    }

    /**
     * 统计首页显示
     */
    private void reportHomePageShown() {
        // Records event 1900 with an empty key and scene, then sends 2310 to the home fragment.
        reportStatistics(1900, "", "");
        Message message = new Message();
        message.what = 2310;
        sendMessageToFragment(message, TAB_HOME);
    }

    /**
     * Window in milliseconds within which a second back press counts as exit.
     */
    private static final int TIME_TO_EXIT = 1500;
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // A first press, or one more than 1500 ms after the last, only shows a toast and
            // consumes the key. Example: presses at 10000 and 11000 ms differ by 1000, so the
            // second exits; at 10000 and 12000 ms they differ by 2000, so the second only toasts
            // again.
            if (currentTime - lastBackTime > TIME_TO_EXIT) {
                ToastUtil.showToast(R.string.main_exit_toast);
                lastBackTime = currentTime;
                return true;
            } else {
                // A quick second press marks the app as exiting and posts global event 259, then
                // falls through to the default back handling.
                MainInstance.getInstance().getScope().getAppModule().setExiting(true);
                eventBus.post(new GlobalEvent(259));
            }
        }
        // Reached by every key except a consumed first back press.
        MainInstance.getInstance().getScope().getAppModule().onUserAction();
        return super.onKeyDown(keyCode, event);
    }

    private void showLoading(){
        loadingView.reload();
    }

    private void hideLoading(){
        loadingView.hideLoading();
    }

    public void setScrollingAllowed(boolean scrollingAllowed) {
        if (viewPager != null) {
            viewPager.setAllowedScrolling(scrollingAllowed);
        }
    }

    private void initTestEntrance() {
        Button btnTest = (Button) findViewById(R.id.test_entrance);
        // The button is hidden from the start; its listener only fires if something makes it
        // visible.
        btnTest.setVisibility(View.GONE);
        btnTest.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestUtil.launchTestActivity(ActivityMain.this);
            }
        });
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        // A null bitmap is ignored; otherwise saving goes through the permission dispatcher, which
        // may ask the user first.
        if (null != resource) {
            ActivityMainPermissionsDispatcher.saveImageWithPermissionCheck(this, resource);
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        // Clears the URL and download flag, so downloadLoginSplashPic does not try again on the next
        // start.
        EnterprisePrefHelper.setMobLoginSplashUrl("");
        EnterprisePrefHelper.setMobNeedDownloadLoginSplashPic(false);
    }

    @NeedsPermission
    protected void saveImage(Bitmap pBitmap) {
        if (logic != null) {
            logic.saveSplashImage(pBitmap);
        }
    }

    private void downloadLoginSplashPic() {
        // Loads only when the stored flag is set; the bitmap is sized to the screen, and the
        // result arrives in onResourceReady or onLoadFailed.
        if (EnterprisePrefHelper.getMobNeedDownloadLoginSplashPic()) {
            ImageLoaderManager.getImageLoader().loadBitmapResized(this, EnterprisePrefHelper.getMobLoginSplashUrl(),
                ActivityMain.this, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics()
                    .heightPixels);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher so a save that is waiting for permission can run.
        ActivityMainPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }
}
