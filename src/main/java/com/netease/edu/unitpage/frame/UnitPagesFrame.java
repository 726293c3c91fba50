/*
 * Runs a screen that pages through course units, backed by a UnitPageLogic that loads the data and
 * posts results back as messages to this frame's handler. handleMessage sorts those messages three
 * ways: some drive the header, the loading view and the pager here, some go to the course-ware
 * menu, and some go to the cached child page whose unit id is in msg.obj. A launchable unit
 * replaces the whole pager with one content fragment. Timestamps taken in onResume, onStop and on
 * page changes feed learning-time and playback-progress reports. logic must exist and the views
 * must be bound before loadUnitPage runs, because the message handlers use both.
 */
package com.netease.edu.unitpage.frame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.box.RichTextTitleBox;
import com.netease.edu.unitpage.box.UnitShelfBox;
import com.netease.edu.unitpage.dialog.CourseWareMenu;
import com.netease.edu.unitpage.logic.UnitPageLogic;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.statistics.UnitPageStatisticsUtil;
import com.netease.edu.unitpage.tool.HeaderConstant;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.DoubleClickAvoidUtil;
import com.netease.framework.util.StatusBarUtils;
import com.netease.framework.util.TimeUtil;
import com.netease.framework.widget.MenuFragmentBase;

import java.lang.ref.WeakReference;

