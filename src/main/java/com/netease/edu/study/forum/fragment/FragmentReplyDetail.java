/*
 * Shows one forum reply as a list: the reply body sits in a web view header, and its comments fill
 * the list through ReplyCommentAdapter. Both come from the ReplyDetailLogic owned by the hosting
 * ActivityReplyDetail. The activity calls loadReply with an index. A cached package is shown at
 * once through showReplyPackage; otherwise the logic is asked to load it and then drives
 * showReplyPackage, showErrorView or showEmptyView. Scrolling to the list end raises pageIndex and
 * requests the next comment page, and onLoadMoreFinished or resetLoadingFlag ends that cycle
 * through loadingMore. Comment add, delete and vote callbacks update the shown counts and post
 * ForumEvents on the event bus, which this fragment joins in onCreateView and leaves in
 * onDestroyView.
 */
package com.netease.edu.study.forum.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.ForumUtil;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.activity.ActivityCommentDetail;
import com.netease.edu.study.forum.activity.ActivityPostDetail;
import com.netease.edu.study.forum.activity.ActivityReplyDetail;
import com.netease.edu.study.forum.adapter.ReplyCommentAdapter;
import com.netease.edu.study.forum.logic.ReplyDetailLogic;
import com.netease.edu.study.forum.widget.ForumDetailWebView;
import com.netease.edu.study.forum.widget.ForumLoadingView;
import com.netease.edu.study.forum.widget.PinnedHeaderListView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;

/**
 * 回复详情Fragment
 */
