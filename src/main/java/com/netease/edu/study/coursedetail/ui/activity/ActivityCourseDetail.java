/*
 * Hosts the course detail screen: a FragmentCourseDetail built from intent extras, into whose
 * header a player fragment can be attached. The static start methods decide which extras are set.
 * readSceneScope reads them either as plain ids or, when a player bundle is present, as
 * PlayerLaunchData, and onCreate and onNewIntent then call onPreCreate to replace the fragment.
 * Player launches go through handleEvent, restartPlayer or resumePendingLaunch, all sharing the
 * launchData field. The player listener reports back by sending empty messages that handleMessage
 * forwards to the fragment. Most accessors delegate to the fragment and return null when it is not
 * a FragmentCourseDetail.
 */
package com.netease.edu.study.coursedetail.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.netease.edu.coursedetail.frame.courseware.ICoursewareLogic;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IPlayerProvider;
import com.netease.edu.study.coursedetail.logic.IAssembledSessionContainerLogic;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.logic.IPlayer;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.fragment.FragmentCourseDetail;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.network.NetworkHelper;

public class ActivityCourseDetail extends BaseActivityEdu implements IPlayer {

    /**
     * Extra keys read in readSceneScope; when KEY_PLAYER_DATA is present, all the other keys are
     * ignored.
     */
    private static final String KEY_COURSE_ID = "key_course_id";
    private static final String KEY_TERM_ID = "key_term_id";
    private static final String KEY_TAB_TYPE = "key_tab_type";
    private static final String KEY_UNIT_ID = "key_unit_id";
    private static final String KEY_ASSEMBLED_SESSION_ID = "key_assembled_session_id";
    private static final String KEY_BIND_WITH_ASSEMBLED_SESSION = "key_bind_with_assembled_session";
    private static final String KEY_PLAYER_DATA = "key_player_data";
    /**
     * Key inside the player bundle that restartPlayer resets to 0.
     */
    private static final String PARAM_KEY_PLAYER_START_TIME = "key_player_start_time";

    private FragmentBase fragment;

    private long courseId;
    private long termId;
    // for open specific unit
    private long unitId;
    /**
     * True after a launch with a player bundle, until resumePendingLaunch consumes it.
     */
    private boolean fromPlayerData = false;
    private ICourseDetailModule.TabType tabType;

    private boolean bindWithAssembledSession = false;
    /**
     * -1 matches the default readSceneScope uses when the extra is missing.
     */
    private long assembledSessionId = -1;

    /**
     * Bundle for the most recent player launch; handleEvent, restartPlayer and the player-data
     * intent replace it.
     */
    private IPlayerProvider.PlayerLaunchData launchData;

    private IPlayerProvider.Listener playerListener = new IPlayerProvider.Listener() {

        @Override
        public void onPlayStateChanged(boolean isPlaying, boolean hasError) {
            // Only isPlaying picks the message; hasError is ignored.
            if(isPlaying){
                handler.sendEmptyMessage(272);
            }else{
                handler.sendEmptyMessage(273);
            }
        }

        // Returns false when playback continues with the next unit and true when it stops after
        // message 271; for example, nextUnitId 42 with no network and the unit not downloaded
        // sends 271 and returns true.
        @Override
        public boolean onPlayComplete(boolean isSuccessful, boolean isLast, long nextUnitId) {
            // A positive value is the next unit to play. It plays when the network is up, or
            // offline if that unit is already downloaded.
            if (nextUnitId > 0 && getPlayerCoursewareLogic() != null) {
                if (NetworkHelper.getInstance().isNetworkAvailable()|| getPlayerCoursewareLogic().isUnitDownloaded(nextUnitId)) {
                    getPlayerCoursewareLogic().playCourseware(nextUnitId, ActivityCourseDetail.this);
                    return false;
                } else {
                    handler.sendEmptyMessage(271);
                    return true;
                }

            } else {
                handler.sendEmptyMessage(271);
                return true;
            }
        }
    };

    /**
     * Uses TAB_DEFAULT as the tab.
     */
    public static void start(Context context, long courseId, long termId) {
        start(context, courseId, termId, ICourseDetailModule.TabType.TAB_DEFAULT);
    }

