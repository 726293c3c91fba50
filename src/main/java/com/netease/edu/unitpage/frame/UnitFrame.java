/*
 * Shows one unit as a page inside a parent UnitPagesFrame: a header frame and cover box above a
 * recycler list of box models, with an operate bar, a comment bar and a PDF title bar. The
 * UnitPageLogic taken from the parent builds the list items and view models, and this fragment
 * observes it for contents, enroll and store changes. Handler messages, dispatched by msg.what,
 * refresh single parts of the list. Pager visibility drives exposure reporting and player release,
 * with a 200 ms delayed recheck. Rotation switches between a scrolling portrait layout and a
 * full-screen landscape header, and for non-video units the header and cover scroll along with the
 * list through scrollOffset.
 */
package com.netease.edu.unitpage.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.adapter.UnitRecyclerAdapter;
import com.netease.edu.unitpage.adapter.UnitRecyclerItemDecoration;
import com.netease.edu.unitpage.box.ContentsBox;
import com.netease.edu.unitpage.box.CoverBox;
import com.netease.edu.unitpage.box.FromBookBox;
import com.netease.edu.unitpage.box.FromColumnBox;
import com.netease.edu.unitpage.box.FromCourseBox;
import com.netease.edu.unitpage.box.UnitCommentBottomBox;
import com.netease.edu.unitpage.box.UnitHeaderFrame;
import com.netease.edu.unitpage.box.UnitOperateBottomBox;
import com.netease.edu.unitpage.box.UnitPdfTitleBox;
import com.netease.edu.unitpage.box.WebViewBox;
import com.netease.edu.unitpage.logic.IContentsLogic;
import com.netease.edu.unitpage.logic.IUnitPlayerLogic;
import com.netease.edu.unitpage.logic.UnitPageLogic;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPlayerController;
import com.netease.edu.unitpage.statistics.UnitPageStatisticsUtil;
import com.netease.edu.unitpage.tool.HeaderConstant;
import com.netease.edu.unitpage.tool.ResourcePlayerTool;
import com.netease.framework.box.BoxModelAndCommands;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.ui.view.exposure.ExposureViewUtil;
import com.netease.framework.ui.view.exposure.OnExposureListener;
import com.netease.framework.ui.view.exposure.RecyclerViewOnScrollListenerImpl;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.DoubleClickAvoidUtil;
import com.netease.framework.util.FullScreenUtil;
import com.netease.framework.util.SoftKeyboardStateHelper;
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.refreshrecyclerview.EduRefreshRecyclerView;

