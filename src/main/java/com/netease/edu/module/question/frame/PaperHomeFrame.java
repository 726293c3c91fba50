/*
 * Lists papers in a pull-to-refresh list with paging by page number. Loading starts through the
 * loading view, whose onReload callback asks the logic for the current page; results come back as
 * handler messages to handleMessage. On success the footer is shown or removed according to
 * canLoadMore and the adapter is refreshed, replacing its content on page 1. Reaching the last
 * item requests the next page unless a request is in flight, no more pages exist or the network is
 * down. Score updates are pushed into the adapter by paper id.
 */
package com.netease.edu.module.question.frame;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.adapter.PaperListAdapter;
import com.netease.edu.module.question.logic.IPaperHomeLogic;
import com.netease.edu.module.question.logic.impl.PaperHomeLogicImpl;
import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.ui.view.LoadingView;

public class PaperHomeFrame extends FragmentBase implements PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView>, IQuestionModule.OnQuestionScoreUpdateListener, IFrame,
        LoadingView.OnLoadingListener {
    private View rootView;
    private IPaperHomeLogic logic;
    /**
     * One-based page to request next: pull-to-refresh sets it back to 1 and onLastItemVisible adds
     * 1 before each further request.
     */
    private int pageIndex = 1;
    private PullToRefreshListView listView;
    private PaperListAdapter adapter;
    private View footerView;
    /**
     * Tracks whether footerView is attached, so addFooter adds it at most once while it stays
     * attached.
     */
    private boolean footerAdded;
    /**
     * Set for every request and cleared in onDataLoaded or on an error. While it is set, onLastItemVisible
     * starts no further page.
     */
    private boolean isLoading = false;
    private LoadingView loadingView;

    public static PaperHomeFrame newInstance(SceneScope sceneScope) {
        PaperHomeFrame frame = new PaperHomeFrame();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SceneScope", sceneScope);
        frame.setArguments(bundle);
        return frame;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = layoutInflater.inflate(R.layout.frame_paper_home, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // The handler makes the results of loadPapers arrive in handleMessage as messages 257 or
        // 258.
        logic = new PaperHomeLogicImpl(getActivity(), handler, sceneScope);
    }

    private void initViews() {
        // Inflated once and reused, so the same instance can be removed and added back as
        // canLoadMore changes.
        footerView = layoutInflater.inflate(R.layout.widget_footer_load_more, null);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        adapter = new PaperListAdapter(getContext(), logic);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        loadData();
    }

    @Override
    public void onReload() {
        requestData();
    }

    private void requestData() {
        // Set before the request so that a scroll to the end during the request does not start
        // another page.
        isLoading = true;
        logic.loadPapers(pageIndex);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Despite its name, hideLoading asks the loading view to reload, which leads to onReload
        // and so to the first request.
        hideLoading();
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.reload();
        }
    }

    /**
     * 数据请求成功后更新列表
     */
    private void onDataLoaded() {
        // Done before the activity check, so the footer and isLoading are still brought up to date
        // when the activity is finishing.
        updateFooter();
        isLoading = false;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // 没有数据时显示空内容提示
        if (logic.getPapers() == null || logic.getPapers().size() <= 0) {
            loadingView.setNocontentText(String.format(getString(R.string.paper_list_no_content_tip),
                    QuestionInstance.getInstance().getConfig().getPaperText()));
            loadingView.showNoContentType();
            removeFooter();
        }

        // Example: after a pull-to-refresh pageIndex is 1 and refresh gets true; after the second
        // page loads it gets false.
        adapter.refresh(1 == pageIndex);
    }

    /**
     * 数据回来的消息会到达这里
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Both outcomes end the pull-to-refresh animation. On 258 isLoading is cleared so a later
        // scroll or reload can try again, while pageIndex keeps its advanced value.
        switch (msg.what) {
            case 257:
                listView.onRefreshComplete();
                loadingView.hideLoading();
                onDataLoaded();
                break;
            case 258:
                listView.onRefreshComplete();
                isLoading = false;
                loadingView.showError();
                break;
        }
        return true;
    }

    /**
     * 下拉刷新会触发这个函数
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        requestData();
    }

    /**
     * 当从pulltoRefreshListView的记录滑动到最后一条的时候，这个方法会被触发
     */
    @Override
    public void onLastItemVisible() {
        // Example: page 2 loaded and canLoadMore true, no request in flight and network up, so
        // page 3 is requested; any failing condition leaves pageIndex unchanged.
        if (logic.canLoadMore() && !isLoading && NetworkHelper.getInstance().isNetworkAvailable()) {
            pageIndex += 1;
            requestData();
        }
    }

    private void updateFooter() {
        if (!logic.canLoadMore()) {
            removeFooter();
        } else {
            addFooter();
        }
    }

    private void removeFooter() {
        // Cleared even when no footer was attached, so the next addFooter will always attach it.
        footerAdded = false;
        listView.getRefreshableView().removeFooterView(footerView);
    }

    private void addFooter() {
        if (!footerAdded) {
            footerAdded = true;
            listView.getRefreshableView().addFooterView(footerView);
        }
    }

    @Override
    public void onScoreUpdate(long paperId, double score) {
        // Updates that arrive before onCreateView has built the adapter are dropped.
        if (adapter != null) {
            adapter.updateCardScore(paperId, score);
        }
    }
}
