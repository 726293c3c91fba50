/*
 * Shows the project tab of the search results and mirrors the course tab, but reads the project
 * ISearchResultLogic from the hosting activity. After registering as the logic's completion
 * listener, it fills the shared grid adapter in updateList, or shows the project no-result text or
 * an error. Reloads and load-more requests go back to the logic. notifyWrapper reports first-page
 * completion to SearchResultWrapperFrame with code 1803, which the wrapper uses for the project
 * tab title and the tab choice.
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

public class LearnProjectSearchResultFrame extends SearchResultBaseFrame {

    /**
     * Set in initLogic. If the context is not an ISearchLogicProvider it stays null, and each
     * method here checks for that.
     */
    protected ISearchResultLogic resultLogic;

    public static LearnProjectSearchResultFrame newInstance() {
        LearnProjectSearchResultFrame frame = new LearnProjectSearchResultFrame();
        return frame;
    }

    @Override
    public void initLogic() {
        super.initLogic();

        if (getContext() != null && getContext() instanceof ISearchLogicProvider) {
            // The wrapper reads the same provider method when it builds the project tab title.
            resultLogic = ((ISearchLogicProvider) getContext()).getProjectResultLogic();

            resultLogic.setOnSearchCompleteListener(this);
        } else {
            NTLog.log("SearchResultBaseFrame", "上下文不匹配");
        }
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
        // 1797 calls reload and 1803 resets the adapter. The wrapper reads 1803 as "projects
        // loaded", but here it means reset.
        switch (msg.what) {
            // 1797 reaches this tab when the wrapper forwards it. 1803 arrives from the wrapper's
            // resetTabs after the search text is cleared.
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
     * Clears the adapter and redraws. It does nothing before the view, and therefore the adapter,
     * exists.
     */
    private void resetAdapter() {
        if (adapter != null) {
            adapter.reset();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReload() {
        super.onReload();

        if (resultLogic != null) {
            // Searches again with the keyword the logic already holds. No new text is read from
            // the activity.
            resultLogic.search(resultLogic.getKeyword());
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // Requests the next page only when the logic says one exists, so extra scroll events do
        // nothing at the end.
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
        // A missing logic falls back to the full error state.
        if (resultLogic == null) {
            showLoadError();
        } else {
            List<IViewModel> data = resultLogic.getViewModels();
            // Null and empty lists are treated alike and show the project no-result message.
            if (null == data || data.isEmpty()) {
                showEmptyProject();
            } else {
                if (adapter != null) {
                    adapter.setViewModels(data);
                    showResultList();
                }
            }
        }
    }

    private void showResultList() {
        if (resultLogic != null) {
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            if (refreshRecyclerView != null) {
                // The completion flag is the logic's canLoadMore, so the list's load-more state
                // tracks what the logic reports.
                refreshRecyclerView.setRefreshCompleted(resultLogic.canLoadMore());
            }
            refreshRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    // tells the parent wrapper that the project results are ready
    @Override
    protected void notifyWrapper() {
        // Sent only after a first page completes, because the base class calls notifyWrapper only
        // when isLoadMore is false.
        Message message = Message.obtain();
        message.what = 1803;
        if (getParentFragment() instanceof SearchResultWrapperFrame) {
            SearchResultWrapperFrame frame = (SearchResultWrapperFrame) getParentFragment();
            frame.handleMessage(message);
        }
    }

    /**
     * Swaps the grid for the loading view's no-content state. It does nothing if the loading view
     * is missing.
     */
    private void showEmptyProject() {
        if (loadingView != null) {
            loadingView.setNocontentText(ResourcesUtils.getString(R.string.enterprise_no_result_project));
            loadingView.showNoContentType();
            refreshRecyclerView.setVisibility(View.GONE);
        }
    }
}
