/*
 * Base fragment for the course detail header: a cover and player area above a tab strip and a
 * title bar. Subclasses supply the layout, the header animation and a UI refresh. Course state
 * comes from courseLogic, which onCreate takes from the hosting ActivityCourseDetail, and
 * updateHeaderState uses it to pick one of three overlays: intro play, learn progress or
 * completed, and not enrolled. Scroll callers move the header through syncHeaderOffset and
 * collapseHeader, which do nothing while the header is locked or playing. attachPlayer,
 * setPlayingStatus and onConfigurationChanged switch the player between portrait and full-screen
 * layouts, and event bus events and handler messages drive resets and the loading view.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.tab.PagerSlidingTabStrip;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IShareProvider;
import com.netease.edu.study.coursedetail.logic.ICourseDetailLogic;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.request.result.TermAddEvaluateResult;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.dialog.DFMyEvaluateEditDialog;
import com.netease.edu.study.coursedetail.ui.widget.CourseDetailTitle;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoader;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses give a layout through getLayoutId that holds every id findViews looks up, move
 * scrollContainer in animateHeader, and redraw their own views in refreshHeaderUi, which
 * updateHeaderState calls after choosing an overlay.
 */
public abstract class FragmentCourseHeaderView extends FragmentBase implements View.OnClickListener {
    protected static final DisplayImageConfig displayImageConfig;

    static {
        // The placeholder and the error image use the same color resource, so a cover that fails
        // to load looks the same as one still loading.
        DisplayImageConfig.Builder builder = new DisplayImageConfig.Builder();
        builder.setPlaceholderResId(R.color.color_dfe2ed);
        builder.setErrorResId(R.color.color_dfe2ed);
        displayImageConfig = builder.build();
    }
    // 常量
    public static final int titleBarHeight = Util.dpToPx(BaseApplication.getInstance(), 45f);
    public static final int tabBarHeight = Util.dpToPx(BaseApplication.getInstance(), 53f);
    /**
     * Screen width divided by 16/9, truncated; a 1080 px wide screen gives 1080 / 1.777… = 607.5,
     * so 607. As a static final it is computed once, when the class loads, and keeps that value
     * afterwards.
     */
    public static final int playerHeight = (int) (PlatformUtil.getScreenWidth(BaseApplication.getInstance()) / (16f / 9f));
    protected static final int coverWidthPx = DensityUtils.dpToPx(160);
    /**
     * The float division by the density comes first, and only the final product is truncated to
     * int.
     */
    protected static final int coverHeightPx = (int) ((float) coverWidthPx / DensityUtils.getDensity() * DensityUtils.dpToPx(253));

    /**
     * The player fragment is placed here by replace on R.id.head_player_container; findViews makes
     * it clickable so touches are not passed to views below.
     */
    protected FrameLayout playerContainer;

    /**
     * Set only by coverLoadListener and passed to the share data as thumbnail; it stays null until
     * a cover has loaded.
     */
    protected Bitmap coverBitmap;

    protected View scrollContainer;

    protected ImageView coverImage;
    protected ImageView introPlayButton;

    protected View playBackground;
    protected View playLayout;
    protected FrameLayout playDescLayout;
    protected TextView playDescText;

    protected PagerSlidingTabStrip slidingTabStrip;
    protected TextView courseProgressText;
    protected TextView learnProgressText;
    protected CourseDetailTitle titleBar;

    protected ICourseDetailLogic courseLogic;

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void refreshHeaderUi();

    // 状态
    boolean landscape;

    /**
     * While true, syncHeaderOffset, collapseHeader and refreshHeader's state update are skipped,
     * so a playing video keeps its header in place.
     */
    protected boolean playing = false;
    /**
     * Set by onPlayComplete so the next overlay shows the replay variant; attachPlayer and the end
     * of updateHeaderState clear it, so it affects one redraw.
     */
    protected boolean replay = false;
    /**
     * True in landscape and while playing, which pins the header at offset 0; onPlayComplete,
     * showPausedState and portrait rotation clear it.
     */
    private boolean headerLocked = false;
    /**
     * 是否禁用滑动
     */
    private boolean scrollLocked = false;
    /**
     * True from attachPlayer until detachPlayer; onResume skips its refresh while a player is
     * attached, because every overlay method detaches the player.
     */
    protected boolean playerAttached = false;
    private boolean needsRefresh = false;

