/*
 * Shows a two-column, pull-to-refresh resource list with a filter bar above it, driven by an
 * IResourceLogic that subclasses must assign before the view is created. initViews wires the
 * filter bar, the adapter, the grid layout and the loading view to that logic. Refresh and
 * load-more requests go to the logic, and message ids arriving at handleMessage switch between the
 * list, empty, error and refreshed states. The bar's left and right halves toggle the
 * teaching-style and category popups, which subclasses build through the two init methods. Opening
 * a popup highlights its half and blocks host scrolling, and its dismiss listener reverses both; a
 * chosen style or category updates the bar label, passes the choice to the logic, hides the list
 * and reloads.
 */
package com.netease.edu.study.enterprise.main.fragment.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.box.GridRecyclerViewItemDecoration;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.edu.study.enterprise.main.adapter.listadapter.ResourceListAdapter;
import com.netease.edu.study.enterprise.main.box.resource.CategoryFilterPopupBox;
import com.netease.edu.study.enterprise.main.box.resource.FilterBarBox;
import com.netease.edu.study.enterprise.main.box.resource.MultiCategoryFilterBox;
import com.netease.edu.study.enterprise.main.box.resource.OnResourceItemClickListener;
import com.netease.edu.study.enterprise.main.box.resource.TeachingStyleFilterBox;
import com.netease.edu.study.enterprise.main.box.resource.TeachingStyleFilterPopupBox;
import com.netease.edu.study.enterprise.main.fragment.ResourceFrame;
import com.netease.edu.study.enterprise.main.logic.IResourceLogic;
import com.netease.edu.study.enterprise.main.logic.impl.resource.CourseListLogic;
import com.netease.edu.study.enterprise.main.model.CategoryModel;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.personal.box.filter.AbstractFilterPopupWindow;
import com.netease.edu.study.enterprise.resource.viewmodel.AbstractResourceItemViewModel;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.recycleview.CustomGridLayoutManager;
import com.netease.framework.ui.view.LoadingView;
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFragmentResourceListBase extends FragmentBase implements
        FilterBarBox.IFilterBarClickListener,
                                                                                        OnResourceItemClickListener, IResourceFrame {

    private View rootView;

    protected HTRefreshRecyclerView recyclerView;

    protected ResourceListAdapter adapter;

    private LoadingView loadingView;

    protected FilterBarBox filterBar;

    protected TeachingStyleFilterPopupBox teachingStylePopup;

    protected CategoryFilterPopupBox categoryPopup;

    /**
     * Holds the text and the selected state of both filter bar halves; each change to it in this
     * class is followed by filterBar.update().
     */
    protected FilterBarBox.FilterBarViewModel filterBarViewModel;

    protected TeachingStyleFilterBox.TeachingFilterBoxViewModel teachingFilterViewModel;

    /**
     * Assigned by subclasses and must be non-null before onCreateView, since initViews reads its
     * data provider and onRefresh calls it without a check.
     */
    protected IResourceLogic logic;

    /**
     * Created lazily by whichever popup init method runs first, and collects every popup built, so
     * dismissPopups can close them all.
     */
    private List<AbstractFilterPopupWindow> popupWindows;

    protected boolean hasLoaded = false;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the view that
        // onCreateView returns.
        rootView = inflater.inflate(R.layout.fragment_resource_list, container, false);
        initViews();
        return rootView;
    }

    protected void initViews() {
        filterBar = (FilterBarBox) rootView.findViewById(R.id.filter_bar);
        filterBarViewModel = new FilterBarBox.FilterBarViewModel(false, false,
                R.string.filter_bar_teaching_style, R.string.filter_bar_all_category, true);
        filterBar.setViewModel(filterBarViewModel);
        filterBar.setFilterBarClickListener(this);

        // The adapter reads items through the logic's data provider, which for
        // AbstractResourceLogicBase subclasses is the logic itself, and reports item clicks back
        // to this fragment.
        adapter = new ResourceListAdapter(getContext(), logic.getDataProvider(), this);

        GridRecyclerViewItemDecoration itemDecoration = new GridRecyclerViewItemDecoration();
        itemDecoration.setConditions(new GridRecyclerViewItemDecoration.DecorationConditions() {
            @Override
            public boolean shouldDecorate(final int position, final int spanCount) {
                return true;
            }

            @Override
            public int getPosition(final int position, final int spanCount) {
                // Returns 0 for even positions and -1 for odd ones and ignores spanCount; e.g.
                // position 4 gives 0 and position 5 gives -1, which alternates in step with the
                // two-column grid when every item takes one span.
                if (position % 2 == 1) {
                    return -1;
                } else {
                    return 0;
                }
            }

            @Override
            public GridRecyclerViewItemDecoration.DecorationBorder getBorder(final int position, final int spanCount) {
                // Every item gets the same fixed border, whatever its position.
                return new GridRecyclerViewItemDecoration.DecorationBorder(15, 3, 4, 12);
            }
        });

        recyclerView = (HTRefreshRecyclerView) rootView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(itemDecoration);
        // Pull-to-refresh and the loading view's reload both end in onRefresh, so there is a
        // single path for fetching data again.
        recyclerView.setOnRefreshListener(new HTRefreshListener() {
            @Override
            public void onRefresh() {
                AbstractFragmentResourceListBase.this.onRefresh();
            }

        });
        recyclerView.setOnLoadMoreListener(new HTLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests are dropped while no logic is set.
                if (null != logic) {
                    logic.loadMore();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                onRefresh();
            }
        });
        // Called only after the reload listener is registered, so the first load can reach
        // onRefresh through it.
        loadingView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != logic) {
            logic.release();
        }

        // A null token removes every pending callback and message, so nothing queued reaches
        // handleMessage after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Popups and bindings are released before super.onDestroyView(). Each field is null-checked because a
        // popup may never have been created.
        if (null != logic) {
            logic.release();
        }
        if (null != categoryPopup) {
            categoryPopup.release();
        }
        if (null != filterBar) {
            filterBar.clearBinding();
        }
        if (null != teachingStylePopup) {
            teachingStylePopup.clearContent();
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Runs the base refresh first, then asks the logic for data; there is no null check on
        // logic here.
        super.onRefresh();
        logic.refreshData();
    }

    @Override
    public void onItemClick(final AbstractResourceItemViewModel item) {
        // If getActivity() returns null, nothing is launched.
        if (null != getActivity()) {
            MainInstance.getInstance().getScope()
                    .getCourseDetailsModule()
                    .launchCourseDetail(getActivity(), item.getResourceId(), item.getItemId());
        }

    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Each known id selects one view state, and ids 2563 and 2564 get identical handling;
        // every message, known or not, is then passed on to super.handleMessage, whose result is
        // returned.
        switch (msg.what) {
            case 2561:
                recyclerView.setVisibility(View.VISIBLE);
                showResourceList();
                break;
            case 2562:
                showErrorState();
                break;
            case 2563:
                notifyRefreshCompleted();
                break;
            case 2564:
                notifyRefreshCompleted();
                break;
            case 2565:
                showEmptyState();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void showResourceList() {
        // Returns early while the logic or list is missing. The adapter is refreshed before
        // setRefreshCompleted, so the list already holds the new items, and hasMoreData, which is
        // false while the logic has no query, is handed to the refresh view.
        if (null == logic || null == recyclerView) {
            return;
        }
        adapter.refresh();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setRefreshCompleted(logic.hasMoreData());
        loadingView.hideLoading();
    }

    /**
     * Same as showResourceList, but it leaves the list's visibility and the loading view
     * unchanged.
     */
    private void notifyRefreshCompleted() {
        if (null == logic || null == recyclerView) {
            return;
        }
        adapter.refresh();
        boolean canLoadMore = logic.hasMoreData();
        recyclerView.setRefreshCompleted(canLoadMore);
    }

    private void showErrorState() {
        // Hides the list so that only the loading view's error state is visible.
        recyclerView.setVisibility(View.GONE);
        loadingView.showError();
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        // The subclass text from getEmptyText replaces the hidden list.
        loadingView.showNoContent(getEmptyText());
    }

    /**
     * Supplies the message shown when the empty state is reached.
     */
    protected abstract String getEmptyText();

    @Override
    public void onFilterLayoutClicked(final FilterBarBox.ClickedFilterLayoutType clickedLayoutType) {
        // The third argument of toggleFilterPopup, showWindow, is the one opened or closed. The left
        // layout toggles teachingStylePopup and closes categoryPopup.
        // The right layout does the opposite.
        if (clickedLayoutType == FilterBarBox.ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT) {
            toggleFilterPopup(clickedLayoutType, categoryPopup, teachingStylePopup);
        } else if (clickedLayoutType == FilterBarBox.ClickedFilterLayoutType.CLICK_RIGHT_FILTER_LAYOUT) {
            // Clears old choices only while the category popup is closed, which is when this click
            // is about to open it; a click that closes the popup keeps its selection.
            if (null != categoryPopup && !categoryPopup.isShowing()) {
                categoryPopup.clearSelection();
            }
            toggleFilterPopup(clickedLayoutType, teachingStylePopup, categoryPopup);
        }
    }

    private void toggleFilterPopup(final FilterBarBox.ClickedFilterLayoutType clickedLayoutType,
            final AbstractFilterPopupWindow dismissWindow,
            final AbstractFilterPopupWindow showWindow) {

        // dismissWindow is only ever closed here and is never opened.
        if (null != dismissWindow && dismissWindow.isShowing()) {
            dismissWindow.dismiss();
        }
        if (null != showWindow) {
            // A click on the half whose popup is open closes it. Opening blocks host scrolling and
            // toggles that half's highlight; the popup's dismiss listener toggles it back and
            // allows scrolling again, so each open is paired with one close. A popup that was
            // never created is skipped.
            if (showWindow.isShowing()) {
                showWindow.dismiss();
            } else {
                showWindow.showAtAnchor(filterBar);
                setTabBarVisible(false);
                if (null != filterBarViewModel && null != filterBar) {
                    filterBarViewModel.toggleSelection(clickedLayoutType);
                    filterBar.update();
                }
            }
        }
    }

    protected void initTeachingStylePopup() {
        teachingStylePopup = new TeachingStyleFilterPopupBox(getContext());
        // Created here if initCategoryPopup has not run yet, since either init method may run
        // first.
        if (null == popupWindows) {
            popupWindows = new ArrayList<>();
        }
        popupWindows.add(teachingStylePopup);
        teachingFilterViewModel =
                new TeachingStyleFilterBox.TeachingFilterBoxViewModel(R.array.filter_teaching_style_type,
                        new int[] {
                                3, 1, 2 });
        teachingStylePopup.setViewModel(teachingFilterViewModel);
        teachingStylePopup.setChooseListener(new TeachingStyleFilterBox.ITeachingStyleChooseListener() {
            @Override
            public void onStyleChosen(final int teachingStyle, final String teachingStyleContent) {
                // Passing -1 tells applyTeachingStyle to leave the popup's clicked position as the
                // user set it.
                applyTeachingStyle(teachingStyle, teachingStyleContent, -1);
                trackEvent(1919, "\u8bfe\u7a0b\u6388\u8bfe\u65b9\u5f0f", "discovery_page_course_type");
            }
        });

        teachingStylePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs whenever the popup is dismissed and undoes what toggleFilterPopup did on
                // open: the left half's highlight is toggled back and host scrolling is allowed
                // again.
                if (null != filterBarViewModel && null != filterBar) {
                    filterBarViewModel.toggleSelection(FilterBarBox.ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT);
                    filterBar.update();
                }
                setTabBarVisible(true);
            }
        });
    }

    /**
     * Can also be called from outside with a position, which moves the popup's clicked item to
     * match; -1 leaves it unchanged. filterBarViewModel and filterBar must already exist, because
     * they are used without a check.
     */
    public void applyTeachingStyle(final int teachingStyle, final String content,
            final int position) {
        filterBarViewModel.setText(FilterBarBox.ClickedFilterLayoutType.CLICK_LEFT_FILTER_LAYOUT, content);
        filterBar.update();
        if (null != teachingStylePopup) {
            if (teachingStylePopup.isShowing()) {
                teachingStylePopup.dismiss();
            }
            if (position != -1) {
                teachingStylePopup.setClickedPos(position);
            }
        }

        // Only a CourseListLogic receives the teaching style; with any other logic the label
        // changes but no reload starts. The list stays invisible until a message such as 2561
        // makes it visible again.
        if (logic instanceof CourseListLogic) {
            CourseListLogic courseListLogic = (CourseListLogic) logic;
            courseListLogic.setOnFlag(teachingStyle);
            recyclerView.setVisibility(View.INVISIBLE);
            loadingView.reload();
        }
    }


    /**
     * objectType picks the statistics event: 0 and 1 each record their own event, and any other
     * value records nothing.
     */
    protected void initCategoryPopup(final List<CategoryModel> categoryList,
            final int objectType) {
        categoryPopup = new CategoryFilterPopupBox(getContext());
        if (null == popupWindows) {
            popupWindows = new ArrayList<>();
        }
        popupWindows.add(categoryPopup);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Mirrors the teaching-style popup's dismiss listener, but for the right half.
                if (null != filterBarViewModel && null != filterBar) {
                    filterBarViewModel.toggleSelection(FilterBarBox.ClickedFilterLayoutType.CLICK_RIGHT_FILTER_LAYOUT);
                    filterBar.update();
                }
                setTabBarVisible(true);
            }
        });
        MultiCategoryFilterBox.MultiCategoryModel multiCategoryModel =
                new MultiCategoryFilterBox.MultiCategoryModel(categoryList);
        categoryPopup.setCategoryModel(multiCategoryModel);
        categoryPopup.setSearchListener(new MultiCategoryFilterBox.ICategorySearchListener() {
            @Override
            public void onCategorySelected(final long categoryId, final String categoryName) {
                if (null != filterBarViewModel && null != filterBar) {
                    filterBarViewModel.setText(FilterBarBox.ClickedFilterLayoutType.CLICK_RIGHT_FILTER_LAYOUT,
                            categoryName);
                    filterBar.update();
                }
                // Dismissing the popup runs the dismiss listener set above, which restores the bar
                // highlight and scrolling before the reload starts.
                categoryPopup.dismiss();
                // In AbstractResourceLogicBase, setCategoryId only stores the id, so the reload
                // below is what fetches data using it.
                logic.setCategoryId(categoryId);
                recyclerView.setVisibility(View.INVISIBLE);
                loadingView.reload();

                if (objectType == 0) {
                    trackEvent(1920, "\u8bfe\u7a0b\u5206\u7c7b",
                            "discovery_page_course_category");
                } else if (objectType == 1) {
                    trackEvent(1921, "\u9879\u76ee\u5206\u7c7b",
                            "discovery_page_program_category");
                }
            }
        });
    }

    @Override
    public void dismissPopups() {
        // Does nothing before any popup exists; otherwise it closes each popup that is showing,
        // which runs that popup's dismiss listener.
        if (null != popupWindows && popupWindows.size() > 0) {
            for (AbstractFilterPopupWindow popup : popupWindows) {
                if (null != popup && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }
    }

    /**
     * Passes visible to setScrollingAllowed on the host ActivityMain and on a ResourceFrame parent
     * fragment, each only when one is present; false while a popup is open, true once it closes.
     */
    public void setTabBarVisible(final boolean visible) {
        if (null != getActivity() && getActivity() instanceof ActivityMain) {
            ((ActivityMain) getActivity()).setScrollingAllowed(visible);
        }
        if (null != getParentFragment() && getParentFragment() instanceof ResourceFrame) {
            ((ResourceFrame) getParentFragment()).setScrollingAllowed(visible);
        }
    }

    private void trackEvent(final int eventId, final String eventName,
            final String scene) {
        // Every event shares the same pageName and differs only in id, name and scene.
        Map<String, String> params = new HashMap<>();
        params.put("pageName", "discovery_page");
        params.put("scene", scene);
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(eventId, eventName, params);
    }

}
