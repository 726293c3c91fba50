/*
 * Shows one forum's detail header and a paged, pull-to-refresh list of its posts, with buttons for
 * writing a new post. SubForumLogic does the loading and reports back through handler messages.
 * Success on the forum detail binds the header and then requests the first page of posts, and post
 * results update the list, the empty-state header and the post buttons. Events from the forum
 * event bus refresh posts or patch reply and vote counts in place. Registration on the bus and the
 * logic object are both released in onDestroy.
 */
package com.netease.edu.study.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.adapter.PostListAdapter;
import com.netease.edu.study.forum.logic.SubForumLogic;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.statistic.ForumStatistics;
import com.netease.edu.study.forum.widget.ForumListHeaderView;
import com.netease.edu.study.forum.widget.SubForumListHeaderView;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

public class ActivitySubForumDetail extends BaseActivityEdu implements View.OnClickListener, LoadingView.OnLoadingListener {

    public static void startSubForumDetail(Context context, Bundle arguments) {
        Intent intent = new Intent(context, ActivitySubForumDetail.class);
        intent.putExtras(arguments);
        context.startActivity(intent);
    }

    private LoadingView loadingView;
    private PullToRefreshListView postListView;
    private View emptyView;
    private SubForumListHeaderView headerView;
    private PostListAdapter postAdapter;
    private View smallPostButton;
    private View bigPostButton;
    private SubForumLogic forumLogic;
    /**
     * Used to size the empty-state header so it fills most of the screen.
     */
    private int screenHeight = PlatformUtil.getScreenHeight(BaseApplication.getInstance());
    private String forumTitle = "";
    private long termId = 0;
    private long forumId = 0;
    private View loadMoreFooter;
    private long startTimeMillis = -1;   //记录用户进入时间
    private int forumType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_forum_detail);
        initViews();
        // The handler has to exist before loadFromIntent, because the SubForumLogic built there
        // captures it to deliver results.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return ActivitySubForumDetail.this.handleMessage(msg);
            }
        });
        ForumInstance.getInstance().getEventBus().register(this);
        // In both branches the listeners and adapter are set up before loading starts. When the
        // detail is not yet available, the forum info is loaded first; otherwise the loading view
        // is asked to reload.
        if (!loadFromIntent(getIntent())) {
            setupListeners();
            forumLogic.loadForumInfo(forumType, termId);
        } else {
            setupListeners();
            loadingView.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimeMillis = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(params);
        ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> statisticsParam = new HashMap<String, String>();
        addTimeParams(statisticsParam);
        ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", statisticsParam);
    }

    /**
     * Any previous logic is released before being replaced. Returns whether the new logic already
     * finds a detail for forumId. A missing type reads back as 1 and missing ids as 0.
     */
    private boolean loadFromIntent(Intent intent) {
        forumTitle = intent.getStringExtra("key_forum_title");
        termId = intent.getLongExtra("key_term_id", 0);
        forumId = intent.getLongExtra("key_forum_id", 0);
        forumType = intent.getIntExtra("key_forum_type", 1);
        if (forumLogic != null) {
            forumLogic.release();
        }
        forumLogic = new SubForumLogic(this, handler, forumId);

        return forumLogic.findForumDetail() != null;
    }

    private void initViews() {
        emptyView = layoutInflater.inflate(R.layout.empty_forum, null);
        postListView = (PullToRefreshListView) findViewById(R.id.list_view);
        smallPostButton = findViewById(R.id.pose_button_small);
        bigPostButton = findViewById(R.id.pose_button_big);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        headerView = new SubForumListHeaderView(this);
        postListView.getRefreshableView().addHeaderView(headerView);
        loadMoreFooter = layoutInflater.inflate(R.layout.footer_loadmore, null);

    }


    private void setupListeners() {

        // The intent title is shown only if present; bindForumDetail later sets the title from the
        // loaded forum name anyway.
        if (!TextUtils.isEmpty(forumTitle)) {
            titleBar.setTitle(forumTitle);
        }

        smallPostButton.setOnClickListener(this);
        bigPostButton.setOnClickListener(this);

        loadingView.setOnLoadingListener(this);

        // Button images come from the skin manager. If a skin resource is missing, the error is
        // logged and the buttons keep their layout drawables.
        try {
            ((ImageView) smallPostButton).setImageDrawable(SkinManager.getInstance().getDrawable2("btn_pose_selector"));


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((TextView) bigPostButton).setBackground(SkinManager.getInstance().getDrawable2("selector_btn_green_bg"));
            } else {
                ((TextView) bigPostButton).setBackgroundDrawable(SkinManager.getInstance().getDrawable2("selector_btn_green_bg"));
            }

        } catch (Resources.NotFoundException e) {
            NTLog.error("ActivitySubForumList", e.getMessage());
        }

        postAdapter = new PostListAdapter(this, forumLogic, termId, true);
        postListView.getRefreshableView().setAdapter(postAdapter);

        postListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // If the logic declines to start a detail load, the refresh is ended at once as a
                // failed post load, so the spinner does not hang.
                if (!forumLogic.loadForumDetail(termId, forumId, forumType)) {
                    onPostsLoaded(false);
                }
            }
        });

        postListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen. For example, 5 visible from index 10 with
                // 15 in total meets 10 + 5 == 15. The footer is added and the next page is
                // requested only while more exist and no page is loading; onPostsLoaded removes it
                // again.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && forumLogic.hasMore()
                        && !forumLogic.isLoadingMore()) {
                    postListView.getRefreshableView().addFooterView(loadMoreFooter);
                    NTLog.debug("ActivitySubForumList", "addFooterView");
                    forumLogic.loadPosts(false);
                }
            }
        });
        headerView.setClickListener(new ForumListHeaderView.ClickListener() {
            @Override
            public void onSubForumClick(long forumId, long termId, String forumName) {
                Bundle bundle = new Bundle();
                bundle.putString("key_forum_title", forumName);
                bundle.putLong("key_forum_id", forumId);
                bundle.putLong("key_term_id", termId);
                ActivitySubForumDetail.startSubForumDetail(ActivitySubForumDetail.this, bundle);
            }

            @Override
            public void onExpandAllClick() {
                ActivitySubForumList.start(ActivitySubForumDetail.this, forumId);
            }
        });

    }


    @Override
    protected void onDestroy() {
        ForumInstance.getInstance().getEventBus().unregister(this);
        if (forumLogic != null) {
            forumLogic.release();
        }
        super.onDestroy();
    }

    private void bindForumDetail(ForumDetailMobVo forumDetail) {
        // Skips binding when there is no logic or no detail. Otherwise it fills the header from
        // the detail and refreshes the list so the adapter reflects the new data.
        if (forumLogic == null || forumDetail == null) {
            return;
        }
        headerView.setSubForums(forumDetail.getChildrens());
        headerView.setDescription(forumDetail.getDescription());
        headerView.setAnnouncement(getAnnouncementType(forumDetail));
        postAdapter.notifyDataSetChanged();
        setTitle(forumDetail.getName());
    }

    @Override
    public void onClick(View v) {
        // Both post buttons open the editor in page type 1 for this forum, but only when the logic
        // can find the forum detail; otherwise the tap does nothing.
        int id = v.getId();
        if (id == R.id.pose_button_small || id == R.id.pose_button_big) {
            Bundle arguments = new Bundle();
            ForumDetailMobVo forumDetail = forumLogic.findForumDetail();
            if (forumDetail != null) {
                arguments.putLong("key_term_id", forumDetail.getTermId());
                arguments.putInt("key_page_type", 1);
                arguments.putLong("key_forum_id", forumDetail.getId());
                arguments.putString("key_forum_name", forumDetail.getName());
                ActivityEditPostAndReply.start(this, arguments);
            }
        }
    }

    // 公告类型，0 表示无公告
    private int getAnnouncementType(ForumDetailMobVo forumDetail) {
        // The first match wins: closed is 1, forbidden in site is 2, forbidden in this term is 3, and
        // learner posting disallowed outside the elite and lesson-unit types is 4. With a null
        // detail, only 2 or 3 can apply.
        return forumDetail != null && forumDetail.isClosed() ?
                1 :
                forumLogic.isForbiddenInSite() ?
                        2 :
                        forumLogic.isForbiddenInThisTerm() ?
                                3 :
                                forumDetail != null
                                        && !forumDetail.isAllowLearnerPost()
                                        && !forumDetail.isLessonEliteType()
                                        && !forumDetail.isLessonLessonUnitType() ?
                                        4 :
                                        0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 61441 and 61442 report post loads as success or failure. The pairs 61443/61444 and
        // 61445/61446 both report detail loads as success or failure.
        switch (msg.what) {
            case 61441: {
                onPostsLoaded(true);
                break;
            }
            case 61442: {
                onPostsLoaded(false);
                break;
            }
            case 61443: {
                onForumDetailLoaded(true);
                break;
            }
            case 61444: {
                onForumDetailLoaded(false);
                break;
            }
            case 61445: {
                onForumDetailLoaded(true);
                break;
            }
            case 61446: {
                onForumDetailLoaded(false);
                break;
            }
        }
        return true;
    }

    /**
     * Ends the pull-to-refresh if one is running; otherwise the load came from paging, so the
     * load-more footer is removed.
     */
    private void onPostsLoaded(boolean success) {
        if (postListView.isRefreshing()) {
            postListView.onRefreshComplete();
        } else {
            postListView.getRefreshableView().removeFooterView(loadMoreFooter);
        }
        postAdapter.notifyDataSetChanged();
        updateLoadingState(success);
    }

    private void updateLoadingState(boolean success) {
        boolean emptyViewAdded = false;
        // The empty-state header is always removed first, so repeated calls never add it twice.
        postListView.getRefreshableView().removeHeaderView(emptyView);
        if (success) {
            loadingView.hideLoading();
            if (forumLogic.getPosts().isEmpty()) {
                if (getAnnouncementType(forumLogic.findForumDetail()) != 0
                        || (forumLogic.findForumDetail() != null && forumLogic.findForumDetail().isLessonLessonUnitType())) {
                    ((TextView) emptyView.findViewById(R.id.empty_forum_text)).setText(R.string.forum_no_launch_discuss);
                }
                postListView.getRefreshableView().addHeaderView(emptyView);
                // Its height is the screen height minus 250 dp. For example, a 1920 px screen at 3
                // px per dp gives 1920 − 750 = 1170 px.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        screenHeight - Util.dpToPx(this, 250.0f));
                emptyView.setLayoutParams(params);
                emptyViewAdded = true;
            }
        } else {
            resetLoadingView();
        }

        // If posting is not allowed, both buttons are hidden. An empty list shows only the big
        // button, and a list with posts shows only the small one.
        if (!forumLogic.canPost()) {
            bigPostButton.setVisibility(View.GONE);
            smallPostButton.setVisibility(View.GONE);
        } else if (emptyViewAdded) {
            bigPostButton.setVisibility(View.VISIBLE);
            smallPostButton.setVisibility(View.GONE);
        } else {
            bigPostButton.setVisibility(View.GONE);
            smallPostButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A successful detail load chains into a first-page post load. Failure shows the error state
     * with the list hidden.
     */
    private void onForumDetailLoaded(boolean success) {

        if (postListView.isRefreshing()) {
            postListView.onRefreshComplete();
        } else {
            postListView.getRefreshableView().removeFooterView(loadMoreFooter);
        }

        if (success) {
            bindForumDetail(forumLogic.findForumDetail());
            postListView.setVisibility(View.VISIBLE);
            forumLogic.loadPosts(true);
        } else {
            resetLoadingView();
        }
    }

    private void resetLoadingView() {
        loadingView.showError();
        postListView.setVisibility(View.GONE);
    }

    /**
     * Called for a reload from the loading view. If the logic declines to start a detail load, the
     * error state is shown again.
     */
    @Override
    public void onReload() {
        if (!forumLogic.loadForumDetail(termId, forumId, forumType)) {
            resetLoadingView();
        }
    }

    public void onEventMainThread(ForumEvent event) {
        // Types 1 and 13 reload the first page of posts. Types 2 and 10 patch a post's reply
        // count, and type 9 patches its vote count, each only when the payload has the expected
        // class.
        switch (event.type) {
            case 1:
            case 13:
                forumLogic.loadPosts(true);
                break;
            case 2:
            case 10:
                if (event.data != null && event.data instanceof ForumEvent.ForumAddDeleteReplyEventParams) {
                    long postId = ((ForumEvent.ForumAddDeleteReplyEventParams) event.data).postId;
                    int replyCount = ((ForumEvent.ForumAddDeleteReplyEventParams) event.data).replyCount;
                    forumLogic.updateReplyCount(postId, replyCount);
                    postAdapter.notifyDataSetChanged();
                }
                break;
            case 9:
                if (event.data != null && event.data instanceof ForumEvent.ForumVotePostEventParams) {
                    long postId = ((ForumEvent.ForumVotePostEventParams) event.data).postId;
                    int voteCount = ((ForumEvent.ForumVotePostEventParams) event.data).voteCount;
                    forumLogic.updateVoteCount(postId, voteCount);
                    postAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void addTimeParams(Map<String, String> params) {
        params.put("startTime", "" + startTimeMillis);
        params.put("endTime", "" + System.currentTimeMillis());
        addCommonParams(params);
    }

    /**
     * Unlike the report screen, the term id here is the one read from the intent, so it stays 0
     * when the intent carried none.
     */
    private void addCommonParams(Map<String, String> params) {
        params.put("learnType", "104");
        params.put("termId", "" + termId);
    }
}
