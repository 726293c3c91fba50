/*
 * Hosts one unit page. launch packs a serializable launch-data object into the intent,
 * readSceneScope reads it back into launchData, and attachFrame picks a UnitPagesFrame or a
 * SimpleUnitFrame for it and places it in the page container. Because every launch is single-top,
 * starting the page again while it is on top arrives in onNewIntent, which rebuilds the frame only
 * when the new data differs. Back presses pass through the scope, the frame's evaluation prompt
 * and an orientation check. A touch outside a focused EditText closes the soft keyboard.
 */
package com.netease.edu.unitpage.frame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.tool.BaseUnitPageLaunchData;
import com.netease.edu.unitpage.tool.SimpleUnitPageLaunchData;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StatusBarUtils;
import com.netease.framework.util.Util;

public class ActivityUnitPage extends BaseActivityEdu {

    private BaseUnitPageLaunchData launchData;
    /**
     * This is the frame currently in the container. attachFrame swaps it, and onActivityResult and
     * onBackPressed consult it.
     */
    private FragmentBase currentFrame;

    public static void launch(Context context, BaseUnitPageLaunchData data, boolean newTask, boolean clearTop) {
        Intent intent = new Intent();
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Single-top is always added, so a relaunch onto an existing top instance goes to
        // onNewIntent instead of stacking a second page. clearTop additionally removes the
        // activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.setClass(context, ActivityUnitPage.class);
        intent.putExtra("key_launch_data", data);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Dropping the saved fragment state stops the support library from restoring the
            // previous frame, so after recreation only the frame built by attachFrame is shown.
            savedInstanceState.remove("android:support:fragments");
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unit_page);

        initViews();
        attachFrame();

        StatusBarUtils.setStatusBarColor(this, true, getResources().getColor(R.color.color_ffffff));

    }


    private void initViews() {

    }

    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        if (intent != null) {
            // launchData is assigned only here; missing data is logged and the activity finishes.
            launchData = (BaseUnitPageLaunchData) intent.getSerializableExtra("key_launch_data");
            if (launchData == null) {
                NTLog.error("ActivityUnitPage", "UnitLauchData null");
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NTLog.debug("ActivityUnitPage", "onNewIntent");
        BaseUnitPageLaunchData newLaunch = (BaseUnitPageLaunchData) intent.getSerializableExtra("key_launch_data");
        // If the extra is absent or isSame reports the same unit, the current frame is kept.
        // Otherwise the data is re-read, initData runs, and attachFrame swaps in a new frame.
        if (newLaunch != null && !launchData.isSame(newLaunch)) {
            NTLog.debug("ActivityUnitPage", "launchData diff 刷新页面");
            readSceneScope(intent);
            initData();
            attachFrame();
        }
    }

    @Override
    public void onBackPressed() {
        // The scope gets the key first, and the orientation check runs only when the scope
        // declines it. Example: in landscape, a back press rotates the page to portrait instead of
        // leaving. A later press in portrait may be taken by the evaluation prompt before the
        // activity closes.
        if (UnitPageInstance.getInstance().getScope().pressBackKey()) {
            // 返回键已被处理
        } else {
            if (isActivityResumed() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (currentFrame instanceof UnitPagesFrame
                        && ((UnitPagesFrame) currentFrame).showEvaluateOnBack()) {
                    return;
                }
                super.onBackPressed();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    private void attachFrame() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old frame is removed in the same transaction that adds the new one. Launch data of
        // neither type leaves currentFrame unchanged.
        if (currentFrame != null) {
            transaction.remove(currentFrame);
        }

        if (launchData instanceof UnitPageLaunchData) {
            currentFrame = UnitPagesFrame.newInstance((UnitPageLaunchData) launchData);
        } else if (launchData instanceof SimpleUnitPageLaunchData) {
            currentFrame = SimpleUnitFrame.newInstance((SimpleUnitPageLaunchData)launchData);
        }

        if (currentFrame != null) {
            transaction.replace(R.id.fragment_unit_page_container, currentFrame);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the current frame only; when there is no frame they stop here.
        if (currentFrame != null) {
            currentFrame.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean shouldCloseApplication() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for touches that no view consumed, and hides the keyboard of whichever view has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        return super.onTouchEvent(event);
    }

    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下位置在输入框外时收起键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                Util.hideSoftInput(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean isOutsideEditText(View v, MotionEvent ev) {
        // Only the vertical span is compared, and the edges count as outside. Example: top 200 and
        // height 60 give bottom 260; y 230 is inside and returns false, while y 200 or y 260
        // returns true. A focus that is null or not an EditText returns false, so the keyboard
        // stays open.
        if (v != null && (v instanceof EditText)) {
            int[] position = {0, 0};
            v.getLocationInWindow(position);
            final int top = position[1];
            final int bottom = top + v.getHeight();

            return !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }
}
