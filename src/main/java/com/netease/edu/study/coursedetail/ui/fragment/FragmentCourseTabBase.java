/*
 * Base for a course detail tab whose ListView scrolls under a shared collapsing header; it handles
 * only the scroll arithmetic and the header and footer padding, while data belongs to subclasses.
 * A subclass must assign listView before onViewCreated runs. onViewCreated then, when hosted by
 * ActivityCourseDetail, installs scroll, touch and layout listeners and adds an empty header
 * spacer of headerHeight, and it adds a footer holding a LoadingView. Each scroll event rebuilds
 * an absolute scroll Y from recorded child heights and turns its change into a ScrollState. It
 * then either passes the spacer's top to the CourseDetailHeadScrollListener or, once the spacer
 * has left the screen, tells it the tab is fixed. After layout the footer is resized from
 * getContentHeight, and pending selections are jumped to through posted runnables that onDestroy
 * discards.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.Util;

/**
 * 只处理滚动过程中的偏移量计算
 * 与data相关的都不要放到这里.计算tab第一次到固定位置的操作放这里
 */
public abstract class FragmentCourseTabBase extends FragmentBase implements LoadingView.OnLoadingListener {
    /**
     * 正文的高度（屏幕高度减去状态栏高度）
     */
    protected static final int screenContentHeight = PlatformUtil.getScreenHeight(BaseApplication
            .getInstance())
            - Util.getStatusBarHeight(BaseApplication.getInstance());

    /**
     * headerView高度
     */
    private int headerViewHeight;

    /**
     * 滚动到当前页的偏移量（已填充的headerView + footerView）
     */
    private int scrollOffset;

    /**
     * footerViewHeight
     */
    private int footerHeight;

    /**
     * 待选中的position，-1表示没有
     */
    private int pendingSelection = -1;

    /**
     * Whether to update the size of footerView
     */
    private boolean needsResize = true;

    /**
     * 判断启动本Activity后是否有新的数据加载
     */
    protected boolean isDataLoaded = false;

    /**
     * 每个Tab负责记录自己的位置
     */
    private int scrollPosition = 0;
    /**
     * Footer row holding loadingView; created once by ensureFooterView and re-appended after any
     * extra footer so it stays last.
     */
    private LinearLayout footerView;

    protected ListView listView;
    /**
     * Empty spacer of headerHeight at list position 0; seeing it as the first child means the
     * shared header is still on screen.
     */
    protected View headerView;
    private LoadingView loadingView;
    /**
     * Top of the spacer at the last header report, or -headerHeight once the tab was fixed;
     * applyPendingSelection derives its jump offset from it.
     */
    protected int lastHeaderTop = 0;

    /**
     * 记录上次因header变化而重置footer高度时，所用的header的位置
     */
    private int savedHeaderTop;
    /**
     * Set while the footer is collapsed by setFooterExpanded(false); the layout listener then
     * skips resizing so the collapse is not undone.
     */
    private boolean footerHidden;

    /**
     * Direction of the last scroll step: UP when the computed scroll Y grew, DOWN when it shrank,
     * and the _TO_STOP values for the first unchanged step after either.
     */
    public static enum ScrollState {
        STOP, UP, UP_TO_STOP, DOWN, DOWN_TO_STOP;

        public boolean isUpToStop() {
            return this == UP_TO_STOP;
        }
    }

    /**
     * Outside listener that receives every list scroll event before this class does its own
     * tracking.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    /**
     * Null until the first scroll step that finds children.
     */
    private ScrollState scrollState;
    private CourseDetailHeadScrollListener mHeadScrollListener;
    /**
     * True while the list is in any non-idle scroll state, and false after it goes idle or before
     * a programmatic jump; header callbacks are sent only while it is true.
     */
    private boolean isManualTouched = true;

    private int lastFirstVisiblePosition;
    /**
     * Height of the row that was first visible when the first position last changed; it is added
     * to scrollOffset when that row scrolls off, and stays -1 until measured.
     */
    private int lastChildHeight = -1;
    /**
     * Last measured height per list position, header and footer positions included, used to bridge
     * positions skipped by fast scrolling.
     */
    private SparseIntArray childHeights = new SparseIntArray();
    /**
     * currentScrollY is the absolute scroll distance rebuilt on each scroll event; lastScrollY
     * keeps the previous value for direction detection.
     */
    private int lastScrollY;
    private int currentScrollY;

