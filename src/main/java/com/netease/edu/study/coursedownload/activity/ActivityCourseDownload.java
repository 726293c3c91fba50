/*
 * Hosts the course download screen: it builds a CourseDownloadLogic wired to a Handler, and each
 * message that logic posts comes back through handleMessage and is forwarded to the
 * FragmentCourseDownloadBase fragments on screen. The title bar's edit button mirrors the edit
 * state of the top fragment. It is kept in step through editStateListener, setTitle and onClick. A
 * LoadingView covers the content until the first loading message arrives. Its reload path sends a
 * logged-out user to login and otherwise asks the logic to check for deletable downloads. The
 * logic is released on destroy and whenever initData builds a new one.
 */
package com.netease.edu.study.coursedownload.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.coursedownload.CourseDownloadInstance;
import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.fragment.Editable;
import com.netease.edu.study.coursedownload.fragment.FragmentCourseDownloadBase;
import com.netease.edu.study.coursedownload.fragment.FragmentCourseDownloadHome;
import com.netease.edu.study.coursedownload.fragment.OnEditStateChangeListener;
import com.netease.edu.study.coursedownload.logic.CourseDownloadLogic;
import com.netease.edu.study.coursedownload.statistics.CourseDownloadStatistics;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载Activity
 */
public class ActivityCourseDownload extends BaseActivityEdu implements View.OnClickListener,
        LoadingView.OnLoadingListener {

    /**
     * Set only by showHomeFragment; while it is null, dispatchToFragments creates the home
     * fragment instead of forwarding messages.
     */
    private FragmentCourseDownloadBase homeFragment;

    private TextView titleEditView;
    private LoadingView loadingView;

    private CourseDownloadLogic logic;

    /**
     * Handed out through getEditStateListener so fragments can report edit-mode changes, which
     * flip the title button between edit and cancel.
     */
    private OnEditStateChangeListener editStateListener = new OnEditStateChangeListener() {
        @Override
        public void onEditStateChanged(boolean isEdit) {
            updateEditButton(isEdit);
        }
    };

    /**
     * Records statistics event 801 on every launch through this method.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityCourseDownload.class);
        context.startActivity(intent);
        CourseDownloadStatistics.getInstance().recordStatistics(801);
    }

    public CourseDownloadLogic getLogic() {
        return logic;
    }

    public OnEditStateChangeListener getEditStateListener() {
        return editStateListener;
    }

    @Override
    public void onPreCreate() {
        // loadingView is assigned in findViews, so this works only after findViews has run, as
        // onCreate ensures.
        loadingView.reload();
    }

    @Override
    public void initData() {
        NTLog.debug("ActivityCourseDownload", "prepareLogic");

        // The callback forwards to this activity's handleMessage on the looper of the thread that
        // runs initData.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                return ActivityCourseDownload.this.handleMessage(msg);
            }
        });

        // Releasing the old logic before replacing it leaves only one logic instance posting to
        // this activity.
        if (logic != null) {
            logic.release();
        }
        logic = new CourseDownloadLogic(this, handler);
    }

    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1034 also hides the loading overlay, and 1035 to 1039 are forwarded unchanged. Any
        // other code is only logged and is still reported as handled.
        switch (msg.what) {
            case 1034:
                handleLoadingMessage(msg);
                break;
            case 1035:
                handleCourseMessage(msg);
                break;

            case 1036:
                dispatchToFragments(msg);
                break;
            case 1037:
                dispatchToFragments(msg);
                break;
            case 1038:
                dispatchToFragments(msg);
                break;
            case 1039:
                dispatchToFragments(msg);
                break;
            default:
                NTLog.debug("ActivityCourseDownload", "NOT SUPPORT MSG");
                break;
        }
        // Always true, so the Handler treats every message as consumed.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NTLog.debug("ActivityCourseDownload", "hashCode = " + hashCode());
        setContentView(R.layout.activity_course_download);
        // findViews must run before setupViews and onPreCreate, which both use the views it finds.
        findViews();
        setupViews();

        onPreCreate();
    }

    @Override
    protected void onDestroy() {
        // Removes the skin registration made in setupViews under the same key.
        SkinManager.getInstance().removeSkinView("ActivityCourseDownload");
        super.onDestroy();

        if (logic != null) {
            logic.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Clears the back stack and then removes any fragments left, so a new intent always starts
        // again from a fresh home fragment.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        for (Fragment fragment : getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        showHomeFragment();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * If the user is not logged in, opening the login page is all this does. The deletable check
     * runs only once the user is logged in.
     */
    @Override
    public void onReload() {
        // When logged out, only the login page opens and the deletable check is not run.
        if (!CourseDownloadInstance.getInstance().getConfig().isLogin()) {
            CourseDownloadInstance.getInstance().getConfig().launchLogin(this);
        } else {
            logic.checkDownloadDeletable();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top fragment is toggled; fragments lower in the stack keep their edit state.
        if (v.getId() == R.id.titlebar_edit) {
            Fragment fragment = getTopFragment();
            if (fragment != null && fragment instanceof Editable) {
                ((Editable) fragment).toggleEditMode();
            } else {
                // NOTE: 不可编辑状态下，编辑按钮应该是隐藏的
                hideEditButton();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // Every title change re-syncs the button with whichever fragment is on top when the title
        // is set.
        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof Editable) {
            updateEditButton(((Editable) fragment).isEditing());
        } else {
            // NOTE: 不可编辑状态下，编辑按钮应该是隐藏的
            hideEditButton();
        }
    }

    @Override
    public void onBackClicked() {
        // A FragmentCourseDownloadBase on top gets onItemsChanged; in any other case statistics
        // event 802 is recorded.
        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof FragmentCourseDownloadBase) {
            ((FragmentCourseDownloadBase) fragment).onItemsChanged();
        } else {
            CourseDownloadStatistics.getInstance().recordStatistics(802);
        }
    }

    private void findViews() {
        titleEditView = (TextView) findViewById(R.id.titlebar_edit);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
    }

    private void setupViews() {

        // Takes the text color from the current skin before the skin is applied to the whole
        // window.
        titleEditView.setTextColor(SkinManager.getInstance().getColor2(
                "color_custom_titlebar_title_text"));

        loadingView.setOnLoadingListener(this);
        titleEditView.setOnClickListener(this);

        SkinManager.getInstance().applySkin("ActivityCourseDownload", getWindow().getDecorView());

    }

    private void showCancelButton() {
        if (titleEditView != null) {
            titleEditView.setVisibility(View.VISIBLE);
            titleEditView.setText(R.string.course_download_cancel);
        }
    }

    private void showEditButton() {
        if (titleEditView != null) {
            titleEditView.setVisibility(View.VISIBLE);
            titleEditView.setText(R.string.course_download_edit);
        }
    }

    private void hideEditButton() {
        if (titleEditView != null) {
            titleEditView.setVisibility(View.GONE);
        }
    }

    private void showHomeFragment() {
        // Skipped once the activity is destroyed, so no fragment transaction is committed on a
        // dead activity.
        if (!isActivityDestroyed()) {
            // Each call makes a new home fragment that replaces whatever is in fragment_container.
            homeFragment = FragmentCourseDownloadHome.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment).commit();
        }
    }

    /**
     * Treats the last fragment in the manager's list as the top one, and returns null when there
     * are none.
     */
    private Fragment getTopFragment() {
        List<Fragment> fragmentList = getFragments();
        return fragmentList == null || fragmentList.isEmpty() ? null : fragmentList.get(fragmentList
                .size() - 1);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Never returns null, so callers can loop over the result without a check.
        return fragmentList == null ? new ArrayList<Fragment>() : fragmentList;
    }

    /**
     * 根据当前Fragment的编辑状态，刷新编辑按钮
     */
    private void updateEditButton(boolean isEdit) {
        // true shows Cancel and false shows Edit; both make the button visible.
        if (isEdit) {
            showCancelButton();
        } else {
            showEditButton();
        }
    }

    private void handleLoadingMessage(Message msg) {
        // The overlay is hidden on the first loading message; later ones are only forwarded.
        if (loadingView.isLoadingShowing()) {
            loadingView.hideLoading();
        }

        dispatchToFragments(msg);
    }

    private void handleCourseMessage(Message msg) {
        dispatchToFragments(msg);
    }

    private void dispatchToFragments(Message message) {
        // When no home fragment exists yet, the message is not forwarded and the home fragment is
        // created instead. Otherwise each fragment of the base type receives the same message, in
        // manager order.
        if (homeFragment == null) {
            this.showHomeFragment();
        } else {
            for (Fragment fragment : getFragments()) {
                if (fragment instanceof FragmentCourseDownloadBase) {
                    ((FragmentCourseDownloadBase) fragment).handleMessage(message);
                }
            }
        }
    }
}
