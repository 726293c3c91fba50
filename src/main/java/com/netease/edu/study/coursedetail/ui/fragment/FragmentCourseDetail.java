/*
 * Shows one course's detail screen: a loading view, a header fragment and a ViewPager of tab pages
 * built from the term's support settings. readArguments stores the ids that initLogic passes to
 * four logic objects, and all of them share this fragment's handler, so their results come back
 * through handleMessage. Message 261 runs onCourseLoaded, which rebuilds tabItems and
 * tabFragments, feeds them to the pager adapter and creates the header; after the switch, every
 * message is also forwarded to each tab and to the header. Scroll callbacks from the current tab
 * move the header, and the sync is deferred while the pager is swiping. The lifecycle, quiz and
 * play callbacks send learning statistics and run a heartbeat timer.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.TermSupportSettingMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IQuestionnaireProvider;
import com.netease.edu.study.coursedetail.logic.impl.AssembledSessionContainerLogicImpl;
import com.netease.edu.study.coursedetail.logic.impl.CourseDetailLogicImpl;
import com.netease.edu.study.coursedetail.logic.impl.CourseExtraInfoLogicImpl;
import com.netease.edu.study.coursedetail.logic.impl.CoursewareLogicImpl;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.coursedetail.module.impl.InnerEvent;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.widget.CourseEnrollBanner;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also receives the ViewPager page callbacks, which lock the header during swipes and align the
 * newly selected tab to the shared header offset.
 */