public class FragmentReplyDetail extends FragmentBase implements
        View.OnClickListener, LoadingView.OnLoadingListener {

    /**
     * Set in onCreateView and never read again within this class.
     */
    private InputMethodManager inputMethodManager;
    // ListView列表
    private PinnedHeaderListView replyListView; // 回复列表
    /**
     * Empty LinearLayout that showReplyPackage adds as the first list header, before the tip view
     * and the reply web view.
     */
    private LinearLayout headerLayout;
    private View tipView; // 跳转到话题的提示view
    private long replyId;// 点击的回复的id
    /**
     * Index into the logic's package list, passed to getPackageAt. It is reset to -1 in onDestroyView.
     */
    private int replyIndex;// 点击的是第几条回复，用于翻页
    private LinearLayout footerLayout;
    private View seeMoreView;// 点击查看全部评论view
    // 页面逻辑
    private ReplyDetailLogic replyLogic;
    private ReplyCommentAdapter replyAdapter;
    private ForumLoadingView loadingView;
    /**
     * Starts at 1. The scroll listener raises it before each page request, resetLoadingFlag lowers
     * it by one after an abandoned load but never below 1, and onCommentAdded and onCommentDeleted
     * reset it to 1.
     */
    private int pageIndex = 1;// 分页加载页码
    private long postId;// 话题id
    /**
     * True from loadNextPage until onLoadMoreFinished or resetLoadingFlag, so repeated scroll
     * events at the list end cannot request a second page while one is in flight.
     */
    private boolean loadingMore = false;
    // 底层评论webview
    private ForumDetailWebView detailWebView;
    /**
     * The same view is added as a footer when a page request starts and removed by reference in
     * onLoadMoreFinished.
     */
    private View loadMoreFooter;
    /**
     * Spacer added at most once per view by refreshReplyList; it is cleared in onDestroyView so
     * that the next view can add its own.
     */
    private View emptyFooter;

    public static FragmentReplyDetail newInstance() {
        return new FragmentReplyDetail();
    }

    /**
     * Takes the logic from ActivityReplyDetail when getActivity() is one. The load-more footer is inflated
     * once here so the same view can be added and removed as a footer on each page load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        if (getActivity() instanceof ActivityReplyDetail) {
            replyLogic = ((ActivityReplyDetail) getActivity()).getReplyDetailLogic();
        }
        // Registration here is paired with unregister in onDestroyView; the event bus finds
        // onEventMainThread on this object.
        ForumInstance.getInstance().getEventBus().register(this);
        layoutInflater = inflater;
        loadMoreFooter = inflater.inflate(R.layout.footer_loadmore, null);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View root = inflater.inflate(R.layout.fragment_replydetail, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        ForumInstance.getInstance().getEventBus().unregister(this);
        layoutInflater = null;
        // -1 marks that no reply index is loaded once the view is gone.
        replyIndex = -1;
        detailWebView = null;
        emptyFooter = null;
        // The adapter and scroll listener are detached before the list reference is dropped, so no
        // scroll callback reaches the torn-down list.
        replyListView.setAdapter(null);
        // Clears the activity's cannot-load-more flag so that a leftover state does not block the
        // activity after this view is gone.
        setActivityLoading(false);
        replyListView.setOnScrollListener(null);
        replyAdapter = null;
        replyListView = null;
        super.onDestroyView();
    }

    private void initViews(View root) {
        replyListView = (PinnedHeaderListView) root
                .findViewById(R.id.reply_listview);
        loadingView = (ForumLoadingView) root.findViewById(R.id.loading_view);
        initListeners();
    }

    private void initListeners() {
        loadingView.setOnLoadingListener(this);
        setActivityLoading(false);
        // Each scroll event first clears the activity flag and the trigger; they are set again
        // only while the last item is visible.
        replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Remembers that the last onScroll reached the list end, so a later scroll state
            // change such as a fling can refresh the activity flag from canLoadMoreComments.
            boolean loadTriggered = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (loadTriggered && scrollState != SCROLL_STATE_IDLE) {
                    setActivityLoading(!replyLogic.canLoadMoreComments());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                setActivityLoading(false);
                loadTriggered = false;
                // Lists with two or fewer items, headers and footers included, never page. For
                // example, totalItemCount 10 with firstVisibleItem 4 and visibleItemCount 6 gives
                // 4 + 6 = 10, which counts as the end.
                if (totalItemCount > 2) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {

                        // 滚动的时候 contianer fling时也设置可加载
                        loadTriggered = true;

                        setActivityLoading(!replyLogic.canLoadMoreComments());

                        // Requests a page only when none is in flight, the logic has more comments
                        // and the network is up. pageIndex is raised before the request, and
                        // resetLoadingFlag rolls it back if the page is abandoned.
                        if (!loadingMore && replyLogic.canLoadMoreComments() && NetworkHelper.getInstance().isNetworkAvailable()) {
                            pageIndex++;
                            replyListView.addFooterView(loadMoreFooter);
                            loadNextPage();
                        }
                    }
                }
            }
        });

        // Only the grouped variant acts; the plain one is left empty.
        replyListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int group,
                                    int position, long id) {
                //点击评论打开评论详情
                if (replyLogic.getCurrentPackage() != null&&replyLogic.getCurrentPackage().commentList!=null&&
                        replyLogic.getCurrentPackage().commentList.getCommentDtos() != null
                        && position < replyLogic.getCurrentPackage().commentList.getCommentDtos().size()) {
                    ActivityCommentDetail.open(getActivity(),
                            replyLogic.getCommentIds(), position);
                }
            }
        });
    }

    /**
     * Does nothing unless getActivity() is an ActivityReplyDetail.
     */
    private void setActivityLoading(boolean isLoading) {
        if (getActivity() instanceof ActivityReplyDetail) {
            ((ActivityReplyDetail) getActivity()).setCannotLoadMore(isLoading);
        }
    }

    /**
     * Creates a fresh header layout each time, so the field always holds the latest one added.
     */
    private void addHeaderLayout() {
        headerLayout = new LinearLayout(getActivity());
        replyListView.addHeaderView(headerLayout);
    }

    private void addFooterLayout() {
        footerLayout = new LinearLayout(getActivity());
        replyListView.addFooterView(footerLayout);
    }

    /**
     * The page number must be pushed into the logic before loadComments, because the logic
     * requests whatever page it currently holds.
     */
    private void loadNextPage() {
        loadingMore = true;
        replyLogic.setPageIndex(pageIndex);
        replyLogic.loadComments();
    }

    /**
     * Runs when a comment page arrives: it clears the in-flight flag, removes the load-more footer
     * and refreshes the list so the new rows appear.
     */
    public void onLoadMoreFinished() {
        loadingMore = false;
        if(loadMoreFooter == null) {
            loadMoreFooter = layoutInflater.inflate(R.layout.footer_loadmore, null);
        }
        replyListView.removeFooterView(loadMoreFooter);
        refreshReplyList();
    }

    /**
     * Rolls back only when a load was in flight, so the next scroll to the end retries the same
     * page. For example, pageIndex 3 with loadingMore true becomes 2, and the next trigger raises
     * it to 3 again.
     */
    public void resetLoadingFlag() {
        if (loadingMore && pageIndex > 1) {
            pageIndex--;
        }
        loadingMore = false;
    }

    /**
     * The first call creates the adapter over the logic and adds an empty footer layout. Later
     * calls notify the adapter and, at most once per view, add a 60dp spacer when the adapter
     * holds one row or fewer.
     */
    private void refreshReplyList() {
        if (replyAdapter != null) {
            replyAdapter.notifyDataSetChanged();
            if (replyAdapter.getCount() <= 1 && emptyFooter == null) {
                emptyFooter = new View(getActivity());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        Util.dpToPx(getActivity(), 60F));
                emptyFooter.setLayoutParams(params);
                replyListView.addFooterView(emptyFooter);
            }
        } else {
            replyAdapter = new ReplyCommentAdapter(getActivity(), replyLogic);
            replyListView.setAdapter(replyAdapter);
            addFooterLayout();
        }
        updateListBackground();
    }

    /**
     * The list is white once the adapter has rows; with no adapter or no rows it uses the
     * color_f2f4f7 resource.
     */
    private void updateListBackground() {
        if (replyAdapter != null && replyAdapter.getCount() > 0) {
            replyListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            replyListView.setBackgroundColor(getResources().getColor(
                    R.color.color_f2f4f7));
        }
    }

    public void showReplyPackage(ReplyDetailLogic.ReplyPackage pkg) {
        // Nothing is shown while getView() is null.
        if (getView() != null) {
            // The header block is built once per view: it needs detailWebView to be null and the
            // package to carry a reply. Later packages only refresh the list, so the reply shown
            // in the header does not change.
            if (detailWebView == null&&pkg.replyDetail.getReplyDto()!=null) {
                detailWebView = new ForumDetailWebView(getActivity(), "", pkg.replyDetail.getReplyDto().getContent());
                // Anonymous is checked before the lecturer and assistant flags, so an anonymous
                // reply shows the anonymous label with no role even if it is also marked lecturer.
                if (pkg.replyDetail.getReplyDto().isAnonymous()) {
                    detailWebView.setForumName(ResourcesUtils
                            .getString(R.string.forum_anonymous));
                    detailWebView.setForumRole("");
                } else if (pkg.replyDetail.getReplyDto().isLector()) {
                    detailWebView.setForumName(pkg.replyDetail.getReplyDto()
                            .getReplyerRealName());
                    detailWebView.setForumRole(ResourcesUtils
                            .getString(R.string.forum_lecturer));
                } else if (pkg.replyDetail.getReplyDto().isAssistant()) {
                    detailWebView.setForumName(pkg.replyDetail.getReplyDto()
                            .getReplyerRealName());
                    detailWebView.setForumRole(ResourcesUtils
                            .getString(R.string.forum_assistant));
                } else {
                    detailWebView.setForumName(pkg.replyDetail.getReplyDto()
                            .getReplyerRealName());
                    detailWebView.setForumRole("");
                }
                detailWebView.setForumTime(ForumUtil.formatTime(pkg.replyDetail.getReplyDto()
                        .getReplyTime()));
                detailWebView.setForumVote(ForumUtil.formatCount(pkg.replyDetail.getReplyDto()
                        .getCountVote()));
                detailWebView.setCommentInfo(ForumUtil.formatCount(pkg.replyDetail.getReplyDto()
                        .getCountComment()), true);
                detailWebView.setAgreeTagVisible(pkg.replyDetail.isTagAgree());
                detailWebView.setCourseFromLayoutVisible(View.GONE);
                // Headers appear in the order they are added: header layout, then the tip view
                // when refreshing, then the reply web view.
                addHeaderLayout();
                // isRefreshing decides both whether the activity may pull to the next reply and
                // whether the jump-to-topic tip and the see-all-comments footer are added.
                setActivityTitleLoading(replyLogic.isRefreshing());
                if (replyLogic.isRefreshing()) {
                    tipView = layoutInflater.inflate(R.layout.view_forum_detail_tip_view, null);
                    ((TextView) tipView.findViewById(R.id.return_tip_text)).setText(R.string.forum_jump_to_reply_theme);
                    // Kept for onClick; a postId of 0 makes the jump tip do nothing.
                    postId = pkg.replyDetail.getPostId();
                    tipView.setOnClickListener(this);
                    replyListView.addHeaderView(tipView);
                    // When the package names a comment, a deleted one only produces a toast;
                    // otherwise a footer is added that loads all comments when tapped.
                    if (replyLogic.getCurrentPackage().replyDetail.getCommentDto() != null) {
                        if (replyLogic.getCurrentPackage().replyDetail.getCommentDto().isDeleted()) {
                            ToastUtil.showToast(R.string.forum_comment_deleted);
                        } else {
                            seeMoreView = layoutInflater.inflate(R.layout.view_forum_detail_see_more, null);
                            ((TextView) seeMoreView.findViewById(R.id.seemore_text)).setText(R.string.forum_check_all_comment);
                            seeMoreView.setOnClickListener(this);
                            replyListView.addFooterView(seeMoreView);
                        }
                    }
                }
                replyListView.addHeaderView(detailWebView);
            }
            // Runs for every package with a logic, whether or not the header was just built, so
            // the comment list always reflects the current package.
            if (replyLogic != null) {
                setActivityLoading(false);
                refreshReplyList();
            }
            if (loadingView != null) {
                loadingView.hideLoading();
            }
        }
    }

    public void setActivityTitleLoading(boolean isLoading) {
        if (getActivity() instanceof ActivityReplyDetail) {
            ((ActivityReplyDetail) getActivity()).setCannotPullToNext(isLoading);
        }
    }

    /**
     * Fetches the logic lazily when onCreateView ran before getActivity() was an ActivityReplyDetail.
     */
    public void loadReply(long replyId, int index) {
        this.replyId = replyId;
        this.replyIndex = index;
        // Fetches the logic lazily for the case where onCreateView ran before getActivity() was an
        // ActivityReplyDetail.
        if (replyLogic == null && getActivity() instanceof ActivityReplyDetail) {
            replyLogic = ((ActivityReplyDetail) getActivity()).getReplyDetailLogic();
        }
        if (replyLogic != null) {
            ReplyDetailLogic.ReplyPackage pkg = replyLogic.getPackageAt(index);
            // With no cached package, the loading view's reload is used when it exists; otherwise
            // the logic loads the reply detail directly.
            if (pkg == null) {
                if (loadingView != null) {
                    loadingView.reload();
                } else {
                    replyLogic.loadReplyDetail();
                }
            } else {
                // A cached package first updates the activity's vote state from its reply and is
                // then shown. A package without a reply DTO, or a host that is not an
                // ActivityReplyDetail, shows nothing.
                if (getActivity() instanceof ActivityReplyDetail&&pkg.replyDetail!=null&&pkg.replyDetail.getReplyDto()!=null) {
                    ((ActivityReplyDetail) getActivity()).updateVoteState(pkg.replyDetail.getReplyDto()
                                    .getHasVoteUp(),
                            pkg.replyDetail.getReplyDto().getCountVote());
                    showReplyPackage(pkg);
                }
            }
        }
    }

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * 回复加载失败，点击可重新加载
     */
    public void showErrorView() {
        if (loadingView != null) {
            loadingView.showError();
        }
    }

    /**
     * 回复不存在或已删除
     */
    public void showEmptyView() {
        // Only stops the loading animation; it does not switch the loading view to an error state.
        if (loadingView != null) {
            loadingView.hideAnimation();
        }
    }

    @Override
    public void onReload() {
        // Called by the loading view's listener when the user taps to retry.
        replyLogic.loadReplyDetail();
    }

    public void onEventMainThread(ForumEvent event) {
    }

    /**
     * Raises the current reply's comment count by one (7 becomes 8), shows it, posts the count
     * with the reply id on the bus, and reloads comments from page 1 so the new comment appears.
     */
    public void onCommentAdded() {
        int commentCount = replyLogic.getCurrentPackage().replyDetail.getReplyDto()
                .getCountComment() + 1;
        replyLogic.getCurrentPackage().replyDetail.getReplyDto().setCountComment(commentCount);
        detailWebView.setCommentInfo(ForumUtil.formatCount(commentCount),
                true);
        ForumEvent.ForumAddCommentEventParmas param=new ForumEvent.ForumAddCommentEventParmas();
        param.commentCount = commentCount;
        param.replyId = replyLogic.getCurrentPackage().replyDetail.getReplyDto().getId();
        ForumInstance.getInstance().getEventBus().post(new ForumEvent(11, param));

        pageIndex = 1;
        replyLogic.setPageIndex(pageIndex);
        replyLogic.loadComments();
    }

    /**
     * Reads the vote count and state already stored in the current package, posts them with the
     * reply id, and only then updates the web view.
     */
    public void onVoteChanged() {
        int postVoteCount = replyLogic.getCurrentPackage().replyDetail.getReplyDto().getCountVote();
        boolean hasVoteUp = replyLogic.getCurrentPackage().replyDetail.getReplyDto().getHasVoteUp();
        long replyId = replyLogic.getCurrentPackage().replyDetail.getReplyDto().getId();
        ForumInstance.getInstance().getEventBus().post(new ForumEvent(8, new ForumEvent.ForumVoteEventParams(postVoteCount, replyId, hasVoteUp)));
        detailWebView.setForumVote(ForumUtil.formatCount(postVoteCount));
    }

    public void notifyForumRefresh() {
        ForumInstance.getInstance().getEventBus().post(new ForumEvent(10));
    }

    /**
     * Updates the matching comment inside the current package's list by id, then redraws the
     * adapter so the row shows the new vote.
     */
    public void updateCommentVote(int voteCount, boolean voteState, long commentId) {
        replyLogic.getCurrentPackage().commentList.updateMocCommentDtoById(
                commentId, voteState, voteCount);
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * The page-1 reload starts before the count drops by one (5 becomes 4). The new count and the
     * reply id are then posted on the bus when one exists.
     */
    public void onCommentDeleted() {
        pageIndex = 1;
        replyLogic.setPageIndex(pageIndex);
        replyLogic.loadComments();

        int commentCount = replyLogic.getCurrentPackage().replyDetail.getReplyDto().getCountComment() - 1;
        long id = replyLogic.getCurrentPackage().replyDetail.getReplyDto().getId();
        replyLogic.getCurrentPackage().replyDetail.getReplyDto().setCountComment(commentCount);
        detailWebView.setCommentInfo(ForumUtil.formatCount(commentCount), true);
        ForumEvent.ForumDeleteCommentEventParams params = new ForumEvent.ForumDeleteCommentEventParams();
        params.commentCount = commentCount;
        params.replyId = id;
        if (ForumInstance.getInstance().getEventBus() != null) {
            ForumInstance.getInstance().getEventBus().post(new ForumEvent(4, params));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The jump tip opens the topic detail positioned at this reply. The see-more footer
        // removes itself and loads comments without changing pageIndex.
        if (viewId == R.id.forum_jump_layout) {
            if (postId != 0) {
                ActivityPostDetail.startPostDetailWithReply(getActivity(), postId, replyId);
            }
        } else if (viewId == R.id.forum_see_more) {
            if (seeMoreView != null) {
                replyListView.removeFooterView(seeMoreView);
            }
            replyLogic.loadComments();
        }
    }
}