public class UnitFrame extends FragmentBase implements
        IContentsLogic.OnContentsChangedObsever, IUnitPlayerLogic, UnitPageLogic.OnEnrollObserver,
        UnitPageLogic.OnStoreObserver, IFrame, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    /**
     * Lets exposeCurrentUnit run even when the container is missing or deleted; it is set only by
     * message 65317 and this class never clears it.
     */
    private boolean forceExpose = false;

    /**
     * Identifies the unit apart from its position; onUnitChanged maps it back to unitPosition, and
     * onDestroy uses it as the key for removing scope observers.
     */
    private long unitId;
    public UnitPageLogic logic;
    /**
     * Index of this page's unit in logic, passed to most logic calls; onUnitChanged reassigns it.
     */
    private int unitPosition;
    /**
     * Created lazily in updateLoadMore and then reused, so the recycler gets the same instance
     * each time comments exist.
     */
    private HTLoadMoreListener loadMoreListener;
    private View rootView;
    private EduRefreshRecyclerView recyclerView;
    private UnitRecyclerAdapter adapter;
    /**
     * Package-private so GuideConfirmListener can add the player frame to it.
     */
    UnitHeaderFrame headerFrame;
    private UnitOperateBottomBox operateBox;
    private UnitCommentBottomBox commentBox;
    private SoftKeyboardStateHelper keyboardHelper;
    private UnitRecyclerAdapter.IActionContract actionContract;
    /**
     * Whether this page is the one shown in the pager; it gates exposure dispatch in onPause,
     * onResume and onWebViewClick.
     */
    private boolean visibleInPager;
    /**
     * Portrait height for the header and cover, recomputed from HeaderConstant in initRecycler and
     * in onContentsChanged.
     */
    private int headerHeight;
    private UnitPdfTitleBox pdfTitleBox;
    private UnitFrameLinearLayoutManager layoutManager;
    /**
     * Package-private so the guide listeners can dismiss it.
     */
    AlertDialog guideDialog;
    /**
     * Read through the PDF title view model on every update, and reset to empty whenever pager
     * visibility changes.
     */
    private String pdfTitle = "";
    private AlertDialog enrollDialog;
    private CoverBox coverBox;
    private CoverBox.ViewModel coverViewModel;
    /**
     * Running sum of the list's vertical scroll deltas, used to put the synced header and cover
     * back in place on return to portrait.
     */
    private int scrollOffset;
    private ResourcePlayerTool resourcePlayer;

    /**
     * True for non-video units; the header and cover then move with the list as it scrolls.
     */
    private boolean syncScroll = false;
    /**
     * Set once the header reports onClearFrame; until then refreshOperateState leaves the operate
     * and comment bars untouched.
     */
    private boolean headerUpdated = false;

    /**
     * The two keys here are read back by name in readArguments, so both sides must use the same
     * strings.
     */
    public static UnitFrame newInstance(int position, long unitId) {
        UnitFrame fragment = new UnitFrame();
        Bundle bundle = new Bundle();
        bundle.putLong("key_unit_id", unitId);
        bundle.putInt("key_unit_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void readArguments(Bundle args) {
        // With no arguments both fields keep their default of 0.
        if (args != null) {
            unitPosition = args.getInt("key_unit_position");
            unitId = args.getLong("key_unit_id");
        }
    }

    /**
     * logic is only assigned when the parent fragment is a UnitPagesFrame. Otherwise it stays null and only a
     * warning is logged.
     */
    @Override
    public void initLogic() {
        if (getParentFragment() instanceof UnitPagesFrame) {
            logic = ((UnitPagesFrame) getParentFragment()).getLogic();
        } else {
            NTLog.warn("UnitFrame", "prepareLogic null");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frame_unit_page, container, false);
        // bindViews must run before initRecycler, because it finds the recycler, operate box,
        // cover box and header and creates keyboardHelper, all of which initRecycler uses.
        bindViews();
        initRecycler();
        return rootView;
    }

    /**
     * The contents observer is added here, while the enroll and store observers are added in onResume().
     * All three are removed in onDestroyView().
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // logic must already be non-null here, so the parent must have been a UnitPagesFrame when
        // initLogic ran; the views found in onCreateView are laid out for the current orientation
        // first.
        refreshUnitState();
        logic.addContentsObserver(this);

        // The player is attached to the page's root RelativeLayout and uses the child fragment
        // manager.
        resourcePlayer = new ResourcePlayerTool(getContext(),
                (RelativeLayout) view.findViewById(R.id.frame_unit_page_root_view),
                getChildFragmentManager());
        resourcePlayer.addPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Withdraws exposure of the list items when the page leaves the foreground, but only if it
        // was the visible page; onResume dispatches them again.
        if (recyclerView != null && adapter != null && visibleInPager) {
            ExposureViewUtil
                    .dispatchExposure(recyclerView.getRecyclerView(), false, adapter.getItems(), exposureListener);
        }
    }

    /**
     * Header release and observer removal happen before super.onDestroyView() so that no callback reaches
     * views that are being torn down.
     */
    @Override
    public void onDestroyView() {
        NTLog.debug("UnitFrame", "onDestroyView" + this);
        if (headerFrame != null) {
            headerFrame.release();
        }
        // Drops pending delayed runnables, such as the 200 ms exposure checks, so they cannot run
        // against destroyed views.
        handler.removeCallbacksAndMessages(null);
        logic.removeEnrollObserver(this);
        logic.removeStoreObserver(this);
        logic.removeContentsObserver(this);

        // keyboardHelper is created in bindViews; unregistering stops keyboard callbacks once the
        // view is gone.
        if (keyboardHelper != null) {
            keyboardHelper.removeSoftKeyboardStateListener(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The scope observers are keyed by unitId, not position, so removal still matches after
        // onUnitChanged moves the position.
        UnitPageInstance.getInstance().getScope().removePlayerObserver(unitId);
        UnitPageInstance.getInstance().getScope().removeWebViewObserver(unitId);
        // The header was released in onDestroyView; here its listener is cleared as well.
        if (headerFrame != null) {
            headerFrame.clearListener();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait turns list scrolling back on, leaves full screen and returns the header to
        // headerHeight with its synced scroll restored.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager.setScrollEnabled(true);
            applyFullScreen(false);
            updateHeaderLayout(false);
            if (resourcePlayer != null) {
                resourcePlayer.setFullScreen(false);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape turns off list scrolling through the layout manager, goes full screen and
            // lets the header and cover fill the screen.
            layoutManager.setScrollEnabled(false);
            applyFullScreen(true);
            updateHeaderLayout(true);
            // A page that is not the visible one shows its cover in landscape.
            if (!visibleInPager && coverBox != null) {
                coverBox.setVisibility(View.VISIBLE);
            }
            if (resourcePlayer != null) {
                resourcePlayer.setFullScreen(true);
            }
        }
    }

    @Override
    protected void onVisibilityChangedInViewPager(boolean visible) {
        super.onVisibilityChangedInViewPager(visible);
        NTLog.debug("UnitFrame", "onVisibilityChangedInViewPager = " + visible + ", position = "
                + unitPosition);
        // Stored first so delayed runnables and exposure checks see the new state.
        visibleInPager = visible;
        // Clearing the title and calling update() makes the box re-read it through its view model,
        // which returns pdfTitle.
        pdfTitle = "";
        if (pdfTitleBox != null) {
            pdfTitleBox.update();
        }

        if (visible) {
            // Exposure waits 200 ms; leaving the page within that time cancels it through
            // removeCallbacksAndMessages below.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exposeCurrentUnit();
                }
            }, 200);
        } else {
            // Clears all pending work on handler, then releases the header and the resource player
            // so nothing keeps playing off-screen.
            handler.removeCallbacksAndMessages(null);
            headerFrame.release();
            if (resourcePlayer != null) {
                resourcePlayer.releasePlayer();
            }
            // refreshUnitState hides the list and cover for an accessible live unit; leaving the
            // page shows them again.
            if (logic != null && logic.getUnitById(unitId) != null
                    && logic.getUnitById(unitId).getUnitType() == Unit.UnitType.live) {
                recyclerView.setVisibility(View.VISIBLE);
                coverBox.setVisibility(View.VISIBLE);
            }
            //取消item曝光
            if (adapter != null) {
                // Reports every list item as no longer visible.
                ExposureViewUtil.dispatchExposure(recyclerView.getRecyclerView(), false, adapter.getItems(),
                        exposureListener);
            }
        }
    }

    /**
     * True between onEnrollStart and onEnrollEnd, and reset by onContentsChanged. isAutoPlay
     * reports this value.
     */
    private boolean resumed;

    @Override
    public void onEnrollStart() {
        // Set before resetCoverItems so the refreshed items can read it through isAutoPlay.
        resumed = true;
        resetCoverItems();
    }

    @Override
    public void onEnrollEnd() {
        resumed = false;
        resetCoverItems();
    }

    @Override
    public void onEnrollFailed() {

    }

    @Override
    public void onContentsChanged() {
        // Only swaps when the web view header is both in use and ready; findPositionByType below 0
        // means there is no such item.
        if (logic.isImageTextUnit(unitPosition) && logic.isPositionAccessible(unitPosition)) {
            if (headerFrame != null) {
                headerFrame.setWebViewAdded(false);
            }
            if (adapter != null) {
                int position = adapter.findPositionByType(10);
                if (position >= 0) {
                    adapter.setItem(logic.createWebViewModel(unitPosition),
                            position);
                }
            }
        }
        // Recomputed before refreshUnitState so updateHeaderLayout sizes the header with the new
        // value.
        headerHeight = HeaderConstant.getHeaderHeight(logic.isWebRecommendLaunch(), logic.getUnit(unitPosition));
        refreshUnitState();
        resetCoverItems();

        // Page info and shelf data reload for the new contents; resumed is cleared last, after
        // resetCoverItems has already refreshed the items.
        logic.loadUnitPageInfo(unitPosition);
        logic.loadUnitShelfData();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroyView.
        logic.addEnrollObserver(this);
        logic.addStoreObserver(this);

        //重新显示item曝光
        if (recyclerView != null && adapter != null && visibleInPager) {
            ExposureViewUtil.dispatchExposure(recyclerView.getRecyclerView(), true, adapter.getItems(),
                    exposureListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on msg.what; unknown codes fall to default, and every message is reported as
        // handled by returning true.
        switch (msg.what) {
            case 4097:
                // Scrolls to the title item first, then refreshes the comments and load-more.
                scrollToTopItem();
                updateLoadMore();
                break;
            case 4098:
                updateLoadMore();
                break;
            case 4099:
                refreshAllState();
                break;
            case 4100:
                refreshCompleted();
                break;
            case 4101:
                updateCommentBox();
                // Refreshes the comment bar, then resets its edit box; commentBox must be bound.
                commentBox.resetEditBox();
                break;
            case 4102:
                updateLoadMore();
                updateCommentBox();
                break;
            case 65281:
                // Acts only for a web-recommend launch, where onUnitChanged re-reads the position
                // from unitId.
                if (logic.isWebRecommendLaunch()) {
                    onUnitChanged();
                }
                break;
            case 65289:
                exposeCurrentUnit();
                break;
            case 65299:
                updateItemHeader();
                break;
            case 65301:
                refreshOperateState();
                break;
            case 65313:
                headerFrame.release();
                break;
            case 65314:
                triggerCoverClick();
                break;
            case 65316:
                toggleTopItem();
                break;
            case 65317:
                // forceExpose lets exposeCurrentUnit pass its container check, and it stays set
                // for later exposures.
                forceExpose = true;
                exposeCurrentUnit();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Jumps to the type-100 title item when it lies beyond the last completely visible item, otherwise back to
     * the top. The 53 dp offset matches the layout manager's topPadding.
     */
    private void toggleTopItem() {
        if (layoutManager != null && adapter != null) {
            int titleIndex = adapter.findPositionByType(100);
            if (titleIndex != RecyclerView.NO_POSITION) {
                // For example, a title at index 12 with last complete item 5 jumps to 12, while a
                // title at 3 with last complete item 5 scrolls back to 0.
                if (titleIndex > layoutManager.findLastCompletelyVisibleItemPosition()) {
                    layoutManager.scrollToPositionWithOffset(titleIndex, DensityUtils.dpToPx(53));
                } else {
                    layoutManager.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Scrolls to the title only when its index is below the last visible item.
     */
    private void scrollToTopItem() {
        if (layoutManager != null && adapter != null) {
            int titleIndex = adapter.findPositionByType(100);
            // Uses the last partly visible position, so a title at 4 with items up to 6 on screen
            // is scrolled to while one at 8 is left alone; unlike toggleTopItem it never returns
            // to 0.
            if (titleIndex != RecyclerView.NO_POSITION
                    && titleIndex < layoutManager.findLastVisibleItemPosition()) {
                layoutManager.scrollToPositionWithOffset(titleIndex, DensityUtils.dpToPx(53));
            }
        }
    }

    private void refreshAllState() {
        if (logic == null) {
            // Without logic the recycler is told there are no more comments.
            recyclerView.setRefreshCompleted(false);
        } else {
            recyclerView.setRefreshCompleted(logic.hasMoreComments());
            if (adapter != null) {
                // setComments replaces the comment items, whereas updateLoadMore appends them.
                adapter.setComments(logic.getCommentBoxes());
            }
        }
    }

    private void refreshCompleted() {
        if (logic == null) {
            recyclerView.setRefreshCompleted(false);
        } else {
            recyclerView.setRefreshCompleted(logic.hasMoreComments());
        }
    }

    private void updateLoadMore() {
        // Does nothing without logic.
        if (logic != null) {
            updateCommentBox();
            // Load-more is attached only while at least one comment exists; with zero comments the
            // listener is removed.
            if (logic.getCommentCount() > 0) {
                if (loadMoreListener == null) {
                    loadMoreListener = new HTLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Reads unitPosition when it fires, so it follows a position changed
                            // by onUnitChanged.
                            logic.loadMoreComments(unitPosition);
                        }
                    };
                }
                recyclerView.setOnLoadMoreListener(loadMoreListener);
            } else {
                recyclerView.setOnLoadMoreListener(null);
            }
            if (adapter != null) {
                // Appends the current comment boxes to the list.
                adapter.appendComments(logic.getCommentBoxes());
            }
        }
    }

    /**
     * Calls logic without a null check, so logic must be set before any caller reaches this.
     */
    private void updateCommentBox() {
        if (commentBox != null) {
            //更新评论显示
            BoxModelAndCommands data = logic.getCommentBottomBox(unitPosition);
            // A null model from logic hides the bar; otherwise its view model and commands are
            // replaced and the bar is redrawn.
            if (data != null) {
                commentBox.setVisibility(View.VISIBLE);
                commentBox.setViewModel((UnitCommentBottomBox.ViewModel) data.viewModel);
                commentBox.setCommandContainer((UnitCommentBottomBox.CommandContainer) data.commandContainer);
                commentBox.update();
            } else {
                commentBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addCallback(IUnitPlayerController.PlayerCallback callback) {
        // Player callbacks are registered in logic under this page's position.
        logic.addPlayerCallback(callback, unitPosition);
    }

    @Override
    public void removeCallback(IUnitPlayerController.PlayerCallback callback) {
        logic.removePlayerCallback(unitPosition);
    }

    @Override
    public void launchWebView(Context context, String url, String title) {
        UnitPageInstance.getInstance().getScope().launchWebView(context, url, title);
    }

    @Override
    public String getProviderName() {
        // Falls back to an empty string when logic or the unit is missing.
        if (logic != null) {
            Unit unit = logic.getUnit(unitPosition);
            if (unit != null) {
                return unit.getProviderName();
            }
        }
        return "";
    }

    private void bindViews() {
        recyclerView = (EduRefreshRecyclerView) rootView
                .findViewById(R.id.frame_unit_recycler_view);
        operateBox = (UnitOperateBottomBox) rootView
                .findViewById(R.id.frame_unit_unit_operate_box);
        commentBox = (UnitCommentBottomBox) rootView
                .findViewById(R.id.frame_unit_comment_edit_box);
        pdfTitleBox = (UnitPdfTitleBox) rootView
                .findViewById(R.id.frame_unit_pdf_title);
        headerFrame = (UnitHeaderFrame) rootView
                .findViewById(R.id.unit_page_player_container);

        // The cover used in landscape; initRecycler, showCoverBox and the scroll listener all
        // expect it to be present.
        coverBox = (CoverBox) rootView.findViewById(R.id.frame_unit_coverbox_for_landscape);

        // The header gets logic as it is now, so initLogic must already have set it.
        headerFrame.setLogic(logic);
        headerFrame.setUnitPosition(unitPosition);
        headerFrame.setFragmentManager(getChildFragmentManager());
        headerFrame.setIUnitFrame(new UnitHeaderFrame.IUnitFrame() {
            @Override
            public void onClearFrame() {
                // Lets refreshOperateState start refreshing the operate and comment bars.
                headerUpdated = true;
                // The page is marked loaded only when the adapter exists, but the learn record is
                // saved either way as long as the parent is a UnitPagesFrame.
                if (getParentFragment() != null && getParentFragment() instanceof UnitPagesFrame) {
                    if (adapter != null) {
                        if (operateBox != null) {
                            operateBox.update();
                        }
                        updateCommentBox();
                        ((UnitPagesFrame) getParentFragment()).markPageLoaded(true);
                    } else {
                        ((UnitPagesFrame) getParentFragment()).markPageLoaded(false);
                    }
                    UnitPageInstance.getInstance().getScope()
                            .saveUnitLearnRecord(logic.getLaunchData(), logic.getUnit(unitPosition), 0);
                }
            }

            @Override
            public void onShowAudio() {
                // For audio the cover is replaced by the visible header.
                hideCoverBox();
                headerFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCoverTypeChanged(CoverBox.ViewModel.CoverType type) {
                // Cover type changes reported by the header go through showCoverBox.
                showCoverBox(type);
            }

            @Override
            public boolean hasView(int viewId) {
                // Looks the id up only under this page's root view.
                return rootView.findViewById(viewId) != null;
            }
        });
        initPdfTitle();
        // Created last; initRecycler then registers this fragment on it.
        keyboardHelper = new SoftKeyboardStateHelper(rootView);
    }

    private void initPdfTitle() {
        // The title is read from pdfTitle on each call, so changing the field and calling update()
        // is enough.
        pdfTitleBox.setViewModel(new UnitPdfTitleBox.ViewModel() {
            @Override
            public String getTitle() {
                return pdfTitle;
            }
        });
        pdfTitleBox.setClickListener(new UnitPdfTitleBox.PdfTitleBoxClickListener() {
            @Override
            public void onOrientationClick() {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        Unit unit = logic.getUnit(unitPosition);
        // Visibility is set only when the user is enrolled, the container is unlocked or the unit
        // is free; otherwise the layout's own visibility stays.
        if (unit != null && (logic.isEnrolled() || logic.isContainerUnlocked() || unit.isFree())) {
            if (unit.getUnitType() == Unit.UnitType.pdf) {
                pdfTitleBox.setVisibility(View.VISIBLE);
            } else {
                pdfTitleBox.setVisibility(View.GONE);
            }
        }
    }

    private void initRecycler() {
        actionContract = new ActionContractImpl();
        // Items come from logic.buildBoxModels for this position, and the adapter reports back
        // through actionContract.
        adapter = new UnitRecyclerAdapter(logic.buildBoxModels(unitPosition),
                actionContract);
        layoutManager = new UnitFrameLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new UnitRecyclerItemDecoration(getResources()));
        recyclerView.setAdapter(adapter);

        // Change animations are off and all durations are zero, so the frequent notifyItemChanged
        // calls redraw items in place at once.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(false);
            recyclerView.getRecyclerView().getItemAnimator().setAddDuration(0);
            recyclerView.getRecyclerView().getItemAnimator().setChangeDuration(0);
            recyclerView.getRecyclerView().getItemAnimator().setMoveDuration(0);
            recyclerView.getRecyclerView().getItemAnimator().setRemoveDuration(0);
        }

        recyclerView.setLoadMoreViewShow(false);

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Accumulates every delta even when syncScroll is false, and updateHeaderLayout
                // uses the total; for example, scrolling down 30 and then 20 px gives 50.
                scrollOffset += dy;
                if (headerFrame != null) {
                    if (syncScroll) { // header 与列表同步滚动
                        // Header and cover shift by the same amount as the list, so they scroll
                        // away with the content.
                        headerFrame.scrollBy(dx, dy);
                        coverBox.scrollBy(dx, dy);
                    }
                }
            }
        });

        // Scroll exposure tracking works on the adapter's item list; exposureListener is a field
        // initializer, so it is already set when this runs.
        RecyclerViewOnScrollListenerImpl listener = new RecyclerViewOnScrollListenerImpl(
                exposureListener, adapter.getItems());
        listener.setExposureEnabled(true);
        recyclerView.getRecyclerView().addOnScrollListener(listener);

        // The bar's view model comes from logic; its collect, explore and share buttons are routed
        // to the first, second and third operate actions of actionContract.
        operateBox.setViewModel(logic.createBottomOperateViewModel(unitPosition));
        operateBox.update();
        //设置操作栏点击事件覆盖
        operateBox.setOnBoxClickListener(new UnitOperateBottomBox.OnBoxClickListener() {
            @Override
            public void onCollect() {
                if (actionContract != null) {
                    actionContract.onOperateFirstClick();
                }
            }

            @Override
            public void onShare() {
                if (actionContract != null) {
                    actionContract.onOperateThirdClick();
                }
            }

            @Override
            public void onExplore() {
                if (actionContract != null) {
                    actionContract.onOperateSecondClick();
                }
            }
        });

        updateCommentBox();
        // keyboardHelper exists here because bindViews ran first.
        if (keyboardHelper != null) {
            keyboardHelper.addSoftKeyboardStateListener(this);
        }

        // Sync scrolling and headerHeight are set here so updateHeaderLayout has them on the first
        // layout pass in onViewCreated.
        syncScroll = logic.isNonVideoUnit(unitPosition);
        headerHeight = HeaderConstant.getHeaderHeight(logic.isWebRecommendLaunch(), logic.getUnit(unitPosition));

        // Cover buttons are forwarded: play to onPreviousClick, which re-runs exposure; pay to
        // onNextClick, which enrolls; auto-next changes to onAutoPlayChanged, which asks logic for
        // the next page.
        coverBox.setOnBoxClickListener(new CoverBox.OnBoxClickListener() {
            @Override
            public void onPlayClick() {
                actionContract.onPreviousClick();
            }

            @Override
            public void onPayClick() {
                actionContract.onNextClick();
            }

            @Override
            public void onCancelAutoNext() {
                actionContract.onCancelNextClick();
            }

            @Override
            public void onAutoNext(boolean autoPlay) {
                actionContract.onAutoPlayChanged(autoPlay);
            }
        });
        // Without a cover model from logic the cover is not shown here, and showCoverBox also
        // returns early later.
        coverViewModel = logic.createCoverViewModel(unitPosition);
        if (coverViewModel != null) {
            showCoverBox(coverViewModel.getType());
        }
    }

    private void reloadUnitData() {
        // Marks the article selected, then loads page info, the evaluation if needed and the
        // recommendations, in that order.
        logic.onArticleSelected(unitPosition);
        logic.loadUnitPageInfo(unitPosition);
        logic.loadEvaluateIfNeeded();
        logic.loadRecommendData(unitPosition);
    }

    private void resetCoverItems() {
        if (adapter != null) {
            // The item of type 10 takes the cover type from logic when it is a CoverBox.ViewModel;
            // then it and the items of types 20, 70 and 80 are rebound.
            int consumePosition = adapter.findPositionByType(10);
            Object consumeItem = adapter.getItem(consumePosition);
            if (consumeItem instanceof CoverBox.ViewModel) {
                ((CoverBox.ViewModel) consumeItem).setType(logic.getCoverType(unitPosition));
            }
            int srtPosition = adapter.findPositionByType(20);
            int courseTaskPosition = adapter.findPositionByType(70);
            int ratePosition = adapter.findPositionByType(80);
            adapter.notifyItemChanged(consumePosition);
            adapter.notifyItemChanged(srtPosition);
            adapter.notifyItemChanged(courseTaskPosition);
            adapter.notifyItemChanged(ratePosition);
        }
    }

    private void applyFullScreen(boolean landscape) {
        // Landscape hides the PDF title before going full screen.
        if (landscape) {
            if (pdfTitleBox != null) {
                pdfTitleBox.setVisibility(View.GONE);
            }
            FullScreenUtil.enterFullScreen(getActivity().getWindow());
        } else {
            // Portrait shows the PDF title again only for PDF units.
            if (pdfTitleBox != null && logic.getUnit(unitPosition) != null
                    && logic.getUnit(unitPosition).getUnitType() == Unit.UnitType.pdf) {
                pdfTitleBox.setVisibility(View.VISIBLE);
            }
            FullScreenUtil.exitFullScreen(getActivity().getWindow());
        }
    }

    private void updateHeaderLayout(boolean landscape) {
        if (headerFrame != null && recyclerView != null) {
            // Edits the header's existing layout params and sets them back so the change takes
            // effect.
            ViewGroup.LayoutParams vpLayoutParams = headerFrame.getLayoutParams();
            if (landscape) {
                if (syncScroll) {
                    // In landscape the synced header and cover scroll back to the origin and fill
                    // the screen unshifted; portrait below restores them to scrollOffset, matching
                    // the list.
                    headerFrame.scrollTo(0, 0);
                    coverBox.scrollTo(0, 0);
                }
                vpLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vpLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (syncScroll) {
                    headerFrame.scrollTo(0, scrollOffset);
                    coverBox.scrollTo(0, scrollOffset);
                }
                vpLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                vpLayoutParams.height = headerHeight;
            }
            headerFrame.setLayoutParams(vpLayoutParams);
        }
        if (coverBox != null) {
            ViewGroup.LayoutParams lp = coverBox.getLayoutParams();
            if (landscape) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Audio units get the compact height for the cover; all others use headerHeight.
                lp.height = logic.isAudioUnit(unitPosition) ? HeaderConstant.getCompactHeight() : headerHeight;
            }
            coverBox.setLayoutParams(lp);
        }

    }

    private void setPortraitLayout() {
        updateHeaderLayout(false);
    }

    private void setLandscapeLayout() {
        updateHeaderLayout(true);
    }

    private void refreshUnitState() {
        if (logic != null) {
            // Orientation comes from the activity's requested orientation, not the current
            // configuration, and both landscape variants count.
            if (getActivity() != null
                    && (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                    getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                setLandscapeLayout();
            } else {
                setPortraitLayout();
            }

            Unit unit = logic.getUnitById(unitId);
            // An accessible live unit hides the list and cover; an audio unit instead gets its
            // audio view added to the header.
            if (unit != null && unit.getUnitType() == Unit.UnitType.live
                    && logic.isPositionAccessible(unitPosition)) {
                recyclerView.setVisibility(View.GONE);
                coverBox.setVisibility(View.GONE);
            } else if (unit != null && unit.getUnitType() == Unit.UnitType.audio) {
                headerFrame.addAudioView();
            }
            // First value for visibility; the runnable below checks it again after 200 ms.
            if (logic.getCurrentPageIndex() == unitPosition) {
                visibleInPager = true;
            } else {
                visibleInPager = false;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If this page is current it is exposed, and at position 0 its unit data is
                    // reloaded too; otherwise a live unit's list and cover are shown again.
                    if (logic.getCurrentPageIndex() == unitPosition) {
                        visibleInPager = true;
                        exposeCurrentUnit();
                        if (unitPosition == 0) {
                            reloadUnitData();
                        }
                    } else {
                        visibleInPager = false;
                        Unit targetUnit = logic.getUnit(unitPosition);
                        if (targetUnit != null
                                && targetUnit.getUnitType() == Unit.UnitType.live) {
                            recyclerView.setVisibility(View.VISIBLE);
                            coverBox.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 200);
        }
    }

    private void refreshOperateState() {
        if (logic != null && adapter != null) {
            Unit unit = logic.getUnit(unitPosition);

            // Nothing is refreshed when the position has no unit.
            if (unit == null) {
                return;
            }
            if (headerUpdated) {
                if (operateBox != null) {
                    operateBox.update();
                }
                updateCommentBox();
            }
            // Rebinds the items of types 30, 40 and 103.
            int unitOperatorIndex = adapter.findPositionByType(30);
            adapter.notifyItemChanged(unitOperatorIndex);

            int basicOperatorIndex = adapter.findPositionByType(40);
            adapter.notifyItemChanged(basicOperatorIndex);

            int operatorNoteIndex = adapter.findPositionByType(103);
            adapter.notifyItemChanged(operatorNoteIndex);
        }
    }

    @Override
    public void onSoftKeyboardOpened(int height) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        // When the keyboard closes, the bar redraws, comments reload and the bar takes the latest
        // model from logic.
        if (commentBox != null) {
            commentBox.update();
        }
        if (logic != null) {
            logic.reloadComments();
            updateCommentBox();
        }
    }

    public void showCoverBox(CoverBox.ViewModel.CoverType coverType) {
        NTLog.debug("UnitFrame", "showCoverBox");
        // Returns early without a type, or without the cover model made in initRecycler.
        if (coverType == null || coverViewModel == null) {
            return;
        }
        // Visibility is set before the unit lookup; a null unit returns after it without updating
        // the box.
        coverBox.setVisibility(View.VISIBLE);
        Unit unit = logic.getUnit(unitPosition);
        if (unit == null) {
            return;
        }
        // The auto-next tip is set only when isAdded() holds and the unit is audio or video; otherwise
        // it is empty.
        String autoNextTipsText = "";
        if (isAdded()) {
            if (unit.getUnitType() == Unit.UnitType.audio) {
                autoNextTipsText = getResources().getString(
                        R.string.unit_page_auto_next_tips_audio);
            } else if (unit.getUnitType() == Unit.UnitType.video) {
                autoNextTipsText = getResources().getString(
                        R.string.unit_page_auto_next_tips_video);
            }
        }
        // The shared coverViewModel is changed and set back on the box before update().
        coverViewModel.setType(coverType);
        coverViewModel.setNextPlayTip(autoNextTipsText);
        coverBox.setViewModel(coverViewModel);
        coverBox.update();

        // A NEED_PAY cover still has its model updated but is then hidden.
        if (coverType == CoverBox.ViewModel.CoverType.NEED_PAY) {
            hideCoverBox();
        }
    }

    public void hideCoverBox() {
        if (coverBox != null) {
            coverBox.setVisibility(View.GONE);
        }
    }

    private void updateItemHeader() {
        if (adapter != null && logic != null) {
            // Adds the recommendation items from logic for this position to the list.
            adapter.addRecommendItems(logic.getRecommendItems(unitPosition));
        }
    }

    private void triggerCoverClick() {
        if (adapter != null && recyclerView != null) {
            // Only a cover item that is laid out is found; off-screen, findViewByPosition gives
            // null and nothing is cancelled.
            int consumedPosition = adapter.findPositionByType(10);
            View view = layoutManager.findViewByPosition(consumedPosition);
            if (view instanceof CoverBox) {
                ((CoverBox)view).cancelPendingAutoNext();
            }
        }
    }

    private void onUnitChanged() {
        // The position is re-read from unitId and passed to the header before any model is built
        // with it.
        unitPosition = logic.getPositionByUnitId(unitId);
        headerFrame.setUnitPosition(unitPosition);

        FromColumnBox.ViewModel columnViewModel = logic.createFromColumnViewModel(unitPosition);
        FromCourseBox.ViewModel courseViewModel = logic.createFromCourseViewModel(unitPosition);
        FromBookBox.ViewModel bookViewModel = logic.createFromBookViewModel(unitPosition);

        // Only non-null models replace items: the book model at type 80, column at 70 and course
        // at 20.
        if (bookViewModel != null) {
            adapter.setItem(bookViewModel, adapter.findPositionByType(80));
        }
        if (columnViewModel != null) {
            adapter.setItem(columnViewModel, adapter.findPositionByType(70));
        }
        if (courseViewModel != null) {
            adapter.setItem(courseViewModel, adapter.findPositionByType(20));
        }

        // Adds the knowledge map box, then reloads the unit data for the new position.
        adapter.addItem(logic.getKnowledgeMapBox(unitPosition));
        reloadUnitData();
    }

    private void exposeCurrentUnit() {
        // Skips when any collaborator is missing, or when the container is missing or deleted
        // unless forceExpose is set.
        if (headerFrame == null || logic == null || adapter == null ||
                (logic.isContainerMissingOrDeleted() && !forceExpose)) {
            return;
        }
        // The unit exposure is reported only when the header says it loaded the unit; the list
        // items are exposed regardless.
        if (headerFrame.loadUnit()) {
            UnitPageStatisticsUtil.reportUnitExposure(logic.getUnit(unitPosition));
        }
        //前台曝光
        ExposureViewUtil.dispatchExposure(recyclerView.getRecyclerView(), true, adapter.getItems(),
                exposureListener);
        Unit unit = logic.getUnit(unitPosition);
        // Live, artical and book_digest units stop here; other units mark the download as started
        // and rebind the type-40 item if there is one.
        if (unit == null || unit.getUnitType() == Unit.UnitType.live || unit.getUnitType() == Unit.UnitType.artical
                || unit.getUnitType() == Unit.UnitType.book_digest) {
            return;
        }
        logic.setDownloadStarted(true);
        int position = adapter.findPositionByType(40);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The highlight, progress and enroll-success callbacks start, pause and stop the adapter's
     * contents.
     */
    @Override
    public void onHighlightChanged() {
        if (adapter != null) {
            adapter.startContents();
        }
    }

    @Override
    public void onProgressChanged() {
        if (adapter != null) {
            adapter.pauseContents();
        }
    }

    @Override
    public void onEnrollSuccess() {
        if (adapter != null) {
            adapter.stopContents();
        }
    }


    private void showEnrollDialog() {
        // A new dialog is built only when none exists or the last one is hidden, so repeated calls
        // do not stack dialogs.
        if (enrollDialog == null || !enrollDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            DialogCommonView view = new DialogCommonView(getContext());
            view.setMessage(R.string.unit_page_enroll_download_dialog_message);
            view.setNegativeButton(R.string.unit_page_auto_next_cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissEnrollDialog();
                        }
                    });
            view.setPositiveButton(R.string.unit_page_enroll,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Enrolling passes true and closes the dialog; without logic the
                            // dialog stays open.
                            if (logic != null) {
                                logic.enrollCurrentCourse(true);
                                dismissEnrollDialog();
                            }
                        }
                    });
            enrollDialog = builder.setView(view).create();
            enrollDialog.show();
        }
    }

    private void dismissEnrollDialog() {
        if (enrollDialog != null && enrollDialog.isShowing()) {
            enrollDialog.dismiss();
        }
    }

    /**
     * Layout manager that stops scrolling in landscape. It derives its scroll range, offset and extent from
     * cached item heights and a 53 dp top padding.
     */
    private class UnitFrameLinearLayoutManager extends CustomLinearLayoutManager {

        /**
         * Turned off in landscape by onConfigurationChanged; canScrollVertically then reports
         * false.
         */
        private boolean scrollEnabled = true;
        /**
         * Measured heights keyed by adapter position; entries last as long as the manager and are
         * overwritten when remeasured.
         */
        private SparseArray<Integer> itemHeights = new SparseArray<>();
        private int topPadding = DensityUtils.dpToPx(53);

        public UnitFrameLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            boolean val = scrollEnabled && super.canScrollVertically();
            return val;
        }

        public void setScrollEnabled(boolean flag) {
            scrollEnabled = flag;
        }

        /**
         * Adds up cached item heights, using firstViewHeight for uncached indexes. For example,
         * with 4 items, cached {0:100, 1:200} and a first visible item of height 150 at index 2, the
         * sum is 100+200+150+150=600.
         */
        @Override
        public int computeVerticalScrollRange(RecyclerView.State state) {
            int firstVisibleItemPosition = findFirstVisibleItemPosition();
            int firstViewHeight;
            // At the very start, index 0 caches the average height, range / item count. For example,
            // 1200/6 caches 200, and uncached items fall back to 20.
            if (firstVisibleItemPosition == 0 && findFirstCompletelyVisibleItemPosition() == 0 && getItemCount() != 0) {
                int averageHeight = super.computeVerticalScrollRange(state) / getItemCount();
                itemHeights.put(0, averageHeight);
                firstViewHeight = 20;
            } else {
                // Otherwise the first visible view's current height is cached at its index and
                // used for uncached items; a missing view falls back to 20.
                View firstView = findViewByPosition(firstVisibleItemPosition);
                if (firstView != null) {
                    firstViewHeight = firstView.getHeight();
                    itemHeights.put(firstVisibleItemPosition, firstViewHeight);
                } else {
                    firstViewHeight = 20;
                }
            }
            int sum = 0;
            for (int i = 0; i < getItemCount(); i++) {
                if (itemHeights.get(i) != null) {
                    sum += itemHeights.get(i);
                } else {
                    sum += firstViewHeight;
                }
            }

            return (sum);
        }

        @Override
        public int computeVerticalScrollOffset(RecyclerView.State state) {
            // Example: topPadding 100, range 1000, extent 500 gives a topThreshold of 200.
            final float topThreshold = topPadding * ((float) computeVerticalScrollRange(state) / super.computeVerticalScrollExtent(state));
            // topThreshold above divides by the base class extent, not by the reduced extent this
            // class reports.
            int position = findFirstCompletelyVisibleItemPosition();
            int extentLength;
            // For position 0 the base value is used; otherwise the cached heights of all indexes below
            // it are summed.
            if (position == 0) {
                extentLength = super.computeVerticalScrollOffset(state);
            } else {
                extentLength = 0;
                for (int cindex = 0; cindex < position; cindex++) {
                    if (itemHeights.get(cindex) != null) {
                        extentLength += itemHeights.get(cindex);
                    }
                }
            }
            // With range 1000, threshold 200 and extent 400: 400*0.8+200=520. An extent of 0 gives the
            // threshold.
            int finalOffset = (int) (extentLength
                    * ((computeVerticalScrollRange(state) - topThreshold) / computeVerticalScrollRange(state)) + topThreshold);
            return (finalOffset);
        }

        @Override
        public int computeVerticalScrollExtent(RecyclerView.State state) {
            // Reports the visible extent minus the top padding; for example, 1000 px with a
            // padding of 150 px gives 850.
            return super.computeVerticalScrollExtent(state) - topPadding;
        }

    }


    /**
     * Answers the adapter's queries and forwards item clicks to logic, using the current
     * unitPosition wherever a unit is needed.
     */
    private class ActionContractImpl implements UnitRecyclerAdapter.IActionContract {

        @Override
        public boolean isAutoPlay() {
            return resumed;
        }

        @Override
        public int getSelectedTab() {
            return HeaderConstant.getDefaultHeight();
        }

        @Override
        public int getTabCount() {
            // Returns a height by unit kind: compact for audio, the web view height for image-text
            // units, otherwise headerHeight.
            return logic.isAudioUnit(unitPosition) ? HeaderConstant.getCompactHeight()
                    : logic.isImageTextUnit(unitPosition) ? HeaderConstant.getWebViewHeight() : headerHeight;
        }

        @Override
        public void onPreviousClick() {
            exposeCurrentUnit();
        }

        @Override
        public void onNextClick() {
            // Pay on the cover enrolls with false, unlike the dialog's positive button, which
            // passes true.
            logic.enrollCurrentCourse(false);
        }

        @Override
        public void onCourseButtonClick() {
            logic.launchCourseDetail();
        }

        @Override
        public void onBookButtonClick() {
            logic.launchContainerDetail();
        }

        @Override
        public void onColumnClick() {
            logic.launchColumnDetail();
        }

        @Override
        public void onOperateFirstClick() {
            logic.onCollectClicked(unitPosition);
        }

        @Override
        public void onOperateSecondClick() {
            logic.openLearningMap(unitPosition);
        }

        @Override
        public void onOperateThirdClick() {
            logic.shareUnit(unitPosition);
        }

        @Override
        public void onWebViewClick(WebViewBox.ViewModel model) {
            // Clicks on the web view re-run exposure only on the visible page.
            if (visibleInPager) {
                exposeCurrentUnit();
            }
        }

        @Override
        public void onItemClick(ItemViewModel viewModel) {
            UnitPageInstance.getInstance().getScope().jumpToTarget(getContext(), viewModel.getLink());
        }

        @Override
        public void onBookClick() {
            logic.launchBookDetail();
        }

        @Override
        public void onCancelNextClick() {

        }

        @Override
        public Unit getUnit() {
            return logic.getUnit(unitPosition);
        }

        @Override
        public void onGroupNameClick(String categoryName) {
            UnitPageInstance.getInstance().getScope().jumpToTarget(getContext(), categoryName);
        }

        @Override
        public void onContentItemClick(HorizonContentItemData data, int position) {
            // Rapid repeat taps are dropped before the item is played.
            if (!DoubleClickAvoidUtil.isDoubleClick()) {
                logic.playItem(data);
            }
        }

        @Override
        public void onAutoPlayChanged(boolean autoPlay) {
            logic.requestNextPage(unitPosition);
        }

        @Override
        public void onContentsClick(ContentsBox.ViewModel model) {
            logic.refreshUnitPage();
        }

        @Override
        public void onOperateFourthClick() {
            // Without login the user is sent to log in; logged in but not enrolled shows the
            // enroll dialog; enrolled starts the download.
            if (logic.isLogin()) {
                if (logic.isEnrolled()) {
                    logic.onDownloadClicked();
                } else {
                    showEnrollDialog();
                }
            } else {
                logic.doLogin();
            }
        }

    }

    /**
     * Reports exposure for each list item by model type; other types are ignored.
     */
    private OnExposureListener exposureListener = new OnExposureListener() {
        @Override
        public void onExposure(int position, Object obj, boolean isVisible) {
            if (obj instanceof ItemViewModel) {
                // The position is reported one-based, so the first item is 1, and tracking happens
                // only when the item becomes visible.
                UnitPageStatisticsUtil.reportRecommendItemExposure(
                        ((ItemViewModel) obj), isVisible, position + 1);
                if (isVisible) {
                    UnitPageInstance.getInstance().getScope().getTrackScope()
                            .trackItemExposure(((ItemViewModel) obj));
                }
            } else if (obj instanceof FromBookBox.ViewModel) {
                // The book, column and course reports include the current unit, so they need
                // logic.
                if (logic != null) {
                    UnitPageStatisticsUtil
                            .reportBookItemExposure(((FromBookBox.ViewModel) obj),
                                    isVisible, logic.getUnit(unitPosition));
                }
            } else if (obj instanceof FromColumnBox.ViewModel) {
                if (logic != null) {
                    UnitPageStatisticsUtil
                            .reportColumnItemExposure(((FromColumnBox.ViewModel) obj),
                                    isVisible, logic.getUnit(unitPosition));
                }
            } else if (obj instanceof FromCourseBox.ViewModel) {
                if (logic != null) {
                    UnitPageStatisticsUtil
                            .reportCourseItemExposure(((FromCourseBox.ViewModel) obj),
                                    isVisible, logic.getUnit(unitPosition));
                }
            }
        }
    };
}