public class FragmentCourseDetail extends FragmentBase
        implements ViewPager.OnPageChangeListener {

    /**
     * Tab whose scroll moves the header. While it is null, scroll events from any tab are
     * accepted.
     */
    private FragmentCourseTabBase currentTabFragment;

    /**
     * Static, so the last value computed by updateHeaderHeight is shared by every instance;
     * onTabFixed uses its negation as the offset of a fully collapsed header.
     */
    public static int headerHeight = Util.dpToPx(BaseApplication.getInstance(), 242);

    /**
     * Start of the current learning interval; it is sent as startTime in user_learn_end and reset
     * when a new interval starts in reportEnterStatistics or onQuizExit.
     */
    protected long startTime = System.currentTimeMillis();

    private ViewPager viewPager;

    private CourseFragmentAdapter pagerAdapter;

    /**
     * Kept index-parallel with tabItems: addTab appends to both lists together, and buildTabs
     * clears both before refilling.
     */
    private ArrayList<FragmentCourseTabBase> tabFragments = new ArrayList<>();

    private LoadingView loadingView;

    /**
     * True between startTiming and stopTiming, so a repeated play message does not schedule the
     * heartbeat twice.
     */
    private boolean isTiming = false;

    private Timer refreshTimer;

    private TimerTask refreshTimerTask;

    /**
     * Counts tabs that addTab accepted, and addTab copies the current count into each page's
     * scroll position, which the adapter uses as the item id.
     */
    private int visibleTabCount = 0;

    private ArrayList<TabItem> tabItems = new ArrayList<TabItem>();

    /**
     * Static map from server tab type to a local display name, filled in onCreate; buildTabs
     * prefers it over the name the server sends.
     */
    private static final HashMap<Integer, String> tabNames = new HashMap<Integer, String>();

    /**
     * Set while the header reports playing (message 272) and cleared on 271 and 273; it collapses
     * tab footers and stops onPageSelected from realigning tabs.
     */
    private boolean tabsPaused = false;

    private boolean bindWithAssembledSession = false;

    /**
     * -1 is the default when no assembled session id is given, the same default readArguments
     * uses.
     */
    private long assembledSessionId = -1;

    /**
     * Vertical header offset last requested by a tab; 0 means fully shown and -headerHeight means
     * collapsed by onTabFixed.
     */
    private int headerScrollOffset;

    /**
     * Composite type of the loaded course, copied in onResume and on message 261 before it is sent
     * to the statistics module.
     */
    private int compositeType = 0;

    /**
     * Index that setupViewPager chose for tabType; -1 when no tab matches, which is treated as
     * page 0.
     */
    private int currentTabIndex = 0;

    /**
     * Tab to open first; TAB_DEFAULT lets findTabIndex choose by enrollment state.
     */
    private ICourseDetailModule.TabType tabType = ICourseDetailModule.TabType.TAB_DEFAULT;

    /**
     * Passes unitId 0, so seekToUnitIfNeeded never jumps to a unit for fragments made through this
     * overload.
     */
    public static FragmentCourseDetail newInstance(long courseId, boolean bindWithAssembledSession,
                                                   long assembledSessionId, long termId,
                                                   ICourseDetailModule.TabType tabType) {
        return newInstance(courseId,bindWithAssembledSession,assembledSessionId,termId,0L,tabType);
    }

    public static FragmentCourseDetail newInstance(long courseId, boolean bindWithAssembledSession,
                                                   long assembledSessionId, long termId,long unitId,
                                                   ICourseDetailModule.TabType tabType){

        // These keys must match the ones readArguments reads back. The tab type is stored as
        // Serializable because it is an enum.
        Bundle arg = new Bundle();
        arg.putLong("key_course_id", courseId);
        arg.putBoolean("key_bind_with_assembled_session", bindWithAssembledSession);
        arg.putLong("key_assembled_session_id", assembledSessionId);
        arg.putLong("key_term_id", termId);
        arg.putLong("key_unit_id", unitId);
        arg.putSerializable("key_tab_type", tabType);
        FragmentCourseDetail ret = new FragmentCourseDetail();
        ret.setArguments(arg);
        return ret;
    }

    /**
     * False while the pager is dragging or settling; header syncs requested during that time are
     * held back until it becomes idle.
     */
    private boolean isPageIdle = true;

    /**
     * Set when a header sync arrives mid-swipe, and cleared by syncHeaderScroll once it runs.
     */
    private boolean pendingScrollSync = false;

    private boolean animateHeaderSync = false;

    private FragmentCourseHeaderView headerView;

    private FrameLayout headerContainer;

    /**
     * Does nothing until setupHeader has created the header, so callers must wait for the course
     * to load.
     */
    public void attachHeaderFragment(Fragment headerFragment) {
        if (headerView != null) {
            headerView.attachPlayer(headerFragment);
        }
    }

    public CoursewareLogicImpl getCoursewareLogic() {
        return coursewareLogic;
    }

    public AssembledSessionContainerLogicImpl getSessionContainerLogic() {
        return sessionContainerLogic;
    }

    public CourseExtraInfoLogicImpl getCourseExtraInfoLogic() {
        return courseExtraInfoLogic;
    }

    /**
     * Has no effect before the tabs are built, or when no tab of that type exists because
     * findTabIndex returned -1.
     */
    public void selectTab(ICourseDetailModule.TabType tabType) {
        if (viewPager == null || tabItems.isEmpty()) {
            return;
        }
        int tabIndex = findTabIndex(tabType);
        if (tabIndex >= 0) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * For TAB_DEFAULT it returns the first courseware tab if the user is enrolled and the first
     * intro tab otherwise. If there is no such tab or no logic, it returns 0. For example, with
     * tabs [intro, courseware] an enrolled user gets 1. Any other type returns its first matching
     * index, or -1 when none matches.
     */
    private int findTabIndex(ICourseDetailModule.TabType tabType) {
        int tabIndex = -1;
        if (tabItems == null || tabItems.isEmpty()) {
            return tabIndex;
        }
        if (tabType == ICourseDetailModule.TabType.TAB_DEFAULT) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (null != courseDetailLogic) {
                    if (courseDetailLogic.isEnrolled()) {
                        if (tabItems.get(i).getTabType() == ICourseDetailModule.TabType.TAB_COURSEWARE) {
                            return i;
                        }
                    } else {
                        if (tabItems.get(i).getTabType() == ICourseDetailModule.TabType.TAB_INTRO) {
                            return i;
                        }
                    }
                }
            }
            // Also reached when courseDetailLogic is null, since the loop then never returns.
            tabIndex = 0;
        } else {
            for (int i = 0; i < tabItems.size(); i++) {
                if (tabItems.get(i).getTabType() == tabType) {
                    tabIndex = i;
                    return tabIndex;
                }
            }
        }
        return tabIndex;
    }

    /**
     * Looks up the screen's views and starts in the loading state. The back image finishes the
     * host activity, so the user can leave while no tab content is shown.
     */
    private void bindViews(View v) {

        enrollBanner = (CourseEnrollBanner)v.findViewById(R.id.bottom_enroll);
        headerContainer = (FrameLayout) v.findViewById(R.id.fragment_header_player);
        viewPager = (ViewPager) v.findViewById(R.id.course_detail_viewpager);
        loadingView = (LoadingView) v.findViewById(R.id.loading_view);
        backImage = (ImageView) v.findViewById(R.id.course_detail_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // The loading view covers the screen until onCourseLoaded hides it. Its reload callback
        // asks the course logic again for session info and term tips.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                if (courseDetailLogic != null || coursewareLogic != null) {
                    courseDetailLogic.loadSessionInfo();
                    courseDetailLogic.loadTermTips();
                }
            }
        });
        // Sizes the header for a tab bar before the tab count is known; onCourseLoaded resizes it
        // once the support settings arrive.
        updateHeaderHeight(true);
    }

    private void updateHeaderHeight(boolean withTabBar) {
        if (headerContainer != null) {
            // The video area is 16:9 of the screen width plus the info bar. For example, a 1080 px
            // wide screen gives (int)(1080 / 1.777…) = 607 px, plus titleBarHeight, plus
            // tabBarHeight when tabs are shown.
            int realHeaderHeight = (int)(PlatformUtil.getScreenWidth(getActivity()) / (16f/9f)) + FragmentCourseHeaderView.titleBarHeight;
            if (withTabBar) {
                realHeaderHeight += FragmentCourseHeaderView.tabBarHeight;
            }
            headerHeight = realHeaderHeight;
            // A container inflated without layout params gets new RelativeLayout params; otherwise
            // only the height of the existing params is changed.
            if (headerContainer.getLayoutParams() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, realHeaderHeight);
                headerContainer.setLayoutParams(layoutParams);
            } else {
                ((RelativeLayout.LayoutParams)headerContainer.getLayoutParams()).height =
                        realHeaderHeight;
            }
        }

    }

    /**
     * The back image is shown in every loading, empty and error state because the header, which is
     * not shown in these states, cannot be used to navigate away.
     */
    private void showLoading() {
        if (loadingView != null) {
            loadingView.reload();
        }
        if (backImage != null) {
            backImage.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingError(String text) {
        if (backImage != null) {
            backImage.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.showNoContent(text);
        }
    }

    private void showLoadingFailure() {
        if (backImage != null) {
            backImage.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.showError();
        }
    }

    private void reloadData() {
        if (courseDetailLogic != null || coursewareLogic != null) {
            courseDetailLogic.loadSessionInfo();
            courseDetailLogic.loadTermTips();
        }
    }

    private ImageView backImage;

    /**
     * Called from message 261 after the course logic has loaded. An offline term shows an empty
     * state; otherwise the tabs, pager and header are rebuilt in that order, because
     * setupViewPager reads the lists that buildTabs fills.
     */
    private void onCourseLoaded() {
        TermMobVo termDto = courseDetailLogic.getTerm();
        if (enrollBanner != null) {
            enrollBanner.setCourseDetailLogic(courseDetailLogic);
        }
        // A term published offline shows a "removed" message instead of the tabs. The assembled-session case
        // has its own text.
        if (termDto != null && termDto.isPublishOffline()) {
            if (courseDetailLogic.isAssembledSession()) {
                showLoadingError(ResourcesUtils.getString(R.string.coursedetail_assemble_roll_off));
            } else {
                showLoadingError(ResourcesUtils.getString(R.string.coursedetail_course_roll_off));
            }
            enrollBanner.setVisibility(View.GONE);
        } else {
            // Enter statistics are sent only for a term that is shown, so a term published offline
            // produces no learn-start event here.
            reportEnterStatistics();
            if (backImage != null) {
                backImage.setVisibility(View.GONE);
            }

            // One tab gets a header without a tab bar and more than one gets a tab bar. An empty
            // settings list leaves the current height unchanged.
            if (courseDetailLogic != null && courseDetailLogic.getSupportSettings() != null) {
                if (courseDetailLogic.getSupportSettings().size() == 1) {
                    updateHeaderHeight(false);
                } else if (courseDetailLogic.getSupportSettings().size() > 1) {
                    updateHeaderHeight(true);
                }
            }

            // Header offset is reset to fully shown before new tabs are created, so onPageSelected
            // aligns them to the top.
            headerScrollOffset = 0;
            buildTabs();
            setupViewPager();
            setupHeader();

            // Hiding is delayed 200 ms through the shared handler. onDestroy removes all handler
            // callbacks, so this runnable does not run after the fragment is destroyed.
            if (loadingView != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.hideLoading();
                    }
                }, 200);
            }
        }
    }

    /**
     * Creates the header once, chosen by the term's composite type: 0 gets the single-course
     * header, 15 gets the assembled-session header, and any other value or a null term gets the
     * composite header. Later loads only call refreshHeader on the existing fragment.
     */
    private void setupHeader() {
        if (courseDetailLogic.getCourse() != null) {
            if (headerView == null) {
                if (courseDetailLogic.getTerm() != null &&
                        courseDetailLogic.getTerm().getCompositeTypeInt() == 0) {
                    headerView = FragmentSingleCourseHeaderView.newInstance();
                    NTLog.debug("FragmentCourseDetail","加载单课头部");
                } else if (courseDetailLogic.getTerm() != null &&
                        courseDetailLogic.getTerm().getCompositeTypeInt() == 15) {
                    NTLog.debug("FragmentCourseDetail","加载学习项目头部");
                    headerView = FragmentAssembledSessionHeaderView.newInstance(courseDetailLogic.getGraduateStatus());
                } else {
                    NTLog.debug("FragmentCourseDetail","加载其他头部");
                    headerView = FragmentCompositeCourseHeaderView.newInstance();
                }

                // Uses getFragmentManager, not the child manager, to place the header into the
                // container that bindViews found.
                getFragmentManager().beginTransaction().replace(R.id.fragment_header_player, headerView).commit();
            } else {
                headerView.refreshHeader();
            }
        }
    }

    /**
     * Must run after buildTabs. Only the selected tab is lazy-loaded here; the others load when
     * their own code triggers it.
     */
    private void setupViewPager() {
        currentTabIndex = findTabIndex(tabType);
        if (viewPager != null) {
            // The adapter is created once. On reloads notifyDataSetChanged, together with
            // POSITION_NONE in the adapter, makes the pager drop its old pages and ask for the new
            // list.
            if (pagerAdapter == null) {
                pagerAdapter = new CourseFragmentAdapter(getChildFragmentManager());
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            // With the limit set to the tab count, every tab stays alive while swiping, so all of
            // them keep receiving forwarded handler messages.
            viewPager.setOffscreenPageLimit(tabFragments.size());
            viewPager.setCurrentItem(currentTabIndex < 0? 0: currentTabIndex);
            int pageIndex = currentTabIndex < 0? 0 : currentTabIndex;
            // An empty tab list leaves currentTabFragment as it was; only a debug log is written.
            if (tabFragments.size() > 0) {
                currentTabFragment = tabFragments.get(pageIndex);
                currentTabFragment.lazyLoad();
            }else {
                NTLog.debug("FragmentCourseDetail","mPageList Size 为空");
            }
        }
    }


    /**
     * Turns each support setting into one tab, in server order. A null settings list leaves the
     * previous tabs untouched, while a non-null list clears both lists first.
     */
    private void buildTabs() {
        List<TermSupportSettingMobVo> supportSettings = courseDetailLogic.getSupportSettings();
        if (supportSettings != null) {
            if (tabFragments != null) {
                tabFragments.clear();
            }
            if (tabItems != null) {
                tabItems.clear();
            }

            for (int i = 0; i < supportSettings.size(); i ++){
                TermSupportSettingMobVo setting = supportSettings.get(i);
                String tabName;
                // The local name from tabNames wins; the server's tab name is used only for types
                // with no local entry or with an empty local name.
                if (!TextUtils.isEmpty(tabNames.get(setting.getTabType()))) {
                    tabName = tabNames.get(setting.getTabType());
                } else {
                    tabName = setting.getTabName();
                }
                boolean addTabSucc;
                switch (setting.getTabType()) {
                    case -1:
                        addTabSucc = addTab(ICourseDetailModule.TabType.TAB_EVALUATE, tabName, FragmentEvaluatePage.newInstance(
                                courseDetailLogic.getCourseId(), courseDetailLogic.getTermId(),
                                courseDetailLogic.getTermCount(), bindWithAssembledSession));
                        break;
                    case 0:
                        addTabSucc = addTab(ICourseDetailModule.TabType.TAB_INTRO, tabName, FragmentIntroPage.newInstance());
                        break;
                    case 1:
                        // Type 1 gets the single-course catalog unless the course's composite type
                        // is 15 or it is an assembled session. Those get the assembled-session content page.
                        if ((courseDetailLogic.getCourse().getCompositeTypeInt() != 15) && !courseDetailLogic.isAssembledSession()) {
                            NTLog.debug("FragmentCourseDetail","加载单课目录");
                            addTabSucc = addTab(ICourseDetailModule.TabType.TAB_COURSEWARE, tabName, FragmentCoursewarePage.newInstance());
                        } else {
                            NTLog.debug("FragmentCourseDetail","加载学习项目目录");
                            addTabSucc = addTab(ICourseDetailModule.TabType.TAB_COURSEWARE, tabName, FragmentAssembledSessionContentPage.newInstance());
                        }
                        break;
                    case 2:
                        addTabSucc = addTab(ICourseDetailModule.TabType.TAB_DISCUSS, tabName, FragmentDiscussPage.newInstance());
                        break;
                    case 3:
                        addTabSucc = addTab(ICourseDetailModule.TabType.TAB_ANNOUNCE, tabName, FragmentAnnouncePage.newInstance());
                        break;
                    case 11:
                        addTabSucc = addTab(ICourseDetailModule.TabType.TAB_QUESTIONNAIRE, tabName, FragmentQuestionnairePage.newInstance());
                        break;
                    case 401:
                        addTabSucc = addTab(ICourseDetailModule.TabType.TAB_EXERCISE, tabName, FragmentExercisePage.newInstance());
                        break;
                    case 402:
                        addTabSucc = addTab(ICourseDetailModule.TabType.TAB_EXAM, tabName, FragmentExamPage.newInstance());
                        break;
                    // The graduation page gets 1 for an assembled session, and 2 plus the term
                    // schedule's offline flag otherwise.
                    case 403:
                        if (courseDetailLogic != null) {
                            if (courseDetailLogic.isAssembledSession()) {
                                addTabSucc = addTab(ICourseDetailModule.TabType.TAB_GRADUATION, tabName, FragmentGraduationRulePage.newInstance(termId,
                                        1, false));
                            } else {
                                addTabSucc = addTab(ICourseDetailModule.TabType.TAB_GRADUATION, tabName, FragmentGraduationRulePage.newInstance(termId,
                                        2, courseDetailLogic.getTermIndex().isTermScheduleOfflineType()));
                            }
                        } else {
                            addTabSucc = false;
                        }
                        break;
                    case 404:
                        addTabSucc = addTab(ICourseDetailModule.TabType.TAB_SCORE, tabName, FragmentScoreEvaluationPage.newInstance());
                        break;
                    // Unknown tab types are logged and skipped, so the tab count can be smaller
                    // than the settings count.
                    default:
                        NTLog.warn("FragmentCourseDetail", "不支持的Tab类型");
                        addTabSucc = false;
                        break;

                }
                // Only tabs that addTab accepted are counted, so the ids stay one per page added.
                if (addTabSucc) {
                    visibleTabCount++;
                }
            }
        }
    }

    /**
     * Wires the page's header-scroll callbacks and appends it to both parallel lists. A null page
     * adds nothing and returns false.
     */
    private boolean addTab(ICourseDetailModule.TabType tabType, String tabName, final FragmentCourseTabBase tabPage) {
        if (tabPage == null) {
            return false;
        } else {
            // Each callback captures its own tabPage, so only the page that is current, or any
            // page before one is selected, can move or lock the header.
            tabPage.setHeadScrollListener(new FragmentCourseTabBase.CourseDetailHeadScrollListener() {
                @Override
                public void setHeaderLocked(boolean locked) {
                    if (headerView != null) {
                        headerView.setHeaderLocked(locked);
                    }
                }

                @Override
                public void onHeaderScroll(int scrollY, FragmentCourseTabBase.ScrollState scrollState) {
                    if (headerView != null) {
                        if (currentTabFragment == null || currentTabFragment.equals(tabPage)) {
                            int lastScrollY = tabPage.getLastScrollY();
                            float headerOffset = headerView.getHeaderOffset();
                            // The header sync is animated only when the tab has content
                            // scrolled (lastScrollY > 0) and the header is still fully shown.
                            animateHeaderSync = lastScrollY > 0 && headerOffset == 0;
                            // && binds tighter than ||, so the offset is taken when the header is
                            // partly hidden (offset < 0), or when it is fully shown and the tab
                            // either stopped after scrolling up or is at its top.
                            if ((scrollState.isUpToStop() || lastScrollY == 0) && headerOffset == 0 || headerOffset < 0) {
                                headerScrollOffset = scrollY;
                                // A sync during a swipe is only stored; onPageScrollStateChanged
                                // applies the latest offset when the pager becomes idle.
                                if (!isPageIdle) {
                                    pendingScrollSync = true;
                                } else {
                                    syncHeaderScroll();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onTabFixed() {
                    if (headerView != null
                            && (currentTabFragment == null || currentTabFragment.equals(tabPage))) {
                        int lastScrollY = tabPage.getLastScrollY();
                        boolean animate = lastScrollY > 0 && headerView.getHeaderOffset() == 0;
                        headerView.collapseHeader(animate);
                        headerScrollOffset = -headerHeight;
                    }
                }
            });
            // Sets the page's id to the count of tabs accepted so far. For example, the third
            // accepted tab gets 2 if the count started at 0.
            tabPage.setScrollPosition(visibleTabCount);
            tabFragments.add(tabPage);
            tabItems.add(new TabItem(tabType, tabName));
            return true;
        }

    }

    /**
     * Applies the stored offset and animation flag to the header and clears the pending flag, so
     * an idle pager does not sync it again.
     */
    private void syncHeaderScroll() {
        headerView.syncHeaderOffset(headerScrollOffset, animateHeaderSync);
        pendingScrollSync = false;
    }

    /**
     * Expands the footers of all tabs when no playback is active and collapses them while
     * tabsPaused is set.
     */
    private void updateTabsVisibility() {
        if (tabFragments == null || tabFragments.size() == 0) {
            return;
        }
        for (int i = 0; i < tabFragments.size(); i++) {
            FragmentCourseTabBase t = tabFragments.get(i);
            t.setFooterExpanded(!tabsPaused);
        }
    }

    /**
     * Records the shown tab's name with one pair of event codes for enrolled users and another
     * pair otherwise. Indexes beyond tabItems are ignored.
     */
    private void reportTabShown(int index) {
        if (tabItems.size() <= index) {
            return;
        }
        TabItem item = tabItems.get(index);
        if (item == null) {
            return;
        }
        if (courseDetailLogic != null && courseDetailLogic.isEnrolled()) {
            CourseDetailStatistics.getInstance().record(1103,
                    1303, item.getTabName());
        } else {
            CourseDetailStatistics.getInstance().record(1003,
                    1203, item.getTabName());
        }
    }


    /**
     * Sends enter events only while isLearning holds. Composite type 5 or 10 selects a label
     * string, and any other type sends an empty label.
     */
    private void reportEnterStatistics() {

        if(isLearning()) {
            String courseTypeName = "";
            if (compositeType == 5) {
                courseTypeName = ResourcesUtils.getString(R.string.coursedetail_micro);
            } else if (compositeType == 10) {
                courseTypeName = ResourcesUtils.getString(R.string.coursedetail_serise_course);
            }

            if (courseDetailLogic != null && courseDetailLogic.isEnrolled()) {
                // An enrolled user starts a new learning interval here, and it is closed by
                // user_learn_end in onPause or onQuizEnter.
                startTime = System.currentTimeMillis();

                CourseDetailStatistics.getInstance().record(1101,
                        1301,courseTypeName);

                HashMap<String, String> params = new HashMap<String, String>();
                fillLearnParams(params);
                CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", params);
            } else {
                CourseDetailStatistics.getInstance().record(1001,
                        1201,courseTypeName);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on two event buses, one for GlobalEvent and one for InnerEvent; onDestroy
        // unregisters from both.
        eventBus.register(this);
        initTabNames();
        CourseDetailInstance.getInstance().getEventBus().register(this);
    }

    /**
     * Rewrites the shared static map each time a fragment is created, using the current resource
     * strings.
     */
    private void initTabNames(){
        tabNames.put(0,ResourcesUtils.getString(R.string.coursedetail_introduce));
        tabNames.put(3,ResourcesUtils.getString(R.string.coursedetail_announcement));
        tabNames.put(-1,ResourcesUtils.getString(R.string.coursedetail_evaluate));
        tabNames.put(1,ResourcesUtils.getString(R.string.coursedetail_catalog));
        tabNames.put(2,ResourcesUtils.getString(R.string.coursedetail_discuss));
        tabNames.put(401,ResourcesUtils.getString(R.string.coursedetail_exercise));
        tabNames.put(402,ResourcesUtils.getString(R.string.coursedetail_exam));
        tabNames.put(11,ResourcesUtils.getString(R.string.coursedetail_questionnaire));
        tabNames.put(404,ResourcesUtils.getString(R.string.coursedetail_achievement_standards));
        tabNames.put(403,ResourcesUtils.getString(R.string.coursedetail_graduation_standard));
    }

    /**
     * Statistics are sent here only when the course data is already loaded, as on returning to the
     * screen; a first load sends them through message 261 instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        //增加问卷处理的对象
        CourseDetailInstance.getInstance().getQuestionnaireProvider().registerQuizEnterObserver(quizEnterObserver);

        if (courseDetailLogic != null && null != courseDetailLogic.getSupportSettings() && courseDetailLogic.getCourse() != null) {
            compositeType = courseDetailLogic.getCourse().getCompositeTypeInt();
            reportCompositeStatistics();
            reportEnterStatistics();
        }
    }

    /**
     * When a quiz opens, the current learning interval is closed. When it closes, a new interval
     * starts at the time stored under DFENDTIME, or now if that key is unset.
     */
    private IQuestionnaireProvider.IQuizEnterObserver quizEnterObserver = new IQuestionnaireProvider.IQuizEnterObserver() {
        @Override
        public void onQuizEnter() {
            if(isLearning()) {
                HashMap<String, String> p = new HashMap<String, String>();
                fillStatisticsParams(p);
                CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", p);
            }
            NTLog.debug("FragmentCourseDetail", "observerEnter");

        }

        @Override
        public void onQuizExit() {
            startTime=StudyPrefHelper.getLong(BaseApplication.getInstance(),"DFENDTIME",System.currentTimeMillis());
            if(isLearning()) {
                HashMap<String, String> params = new HashMap<String, String>();
                fillLearnParams(params);
                CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", params);
            }
            NTLog.debug("FragmentCourseDetail", "observerExit");
        }
    };

    /**
     * Unregisters the observer registered in onResume, asks the logic to refresh learn time, and
     * closes the learning interval that started at startTime.
     */
    @Override
    public void onPause() {
        super.onPause();
        //注销问卷处理的对象
        CourseDetailInstance.getInstance().getQuestionnaireProvider().unregisterQuizEnterObserver(quizEnterObserver);

        if(courseDetailLogic != null) {
            courseDetailLogic.refreshLearnTime();
        }

        if(isLearning()) {
            HashMap<String, String> p = new HashMap<String, String>();
            fillStatisticsParams(p);
            CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", p);
        }
    }

    /**
     * Reverses onCreate and onCreateView: it removes the skin view under the same tag, unregisters
     * both buses, drops pending handler work, releases all four logic objects and stops the
     * heartbeat timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().removeSkinView("FragmentCourseDetail");
        eventBus.unregister(this);
        CourseDetailInstance.getInstance().getEventBus().unregister(this);
        // A null token removes every pending runnable and message, including the delayed
        // hideLoading posted by onCourseLoaded.
        handler.removeCallbacksAndMessages(null);
        if (courseDetailLogic != null) {
            courseDetailLogic.release();
        }
        if (courseExtraInfoLogic != null) {
            courseExtraInfoLogic.release();
        }
        if (coursewareLogic != null) {
            coursewareLogic.release();
        }

        if (null != sessionContainerLogic) {
            sessionContainerLogic.release();
        }

        if (refreshTimer != null) {
            stopTiming();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and the skin is applied
        // under the tag that onDestroy later removes.
        View v = inflater.inflate(R.layout.fragment_course_detail, container,
                false);

        bindViews(v);
        SkinManager.getInstance().applySkin("FragmentCourseDetail", v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the loading state once the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    /**
     * Only portrait and landscape are recorded; any other orientation keeps the previous value.
     * Messages 267 and 275 read it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenOrientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Here, loading only shows the loading view through reload; no logic call is made in this
     * method.
     */
    @Override
    public void lazyLoad(){
        showLoading();
    }

    /**
     * Falls back to defaults when a key is missing: 0 for the course, term and unit ids, -1 for
     * the assembled session and TAB_DEFAULT for a missing tab type.
     */
    @Override
    public void readArguments(Bundle savedInstanceState) {
        if (getArguments() != null) {
            courseId = getArguments().getLong("key_course_id", 0);
            bindWithAssembledSession = getArguments().getBoolean("key_bind_with_assembled_session", false);
            assembledSessionId = getArguments().getLong("key_assembled_session_id", -1);
            termId = getArguments().getLong("key_term_id", 0);
            unitId = getArguments().getLong("key_unit_id", 0);
            tabType = (ICourseDetailModule.TabType) getArguments().getSerializable("key_tab_type");
            if (tabType == null) {
                tabType = ICourseDetailModule.TabType.TAB_DEFAULT;
            }

            // Stores the current term id in shared preferences under NOWTERMID for code that reads
            // it elsewhere.
            StudyPrefHelper.putLong(BaseApplication.getInstance(), "NOWTERMID", termId);
        }
    }

    /**
     * Uses courseId, termId, bindWithAssembledSession and assembledSessionId, so readArguments
     * must run first. The other three logic objects wrap courseDetailLogic, and all four post to
     * the same handler.
     */
    @Override
    public void initLogic(){
        courseDetailLogic = new CourseDetailLogicImpl(getActivity(), handler, courseId, bindWithAssembledSession, assembledSessionId, termId);
        coursewareLogic = new CoursewareLogicImpl(getActivity(), handler, courseDetailLogic);
        courseExtraInfoLogic = new CourseExtraInfoLogicImpl(getActivity(), handler, courseDetailLogic);
        sessionContainerLogic = new AssembledSessionContainerLogicImpl(getActivity(), handler, courseDetailLogic, termId, courseId);
    }

    private CourseDetailLogicImpl courseDetailLogic;

    private CoursewareLogicImpl coursewareLogic;

    private CourseExtraInfoLogicImpl courseExtraInfoLogic;

    private AssembledSessionContainerLogicImpl sessionContainerLogic;

    private CourseEnrollBanner enrollBanner;

    private int screenOrientation;

    private long courseId;

    private long termId;
    private long unitId;

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Switches which tab drives the header. Unless playback has paused the tabs, the new tab is
     * aligned to the current header offset so the header does not jump.
     */
    @Override
    public void onPageSelected(int position) {
        if (tabFragments == null || tabFragments.size() <= 0) {
            return;
        }
        currentTabFragment = tabFragments.get(position);
        if (currentTabFragment != null) {
            if (!tabsPaused) {
                currentTabFragment.alignHeaderTop(headerScrollOffset);
            }

            if (headerView != null) {
                headerView.unlockScroll();
            }
            reportTabShown(position);
        }
    }

    /**
     * Any non-idle state locks the header and its scroll. Idle unlocks both and then applies a
     * sync that was deferred during the swipe.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            isPageIdle = false;
            if (headerView != null) {
                headerView.setHeaderLocked(true);
            }
            if (headerView != null) {
                headerView.lockScroll();
            }
        } else {
            isPageIdle = true;
            if (headerView != null) {
                headerView.setHeaderLocked(false);
            }
            if (headerView != null) {
                headerView.unlockScroll();
            }
            if (pendingScrollSync) {
                syncHeaderScroll();
            }
        }
    }

    /**
     * A global event of type 256 puts the screen back into the loading state.
     */
    public void onEventMainThread(GlobalEvent event) {
        if (event.type == 256) {
            lazyLoad();
        }
    }

    /**
     * On inner event 4097, the assembled-session catalog is refreshed. The user is then enrolled
     * without a term when the enroll state is 116; for any other state the extra info is refreshed
     * instead.
     */
    public void onEventMainThread(InnerEvent event) {
        if (event.type == 4097) {
            if (getAssembledSessionContentPage() != null) {
                getAssembledSessionContentPage().refreshCatalog();
            }

            if (courseDetailLogic != null && courseDetailLogic.getEnrollState() == 116) {
                if (enrollBanner != null) {
                    enrollBanner.showLoading();
                    courseDetailLogic.enrollWithoutTerm();
                }
            } else {
                if (courseExtraInfoLogic != null) {
                    courseExtraInfoLogic.notifyExtraInfoChanged();
                }
            }
        }
    }


    /**
     * 获取学习项目的content page
     */
    public FragmentAssembledSessionContentPage getAssembledSessionContentPage() {
        // Returns the first assembled-session content page in tab order, or null when there is
        // none, as for single-course catalogs.
        if (tabFragments == null || tabFragments.isEmpty()) {
            return null;
        }
        for (FragmentCourseTabBase page : tabFragments) {
            if (page instanceof FragmentAssembledSessionContentPage) {
                return (FragmentAssembledSessionContentPage) page;
            }
        }
        return null;
    }


    /**
     * Dispatches results from the four logic objects. After the switch, the same message goes to
     * every tab and then to the header, so those pages can handle codes this fragment does not. It
     * always returns true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Once the activity is gone or finishing, messages are consumed without being handled or
        // forwarded.
        if (getActivity() == null || getActivity().isFinishing()) {
            return true;
        }

        switch (msg.what) {
            // Courseware items are cleared before onCourseLoaded builds new tabs, so the catalog
            // pages do not show stale chapters.
            case 261:
                if (getCoursewareLogic() != null) {
                    getCoursewareLogic().clearItems();
                }
                if (courseDetailLogic != null && courseDetailLogic.getCourse() != null) {
                    compositeType = courseDetailLogic.getCourse().getCompositeTypeInt();
                    reportCompositeStatistics();
                }
                onCourseLoaded();
                // Runs after the tabs exist, and only when a positive unitId was passed in.
                seekToUnitIfNeeded();
                break;
            case 262:
                showLoadingFailure();
                break;
            case 267:
            // In landscape the data is reloaded directly; in portrait the screen goes back to its
            // loading state. In both cases the header state and the enroll banner are refreshed.
            case 275:
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    reloadData();
                } else {
                    lazyLoad();
                }
                if (headerView != null) {
                    headerView.updateHeaderState(true);
                }
                enrollBanner.refresh();

                break;
            case 268:
                enrollBanner.refresh();
                break;
            case 271:
                if (headerView != null) {
                    headerView.onPlayComplete();
                }
                // Stops the heartbeat and expands the tab footers again, undoing what message 272
                // did.
                stopTiming();
                tabsPaused = false;
                updateTabsVisibility();
                break;
            case 272:
                if (headerView != null) {
                    headerView.setPlayingStatus(true);
                }
                // 未下载且需要心跳时开始计时
                if (!coursewareLogic.isUnitDownloaded(courseDetailLogic.getLastLearnedUnitId()) && coursewareLogic.isNeedHeartBeat()) {
                    startTiming();
                }
                // Marks tabs paused and collapses their footers for the duration of playback.
                tabsPaused = true;
                updateTabsVisibility();
                break;
            case 273:
                if (headerView != null) {
                    headerView.setPlayingStatus(false);
                }
                tabsPaused = false;
                updateTabsVisibility();
                break;
            case 274:
                enrollBanner.refresh();
                break;
            case 276:
                enrollBanner.refresh();
                ToastUtil.showToast(R.string.coursedetail_cancel_join_failed);
                break;
            case 277:
                refreshSessionContainer();
                break;
            case 278:
                reloadCourseInfo();
                break;
            // Messages 518, 1026 and 1027 each switch the pager to the exercise, exam or
            // questionnaire tab when that tab exists.
            case 518:
                selectTab(ICourseDetailModule.TabType.TAB_EXERCISE);
                break;
            case 1026:
                selectTab(ICourseDetailModule.TabType.TAB_EXAM);
                break;
            case 1027:
                selectTab(ICourseDetailModule.TabType.TAB_QUESTIONNAIRE);
                break;
            case 1029:
                refreshLogic();
                break;
            default: {
                break;
            }
        }

        // The finishing check is repeated for each tab, since a tab's handler may finish the
        // activity partway through the loop.
        for (int i = 0; i < tabFragments.size(); i++) {
            FragmentCourseTabBase t = tabFragments.get(i);
            if (getActivity() == null || getActivity().isFinishing()) {
                break;
            }
            t.handleMessage(msg);
        }
        if (headerView != null) {
            headerView.handleMessage(msg);
        }

        return true;
    }

    private void refreshLogic() {
        courseDetailLogic.loadLearnSchedule();
    }


    /**
     * Loads the term intro from the assembled-session source when the fragment was opened bound to
     * one, and reloads chapters in both cases.
     */
    private void reloadCourseInfo() {
        if (courseDetailLogic != null && coursewareLogic != null) {
            if (bindWithAssembledSession) {
                courseDetailLogic.loadTermIntroFromProject();
            } else {
                courseDetailLogic.loadTermIntro();
            }
            coursewareLogic.loadChapters();
        }
    }

    private void refreshSessionContainer() {
        if (courseDetailLogic == null || sessionContainerLogic == null) {
            return;
        }
        sessionContainerLogic.loadCatalog(termId);
    }


    /**
     * Asks the courseware logic to open the requested unit after a delay; unitId 0 from the short
     * newInstance skips this.
     */
    private void seekToUnitIfNeeded() {
        if (coursewareLogic != null && unitId > 0) {
            coursewareLogic.learnUnitDelayed(unitId);
        }
    }

    /**
     * True only when the term index and the logic both report enrollment and the term is either
     * unknown or not published offline.
     */
    private boolean isLearning(){
        if(courseDetailLogic != null && courseDetailLogic.getTermIndex() != null
                && courseDetailLogic.getTermIndex().isEnrolled()){
            TermMobVo term = courseDetailLogic.getTerm();
            if((term == null || !term.isPublishOffline()) && courseDetailLogic.isEnrolled()){
                return true;
            }
        }
        return false;
    }

    private void reportCompositeStatistics() {
        CourseDetailStatistics.getInstance().start(compositeType, courseId, termId);
    }

    /**
     * Sends the interval as startTime to now, as decimal millisecond strings, plus the learn
     * parameters.
     */
    private void fillStatisticsParams(Map<String, String> params){
        params.put("startTime", "" + startTime);
        params.put("endTime", "" + System.currentTimeMillis());
        fillLearnParams(params);
    }

    /**
     * The term and course ids are read from the logic, so they are omitted when the logic is null.
     */
    private void fillLearnParams(Map<String, String> params) {
        params.put("learnType", "101");
        if(courseDetailLogic != null) {
            params.put("termId", ""+courseDetailLogic.getTermId());
            params.put("courseId", "" + courseDetailLogic.getCourseId());
        }
    }

    /**
     * Timer and task are created lazily and reused while timing. The Timer thread is a daemon, so
     * it does not keep the process alive.
     */
    private void startTiming() {
        if (!isTiming) {
            if (null == refreshTimer) {
                refreshTimer = new Timer(true);
            }
            if (null == refreshTimerTask) {
                refreshTimerTask = new TimerTask() {

                    @Override
                    public void run() {
                        coursewareLogic.sendHeartBeat();
                    }
                };
            }
            setTiming(true);
            // The first heartbeat fires 60 s after start and then every 60 s, on the timer thread,
            // not the main thread.
            refreshTimer.schedule(refreshTimerTask, 60000L,
                    60000L);
        }
    }

    /**
     * Both objects are nulled after cancel because a cancelled Timer or TimerTask cannot be
     * scheduled again; the next startTiming builds new ones.
     */
    private void stopTiming() {
        setTiming(false);
        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (null != refreshTimerTask) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
    }

    private void setTiming(boolean flag) {
        if (isTiming != flag) {
            isTiming = flag;
        }
    }

    /**
     * Serves pages straight from tabFragments and titles from tabItems, which addTab keeps the
     * same length.
     */
    private class CourseFragmentAdapter extends FragmentPagerAdapter {

        public CourseFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            return tabFragments.get(pos);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone makes notifyDataSetChanged rebuild all pages after
            // buildTabs replaces the lists.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position){
            // FragmentPagerAdapter builds its fragment tags from this id, so the scroll position
            // that addTab assigned decides which fragment instance is reused.
            return tabFragments.get(position).getScrollPosition();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Before any tab exists it falls back to the default title.
            if (tabItems != null && tabItems.size() > 0) {
                return tabItems.get(position).getTabName();
            }
            return super.getPageTitle(position);
        }


        @Override
        public int getCount() {
            if (tabItems == null || tabItems.size() == 0) {
                return 0;
            }
            return tabItems.size();
        }
    }

    /**
     * Pairs a tab's type with its display name; findTabIndex searches these by type, and the
     * adapter reads the name as the page title.
     */
    private class TabItem {
        private ICourseDetailModule.TabType tabType;
        private String tabName;

        public ICourseDetailModule.TabType getTabType() {
            return tabType;
        }

        public String getTabName() {
            return tabName;
        }

        public TabItem(ICourseDetailModule.TabType tabType,String tabName){
            this.tabType = tabType;
            this.tabName = tabName;
        }
    }
}