    public static interface CourseDetailHeadScrollListener {
        /**
         * 当tab固定下来时回调
         */
        void onTabFixed();

        /**
         * Header View 滚动时的回调
         */
        void onHeaderScroll(int top, ScrollState state);

        /**
         * Locked by setFooterExpanded(true) and unlocked by every touch on the list.
         */
        void setHeaderLocked(boolean locked);
    }

    /**
     * 获取listView内容的高度
     */
    protected abstract int getContentHeight();

    public void setHeadScrollListener(CourseDetailHeadScrollListener headScrollListener) {
        this.mHeadScrollListener = headScrollListener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    /**
     * headerView可见时，把它的top对齐到headerTop，最多上移playerHeight
     */
    public void alignHeaderTop(int headerTop) {
        // Acts only while the spacer is the first child. The target is clamped at -playerHeight,
        // so -900 with a playerHeight of 600 becomes -600, and an unchanged top skips the
        // relayout.
        if (headerView == null || listView == null) {
            return;
        }

        if (listView.getChildAt(0) != null
                && listView.getChildAt(0) == headerView) {
            if (headerTop < -FragmentCourseHeaderView
                    .playerHeight) {
                headerTop = -FragmentCourseHeaderView
                        .playerHeight;
            }

            if (headerView.getTop() != headerTop) {
                listView.setSelectionFromTop(0,
                        headerTop);
            }
        }
    }

    public void setListSelectionFromTop(int headerTop) {
        // Offsets above -headerHeight are ignored rather than clamped, so callers such as
        // restoreHeaderPosition clamp before calling.
        if (headerView == null || listView == null|| headerTop < -FragmentCourseDetail.headerHeight) {
            return;
        }
        listView.setSelectionFromTop(0, headerTop);

    }

    /**
     * The position excludes header rows; applyPendingSelection adds the header count before
     * jumping.
     */
    public void setPendingSelection(int position) {
        pendingSelection = position;
        applyPendingSelection();
    }

    /**
     * fill后，对该tab做一些调整时回调
     */
    protected void onListFilled() {
        // Reached from resizeFooterView only when getContentHeight is positive.
        onListFilledAction();
    }

    /**
     * onListFilled 的默认动作，子类按需覆盖
     */
    protected void onListFilledAction() {
    }

    /**
     * tab 展示时回调，子类按需覆盖
     */
    public void reportTabShown(int position) {
    }

    /**
     * 宿主转发的事件，子类按需处理
     */
    public void handleEvent(Bundle bundle) {
    }

    public void requestResize() {
        // The next layout change of the list recomputes the footer height, unless the footer is
        // collapsed.
        needsResize = true;
    }

    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setFooterExpanded(boolean expanded) {
        if (footerView == null || listView == null ||
                mHeadScrollListener == null) {
            return;
        }
        // Expanding restores the last computed footerHeight and locks the header.
        // Collapsing shrinks the footer to 2px only while the loading view is not showing, and
        // footerHidden blocks layout-driven resizes.
        if (expanded) {
            mHeadScrollListener.setHeaderLocked(true);
            footerHidden = false;
            // Params are written only when the height differs, avoiding a needless relayout.
            if (((AbsListView.LayoutParams) footerView
                    .getLayoutParams()).height != footerHeight) {
                ((AbsListView.LayoutParams) footerView.getLayoutParams()).height = footerHeight;
                footerView.setLayoutParams(footerView.getLayoutParams());
            }
        } else {
            footerHidden = true;
            if (loadingView != null && !loadingView.isLoadingShowing()) {
                ((AbsListView.LayoutParams) footerView.getLayoutParams()).height = 2;
                footerView.setLayoutParams(footerView.getLayoutParams());
            }
        }

    }

    public void showLoading() {
        // Relies on ensureFooterView having created loadingView.
        loadingView.reload();
    }

    /**
     * 获取list view 的footer view
     */
    public View getFooterView() {
        return footerView;
    }

    public int getLastScrollY(){
        return lastScrollY;
    }
    private void initScrollListeners() {
        // Listeners are installed only inside ActivityCourseDetail with listView already set;
        // otherwise the tab gets no scroll tracking or footer resizing.
        if (listView == null || getActivity() == null || !(getActivity() instanceof  ActivityCourseDetail)) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Going idle after an upward scroll yields UP_TO_STOP and one more header
                    // report, made while isManualTouched is still true; the flag is cleared only
                    // after that report.
                    if (FragmentCourseTabBase.this.scrollState == ScrollState.UP) {
                        FragmentCourseTabBase.this.scrollState = ScrollState.UP_TO_STOP;
                        NTLog.log("FragmentCourseTabBase", "onScrollStateChanged: scrollState: " + FragmentCourseTabBase.this.scrollState + "  mIsManualTouched: " + isManualTouched);
                        notifyHeaderScroll();
                    }
                    isManualTouched = false;
                } else {
                    isManualTouched = true;
                }
            }

            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                onListScrolled();
            }
        });

        // Any touch unlocks the header. Returning false still lets the list handle the
        // event.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mHeadScrollListener != null) {
                    mHeadScrollListener
                            .setHeaderLocked(false);
                }
                NTLog.log("FragmentCourseTabBase", "onTouch:" +
                        "onFixed mIsManualTouched: " + isManualTouched);
                return false;
            }
        });

        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Resizing needs at least one laid-out child and runs at most once per
                // requestResize, never while the footer is collapsed.
                if (listView.getChildCount() > 0) {
                    if (needsResize && !footerHidden) {
                        resizeFooterView();
                    }
                }
            }
        });
    }

    private void setupHeaderAndFooter() {
        // Adds the spacer, then the loading footer; each step does nothing when its own
        // preconditions fail.
        addHeaderSpacer();
        ensureFooterView();
    }

    /**
     * 相当于onListScroll
     * 注意：footerView和headerSpacer都会回调该滚动逻辑
     */
    private void onListScrolled() {
        // Nothing is tracked while the list has no children.
        if (listView.getChildCount() > 0) {
            int firstVisibleItem = listView.getFirstVisiblePosition();

            // 记录每个可见position的高度
            for (int position = listView.getFirstVisiblePosition(), i = 0; position <= listView.getLastVisiblePosition(); position++, i++) {
                // Child i shows position first+i, so each visible row's height is recorded or
                // refreshed under its position.
                if (childHeights.indexOfKey(position) < 0 ||
                        listView.getChildAt(i).getHeight() != childHeights.get(position)) {
                    childHeights.put(position, listView.getChildAt(i).getHeight());
                }
            }
            //only calculating the scrolling differences of the first view is not enough
            View item = listView.getChildAt(0);
            if (item != null) {
                // scrollOffset holds the total height of rows above the first visible one. Moving
                // forward adds the row that just left the top (lastChildHeight) plus any rows
                // skipped in between; going from a 300-pixel spacer at position 0 to position 1
                // adds 300.
                if (lastFirstVisiblePosition < firstVisibleItem) {
                    // just want to make sure that the loop could still works in the case that a user scrolls a ListView to really quickly
                    //这里表示滚动到了下一个item
                    int trackedDifference = 0;
                    if (firstVisibleItem - lastFirstVisiblePosition != 1) {
                        // Positions strictly between the old and new first rows use their stored
                        // height when the lookup returns an index above 0, else the current first
                        // child's height.
                        for (int i = firstVisibleItem - 1; i > lastFirstVisiblePosition; i--) {
                            if (childHeights.indexOfKey(i) > 0) {
                                trackedDifference += childHeights.get(i);
                            } else {
                                trackedDifference += item.getHeight();
                            }
                        }
                    }

                    scrollOffset += trackedDifference;

                    //every time we have scrolled to another position ,scrollOffset should plus the measured height of a child view
                    scrollOffset += lastChildHeight;
                    lastChildHeight = item.getHeight();
                } else if (firstVisibleItem < lastFirstVisiblePosition) {
                    // just want to make sure that the loop could still works in the case that a user scrolls a ListView to really quickly
                    //这里表示滚回到了前一个item
                    int trackedDifference = 0;
                    // Moving back subtracts the skipped rows and the row that has just become
                    // first, since scrollOffset counts only rows fully above the first visible
                    // one.
                    if (lastFirstVisiblePosition - firstVisibleItem != 1) {
                        for (int i = lastFirstVisiblePosition - 1; i > firstVisibleItem; i--)
                            if (childHeights.indexOfKey(i) > 0) {
                                trackedDifference += childHeights.get(i);
                            } else {
                                trackedDifference += item.getHeight();
                            }
                    }

                    //when we scroll back ,we should know the height of current scrolled child view
                    scrollOffset -= trackedDifference;
                    scrollOffset -= item.getHeight();
                    lastChildHeight = item.getHeight();
                } else if (firstVisibleItem == 0) {
                    // Same first position at the very top: the offset restarts from 0, clearing
                    // any drift from estimated heights.
                    lastChildHeight = item.getHeight();
                    scrollOffset = 0;
                }

                // Floors the initial -1 once a step has run.
                if(lastChildHeight<0){
                    lastChildHeight = 0;
                }

                // Scroll Y is the rows above, plus how far the first row is cut off, plus the
                // dividers above it and the top padding. For example, scrollOffset 300, first row
                // top -20, divider 1 and first position 1 with no padding give 300 + 20 + 1 = 321.
                currentScrollY = scrollOffset - item.getTop() + listView.getDividerHeight() * firstVisibleItem + listView.getPaddingTop();
                lastFirstVisiblePosition = firstVisibleItem;

                // determine the scroll state
                if (lastScrollY < currentScrollY) {
                    scrollState = ScrollState.UP;
                } else if (currentScrollY < lastScrollY) {
                    scrollState = ScrollState.DOWN;
                } else if (scrollState == ScrollState.UP) {
                    // With no movement, an UP or DOWN run turns into its _TO_STOP value once, and
                    // the next still step becomes STOP.
                    scrollState = ScrollState.UP_TO_STOP;
                } else if (scrollState == ScrollState.DOWN) {
                    scrollState = ScrollState.DOWN_TO_STOP;
                } else {
                    scrollState = ScrollState.STOP;
                }
                NTLog.log("FragmentCourseTabBase", "onScrollChanged: scrollState: " + scrollState + "  mIsManualTouched: " + isManualTouched);
                notifyHeaderScroll();
                // Updated only after notifying, so the next event measures its direction from this
                // one.
                lastScrollY = currentScrollY;
            }
        }
    }

    private void notifyHeaderScroll() {
        // While the spacer is child 0, the header is partly visible and its top is reported.
        // Otherwise, any state but DOWN or DOWN_TO_STOP fixes the tab and records the header as
        // fully collapsed at -headerHeight.
        if (listView.getChildAt(0) != null) {
            if (headerView != null && listView.getChildAt
                    (0) == headerView) {
                // 如果headerSpacer在屏幕内，就对所有fragment进行位移
                int headerTop = headerView.getTop();
                // Reports are dropped while isManualTouched is false, so a programmatic jump from
                // applyPendingSelection does not move the header.
                if (mHeadScrollListener != null && isManualTouched) {
                    mHeadScrollListener.onHeaderScroll(headerTop, scrollState);
                    lastHeaderTop = headerTop;
                    NTLog.log("FragmentCourseTabBase", "onHeaderScrollChanged:onScroll " + lastHeaderTop);
                }
                // savedHeaderTop is updated only once the footer has been sized, so it holds the
                // spacer position that restoreHeaderPosition returns to after a later resize.
                if (!needsResize) {
                    savedHeaderTop = headerTop;
                }
            } else if (mHeadScrollListener != null && isManualTouched && scrollState != ScrollState.DOWN && scrollState != ScrollState
                    .DOWN_TO_STOP) {
                // 如果当前可见的Item已经不是headerSpacer，就悬停住当前tab
                mHeadScrollListener
                        .onTabFixed();
                lastHeaderTop = -FragmentCourseDetail.headerHeight;
                NTLog.log("FragmentCourseTabBase", "onHeaderScrollChanged:onTabFixed " + lastHeaderTop);
            }
        }
    }

    /**
     * 根据内容高度计算footerView的高度
     */
    protected int computeFooterHeight(int contentHeight) {
        // Returns 0 before the view or footer exists.
        if (getView() == null || footerView == null) {
            return 0;
        }
        // Content 0 gives playerHeight, and content 200 with a playerHeight of 600 gives 400, so
        // the content plus footer reach playerHeight. Content at or above playerHeight gives 1,
        // and negative content adds its magnitude on top of playerHeight.
        if (contentHeight <= 0) {
            return FragmentCourseHeaderView
                    .playerHeight + Math.abs(contentHeight);
        } else if (contentHeight < (FragmentCourseHeaderView
                .playerHeight)) {
            return Math.abs(FragmentCourseHeaderView
                    .playerHeight
                    - contentHeight);
        }
        return 1;
    }

    /**
     * 更新footerView高，高度有变化时返回true
     */
    private boolean updateFooterHeight(int height) {
        boolean layoutDataChanged = false;
        NTLog.log("FragmentCourseTabBase", "setSuperFootViewHeight height = " + height);
        // Stored even when the view already has that height, so setFooterExpanded(true) restores
        // the latest value.
        this.footerHeight = height;
        if (footerView.getLayoutParams() != null) {
            AbsListView.LayoutParams layoutParams = ((AbsListView.LayoutParams) footerView
                    .getLayoutParams());
            if (layoutParams.height != height) {
                layoutParams.height = height;
                footerView.setLayoutParams(footerView.getLayoutParams());
                layoutDataChanged = true;
            }
        } else {
            // 没有LayoutParams时新建一个
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT,
                    height);
            // Fresh params always count as a change.
            footerView.setLayoutParams(layoutParams);
            layoutDataChanged = true;
        }

        return layoutDataChanged;
    }

    private void resizeFooterView() {
        // Cleared first: setLayoutParams below triggers another layout, and the listener must not
        // resize again on it.
        needsResize = false;

        int contentHeight = getContentHeight();

        int computeFooterHeight = computeFooterHeight(contentHeight);
        if (headerView != null) {
            NTLog.log("FragmentCourseTabBase", "resizeFooterViewHeight: " + lastHeaderTop + "   " + headerView.getTop() + "   ");
        } else {
            NTLog.log("FragmentCourseTabBase", "resizeFooterViewHeight: " + lastHeaderTop + "   ");
        }
        if (updateFooterHeight(computeFooterHeight)) {
            // After a height change, content no taller than the distance the spacer had scrolled
            // gets the spacer moved back to savedHeaderTop.
            if (contentHeight <= Math.abs(savedHeaderTop)) {
                restoreHeaderPosition();
            }
        }

        if(contentHeight>0) {
            onListFilled();
        }
    }

    private void applyPendingSelection() {
        // Skipped when nothing is pending, when listView is unset, or when the target row is
        // already selected.
        if (pendingSelection >= 0 && listView != null) {
            // 实际位置要加上header的数量
            if (listView.getSelectedItemPosition() != pendingSelection + listView.getHeaderViewsCount()) {
                // Cleared before the jump. The jump itself is posted to the handler so it runs
                // after the current pass, and onDestroy() drops it if the fragment goes away first.
                isManualTouched = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int topOffset = 0;
                        // With the header fully collapsed, the row lands just below the title bar
                        // and tab bar. Otherwise it lands below the visible part of the header, so
                        // headerHeight 800 and lastHeaderTop -300 give 500.
                        if (Math.abs(lastHeaderTop) == FragmentCourseDetail.headerHeight) {
                            topOffset = FragmentCourseHeaderView.titleBarHeight + FragmentCourseHeaderView.tabBarHeight;
                        } else {
                            topOffset = FragmentCourseDetail.headerHeight - Math.abs(lastHeaderTop);
                        }
                        listView.setSelectionFromTop(pendingSelection + listView.getHeaderViewsCount(), topOffset);
                        pendingSelection = -1;
                    }
                });
            }
            NTLog.log("FragmentCourseTabBase", "setListViewSelection: mIsManualTouched   " + isManualTouched);
        }
    }

    /**
     * 恢复header的位置，不超过headerHeight
     */
    private void restoreHeaderPosition() {
        // Below API 18 the jump is posted to run after the current pass, while newer versions
        // apply it at once. Either way the offset is first clamped to -headerHeight so
        // setListSelectionFromTop accepts it.
        if (Build.VERSION.SDK_INT < 18) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (savedHeaderTop < -FragmentCourseDetail.headerHeight) {
                        savedHeaderTop = -FragmentCourseDetail.headerHeight;
                    }
                    setListSelectionFromTop(savedHeaderTop);


                }
            });
        } else {
            if (savedHeaderTop < -FragmentCourseDetail.headerHeight) {
                savedHeaderTop = -FragmentCourseDetail.headerHeight;
            }
            setListSelectionFromTop(savedHeaderTop);

        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners go in before the header and footer rows; both steps need listView, which
        // subclasses must assign before calling this.
        initScrollListeners();
        setupHeaderAndFooter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted selection jumps and header restores so none touch the list after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    protected void ensureFooterView() {
        if (listView == null) {
            return;
        }
        // Created once; later calls only re-attach it.
        if (this.footerView == null) {
            this.footerView = new LinearLayout(getActivity());
            this.footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.footerView.setOrientation(LinearLayout.VERTICAL);
            this.loadingView = new LoadingView(getActivity());
            this.loadingView.setOnLoadingListener(this);
            // Without a height yet, the footer starts as tall as the loading area, and a positive
            // height is also fixed on the footer row itself.
            if (footerHeight <= 0) {
                this.footerHeight = computeLoadingHeight();
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, footerHeight);
            p.gravity = Gravity.CENTER_HORIZONTAL;
            p.topMargin = DensityUtils.dpToPx(64);
            this.loadingView.setLayoutParams(p);
            if (footerHeight > 0) {
                AbsListView.LayoutParams superFootViewParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, footerHeight);
                this.footerView.setLayoutParams(superFootViewParams);
            }
            this.footerView.addView(this.loadingView, p);

        }

        // A footer that already has a parent is not added twice.
        if (this.footerView.getParent() == null) {
            this.listView.addFooterView(this.footerView);
        }
    }

    /**
     * 获取初始状态时loading的高度
     */
    protected int computeLoadingHeight() {
        if (getActivity() != null && getActivity() instanceof ActivityCourseDetail) {
            // Inside ActivityCourseDetail, the header height beyond playerHeight is subtracted
            // from the screen content height.
            return screenContentHeight - (FragmentCourseDetail.headerHeight - FragmentCourseHeaderView.playerHeight);
        } else {
            return screenContentHeight;
        }
    }

    protected void addHeaderSpacer() {
        if (getActivity() == null || !(getActivity() instanceof  ActivityCourseDetail) || listView==null) {
            return;
        }
        // Built once with a fixed height of headerHeight and no children; the scroll code
        // recognises it by identity as child 0.
        if (headerView == null) {
            headerViewHeight = FragmentCourseDetail.headerHeight;
            headerView = new LinearLayout(getActivity());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    headerViewHeight);
            headerView.setLayoutParams(params);
            listView.addHeaderView(headerView);
        }
    }

    protected void hideLoading() {
        loadingView.hideLoading();
    }

    protected void removeFooter() {
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    protected void showNoContentText(String text){
        loadingView.setNocontentText(text);
        showNoContent();
    }

    protected void showNoContent() {
        loadingView.showNoContentType();
    }

    protected void showErrorView() {
        loadingView.showError();
    }

    protected void addFooterView(View footerView){
        if(listView==null ){
            return;
        }
        if (footerView == null) {
            return;
        }
        // The loading footer is removed and re-added after the new one, so it always stays the
        // last footer row.
        if(this.footerView!=null) {
            listView.removeFooterView(this.footerView);
        }
        listView.addFooterView(footerView);

        if(this.footerView!=null) {
            listView.addFooterView(this.footerView);
        }
    }

    protected void measureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no params gets MATCH_PARENT by WRAP_CONTENT for measuring, but they are
        // attached only when it is a RelativeLayout.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if(view instanceof RelativeLayout){
                view.setLayoutParams(lp);
            }
        }
        // Parent spec 0 is unspecified, so a fixed lp.width measures exactly and anything else is
        // unconstrained. Height is exact only for a positive lp.height, otherwise unconstrained,
        // and the result is read back from getMeasuredWidth and getMeasuredHeight.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

}