public class UnitPagesFrame extends FragmentBase
        implements IFrame {

    /**
     * pageLoaded is set only by markPageLoaded and started only by the 65281 message.
     * updateLoadingState hides the spinner only when both are true, so the spinner stays up until
     * the load result and the page content have both arrived, in either order.
     */
    private boolean pageLoaded = false;
    private boolean started = false;
    private UnitPageLogic logic;
    private ViewPagerBox viewPager;
    private LoadingView loadingView;
    private UnitPageLaunchData launchData;
    /**
     * Set in the adapter's getItem for the page whose unit id equals the launch unit id. It is
     * held weakly, so this field alone does not keep a destroyed page in memory.
     */
    private WeakReference<UnitFrame> unitFrameRef;

    private ConstraintLayout rootLayout;
    private ImageView closeButton;
    private RichTextTitleBox titleBox;
    private UnitPageAdapter adapter;
    private CourseWareMenu courseWareMenu;
    /**
     * Built on the first showShelf call and reused while its referent is still reachable. Once the
     * referent is collected, a later showShelf finds get() null and builds a new shelf frame.
     */
    private WeakReference<UnitShelfFrame> shelfFrameRef;
    /**
     * 当前页面开始计时的时间戳
     */
    private Long lastTimestamp = 0L;
    /**
     * 结束计时的时间戳
     */
    private Long currentTimestamp = 0L;
    // 初始定位到非首页时，跳过一次翻页的时长统计
    private boolean suppressPageStats = false;

    /**
     * Maps a unit id to the page fragment the adapter made for it, so dispatchMessage can find the
     * page a message is meant for. A later getItem call for the same id overwrites the entry, and
     * onDestroy empties the map.
     */
    private LongSparseArray<FragmentBase> fragmentCache = new LongSparseArray<>();

    /**
     * The launch data travels in the fragment arguments, so it is kept when the system recreates
     * the fragment.
     */
    public static UnitPagesFrame newInstance(UnitPageLaunchData launchData) {
        UnitPagesFrame frame = new UnitPagesFrame();
        Bundle bundle = new Bundle();
        // This key must match the one read back in readArguments.
        bundle.putSerializable("key_launch_data", launchData);
        frame.setArguments(bundle);
        return frame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderConstant.updateScreenSize(getActivity());
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // When the bundle is null, launchData stays null. canScrollHorizontally then returns
        // false, and updateForCurrentUnit only hides the spinner.
        if (savedInstanceState != null) {
            launchData = (UnitPageLaunchData) savedInstanceState.getSerializable("key_launch_data");
        }
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // The handler is passed in so that every result from logic comes back through
        // handleMessage on this frame.
        logic = new UnitPageLogic(getContext(), handler, launchData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (ConstraintLayout) inflater.inflate(R.layout.frame_unit_page_container, container, false);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: bindViews fills the view fields, setupListeners attaches to them, and
        // only then is the load started, so any reply handled in handleMessage finds the fields
        // set.
        bindViews();
        setupListeners();
        logic.loadUnitPage(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait brings back the close button, and shows the title only for the text-like types.
        // Swiping comes back only if the launch data allows it. Landscape hides the whole header,
        // stops swiping and dismisses the shelf if it is showing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            closeButton.setVisibility(View.VISIBLE);
            if (logic != null && logic.getCurrentUnit() != null) {
                if (logic.getCurrentUnit().getUnitType() == Unit.UnitType.rich_text
                        || logic.getCurrentUnit().getUnitType() == Unit.UnitType.artical
                        || logic.getCurrentUnit().getUnitType() == Unit.UnitType.book_digest) {
                    titleBox.setVisibility(View.VISIBLE);
                }
                viewPager.setAllowedScrolling(canScrollHorizontally());
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            closeButton.setVisibility(View.GONE);
            titleBox.setVisibility(View.GONE);
            viewPager.setAllowedScrolling(false);
            if (shelfFrameRef != null && shelfFrameRef.get() != null && shelfFrameRef.get().isAdded()) {
                shelfFrameRef.get().dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a timing span. It ends at onStop or at the next onPageSelected that isn't
        // suppressed.
        lastTimestamp = TimeUtil.getCurrentTime();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Example: resumed at 5000 and stopped at 12000, in TimeUtil's units, gives
        // trackUnitLearning(current index, 7000) and onUnitPlaybackProgress(current index, 5000,
        // 12000, true). lastTimestamp then moves to 12000.
        currentTimestamp = TimeUtil.getCurrentTime();
        logic.trackUnitLearning(logic.getCurrentPageIndex(), currentTimestamp - lastTimestamp);
        logic.onUnitPlaybackProgress(logic.getCurrentPageIndex(), lastTimestamp, currentTimestamp, true);
        lastTimestamp = currentTimestamp;
    }

    @Override
    public void onDestroy() {
        // Every pending message and callback is removed before super.onDestroy(), so none reaches
        // handleMessage after teardown.
        fragmentCache.clear();
        if (logic != null) {
            logic.release();
        }
        handler.removeCallbacksAndMessages(null);
        UnitPageInstance.getInstance().getScope().removeQuestionObserver();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every what value returns true, including values no case matches.
        switch (msg.what) {
            case 769:
            case 770:
            case 771:
                if (courseWareMenu != null) {
                    courseWareMenu.dispatchMessage(msg);
                }
                break;
            case 4097:
            case 4098:
            case 4099:
            case 4100:
            case 4101:
            case 4102:
            case 65299:
            case 65301:
            case 65313:
            case 65314:
            case 65316:
            case 65317:
                dispatchMessage(msg);
                break;
            case 65281:
                // The launch unit's header and pager are laid out only after this message arrives.
                // In web-recommend launches, obj is overwritten with the launch unit id so that
                // dispatchMessage reaches the single page cached under that id.
                started = true;
                updateForCurrentUnit();
                if (logic.isWebRecommendLaunch()) {
                    msg.obj = launchData.getUnitId();
                    dispatchMessage(msg);
                }
                UnitPageStatisticsUtil.reportPageView(logic.getCurrentUnit());
                break;
            case 65282:
                // A null obj fails the instanceof test as well, so both null and non-String
                // payloads show an empty no-content text.
                if (msg.obj != null && msg.obj instanceof String) {
                    showNoContent((String) msg.obj);
                } else {
                    showNoContent("");
                }
                break;
            case 65283:
                loadingView.showError();
                break;
            case 65284:
                logic.launchContainerDetail();
                break;
            case 65285:
                logic.enrollCurrentCourse(false);
                break;
            case 65286:
                logic.loadUnitPage(false);
                logic.refreshComments();
                break;
            case 65287:
                logic.loadUnitPage(false);
                break;
            case 65288:
                // The title replaces the close button only when the current page is an image-text
                // unit and is also accessible. The adapter refresh and the player-release notice
                // run in every case.
                if (logic.isImageTextUnit(logic.getCurrentPageIndex())) {
                    if (logic.isPositionAccessible(logic.getCurrentPageIndex())) {
                        closeButton.setVisibility(View.GONE);
                        titleBox.setVisibility(View.VISIBLE);
                        updateTitle(logic.getCurrentPageIndex());
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                logic.notifyPlayerResourceReleased();
                break;
            case 65296:
                // obj must be a Long unit id. The menu is closed first, then the pager moves to
                // that unit's position as resolved by logic.
                if (msg.obj instanceof Long) {
                    if (courseWareMenu != null) {
                        courseWareMenu.dismiss();
                    }
                    showPage(logic.getPositionByUnitId(Long.valueOf((long) msg.obj)));
                }
                break;
            case 65297:
                showCourseWareMenu();
                break;
            case 65298:
                showShelf(true);
                break;
            case 65300:
                showShelf(false);
                break;
            case 65312:
                // Here arg1 carries a page index, not a unit id.
                showPage(msg.arg1);
                break;
        }
        return true;
    }

    public UnitPageLogic getLogic() {
        return logic;
    }

    /**
     * A launchable unit replaces the pager with its own content fragment. Otherwise the pager
     * jumps without animation, but only when the index is within [0, unitCount). updateTitle runs
     * even when the index is out of range. Example: page 5 with 3 units skips the jump but still
     * asks logic for page 5's title.
     */
    public void showPage(int page) {
        if (logic != null) {
            Unit unit = logic.getUnit(page);
            if (logic.isUnitLaunchable(unit)) {
                replaceContentFrame(unit);
            } else {
                if (page >= 0 && page < logic.getUnitCount()) {
                    viewPager.setCurrentItem(page, false);
                }
                updateTitle(page);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload happens only when resultCode and requestCode are both 1 and the reload_pre
        // extra is true. Every other result is ignored.
        switch (resultCode) {
            case 1:
                if (requestCode == 1) {
                    boolean reloadPre = data.getBooleanExtra("reload_pre", false);
                    if (reloadPre) {
                        logic.loadUnitPage(false);
                    }
                }
                break;
        }
    }

    /**
     * Returns true after it opens the evaluation frame, so the caller can treat the back press as
     * handled. It returns false when logic or its evaluate info is missing or no evaluation is
     * needed.
     */
    public boolean showEvaluateOnBack() {
        NTLog.debug("UnitPagesFrame", "onBackPressed");
        if (logic != null && logic.getEvaluateInfo() != null && logic.getEvaluateInfo().needEvaluate()) {
            UnitPageInstance.getInstance().getScope().showEvaluateFrame(getActivity(), launchData, logic.getEvaluateInfo());
            return true;
        }
        return false;
    }

    /**
     * Looks up all four views in rootLayout, so it must run after onCreateView has inflated the
     * layout.
     */
    private void bindViews() {
        viewPager = (ViewPagerBox) rootLayout.findViewById(R.id.unit_page_container);
        loadingView = (LoadingView) rootLayout.findViewById(R.id.unit_page_loadingview);
        closeButton = (ImageView) rootLayout.findViewById(R.id.img_unit_page_close);
        titleBox = (RichTextTitleBox) rootLayout.findViewById(R.id.box_rich_text_title);
    }

    private void setupListeners() {
        // The adapter is created here, but in normal launches it is attached to the pager later,
        // in updateForCurrentUnit, once the units are known. Only web-recommend launches attach it
        // right away.
        adapter = new UnitPageAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(new UnitPageChangeListenerImpl());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                // A reload runs only for these three launch sources. Any other source, or a null
                // one, leaves the error view up.
                if (logic != null && launchData != null) {
                    UnitPageLaunchData.LaunchFrom launchFrom = launchData.getLaunchFrom();
                    if (launchFrom != null) {
                        switch (launchFrom) {
                            case RECOMMEND:
                            case DOWNLOADMANAGER:
                            case COURSEDETAIL:
                                logic.loadUnitPage(false);
                                break;
                        }
                    }
                }
            }
        });

        if (logic != null && logic.isWebRecommendLaunch()) {
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        viewPager.setAllowedScrolling(canScrollHorizontally());
        // The spinner stays until updateLoadingState, showNoContent, an error or a hideLoading
        // call replaces it.
        loadingView.showLoading();
    }

    /**
     * Styles the loading view's empty state with fixed colours and an icon, then switches to it.
     * updateLoadingState never overrides this state.
     */
    private void showNoContent(String str) {
        loadingView.setNocontentText(str);
        loadingView.setNoContentBgColor(getResources().getColor(R.color.color_f2f4f7));
        loadingView.setNoContentTextColor(getResources().getColor(R.color.color_a4a9b2));
        loadingView.setNoContentIconDrawable(getResources().getDrawable(R.drawable.edu_default_no_content));
        loadingView.showNoContentType();
    }

    /**
     * Runs once the 65281 message arrives. If the container is missing or deleted, the activity is
     * finished and logic released. Otherwise it finds the launch unit's position, picks header
     * controls for its type, and either launches the unit directly or attaches the pager at that
     * position.
     */
    private void updateForCurrentUnit() {
        if (logic != null && viewPager != null && launchData != null) {
            if (logic.isContainerMissingOrDeleted() && getActivity() != null) {
                getActivity().finish();
                logic.release();
            } else {
                // 根据unit的type显示不同的header信息
                int targetPosition = logic.getPositionByUnitId(launchData.getUnitId());
                // A target other than 0 makes the setCurrentItem call below fire onPageSelected.
                // That first callback must not report time for a page the user never viewed, so
                // the next one is skipped.
                if (targetPosition == 0) {
                    suppressPageStats = false;
                } else {
                    suppressPageStats = true;
                }
                Unit curUnit = logic.getUnit(targetPosition);

                if (curUnit != null && curUnit.getUnitType() != null) {
                    Unit.UnitType curType = curUnit.getUnitType();
                    switch (curType) {
                        case rich_text:
                            if (logic.isImageTextUnit(targetPosition)) {
                                closeButton.setVisibility(View.GONE);
                                titleBox.setVisibility(View.VISIBLE);
                                updateTitle(targetPosition);
                            } else {
                                closeButton.setVisibility(View.VISIBLE);
                                closeButton.setImageResource(R.drawable.edu_ico_back_white);
                                titleBox.setVisibility(View.GONE);
                            }
                            // The text-like types hide the spinner only through
                            // updateLoadingState, which waits for both pageLoaded and started. pdf
                            // and every other type hide it straight away.
                            updateLoadingState(true);
                            break;
                        case artical:
                        case book_digest:
                            closeButton.setVisibility(View.GONE);
                            titleBox.setVisibility(View.VISIBLE);
                            updateTitle(targetPosition);
                            updateLoadingState(true);
                            break;
                        case pdf:
                            closeButton.setVisibility(View.VISIBLE);
                            closeButton.setImageResource(R.drawable.edu_ico_back_black);
                            titleBox.setVisibility(View.GONE);
                            loadingView.hideLoading();
                            break;

                        default:
                            closeButton.setVisibility(View.VISIBLE);
                            closeButton.setImageResource(R.drawable.edu_ico_back_white);
                            titleBox.setVisibility(View.GONE);

                            loadingView.hideLoading();
                            break;
                    }
                    // Web-recommend launches skip this step because setupListeners already
                    // attached the adapter.
                    if (!logic.isWebRecommendLaunch()) {
                        if (logic.isUnitLaunchable(curUnit)) {
                            replaceContentFrame(curUnit);
                        } else {
                            viewPager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // A negative position, meaning the unit id was not found, falls back
                            // to the first page.
                            viewPager.setCurrentItem(targetPosition >= 0 ? targetPosition : 0);
                            viewPager.setAllowedScrolling(canScrollHorizontally());
                        }
                    }
                    updateStatusBar();
                }
            }
        } else {
            // Without logic, the pager or launch data, nothing can be laid out, so only the
            // spinner is cleared.
            loadingView.hideLoading();
        }
    }

    /**
     * Rebuilds the title's view model and commands from logic for the given page. Nothing happens
     * if the title view is not bound.
     */
    private void updateTitle(int page) {
        if (titleBox != null) {
            titleBox.setViewModel(logic.createRichTextTitleViewModel(page));
            titleBox.setCommandContainer(logic.createRichTextTitleCommands(page));
            titleBox.update();
        }
    }

    /**
     * The first call builds the shelf frame and wires its callbacks to logic. Later calls only
     * push fresh shelf data into the existing frame. The frame is shown only when withAnim is
     * true, it isn't already added and the tap is not a double click. So showShelf(false)
     * refreshes the data, or only builds the frame, without opening it.
     */
    private void showShelf(boolean withAnim) {
        if (shelfFrameRef != null && shelfFrameRef.get() != null) {
            shelfFrameRef.get().loadShelf(logic.getUnitShelf());
            if (logic.getUnitShelf() != null && logic.getUnitShelf() != null && logic.getUnitShelf().getFolders() != null && logic.getUnitShelf().getFolders().isEmpty()) {
            }
        } else {
            shelfFrameRef = new WeakReference<>(UnitShelfFrame
                    .newInstance(logic.getUnitShelf()));
            // Each shelf action is passed straight to logic: collect, uncollect, reload the shelf
            // data, or collect into the default shelf under a new folder name. Cancelling a new
            // folder does nothing.
            shelfFrameRef.get().setItemClickListener(new UnitShelfBox.OnShelfItemClickListener() {
                @Override
                public void onItemClick(long folderId, String folderName) {
                    logic.collectToShelfFolder(folderId, folderName);
                }

                @Override
                public void onItemCheckedClick(long folderId, String folderName) {
                    logic.unCollectFromShelfFolder(folderId, folderName);
                }

                @Override
                public void onNewFolderClick() {
                    logic.loadUnitShelfData();
                }

                @Override
                public void onNewFolderCancelled() {

                }

                @Override
                public void onFolderCreated(String folderName) {
                    logic.collectToDefaultShelf(folderName);
                }
            });
        }
        if (withAnim && !shelfFrameRef.get().isAdded() && !DoubleClickAvoidUtil.isDoubleClick()) {
            shelfFrameRef.get().show(getChildFragmentManager(), "UnitPagesFrame");
        }
    }

    /**
     * While the menu is open, the orientation stays locked. When it closes, the dismiss callback
     * returns the screen to portrait. One menu instance is created and reused, and the item
     * attribute is set to LEARNED each time before it is shown.
     */
    private void showCourseWareMenu() {
        if (!DoubleClickAvoidUtil.isDoubleClick()) {
            if (getActivity() != null && logic != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                if (courseWareMenu == null) {
                    courseWareMenu = new CourseWareMenu();
                    courseWareMenu.setOnDialogDismiss(new MenuFragmentBase.OnDialogDismiss() {
                        @Override
                        public void onDismiss(Bundle args) {
                            if (getActivity() != null) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    });
                }
                logic.setItemAttribute(ContentItemData.Attribute.LEARNED);
                courseWareMenu.show(getChildFragmentManager(), "meun");
            }
        }
    }

    /**
     * Messages whose obj is not a Long, or whose unit id has no cached page, are dropped without
     * notice.
     */
    private void dispatchMessage(Message msg) {
        if (msg != null && msg.obj instanceof Long) {
            long unitId = (long) msg.obj;
            FragmentBase fragment = fragmentCache.get(unitId);
            if (fragment != null) {
                NTLog.debug("UnitPagesFrame", "派发Message给" + fragment + ", mUnitId = " + unitId);
                fragment.handleMessage(msg);
            }
        }
    }

    /**
     * An error shows as soon as hasContent is false, but success hides the spinner only when both
     * flags are set. Neither case overrides a no-content screen that is already showing.
     */
    private void updateLoadingState(boolean hasContent) {
        if (!loadingView.isNoContentShowing()) {
            if (hasContent) {
                if(pageLoaded && started) {
                    loadingView.hideLoading();
                }
            } else {
                loadingView.showError();
            }
        }
    }

    /**
     * Records that the page content has loaded, then rechecks the spinner state.
     */
    public void markPageLoaded(boolean hasContent) {
        pageLoaded = true;
        updateLoadingState(hasContent);
    }

    /**
     * Horizontal swiping is off when launchData is null, and otherwise follows its flag.
     */
    private boolean canScrollHorizontally() {
        return launchData != null && launchData.isCanHorizontalScroll();
    }

    /**
     * Hiding clears both header controls. Showing picks them per unit: accessible pdf and live get
     * the black back icon; accessible video, audio and unknow get the white one; the text-like
     * types show only the title; inaccessible units get the white icon. A null unit or null type
     * gets the black icon. Both fade animations are loaded even when withAnim is false.
     */
    private void updateHeaderVisibility(boolean visible, boolean withAnim) {
        if (!visible) {
            closeButton.setVisibility(View.GONE);
            titleBox.setVisibility(View.GONE);
        } else {
            Unit unit = logic.getCurrentUnit();
            boolean showIcon = true;
            boolean showTitle = false;
            int iconRes = R.drawable.edu_ico_back_black;
            if(unit != null) {
               if(unit.getUnitType() == null) {
                   showIcon = true;
               } else if (logic.isUnitAccessible(unit)) {
                   switch (unit.getUnitType()) {
                       case pdf:
                           showIcon = true;
                           showTitle = false;
                           break;
                       case artical:
                       case book_digest:
                       case rich_text:
                           showIcon = false;
                           showTitle = true;
                           break;
                       case video:
                       case audio:
                       case unknow:
                           showIcon = true;
                           showTitle = false;
                           iconRes = R.drawable.edu_ico_back_white;
                           break;
                       case live:
                       default:
                           showIcon = true;
                           showTitle = false;
                           break;
                   }
               } else {
                   showIcon = true;
                   showTitle = false;
                   iconRes = R.drawable.edu_ico_back_white;
               }
            } else {
                showIcon = true;
            }

            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);

            if (showIcon) {
                if (withAnim) {
                    closeButton.startAnimation(fadeIn);
                }
                closeButton.setImageResource(iconRes);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                if (withAnim) {
                    closeButton.startAnimation(fadeOut);
                }
                closeButton.setVisibility(View.GONE);
            }

            if (showTitle) {
                if (withAnim) {
                    titleBox.startAnimation(fadeIn);
                }
                titleBox.setVisibility(View.VISIBLE);
            } else {
                if (withAnim) {
                    titleBox.startAnimation(fadeOut);
                }
                titleBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The status bar turns light on white only for units that are not live, video or audio and
     * report a light background. Every other case gets dark icons on black.
     */
    private void updateStatusBar() {
        if (logic != null) {
            Unit unit = logic.getCurrentUnit();
            if (unit != null && getActivity() != null && getActivity().getWindow() != null) {
                if (!(unit.getUnitType() == Unit.UnitType.live
                        || unit.getUnitType() == Unit.UnitType.video
                        || unit.getUnitType() == Unit.UnitType.audio) && unit.isLightBackground()) {
                    StatusBarUtils.setStatusBarColor(getActivity(), true, getResources().getColor(R.color.color_ffffff));
                } else {
                    StatusBarUtils.setStatusBarColor(getActivity(), false, getResources().getColor(R.color.color_000000));
                }
            }
        }
    }

    /**
     * Live units keep the root's other children, such as the close button, and lose only the
     * pager, the loading view and the title. Every other type clears the root completely. A new
     * FrameLayout is then constrained to all four parent edges and receives the unit's fragment
     * through a child transaction.
     */
    private void replaceContentFrame(Unit unit) {
        if (rootLayout != null && unit != null && unit.getUnitType() != null) {

            boolean isLive = unit.getUnitType() == Unit.UnitType.live;
            if (isLive) {
                rootLayout.removeView(viewPager);
                rootLayout.removeView(loadingView);
                rootLayout.removeView(titleBox);
            } else {
                rootLayout.removeAllViews();
            }
            FrameLayout content = new FrameLayout(getContext());
            content.setId(R.id.unit_page_content_frame);
            rootLayout.addView(content);

            int startId = content.getId();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.constrainWidth(startId, ConstraintSet.PARENT_ID);
            constraintSet.constrainHeight(startId, ConstraintSet.PARENT_ID);
            constraintSet.connect(startId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(startId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(startId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.connect(startId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.applyTo(rootLayout);
            Fragment f = logic.getUnitFragment(unit);
            getChildFragmentManager().beginTransaction().replace(R.id.unit_page_content_frame, f).commit();
        } else {
            NTLog.error("UnitPagesFrame", "replaceNewFrame, unit maybe null");
        }
    }

    /**
     * getItem creates pages lazily, and getCount reports zero until logic exists.
     */
    private class UnitPageAdapter extends FragmentPagerAdapter {

        public UnitPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentBase fragment;
            if (logic == null) {
                fragment = null;
            } else if (logic.isWebRecommendLaunch()) {
                fragment = UnitFrame.newInstance(position, launchData.getUnitId());
                fragmentCache.put(launchData.getUnitId(), fragment);
            } else {
                Unit unit = logic.getUnit(position);
                if (logic != null && unit != null && unit.getUnitType() != null) {
                    Unit.UnitType type = unit.getUnitType();
                    // Units whose type can't be learned still get a UnitFrame, but it is not
                    // cached, so messages are not routed to it.
                    if(type == null || !type.isSupportToLearn()) {
                        fragment = UnitFrame.newInstance(position, unit.getUnitId());
                    } else {
                        switch (type) {
                            case video:
                            case pdf:
                            case rich_text:
                            case artical:
                            case live:
                            case book_digest:
                            case audio:
                            case unknow:
                                fragment = UnitFrame.newInstance(position, unit.getUnitId());
                                UnitFrame unitFrame = (UnitFrame) fragment;
                                fragmentCache.put(unit.getUnitId(), fragment);

                                // Only the page for the launch unit is kept in unitFrameRef.
                                if (launchData.getUnitId() == unit.getUnitId()) {
                                    unitFrameRef = new WeakReference<>(unitFrame);
                                }
                                break;
                            default:
                                fragment = new FragmentBase();
                                break;
                        }
                    }
                } else {
                    // A missing unit or type gets an empty placeholder fragment, so the pager
                    // never receives null while logic exists.
                    fragment = new FragmentBase();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return logic == null ? 0 : logic.getUnitCount();
        }
    }

    /**
     * Swiping hides the header and locks orientation; settling shows the header again. Each page
     * selection closes the timing span of the previous page.
     */
    private class UnitPageChangeListenerImpl implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Consumes the single skip that updateForCurrentUnit set for the first jump to a page
            // other than the first. Later selections report as usual.
            if (suppressPageStats) {
                suppressPageStats = false;
            } else {
                currentTimestamp = TimeUtil.getCurrentTime();
                if (logic != null) {
                    // Reported before logic.onPageSelected, so getCurrentPageIndex is read before
                    // logic is told of the new page.
                    logic.trackUnitLearning(logic.getCurrentPageIndex(), currentTimestamp - lastTimestamp);
                    logic.onUnitPlaybackProgress(logic.getCurrentPageIndex(), lastTimestamp, currentTimestamp, true);
                }
                lastTimestamp = currentTimestamp;
            }
            if (logic != null) {
                logic.onPageSelected(position);
            }
            updateStatusBar();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging fades the header out, locks orientation and notifies logic. Settling
            // restores the header without animation, except when landscape was requested.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                updateHeaderVisibility(false, true);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                logic.notifyUnitSelected();
            } else if (state == ViewPager.SCROLL_STATE_IDLE && getActivity() != null
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 横屏时不显示header
                updateHeaderVisibility(true, false);
            }
        }
    }
}