    public static void start(Context context, long courseId, long termId, ICourseDetailModule.TabType tabType) {
        Intent intent = new Intent(context, ActivityCourseDetail.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_TERM_ID, termId);
        intent.putExtra(KEY_TAB_TYPE , tabType);
        // With SINGLE_TOP, if this activity is already on top the intent goes to onNewIntent,
        // which rereads the extras and rebuilds the fragment instead of stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Sets no tab extra and no SINGLE_TOP flag; readSceneScope then falls back to TAB_DEFAULT.
     */
    public static void startCourse(Context context, long courseId, long termId) {
        Intent intent = new Intent(context, ActivityCourseDetail.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_TERM_ID, termId);
        context.startActivity(intent);
    }

    public static void startWithAssembledSession(Context context, long courseId, long termId, boolean bindWithAssembledSession, long assembledSessionId){
        Intent intent = new Intent(context, ActivityCourseDetail.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_TERM_ID, termId);
        intent.putExtra(KEY_ASSEMBLED_SESSION_ID, assembledSessionId);
        intent.putExtra(KEY_BIND_WITH_ASSEMBLED_SESSION, bindWithAssembledSession);
        context.startActivity(intent);
    }


    /**
     * Only the bundle is sent; readSceneScope reads the course and term ids from it.
     */
    public static void startWithPlayerData(Context context, Bundle playerData) {
        Intent intent = new Intent(context, ActivityCourseDetail.class);
        intent.putExtra(KEY_PLAYER_DATA, playerData);
        context.startActivity(intent);
    }

    /**
     * Sends no course id, so courseId reads as 0; a positive unitId makes initFragment use the
     * unit-opening factory.
     */
    public static void startUnit(Context context, long termId, long unitId) {
        Intent intent = new Intent(context, ActivityCourseDetail.class);
        intent.putExtra(KEY_TERM_ID, termId);
        intent.putExtra(KEY_UNIT_ID, unitId);
        context.startActivity(intent);
    }

    /**
     * The target class comes from the module instance, so a different activity may receive these
     * extras; NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes
     * activities above an existing instance.
     */
    public static void startWithCustomActivity(Context context, long courseId, long termId) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailInstance.getInstance().getActivityClass());
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_TERM_ID, termId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * ActivityCourseDetailShowInfo.start takes termId before courseId, so the order is swapped
     * here on purpose.
     */
    public void showCourseInfo(long courseId, long termId, boolean isEnroll , boolean isFromAssemble) {
        ActivityCourseDetailShowInfo.start(this, termId, courseId, isEnroll , isFromAssemble);
    }

    public void selectEvaluateTab() {
        if (fragment != null && fragment instanceof FragmentCourseDetail) {
            ((FragmentCourseDetail) fragment).selectTab(ICourseDetailModule.TabType.TAB_EVALUATE);
        }
    }

    /**
     * Returns the fragment's courseware logic typed as the frame interface;
     * getPlayerCoursewareLogic makes the same call typed as the logic-package interface.
     */
    @SuppressWarnings("deprecation")
    public ICoursewareLogic getCoursewareLogic() {
        return (fragment != null && fragment instanceof FragmentCourseDetail) ? ((FragmentCourseDetail) fragment).getCoursewareLogic() : null;
    }

    public com.netease.edu.study.coursedetail.logic.ICoursewareLogic getPlayerCoursewareLogic(){
        return (fragment != null && fragment instanceof FragmentCourseDetail) ? ((FragmentCourseDetail) fragment).getCoursewareLogic() : null;
    }

    public ICourseExtraInfoLogic getCourseExtraInfoLogic(){
        return (fragment != null && fragment instanceof FragmentCourseDetail) ? ((FragmentCourseDetail) fragment).getCourseExtraInfoLogic() : null;
    }

    public IAssembledSessionContainerLogic getAssembledSessionLogic(){
        return (fragment != null && fragment instanceof FragmentCourseDetail) ? ((FragmentCourseDetail) fragment).getSessionContainerLogic() : null;
    }

    public FragmentBase getFragment() { return fragment; }

    /**
     * Does nothing until some launch has set launchData; otherwise relaunches with the start-time
     * key set to 0.
     */
    public void restartPlayer() {
        if (launchData != null) {
            Bundle data = launchData.getBundle();
            data.putLong(PARAM_KEY_PLAYER_START_TIME, 0);
            launchData = new IPlayerProvider.PlayerLaunchData(data);
            launchPlayer();
        }
    }

