/*
 * Shows the course tab of the search results. In initLogic it takes the course ISearchResultLogic
 * from the hosting activity and registers itself as the completion listener. On success, the base
 * class calls updateList, which fills the grid adapter from the logic's view models or shows an
 * empty or error state. Reload and load-more gestures call back into the logic. First-page
 * completions send 1799 to the parent wrapper so it can retitle the course tab.
 */
package com.netease.edu.study.enterprise.search.frame;

import android.os.Message;
import android.view.View;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.search.logic.ISearchLogicProvider;
import com.netease.edu.study.enterprise.search.logic.ISearchResultLogic;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

import java.util.List;

public class CourseSearchResultFrame extends SearchResultBaseFrame {

    /**
     * Null until initLogic runs, and it stays null if the context is not an ISearchLogicProvider.
     * Every use below checks for that.
     */
    protected ISearchResultLogic resultLogic;

    public static CourseSearchResultFrame newInstance() {
        CourseSearchResultFrame frame = new CourseSearchResultFrame();
        return frame;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultLogic != null) {
            // Clears the listener set in initLogic, so the shared logic stops calling back into this
            // fragment.
            resultLogic.setOnSearchCompleteListener(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1797 calls reload and 1803 resets the adapter. Both still pass on to super.
        switch (msg.what) {
            // Both codes come from SearchResultWrapperFrame: 1797 through its forwarding, and 1803
            // from resetTabs when the search box is cleared.
            case 1797:
                reload();
                break;
            case 1803:
                resetAdapter();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Empties the adapter and redraws. It does nothing before onCreateView has created the
     * adapter.
     */
    private void resetAdapter() {
        if (adapter != null) {
            adapter.reset();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initLogic() {
        super.initLogic();

        // The context is the hosting activity, which supplies the same logic accessor that the
        // wrapper uses for its course count.
        if (getContext() != null && getContext() instanceof ISearchLogicProvider) {
            resultLogic = ((ISearchLogicProvider) getContext()).getCourseResultLogic();

            resultLogic.setOnSearchCompleteListener(this);
        } else {
            NTLog.log("SearchResultBaseFrame", "上下文不匹配");
        }
    }


    @Override
    public void onReload() {
        super.onReload();

        if (resultLogic != null) {
            // Re-runs the search with the logic's current keyword, so a reload repeats the last
            // query.
            resultLogic.search(resultLogic.getKeyword());
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // Asks for another page only while the logic reports more are available.
        if (resultLogic != null && resultLogic.canLoadMore()) {
            resultLogic.loadMore();
        }
    }

    @Override
    protected void updateList(boolean isLoadMore) {
        if (!isLoadMore) {
            // The load-more listener is attached only when isLoadMore is false.
            refreshRecyclerView.setOnLoadMoreListener(this);
        }
        // Without a logic there is nothing to show, so the full error state is used.
        if (resultLogic == null) {
            showLoadError();
        } else {
            List<IViewModel> data = resultLogic.getViewModels();
            // A null or empty list shows the course-specific no-result text and hides the grid.
            if (null == data || data.isEmpty()) {
                showEmptyCourse();
            } else {
                if (adapter != null) {
                    adapter.setViewModels(data);
                    showResultList();
                }
            }
        }
    }

    private void showEmptyCourse() {
        if (loadingView != null) {
            loadingView.setNocontentText(ResourcesUtils.getString(R.string.enterprise_no_result_course));
            loadingView.showNoContentType();
            refreshRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showResultList() {
        if (resultLogic != null) {
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            if (refreshRecyclerView != null) {
                // Passes canLoadMore as the completion flag, so the list's load-more state follows
                // the logic after each page.
                refreshRecyclerView.setRefreshCompleted(resultLogic.canLoadMore());
            }
            refreshRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    // tells the parent wrapper that the course results are ready
    @Override
    protected void notifyWrapper() {
        // The wrapper reads 1799 as "courses loaded". It retitles the tabs and waits for the
        // project tab's 1803 before choosing a tab.
        Message message = Message.obtain();
        message.what = 1799;
        if (getParentFragment() instanceof SearchResultWrapperFrame) {
            SearchResultWrapperFrame frame = (SearchResultWrapperFrame) getParentFragment();
            frame.handleMessage(message);
        }
    }

}
