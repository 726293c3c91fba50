/*
 * Builds on the base activity with a fixed layout that holds a TitleBar and a content container,
 * plus analytics tracking. onCreate sets the base layout, finds the title bar through the
 * overridden setContentView, then either hides the action bar and calls onTitleBarReady, or
 * re-reads the action bar when the title bar is off. Subclasses add their own views with
 * addContentLayout or addContentView once onCreate has finished. DATracker is paused and resumed
 * with the activity, and a push-open event is sent at most once per delivered intent.
 */
package com.netease.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.edu.framework.R;
import com.netease.framework.dialog.IWaitingDialog;
import com.netease.framework.statistics.DAStatisticsUtil;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.StatusBarUtils;
import com.netease.framework.util.StudyUtil;
import com.netease.mobidroid.DATracker;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivityEdu extends ActivityBase implements
                                                           TitleBar.OnTitleBarListener,
                                                           IWaitingDialog {

    /**
     * Set by setContentView only while isTitleBarEnabled() returns true; otherwise it stays null
     * and setTitle only updates the window title.
     */
    protected TitleBar titleBar;
    private LinearLayout contentContainer;
    /**
     * Stays null unless a subclass assigns it; the three waiting-dialog methods then do nothing or
     * report false.
     */
    protected IWaitingDialog waitingDialog;
    /**
     * Replaced on each new intent so that every push open is tracked once.
     */
    private PushMessageTrackHelper pushTrackHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // ActivityBase.onCreate calls setTitle with the manifest label while titleBar is still
        // null, so only the window title changes; TitleBar picks that title up later through
        // activity.getTitle().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_edu);

        // Runs on every onCreate, before onResume needs DATracker.getInstance() for resume and
        // pause.
        DATracker.enableTracker(this, StudyUtil.getTrackerAppKey(this), ManifestUtils.getVersionName(this), StudyUtil.getChannel(this));

        pushTrackHelper = new PushMessageTrackHelper(getIntent());

        // Hiding the action bar avoids showing two bars, since the layout already holds the
        // TitleBar.
        if (isTitleBarEnabled()) {
            refreshActionBar();
            onTitleBarReady();
        } else {
            initActionBar();
        }
        applyStatusBarColor();

        // Looked up only here, after onTitleBarReady, so addContentView calls made in that hook or
        // earlier find it null and drop the view.
        contentContainer = (LinearLayout) findViewById(R.id.v_content_container);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the new intent directly, so a push open that reuses this activity is tracked on the
        // next onResume.
        pushTrackHelper = new PushMessageTrackHelper(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instance can be null if tracking was never enabled, so each call is guarded.
        if (DATracker.getInstance() != null) {
            DATracker.getInstance().resume();
        }
        if (pushTrackHelper != null) {
            // Safe to call on every resume: the helper clears its pending flag after the first
            // send.
            pushTrackHelper.trackIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (DATracker.getInstance() != null) {
            DATracker.getInstance().pause();
        }
    }

    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * The resource id is resolved to a string here because TitleBar.setTitle takes text.
     */
    public void setTitle(int title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(getResources().getString(title));
        }
    }

    @Override
    public void onBackClicked() {
    }

    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call replaces the layout, so the title bar is looked up again; the skin id is the
        // fallback when the built-in id is absent.
        if (isTitleBarEnabled()) {
            titleBar = (TitleBar) findViewById(R.id.titlebar);
            try {
                if (titleBar == null) {
                    titleBar = (TitleBar) findViewById(SkinManager.getInstance().getIdentifier2("titlebar", "id"));
                }
                if (null != titleBar) {
                    ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                    // If the skin lookup throws, the catch below skips the height, gravity and
                    // visibility steps.
                    params.height = (int) SkinManager.getInstance().getDimension2("titlebar_height");
                    titleBar.setGravity(Gravity.CENTER_VERTICAL);
                    titleBar.setLayoutParams(params);
                    titleBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onTitleBarReady() {
    }

    protected void applyStatusBarColor() {
        // A status bar that has already been customised is left alone; a missing skin colour is
        // only printed.
        if (!StatusBarUtils.hasCustomStatusBar(this))
            try {
                StatusBarUtils
                        .setStatusBarColor(this, SkinManager.getInstance().getColor2("color_statusbar_bg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    protected void addContentLayout(int contentViewId) {
        try {
            LayoutInflater inflate = LayoutInflater.from(this);
            // Inflating with a null parent leaves the view without layout params, so
            // addContentView gives it MATCH_PARENT width and height.
            View contentView = inflate.inflate(contentViewId, null);
            addContentView(contentView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    protected void addContentView(View contentView) {
        try {
            if (contentContainer != null) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                if (null == params) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                           ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // Inserted at child index 1, so the container must already hold at least one
                // child, or addView throws IndexOutOfBoundsException.
                contentContainer.addView(contentView, 1, params);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isWaitingDialogShowing() {
        if (waitingDialog != null) {
            return waitingDialog.isWaitingDialogShowing();
        }

        return false;
    }

    @Override
    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismissWaitingDialog();
        }
    }

    @Override
    public void showWaitingDialog(boolean cancelable) {
        // Skips the call when the dialog is already showing, so repeated requests do not stack
        // dialogs.
        if (waitingDialog != null && !waitingDialog.isWaitingDialogShowing()) {
            waitingDialog.showWaitingDialog(cancelable);
        }
    }

    /**
     * 点击推送后的打点帮助类,避免onResume执行多次导致打点多次
     */
    class PushMessageTrackHelper {
        boolean pending = false;
        Intent intent;

        /**
         * An absent type extra reads as 0, so pending is true only for intents opened from a push
         * message.
         */
        public PushMessageTrackHelper(Intent intent) {
            this.intent = intent;
            pending = this.intent.getIntExtra("KEY_INTENT_FROM_OPEN_MESSAGE_MSG_TYPE", 0) != 0;
        }

        protected void trackIfNeeded() {
            // Clearing pending at the end means later resumes send nothing until onNewIntent
            // supplies a new helper.
            if (intent != null && pending) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("通知类型", intent.getIntExtra("KEY_INTENT_FROM_OPEN_MESSAGE_MSG_TYPE", 0) + "");
                // Type 2000 also sends its template id, e.g. template 15 gives the values "2000"
                // and "15"; any other non-zero type, e.g. 5, sends "5" with an empty template id.
                if (intent.getIntExtra("KEY_INTENT_FROM_OPEN_MESSAGE_MSG_TYPE", 0) == 2000) {
                    map.put("模板ID",
                            intent.getIntExtra("KEY_INTENT_FROM_OPEN_MESSAGE_MSG_TEMPLATE_ID", 0) + "");
                    DAStatisticsUtil.trackEvent(
                            9,
                            "查看消息推送",
                            "",
                            map);
                } else if (intent.getIntExtra("KEY_INTENT_FROM_OPEN_MESSAGE_MSG_TYPE", 0) != 0) {
                    map.put("模板ID", "");
                    DAStatisticsUtil.trackEvent(
                            9,
                            "查看消息推送",
                            "",
                            map);
                }
                pending = false;
            }
        }
    }
}
