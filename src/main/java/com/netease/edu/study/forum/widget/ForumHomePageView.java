/*
 * Shows a forum home page: a list of post cards backed by an IDataProvider, a loading view and a
 * posting button. The constructor registers the view on the forum event bus, builds its children
 * and calls refresh; onDetachedFromWindow unregisters it. Scrolling to the list's end calls
 * loadMoreIfNeeded, which asks the provider for the next page. refresh brings the loading view,
 * adapter, footer and button visibility in line with the provider, but this class calls it only
 * once, at construction, so callers must call it again after provider data changes. Bus events
 * edit the provider's post list in place and then notify the adapter.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.adapter.ForumHomePostListAdapter;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.model.PostCardDto;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.skinswitch.SkinManager;

import java.util.List;

public class ForumHomePageView extends RelativeLayout implements View.OnClickListener,
        AbsListView.OnScrollListener, LoadingView.OnLoadingListener {

    /**
     * May come from the caller or be inflated here. Either way it must contain views with ids
     * pose_button_small and pose_button_big, because initViews dereferences both.
     */
    private View postButton;

    private IDataProvider dataProvider;

    private ListView listView;

    private LoadingView loadingView;

    private View poseButtonBig;

    private View poseButtonSmall;

    private View footerView;

    private ForumHomePostListAdapter listAdapter;

    /**
     * When false, the loading view is hidden for good and refresh never touches it.
     */
    private boolean showLoading;

    public ForumHomePageView(Context context, IDataProvider dataProvider, View postButton,
                             boolean showLoading) {
        super(context);

        this.postButton = postButton;

        // The fallback button is inflated without a parent, so it is not attached here; callers
        // reach it through getPostButton.
        if (this.postButton == null) {
            this.postButton = inflate(context, R.layout.view_post_button, null);
        }

        this.dataProvider = dataProvider;
        this.showLoading = showLoading;

        // The bus can be absent, so registration is skipped then and onEventMainThread receives
        // nothing.
        if (ForumInstance.getInstance().getEventBus() != null) {
            ForumInstance.getInstance().getEventBus().register(this);
        }


        // Must come before initViews, whose findViewById lookups need the inflated children.
        inflate(context, R.layout.forum_home_page_view, this);
        initViews(context);
    }

    private void initViews(Context context) {
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        poseButtonSmall = postButton.findViewById(R.id.pose_button_small);
        poseButtonBig = postButton.findViewById(R.id.pose_button_big);

        poseButtonSmall.setOnClickListener(this);
        poseButtonBig.setOnClickListener(this);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_footer_load_more,
                null);
        listAdapter = new ForumHomePostListAdapter(context, dataProvider, false);

        listView.setDivider(null);//隐藏listView水平分割线
        listView.setOnScrollListener(this);

        // The listener is set before reload so that retries from the loading view go to onReload,
        // which asks the provider to loadData.
        if (showLoading) {
            loadingView.setOnLoadingListener(this);
            loadingView.reload();
        } else {
            loadingView.setVisibility(View.GONE);
        }

        // Runs at the end of setup, so the provider's getPosts must already be non-null if canPost
        // is true (see updateEmptyState).
        refresh();

        // If a skin drawable is missing, the error is logged and the buttons keep the appearance
        // their layout gives them.
        try {
            ((ImageView) poseButtonSmall).setImageDrawable(SkinManager.getInstance().getDrawable2
                    ("btn_pose_selector"));
            // setBackground exists from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                ((TextView) poseButtonBig).setBackground(SkinManager.getInstance().getDrawable2
                        ("selector_btn_green_bg"));
            } else {
                ((TextView) poseButtonBig).setBackgroundDrawable(SkinManager.getInstance()
                        .getDrawable2("selector_btn_green_bg"));
            }

        } catch (Resources.NotFoundException e) {
            NTLog.error("ForumHomePageView", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons trigger the same provider action.
        if (id == R.id.pose_button_big || id == R.id.pose_button_small) {
            dataProvider.onPostButtonClick();
        }
    }

    @Override
    public void onReload() {
        dataProvider.loadData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        //判断是否滚动到底部
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            loadMoreIfNeeded();

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pairs with the registration in the constructor, so a detached view stops receiving
        // events.
        if (ForumInstance.getInstance().getEventBus() != null) {
            ForumInstance.getInstance().getEventBus().unregister(this);
        }
    }

    /**
     * Called by the event bus. Events of an unhandled type, or whose data is not the expected
     * params class, are ignored.
     */
    public void onEventMainThread(ForumEvent event) {
        if (event == null) {
            return;
        }

        // Type 13 removes the post from the provider's list before the adapter is notified, so the
        // stale row disappears.
        if (event.type == 13
                && event.data != null
                && event.data instanceof ForumEvent.ForumDeletePostEventParams) {
            ForumEvent.ForumDeletePostEventParams forumDeletePostEventParams =
                    (ForumEvent.ForumDeletePostEventParams) event.data;
            //在刷新之前将数据删除
            removePost(forumDeletePostEventParams.postId);
            listAdapter.notifyDataSetChanged();

        } else if (event.type == 9 && event.data != null && event
                .data instanceof
                ForumEvent.ForumVotePostEventParams) {
            updatePostVoteCount(((ForumEvent.ForumVotePostEventParams) event.data).postId, ((ForumEvent
                                .ForumVotePostEventParams) event
                    .data).voteCount);
            listAdapter.notifyDataSetChanged();
        } else if (event.type == 1) {
            if (dataProvider != null) {
                dataProvider.loadPosts(true);
            }
        } else if ((event.type == 2
                || event.type == 10)
                && event.data != null && event.data instanceof ForumEvent
                .ForumAddDeleteReplyEventParams) {
            updatePostReplyCount(((ForumEvent.ForumAddDeleteReplyEventParams) event.data).postId,
                    ((ForumEvent.ForumAddDeleteReplyEventParams) event.data).replyCount);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the first post with a matching id by linear search and sets its vote count. Nothing
     * changes if no post matches or the provider or its list is null.
     */
    private void updatePostVoteCount(long themeId, int voteCount) {
        if (this.dataProvider != null && this.dataProvider.getPosts() != null) {
            List<PostCardDto> themeDtos = this.dataProvider.getPosts();
            for (int i = 0; i < themeDtos.size(); i++) {
                PostCardDto postCardDto = themeDtos.get(i);
                if (postCardDto.getId() == themeId) {
                    postCardDto.setCountVote(voteCount);
                    break;
                }
            }
        }
    }

    private void updatePostReplyCount(long themeId, int replyCount) {
        if (this.dataProvider != null && this.dataProvider.getPosts() != null) {
            List<PostCardDto> themeDtos = this.dataProvider.getPosts();
            for (int i = 0; i < themeDtos.size(); i++) {
                PostCardDto postCardDto = themeDtos.get(i);
                if (postCardDto.getId() == themeId) {
                    postCardDto.setCountReply(replyCount);
                    break;
                }
            }
        }
    }

    /**
     * Removes by index and then breaks, so the loop never walks over the indices shifted by the
     * removal. Only the first post with a matching id is removed.
     */
    private void removePost(long postId) {
        if (this.dataProvider != null && this.dataProvider.getPosts() != null) {
            List<PostCardDto> postCardDtos = this.dataProvider.getPosts();
            for (int i = 0; i < postCardDtos.size(); i++) {
                PostCardDto postCardDto = postCardDtos.get(i);
                if (postCardDto.getId() == postId) {
                    postCardDtos.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * This replaces this view as the list's scroll listener, so automatic load-more stops unless
     * the new listener calls loadMoreIfNeeded itself.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        listView.setOnScrollListener(l);
    }

    /**
     * Returns true only when a next-page request was actually issued. It is false when the
     * provider has no more pages or is already loading.
     */
    public boolean loadMoreIfNeeded() {
        boolean loadMore = false;

        if (dataProvider.hasMore()
                && !dataProvider.isLoadingMore()) {
            dataProvider.loadPosts(false);
            loadMore = true;
        }
        return loadMore;
    }

    /**
     * With showLoading, a non-empty sub-forum list hides the loading view; a null or empty list
     * shows its error state. Example: getSubForums returns an empty list, so showError runs.
     */
    public void refresh() {
        if (showLoading) {
            if (dataProvider.getSubForums() != null && !dataProvider.getSubForums().isEmpty()) {
                loadingView.hideLoading();
            } else {
                loadingView.showError();
            }
        }

        listAdapter.notifyDataSetChanged();
        updateFooter();
        updateEmptyState();
    }

    private void updateFooter() {
        if (footerView == null || dataProvider == null) {
            return;
        }

        if (dataProvider.hasMore()) {
            // The parent check keeps the footer from being added twice across repeated refresh
            // calls.
            if (footerView.getParent() == null) {
                listView.addFooterView(footerView);
            }
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Does the same as onReload, for callers outside the loading view.
     */
    public void reloadData() {
        dataProvider.loadData();
    }

    public ListView getListView() {
        return listView;
    }

    public View getPostButton() {
        return postButton;
    }

    public BaseAdapter getListAdapter() {
        return listAdapter;
    }


    /**
     * Returns 0 when the provider or its list is null.
     */
    public int getPostCount() {
        if (dataProvider == null || dataProvider.getPosts() == null) {
            return 0;
        } else {
            return dataProvider.getPosts().size();
        }
    }

    /**
     * Both buttons stay hidden unless the provider allows posting. Then the big one shows for an
     * empty list and the small one otherwise. getPosts must be non-null then.
     */
    private void updateEmptyState() {
        if (dataProvider == null || !dataProvider.canPost()) {
            poseButtonSmall.setVisibility(GONE);
            poseButtonBig.setVisibility(GONE);
        } else {
            if (dataProvider.getPosts().isEmpty()) {
                poseButtonSmall.setVisibility(GONE);
                poseButtonBig.setVisibility(VISIBLE);
            } else {
                poseButtonSmall.setVisibility(VISIBLE);
                poseButtonBig.setVisibility(GONE);
            }
        }
    }

    /**
     * Data and actions behind the page. The return value of loadPosts is not used here.
     */
    public static interface IDataProvider {
        public List<PostCardDto> getPosts();

        public boolean hasMore();

        public boolean isLoadingMore();

        /**
         * Called here with true for a bus event of type 1 and with false to fetch the next page.
         */
        public boolean loadPosts(boolean refresh);

        public boolean isForbiddenInSite();

        public boolean canPost();

        public boolean isForbiddenInThisTerm();

        public List<ForumDetailMobVo> getSubForums();

        public void loadData();

        public void onPostButtonClick();
    }
}