    /**
     * Returns false only when there is no launch data. Otherwise it creates the player, forces
     * portrait and returns true, but the player is attached only if the hosted fragment is a
     * FragmentCourseDetail.
     */
    private boolean launchPlayer() {
        if (launchData == null) {
            return false;
        }
        Fragment player = CourseDetailInstance.getInstance().getPlayerProvider().createPlayerFragment(launchData.getBundle(), playerListener);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fragment != null && fragment instanceof FragmentCourseDetail) {
            ((FragmentCourseDetail) fragment).attachHeaderFragment(player);
        }
        return true;
    }

    /**
     * A positive unitId picks the overload that opens that unit; replace rather than add lets
     * onNewIntent swap out the previous fragment.
     */
    private void initFragment() {
        if (unitId > 0) {
            fragment = FragmentCourseDetail.newInstance(courseId, bindWithAssembledSession, assembledSessionId, termId, unitId, tabType);
        } else {
            fragment = FragmentCourseDetail.newInstance(courseId, bindWithAssembledSession, assembledSessionId, termId, tabType);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drop saved fragment state so the fragment is rebuilt from the intent
        if (savedInstanceState != null) {
            // Removing the support library's saved-fragments key before super.onCreate, where
            // restoration happens, leaves the fragment manager nothing to restore, so
            // initFragment's fragment is the only one.
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_course_detail);
        onPreCreate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rereads extras before rebuilding. On the plain-id path, missing extras fall back to
        // defaults. On the player-bundle path, unitId, tabType and the session fields keep their
        // previous values.
        readSceneScope(intent);
        onPreCreate();
    }

    @Override
    public boolean shouldCloseApplication() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void readSceneScope(Intent intent) {
        // Exactly one of two paths is taken, decided by whether the player bundle extra exists.
        Bundle data = intent.getBundleExtra(KEY_PLAYER_DATA);
        if (data == null) {
            courseId = intent.getLongExtra(KEY_COURSE_ID, 0);
            termId = intent.getLongExtra(KEY_TERM_ID, 0);
            unitId = intent.getLongExtra(KEY_UNIT_ID, 0);
            //组合课详情相关数据
            bindWithAssembledSession = intent.getBooleanExtra(KEY_BIND_WITH_ASSEMBLED_SESSION, false);
            assembledSessionId = intent.getLongExtra(KEY_ASSEMBLED_SESSION_ID, -1);
            // Null unless the four-argument start set the tab, hence the TAB_DEFAULT fallback.
            tabType = (ICourseDetailModule.TabType)intent.getSerializableExtra(KEY_TAB_TYPE);
            if(tabType == null){
                tabType = ICourseDetailModule.TabType.TAB_DEFAULT;
            }
        } else {
            launchData = new IPlayerProvider.PlayerLaunchData(data);
            if (launchData != null) {
                // Only marks the launch as pending; the player is started later through
                // resumePendingLaunch.
                fromPlayerData = true;
                courseId = launchData.getCourseId();
                termId = launchData.getTermId();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackClicked() {
        // Records back-click statistics with event ids that depend on enrollment; nothing is
        // recorded while the course logic is not yet available.
        if(getCourseExtraInfoLogic() != null && getCourseExtraInfoLogic().getCourseDetailLogic() != null){
            boolean isEnroll = getCourseExtraInfoLogic().getCourseDetailLogic().isEnrolled();
            if(isEnroll){
                CourseDetailStatistics.getInstance().record(1102, 1302, null);
            }else{
                CourseDetailStatistics.getInstance().record(1002, 1202, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait, so leaving the screen takes a second press.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPreCreate() {
        initFragment();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages from the player listener reach the fragment first, then the base class handles
        // them.
        if (fragment != null) {
            fragment.handleMessage(msg);
        }
        return super.handleMessage(msg);
    }

    @Override
    public boolean handleEvent(Bundle event) {
        // Any non-null bundle replaces launchData and launches a new player; null leaves the
        // current state untouched and returns false.
        if (event != null) {
            launchData = new IPlayerProvider.PlayerLaunchData(event);
            return launchPlayer();
        } else {
            return false;
        }
    }

    /**
     * The flag is cleared before launching, so repeated calls launch at most once per player-data
     * intent.
     */
    public void resumePendingLaunch() {
        if (fromPlayerData) {
            fromPlayerData = false;
            launchPlayer();
        }
    }

    public boolean isLaunchPending() {
        return fromPlayerData;
    }

    /**
     * Returns 0 when no launch data exists.
     */
    public long getLaunchUnitId() {
        return launchData != null ? launchData.getUnitId() : 0;
    }
}