    protected FrameLayout loadingView;
    /**
     * The last fragment handed to attachPlayer; detachPlayer removes it only if it is still added.
     */
    private Fragment playerFragment;


    /**
     * A failed load leaves coverImage on the configured error image and keeps the previous
     * coverBitmap, which is null if no load ever succeeded.
     */
    protected ImageLoader.ResourceListener coverLoadListener = new ImageLoader.ResourceListener() {
        @Override
        public void onResourceReady(Bitmap bitmap) {
            coverImage.setImageBitmap(bitmap);
            coverBitmap = bitmap;
        }

        @Override
        public void onLoadFailed(Exception e) {
        }
    };

    /**
     * Millisecond timestamp of the current learning session, or -1 when none is running; it
     * supplies startTime to the learn-end statistics.
     */
    private long learnStartTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NTLog.debug("FragmentCourseHeaderView", "onCreate");
        // courseLogic is set only when getActivity() is an ActivityCourseDetail whose extra info logic has a
        // detail logic. Otherwise it stays null and the null-guarded updates below do nothing.
        if (getActivity() instanceof ActivityCourseDetail) {
            ICourseExtraInfoLogic logic = ((ActivityCourseDetail) getActivity()).getCourseExtraInfoLogic();
            if (logic != null && logic.getCourseDetailLogic() != null) {
                courseLogic = logic.getCourseDetailLogic();
            }
        }
        // Registered here and unregistered in onDestroy(), so onEventMainThread only receives events
        // between the two.
        eventBus.register(this);
    }

    /**
     * Refreshes without moving the header, and only when no player is attached, so returning to
     * the screen does not detach a running player.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!playerAttached) {
            updateHeaderState(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports an end only for a running session on an enrolled term while playing. It sends
        // both end events with the same times, then restarts the timer at now, so a later stop
        // reports only the time after this pause.
        if (learnStartTime > 0 && courseLogic.getTermIndex() != null && courseLogic.getTermIndex().isEnrolled() && playing) {
            NTLog.debug("FragmentCourseHeaderView", "onPause");

            HashMap<String, String> extParams = new HashMap<String, String>();
            putTimeParams(extParams);

            CourseDetailStatistics.getInstance().sendStatistics(0, "0", "lesson_unit_learn_end", extParams);
            CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", extParams);

            learnStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the skin registration that applySkin made under the same key.
        SkinManager.getInstance().removeSkinView("FragmentCourseHeaderView");
        eventBus.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. findViews must run before applySkin,
        // because applySkin colors slidingTabStrip.
        rootView = inflater.inflate(getLayoutId(), container, false);

        findViews();
        applySkin();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the container is sized first, updateHeaderState(true) resets the header
        // to offset 0, the tab strip is bound to the host's ViewPager, and only then is the
        // activity told to resume its pending launch.
        updatePlayerSize();
        updateHeaderState(true);
        bindViewPager();
        if (getActivity() != null && getActivity() instanceof ActivityCourseDetail) {
            ((ActivityCourseDetail) getActivity()).resumePendingLaunch();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape pins the header at 0 without animation and removes the overlay click
        // listeners. Portrait only unlocks the header; the listeners come back when
        // updateHeaderState runs a show method. Other orientation values keep the previous flag
        // but still reapply window flags and layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            headerLocked = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切到横屏，无法收回header
            landscape = true;
            headerLocked = true;
            animateHeader(0, false);
            clearClickListeners();
        }
        updateWindowFlags();
        updatePlayerLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NTLog.debug("FragmentCourseHeaderView", "onActivityResult, requestCode = " + requestCode + ", resultCode" + resultCode);
        // Result code 1 is dropped; every other result is forwarded to the share provider with the
        // original request code and data.
        switch (resultCode) {
            case 1:
                break;
            default:
                NTLog.debug("FragmentCourseHeaderView", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
                CourseDetailInstance.getInstance().getShareProvider().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //横屏 竖屏切换处理
    private void updateWindowFlags() {
        // Landscape sets FLAG_FULLSCREEN through the window attributes, adds FLAG_LAYOUT_NO_LIMITS
        // and hides the title bar; portrait clears both flags and shows the title bar again.
        if (landscape) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
        } else {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    //横屏 竖屏切换处理
    private void updatePlayerLayout() {
        // Resizes both the parent of getView() and the player container: full screen in landscape,
        // FragmentCourseDetail.headerHeight and playerHeight in portrait. Existing params are
        // cast, so the parent must sit in a RelativeLayout and the container in a LinearLayout, or
        // a ClassCastException follows.
        if (playerContainer != null) {
            // getView() is dereferenced, so this must run after onCreateView has returned a view.
            ViewParent parent = getView().getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                RelativeLayout.LayoutParams groupLayoutParams = null;
                if (group.getLayoutParams() == null) {
                    if (landscape) {
                        groupLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        groupLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                FragmentCourseDetail.headerHeight);
                    }
                } else {
                    groupLayoutParams = (RelativeLayout.LayoutParams) group
                            .getLayoutParams();
                    if (landscape) {
                        groupLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        groupLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        groupLayoutParams.topMargin = 0;
                    } else {
                        groupLayoutParams.height = FragmentCourseDetail.headerHeight;
                        groupLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        groupLayoutParams.topMargin = 0;
                    }
                }
                if(groupLayoutParams ==null){
                    return;
                }
                group.setLayoutParams(groupLayoutParams);
            }
            // The container gets MATCH_PARENT in both directions in landscape, and in portrait the
            // static playerHeight, for example 607 px on a 1080 px wide screen.
            LinearLayout.LayoutParams layoutParams = null;
            if (playerContainer.getLayoutParams() == null) {
                if (landscape) {
                    layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
                }
            } else {
                layoutParams = (LinearLayout.LayoutParams) playerContainer
                        .getLayoutParams();
                if (landscape) {
                    layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.height = playerHeight;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
            if (layoutParams != null) {
                playerContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * titleBar, playerContainer and coverImage are dereferenced here, so the layout must contain
     * those ids. Other views are used later without checks as well.
     */
    protected void findViews() {
        playerContainer = (FrameLayout) rootView.findViewById(R.id.head_player_container);
        scrollContainer = rootView.findViewById(R.id.head_scroll_contaienr);

        slidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.course_slidingtab);

        coverImage = (ImageView) rootView.findViewById(R.id.course_detail_video_photo);
        introPlayButton = (ImageView) rootView.findViewById(R.id.course_detail_head_intro_play_btn);
        playBackground = rootView.findViewById(R.id.course_detail_head_play_bg);
        playLayout = rootView.findViewById(R.id.course_detail_head_play_layout);

        courseProgressText = (TextView) rootView.findViewById(R.id.course_header_course_progress);
        learnProgressText = (TextView) rootView.findViewById(R.id.course_header_learn_progress);

        playDescLayout = (FrameLayout) rootView.findViewById(R.id.course_detail_head_play_desc_layout);
        playDescText = (TextView) rootView.findViewById(R.id.course_detail_head_play_desc);
        titleBar = (CourseDetailTitle) rootView.findViewById(R.id.titlebar);
        loadingView = (FrameLayout) rootView.findViewById(R.id.concurrency_player_loading_view);

        titleBar.setOnClickListener(this);

        // 拦截event给下面view
        playerContainer.setClickable(true);
        coverImage.setClickable(true);
    }

    /**
     * Registers rootView under the key that onDestroy removes. If the skin has no such color, the
     * error is logged and the tab strip keeps its default colors.
     */
    private void applySkin() {
        SkinManager.getInstance().applySkin("FragmentCourseHeaderView", rootView);
        try {
            slidingTabStrip.setIndicatorColor(SkinManager.getInstance().getColor2("color_2cc17b"));
            slidingTabStrip.setSelectTabTextColor(SkinManager.getInstance().getColor2("color_2cc17b"));
        } catch (Resources.NotFoundException e) {
            NTLog.error("FragmentCourseHeaderView", e.getMessage());
        }
    }

    /**
     * Uses the activity's current screen width instead of the static playerHeight; a 720 px width
     * gives 720 / 1.777… = 405 px. Existing params are changed in place without calling
     * setLayoutParams again.
     */
    protected void updatePlayerSize() {
        if (playerContainer != null) {

            int width = PlatformUtil.getScreenWidth(getActivity());
            int height = (int) (width / (16f / 9f));
            // The cast requires playerContainer to sit in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();

            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(width, height);
                playerContainer.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
    }

    /**
     * Binds only when the host's fragment is a FragmentCourseDetail that already has a ViewPager.
     * That fragment also receives page change callbacks. refreshHeader calls this again, so an
     * early miss can be repaired later.
     */
    private void bindViewPager() {
        if (slidingTabStrip != null && getActivity() != null && getActivity() instanceof ActivityCourseDetail) {
            FragmentBase fragmentBase = ((ActivityCourseDetail) getActivity()).getFragment();
            if (fragmentBase != null && fragmentBase instanceof FragmentCourseDetail) {
                ViewPager viewPager = ((FragmentCourseDetail) fragmentBase).getViewPager();
                if (viewPager != null) {
                    slidingTabStrip.setOnPageChangeListener((FragmentCourseDetail) fragmentBase);
                    slidingTabStrip.setViewPager(viewPager);
                }
            }
        }
    }

    /**
     * The lock is also overwritten by rotation, showPlayingState, showPausedState and
     * onPlayComplete, so a value set here holds only until one of those runs.
     */
    public void setHeaderLocked(boolean locked) {
        headerLocked = locked;
    }

    /**
     * scrollLocked blocks only syncHeaderOffset; collapseHeader ignores it.
     */
    public void unlockScroll() {
        scrollLocked = false;
    }

    public void lockScroll() {
        scrollLocked = true;
    }

    /**
     * 动画
     *
     * @param animate
     */
    protected abstract void animateHeader(int y, boolean animate);

    /**
     * Clamps the offset to the player height: with playerHeight 607, -300 moves the header to
     * -300, while -900 and also +900 give -607, since the test uses the absolute value. The int
     * comparison with the current translation skips animating to where the header already is.
     */
    public void syncHeaderOffset(int offset, boolean animate) {
        if (rootView == null || scrollContainer == null || headerLocked || scrollLocked || playing) {
            return;
        }
        if (Math.abs(offset) < playerHeight) {
            if ((int) scrollContainer.getTranslationY() != offset) {
                animateHeader(offset, animate);
            }
        } else {
            if ((int) scrollContainer.getTranslationY() != -playerHeight) {
                animateHeader(-playerHeight, animate);
            }
        }

        needsRefresh = false;
    }

    /**
     * Returns 0 before the views exist, so callers can use it at any point in the lifecycle.
     */
    public float getHeaderOffset() {
        if (rootView == null || scrollContainer == null) {
            return 0;
        }
        return scrollContainer.getTranslationY();
    }

    /**
     * Moves the header fully up to -playerHeight. Unlike syncHeaderOffset, it does not check
     * scrollLocked.
     */
    public void collapseHeader(boolean anim) {
        if (rootView == null || scrollContainer == null || playing || headerLocked) {
            return;
        }
        if ((int) scrollContainer.getTranslationY() != -playerHeight) {
            animateHeader(-playerHeight, anim);
        }
    }

    /**
     * Statistics are sent only when the value changes. Starting always sets the timer but sends
     * the start event only for an enrolled term; stopping sends only lesson_unit_learn_end and
     * resets the timer to -1 only when that event is sent. The overlay state is reapplied even
     * when the value is unchanged.
     */
    public void setPlayingStatus(boolean playing) {
        if (this.playing != playing) {
            if (playing) {
                learnStartTime = System.currentTimeMillis();
                if (courseLogic.getTermIndex() != null && courseLogic.getTermIndex().isEnrolled()) {
                    HashMap<String, String> extParams = new HashMap<String, String>();
                    putLearnParams(extParams);
                    CourseDetailStatistics.getInstance().sendStatistics(0, "0", "lesson_unit_learn_start", extParams);
                }
            } else {
                if (learnStartTime > 0 && courseLogic.getTermIndex() != null && courseLogic.getTermIndex().isEnrolled()) {
                    NTLog.debug("FragmentCourseHeaderView", "onPauseStatus");

                    HashMap<String, String> extParams = new HashMap<String, String>();
                    putTimeParams(extParams);

                    CourseDetailStatistics.getInstance().sendStatistics(0, "0", "lesson_unit_learn_end", extParams);

                    learnStartTime = -1;
                }
            }
        }

        this.playing = playing;
        if (!playing) {
            showPausedState();
        } else {
            showPlayingState();
        }
    }

    /**
     * Times are decimal strings; a session started at 1000 and ended at 61000 gives startTime
     * "1000" and endTime "61000", plus the fixed learn parameters.
     */
    private void putTimeParams(Map<String, String> params) {
        params.put("startTime", "" + learnStartTime);
        params.put("endTime", "" + System.currentTimeMillis());
        putLearnParams(params);
    }

    /**
     * learnType and contentType are fixed values; termId comes from courseLogic at the moment of
     * the call.
     */
    private void putLearnParams(Map<String, String> params) {
        params.put("learnType", "204");
        params.put("contentType", "1");
        params.put("termId", "" + courseLogic.getTermId());
    }

    /**
     * playerAttached is set only when there is an activity and a fragment, but showPlayingState
     * runs in every case, locking the header at 0. commit() schedules the replacement; it does not
     * run it immediately.
     */
    public void attachPlayer(Fragment fragment) {
        replay = false;
        playerFragment = fragment;
        if (getActivity() != null && playerFragment != null) {
            playerAttached = true;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.head_player_container, playerFragment).commit();
        }
        showPlayingState();
    }

    /**
     * 播放结束，显示重新播放
     */
    public void onPlayComplete() {
        // The header is unlocked and replay set before updateHeaderState, so the chosen overlay
        // draws its replay variant; that call clears replay again. The current unit is cleared
        // last.
        headerLocked = false;
        replay = true;
        detachPlayer();
        updateHeaderState(true);
        courseLogic.setCurrentUnit((LessonUnitMobVo) null);
    }

    /**
     * Skips the state update while playing, since it would detach the player. It still rebinds the
     * tab strip, which may have missed the ViewPager in onViewCreated.
     */
    public void refreshHeader() {
        if (courseLogic != null) {
            if (!playing) {
                updateHeaderState(true);
            }
            bindViewPager();
        }
    }

    /**
     * Event types 1283 and 1296 both force portrait and refresh the header without moving it; 1296
     * also clears the current unit. Other types are ignored.
     */
    public void onEventMainThread(GlobalEvent event) {
        switch (event.type) {
            case 1283:
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                updateHeaderState(false);
                break;
            case 1296:
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                updateHeaderState(false);
                courseLogic.setCurrentUnit((LessonUnitMobVo) null);
                break;
            default:
                break;
        }
    }

    /**
     * 开始播放
     */
    private void showPlayingState() {
        // Pins the header at 0 with animation and locks it, so scroll syncing cannot move the
        // player out of view.
        headerLocked = true;
        animateHeader(0, true);
        needsRefresh = true;
        NTLog.debug("FragmentCourseHeaderView", "onPlayingStatus");
    }

    /**
     * 播放暂停
     */
    private void showPausedState() {
        headerLocked = false;
        needsRefresh = true;
    }

    /**
     * The fragment is removed only when isAdded() is true, but playerAttached is cleared either way.
     */
    private void detachPlayer() {
        playerAttached = false;
        if (playerFragment != null && playerFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(playerFragment).commit();
        }
    }

    /**
     * Shows one of three overlays. It shows the intro play state when isIntroPlayable. It shows the
     * completed state when the course is open and the term is null, not a scheduled online term,
     * or neither waiting to learn nor waiting to verify. Otherwise it shows the not enrolled
     * state. Returns early when courseLogic is null or getActivity() is null or finishing.
     */
    protected void updateHeaderState(boolean isScrolling) {
        // A single support setting hides the tab strip; nothing in this class shows it again.
        if (courseLogic == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (courseLogic.getSupportSettings() != null && courseLogic.getSupportSettings().size() == 1) {
            slidingTabStrip.setVisibility(View.GONE);
        }

        // Worked case: enrolled, term of the scheduled online type, status WAITING_LEARN; the
        // enrolled test fails because the status is one of the two excluded ones, so the
        // not-enrolled overlay is shown.
        TermMobVo term = courseLogic.getTerm();
        if (courseLogic.isIntroPlayable()) {
            showPlayIntroState();
        } else if (courseLogic.isEnrolled() && (term == null || !term.isTermScheduleOnlineType() ||
                (term.getEnrollStatusEnum() != EnrollStatus.WAITING_LEARN && term.getEnrollStatusEnum() != EnrollStatus.WAITING_VERIFY))) {
            showCompletedState();
        } else {
            showNotEnrolledState();
        }

        refreshHeaderUi();

        updateEvaluateButton();

        // Callers that pass true also move the header back to offset 0, without animation.
        if (isScrolling) {
            animateHeader(0, false);
        }

        // Cleared after the overlay is drawn, so a replay overlay appears for a single update.
        replay = false;
    }

    /**
     * 开始播放
     */
    private void showPlayIntroState() {
        // Replay variant: darker background, replay text, progress texts hidden, and tag 1, which
        // handlePlayDescClick maps to replay. Otherwise the intro play button is the only click
        // target.
        detachPlayer();

        if (replay) {
            playBackground.setBackgroundColor(Color.parseColor("#95000000"));
            introPlayButton.setVisibility(View.GONE);
            playDescText.setText(R.string.coursedetail_replay);
            playLayout.setVisibility(View.VISIBLE);
            learnProgressText.setVisibility(View.GONE);
            courseProgressText.setVisibility(View.GONE);
            playDescLayout.setOnClickListener(this);
            playDescLayout.setTag(1);
        } else {
            playBackground.setBackgroundColor(Color.parseColor("#40000000"));
            playLayout.setVisibility(View.GONE);
            introPlayButton.setVisibility(View.VISIBLE);
            introPlayButton.setOnClickListener(this);
        }
    }

    /**
     * 未报名的
     */
    private void showNotEnrolledState() {
        // Same replay variant as the intro state, but the progress texts keep their previous
        // visibility. Without replay, the overlay and the button are both hidden.
        detachPlayer();

        if (replay) {
            playBackground.setBackgroundColor(Color.parseColor("#95000000"));
            introPlayButton.setVisibility(View.GONE);
            playDescText.setText(R.string.coursedetail_replay);
            playLayout.setVisibility(View.VISIBLE);
            playDescLayout.setOnClickListener(this);
            playDescLayout.setTag(1);
        } else {
            playBackground.setBackgroundColor(Color.parseColor("#23000000"));
            playLayout.setVisibility(View.GONE);
            introPlayButton.setVisibility(View.GONE);
        }
    }


    /**
     * 已经学完
     */
    private void showCompletedState() {
        // With replay, the learn text prefixes the last learned unit name and tag 1 selects
        // replay. Otherwise the overlay shows the learning progress.
        detachPlayer();

        playBackground.setBackgroundColor(Color.parseColor("#95000000"));
        introPlayButton.setVisibility(View.GONE);
        if (replay) {
            playDescText.setText(R.string.coursedetail_replay);
            playLayout.setVisibility(View.VISIBLE);
            learnProgressText.setText("你已学完：" + courseLogic.getLastLearnedUnitName());
            playDescLayout.setOnClickListener(this);
            playDescLayout.setTag(1);
        } else {
            showLearnProgressState();
        }

    }

    /**
     * 显示当前的学习进度
     */
    protected void showLearnProgressState() {
        // The term time text shows only when the term has ended and the text is non-empty.
        if (courseLogic != null) {
            playLayout.setVisibility(View.VISIBLE);
            if (courseLogic.isTermEnded() && !TextUtils.isEmpty(courseLogic.getTermTimeText())) {
                courseProgressText.setText(courseLogic.getTermTimeText());
                courseProgressText.setVisibility(View.VISIBLE);
            } else {
                courseProgressText.setVisibility(View.GONE);
            }

            // Both last learned ids at zero mean no saved position, which gives start learning
            // with tag 2. Otherwise the text names the last unit, or the sub-course when the unit
            // name is empty, with tag 3 for continue.
            if (courseLogic.getLastLearnedUnitId() == 0 && courseLogic.getLastLearnedSubTermId() == 0L) {
                //开始学习
                if (courseLogic.hasStartedLearning()) {
                    learnProgressText.setText(R.string.coursedetail_learning);
                } else {
                    learnProgressText.setText(R.string.coursedetail_you_not_start_learn);
                }
                playDescText.setText(R.string.coursedetail_start_learn);
                playDescLayout.setTag(2);
                // Casts getActivity() without a check, so this requires an ActivityCourseDetail. When
                // courseware logic exists but cannot play, the overlay is hidden and the
                // background goes fully transparent.
                if (((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic() != null && !((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic().isPlayable()) {
                    playLayout.setVisibility(View.GONE);
                    playBackground.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                //恢复学习
                learnProgressText.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_last_learned,
                        TextUtils.isEmpty(courseLogic.getLastLearnedUnitName()) ? courseLogic.getLastLearnedSubCourseName() : courseLogic.getLastLearnedUnitName()));
                playDescText.setText(R.string.coursedetail_enter_learn);
                playDescLayout.setTag(3);
            }
            // Attached in both branches, even when the overlay was just hidden.
            playDescLayout.setOnClickListener(this);
        }
    }

    /**
     * Used when rotating to landscape so overlay taps do nothing in full screen.
     */
    private void clearClickListeners() {
        introPlayButton.setOnClickListener(null);
        playDescLayout.setOnClickListener(null);
    }

    private void updateEvaluateButton() {
        if (courseLogic != null) {
            // The evaluate button shows only for open courses that are not yet evaluated.
            if (courseLogic.isEnrolled() && !courseLogic.isEvaluated()) {
                titleBar.setEvaluateBtnVisible(View.VISIBLE);
            } else {
                titleBar.setEvaluateBtnVisible(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Overlay taps need an Integer tag. A learning restriction shows the notice dialog instead
        // of acting on the tag.
        int id = view.getId();
        if (id == R.id.course_detail_head_intro_play_btn) {//播放按钮
            if (courseLogic != null) {
                statPlayClick();
                if (getActivity() instanceof ActivityCourseDetail) {
                    courseLogic.playIntroVideo((ActivityCourseDetail) getActivity());
                }
            }

        } else if (id == R.id.course_detail_head_play_desc_layout){
            //继续播放or开始播放
            if (view.getTag() != null && view.getTag() instanceof Integer){
                if (courseLogic != null && courseLogic.isLearnRestricted()) {
                    showNoticeDialog();
                }else {
                    handlePlayDescClick((Integer) view.getTag());
                }
            }
        } else if (id == R.id.titlebar_evaluate) {
            CourseDetailStatistics.getInstance().record(1125, 1327, "快速评价");
            // Assembled sessions pass the extra argument 15. Either dialog hides the evaluate button and
            // marks the term evaluated after a submission.
            if (courseLogic.isAssembledSession()) {
                // The course id, term id, the value 3 and null are the same for both dialogs; only
                // the assembled variant passes an extra argument.
                DFMyEvaluateEditDialog.newAssembleInstance(courseLogic.getCourseId(),courseLogic.getTermId(), 3, null, 15, new DFMyEvaluateEditDialog.Callback() {
                    @Override
                    public void onEvaluateSubmitted(String content, int score, TermAddEvaluateResult evaluateResult) {
                        titleBar.setEvaluateBtnVisible(View.GONE);
                        if (courseLogic != null) {
                            courseLogic.markEvaluated();
                        }
                    }
                }).show(getActivity().getSupportFragmentManager(), "");
            } else {
                DFMyEvaluateEditDialog.newInstance(courseLogic.getCourseId(), courseLogic.getTermId(), 3, null,new DFMyEvaluateEditDialog.Callback() {
                    @Override
                    public void onEvaluateSubmitted(String content, int score, TermAddEvaluateResult evaluateResult) {
                        titleBar.setEvaluateBtnVisible(View.GONE);
                        if (courseLogic != null) {
                            courseLogic.markEvaluated();
                        }
                    }
                }).show(getActivity().getSupportFragmentManager(), "");
            }
        } else if (id == R.id.titlebar_share) {//分享
            shareCourse();
        }
    }

    /**
     * Single-button dialog showing getRestrictionMessage; the button only dismisses it.
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogCommonView view = new DialogCommonView(getActivity());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.setMessage(courseLogic.getRestrictionMessage());
        view.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns without sharing unless the course, term and term index are all present.
     */
    private void shareCourse(){
        if(courseLogic == null || courseLogic.getCourse() == null || courseLogic.getTerm() == null
                || courseLogic.getTermIndex() == null) {
            return;
        }

        // 开启分享
        String title = ResourcesUtils.getFormattedString(R.string.coursedetail_course_name_with_app_name,
                StringUtil.nullToEmpty(courseLogic.getCourse().getName()));
        // Concatenating with "" turns a null description into the text "null".
        String text = "" + courseLogic.getTerm().getDescription();

        // The link combines the configured site domain, the term index id and a fixed campaign
        // query. The thumbnail is coverBitmap, which is null if the cover never loaded.
        String enterpriseIntroductionPageSharedUrl = "http://" + CourseDetailInstance.getInstance().getConfig().getEnterpriseSiteDomain() +  "/courses/" + courseLogic.getTermIndex().getIdLong()
                + "?utm_campaign=share&utm_medium=androidShare";
        String imageUrl = courseLogic.getCourse().getBigPhoto();

        IShareProvider.ShareData data = new IShareProvider.ShareData.Builder().setTitle(title).setDescription(text).
                setUrl(enterpriseIntroductionPageSharedUrl).setThumbnail(coverBitmap).setImageUrl(imageUrl).build();
        CourseDetailInstance.getInstance().getShareProvider().share(data, new IShareProvider.ShareCallback() {
            @Override
            public void onSuccess() {
                NTLog.debug("FragmentCourseHeaderView", "share onSucceed");
                // Toasts are delayed 500 ms. onDestroy() clears any still pending.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.coursedetail_share_success);
                    }
                }, 500);
            }

            @Override
            public void onFailure(String message) {
                NTLog.debug("FragmentCourseHeaderView", "share onFail");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.coursedetail_share_failed);
                    }
                },500);
            }

            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareEnd() {

            }

            @Override
            public void onCancel() {
            }
        }, getFragmentManager());
    }

    /**
     * 点击学习action
     * @param tag
     */
    public void handlePlayDescClick(int tag) {
        // Nothing happens unless getActivity() is an ActivityCourseDetail. Tags other than 1, 2 and 3 are
        // ignored.
        if (getActivity() != null && getActivity() instanceof ActivityCourseDetail) {
            // Tag 1 replays from the last learned unit, tag 2 starts learning and tag 3 continues.
            // Only tags 1 and 2 record a statistic, and each action needs the activity's
            // courseware logic.
            if (tag == 1) {
                if (((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic() != null) {
                    statReplay();
                    ((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic().replay(courseLogic.getLastLearnedUnitId());
                }
            } else if (tag == 2) {
                if (((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic() != null) {
                    statStartLearn();
                    ((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic().startLearn();
                }
            } else if (tag == 3) {
                if (((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic() != null) {
                    ((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic().continueLearn();
                }
            }
        }
    }

    /**
     * Messages are dropped once the activity is finishing or isResumed() returns false. Handled messages
     * still go to super.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 524 shows the loading view, 525 hides it, 526 hides it and restarts the player through
        // the activity, and 527 restores the play overlay. Any other value falls through to super.
        if(getActivity() == null || getActivity().isFinishing()){
            return false;
        }
        if (!isResumed()) {
            return false;
        }
        switch (msg.what) {
            case 524:
                showLoading();
                break;
            case 525:
                hideLoading();
                break;
            case 526:
                hideLoading();
                ((ActivityCourseDetail) getActivity()).restartPlayer();
                break;
            case 527:
                if (playLayout != null && loadingView != null) {
                    playLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
                break;
        }
        return super.handleMessage(msg);
    }

    private void showLoading() {
        if (playLayout != null && loadingView != null) {
            // INVISIBLE keeps the overlay's space in the layout while the loading view covers it.
            playLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (playLayout != null && loadingView != null) {
            // Only the loading view is hidden; the play overlay stays invisible until message 527
            // or a show method makes it visible.
            loadingView.setVisibility(View.GONE);
        }
    }

    //统计打点
    private void statPlayClick() {
        // Statistics helpers with fixed event ids; each records one click.
        CourseDetailStatistics.getInstance().record(1004, 1204, null);
    }

    private void statStartLearn() {
        CourseDetailStatistics.getInstance().record(1104, 1304, "开始学习");
    }

    private void statReplay() {
        CourseDetailStatistics.getInstance().record(1107, 1308, "重新播放视频");
    }
}
