/*
 * Shows one forum post: the post body as a header web view, its replies in a pinned-header list
 * that loads pages as the user scrolls, and a bottom bar for liking and replying. Data comes from
 * a PostDetailLogic, either shared with a hosting ActivityPostDetail or built around this
 * fragment's handler. The logic reports back through handleMessage, whose codes drive
 * showPostDetail, onPostDataRefreshed and resetLoadingFlag. Forum event bus events keep reply
 * counts, comment counts and vote states in step with other screens. A reply id in the arguments
 * narrows the list to that single reply until the user taps "check all" or the reply set changes.
 */
package com.netease.edu.study.forum.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.ForumUtil;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.activity.ActivityEditPostAndReply;
import com.netease.edu.study.forum.activity.ActivityPostDetail;
import com.netease.edu.study.forum.activity.ActivityReplyDetail;
import com.netease.edu.study.forum.activity.ActivitySubForumDetail;
import com.netease.edu.study.forum.adapter.PostReplyAdapter;
import com.netease.edu.study.forum.logic.PostDetailLogic;
import com.netease.edu.study.forum.model.PostDto;
import com.netease.edu.study.forum.widget.ForumDetailWebView;
import com.netease.edu.study.forum.widget.ForumLoadingView;
import com.netease.edu.study.forum.widget.LikeFingerView;
import com.netease.edu.study.forum.widget.PinnedHeaderListView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;

public class FragmentPostDetail extends FragmentBase implements View.OnClickListener,
        LikeFingerView.OnLikeChangedListener, LoadingView.OnLoadingListener {

    private PinnedHeaderListView listView;

    /**
     * Header shown above the post only when the logic reports the post as missing.
     */
    private View tipView;

    private TextView replyText;

    /**
     * Created anew in each showPostDetail call; the vote and reply-count updates later write into
     * it.
     */
    private ForumDetailWebView detailWebView;

    private PostReplyAdapter adapter;

    private LikeFingerView likeFingerView;

    private View seeMoreView;

    /**
     * Set by initLogic; stays null when no activity is attached at that point.
     */
    private PostDetailLogic logic;

    /**
     * courseId and termId are filled only when the missing-post tip is clickable, and the tip's
     * jump runs only when both are nonzero.
     */
    private long courseId;

    private long termId;

    private RelativeLayout bottomLayout;

    private ForumLoadingView loadingView;

    private View loadMoreFooter;

    /**
     * 0 means no unit. It is passed to loadPost, and it must be positive for the course footer to
     * be added.
     */
    private long unitId = 0;

    /**
     * -1 means the whole reply list is shown; a positive id puts the list in single-reply mode.
     */
    private long replyId = -1;

    private View checkAllFooter;

    private TextView checkAllText;

    /**
     * Null until addCourseFootView runs; showPostDetail reads it to decide whether the list needs
     * a bottom margin.
     */
    private View courseFootView;

    private LayoutInflater inflater;

    /**
     * Page of replies last requested; starts at 1 and is reset to 1 when replies are reloaded
     * after an add or delete.
     */
    private int pageIndex = 1;

    /**
     * True while a page request is in flight, so repeated scroll callbacks don't request the same
     * page twice.
     */
    private boolean loading = false;

    public static FragmentPostDetail newInstance() {
        return new FragmentPostDetail();
    }

    public static FragmentPostDetail newInstanceForUnit(long unitId) {
        FragmentPostDetail fragmentPostDetail = new FragmentPostDetail();
        Bundle bundle = new Bundle();
        bundle.putLong("key_unit_id", unitId);
        fragmentPostDetail.setArguments(bundle);
        return fragmentPostDetail;
    }

    /**
     * When showSingleReply is false the bundle stays empty, so readArguments falls back to replyId
     * -1 and the full list is shown.
     */
    public static FragmentPostDetail newInstanceForReply(boolean showSingleReply, long replyId) {
        FragmentPostDetail fragmentPostDetail = newInstance();
        Bundle bundle = new Bundle();
        if (showSingleReply) {
            bundle.putLong("key_reply_id", replyId);
        }
        fragmentPostDetail.setArguments(bundle);
        return fragmentPostDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because showPostDetail and the footer helpers inflate headers and footers after
        // onCreateView returns.
        this.inflater = inflater;
        // Registered before any view exists; onDestroy unregisters it.
        ForumInstance.getInstance().getEventBus().register(this);
        View rootView = inflater.inflate(R.layout.fragment_postdetail, null, false);
        // Inflated once and reused: onScroll adds it for each page request and onPostDataRefreshed
        // removes it.
        loadMoreFooter = inflater.inflate(R.layout.footer_loadmore, null);
        initViews(rootView);
        loadingView.reload();
        SkinManager.getInstance().applySkin("FragmentPostDetail", rootView);
        return rootView;

    }

    @Override
    public void initLogic() {
        // Reusing the activity's logic lets the activity and the fragment share one copy of the
        // loaded post and replies.
        if (getActivity() != null) {
            if (getActivity() instanceof ActivityPostDetail) {
                this.logic = ((ActivityPostDetail) getActivity()).getLogic();
            } else {
                this.logic = new PostDetailLogic(getActivity(), this.handler, 0, 0);
            }
        }
    }

    private void initViews(View rootView) {

        loadingView = (ForumLoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.post_bottomlayout);
        listView = (PinnedHeaderListView) rootView.findViewById(R.id.post_listview);
        likeFingerView = (LikeFingerView) rootView.findViewById(R.id.post_likefinger);
        replyText = (TextView) rootView.findViewById(R.id.post_reply_text);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // nothing need to do
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Requests a page only when the last row is visible, no page is loading, the logic
                // reports more replies and the network is up. Example: 22 rows with rows 15 to 21
                // visible gives 15 + 7 = 22, so pageIndex goes from 1 to 2 and page 2 is
                // requested. The total must also exceed two rows.
                if (totalItemCount > 2 && firstVisibleItem + visibleItemCount == totalItemCount && !loading
                        && logic.hasMoreReplies() && NetworkHelper.getInstance().isNetworkAvailable()) {
                    pageIndex++;
                    listView.addFooterView(loadMoreFooter);
                    loadNextPage();
                }

            }
        });
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {

                // In single-reply mode only that reply's id is passed, at index 0. Otherwise all
                // reply ids are passed along with the tapped position, so the detail screen opens
                // at the matching reply.
                if (position >= 0) {
                    if (replyId > 0) {
                        ArrayList<Long> replyIds = new ArrayList<Long>();
                        replyIds.add(replyId);
                        ActivityReplyDetail.start(getActivity(), replyIds, logic.getPostId(), 0, false);
                    } else {
                        ActivityReplyDetail.start(getActivity(), logic.getReplyIds(), logic.getPostId(), position,
                                false);
                    }
                }
            }
        });

        checkAllFooter = inflater.inflate(R.layout.widget_footer, null);
        checkAllText = (TextView) checkAllFooter.findViewById(R.id.home_footer);
        checkAllText.setText(R.string.forum_check_all);
        checkAllText.setTextColor(SkinManager.getInstance().getColor2("color_2cc17b"));
        checkAllText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves single-reply mode and drops the "check all" footer.
                clearReplyTarget();
            }
        });

        // The skin drawable may not exist, which is caught and logged. setBackground needs API 16,
        // and older versions use setBackgroundDrawable.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                replyText.setBackground(SkinManager.getInstance().getDrawable2("btn_forum_reply_selector"));
            } else {
                replyText.setBackgroundDrawable(SkinManager.getInstance().getDrawable2("btn_forum_reply_selector"));
            }
        } catch (Resources.NotFoundException e) {
            NTLog.debug("FragmentPostDetail", e.getMessage());
        }

    }

    private void addCourseFootView() {
        // Tapping this footer goes through onClick to the sub-forum of the post's board.
        courseFootView = inflater.inflate(R.layout.view_course_forum_foot, null);
        courseFootView.setOnClickListener(this);
        listView.addFooterView(courseFootView);
    }

    @Override
    public void readArguments(Bundle bundle) {
        // With a missing bundle or missing keys the fields keep their defaults, unitId 0 and
        // replyId -1.
        if (bundle != null) {
            unitId = bundle.getLong("key_unit_id", 0);
            replyId = bundle.getLong("key_reply_id", -1);
        }
    }

    private void loadNextPage() {

        // The flag is set before the request so onScroll stays quiet until onPostDataRefreshed or
        // resetLoadingFlag clears it.
        loading = true;
        logic.loadReplies(pageIndex);

    }

    /**
     * Runs after replies arrive. It reapplies or drops the single-reply filter, removes the
     * load-more footer and recolours the list.
     */
    public void onPostDataRefreshed() {

        // 数据加载完成
        loading = false;

        if (adapter != null) {
            if (replyId > 0) {
                // refreshReplyTarget either keeps the single reply shown or clears the filter.
                // Either path updates the adapter, so notifyDataSetChanged isn't called here.
                refreshReplyTarget();
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        if (listView != null && loadMoreFooter != null) {
            listView.removeFooterView(loadMoreFooter);
        }
        updateListBackground();
    }

    private void updateListBackground() {
        // White behind replies; with no adapter or an empty one, the grey color resource shows
        // instead.
        if (adapter != null && adapter.getCount() > 0) {
            listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            listView.setBackgroundColor(this.getResources().getColor(R.color.color_f2f4f7));
        }
    }

    public void showPostDetail() {
        // Does nothing until the logic holds a post detail with a PostDto, so an early call leaves
        // the loading view up.
        if (logic == null || logic.getPostDetail() == null || logic.getPostDetail().getPostDto() == null) {
            return;
        }
        hideLoading();

        // When replying is blocked, the bottom bar is removed and the list gets no bottom margin.
        // Otherwise the like and reply controls are wired to this fragment.
        if (logic != null && logic.isReplyBlocked()) {
            bottomLayout.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
            params.bottomMargin = 0;
        } else {
            likeFingerView.setOnLikeChangedListener(this);
            replyText.setOnClickListener(this);
        }

        // 详情--帖子
        detailWebView = new ForumDetailWebView(getActivity(), logic.getPostDetail().getPostDto().getTitle(), logic
                .getPostDetail().getPostDto().getContent());
        // The displayed name is the anonymous label, the real name when canVote is true, or the
        // nickname otherwise. The role is shown in both non-anonymous cases.
        if (logic.getPostDetail().getPostDto().isAnonymous()) {
            detailWebView.setForumName(ResourcesUtils.getString(R.string.forum_anonymous));
        } else {
            if (logic.canVote()) {
                detailWebView.setForumName(logic.getPostDetail().getPostDto().getPosterRealName());
                // 头衔
                detailWebView.setLectorOrAssias(logic.getPostDetail().getPostDto().getPosterRole());
            } else {
                detailWebView.setForumName(logic.getPostDetail().getPostDto().getPosterNickName());
                // 头衔
                detailWebView.setLectorOrAssias(logic.getPostDetail().getPostDto().getPosterRole());
            }

        }
        detailWebView.setTag(logic.getPostDetail().getPostDto());
        detailWebView.setForumTime(ForumUtil.formatTime(logic.getPostDetail().getPostDto().getPostTime()));
        detailWebView.setForumVote(ForumUtil.formatCount(logic.getPostDetail().getPostDto().getCountVote()));
        detailWebView.setCommentInfo(ForumUtil.formatCount(logic.getPostDetail().getPostDto().getCountReply()), false);

        if (logic.getPostDetail().getPostDto() != null
                && !TextUtils.isEmpty(logic.getPostDetail().getPostDto().getUnitTitle())) {
            detailWebView.setCourseFromText(logic.getPostDetail().getPostDto().getUnitTitle());
        }

        // A closed term gets a styled tip that can't be tapped. Otherwise the tip links to the
        // course forum and stores the course and term ids for onClick.
        if (logic.isPostMissing()) {
            tipView = inflater.inflate(R.layout.view_forum_detail_tip_view, null);
            TextView tipText = (TextView) tipView.findViewById(R.id.return_tip_text);
            if (logic.isTermClosed()) {
                tipView.setBackgroundColor(Color.parseColor("#fff5ef9f"));
                tipText.setTextColor(Color.parseColor("#ff333333"));
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tipText.setText(R.string.class_closed_post_tip);
            } else {
                tipText.setText(R.string.forum_jump_to_discuss);
                courseId = logic.getPostDetail().getCourseId();
                termId = logic.getPostDetail().getTermId();
                tipView.setOnClickListener(this);
            }
            // Added before the web view header, so the tip sits above the post body.
            listView.addHeaderView(tipView);

            // 判断是否为回复论坛，是则显示--查看完整的论坛内容
            if (logic.getPostDetail().getReplyDto() != null) {
                if (logic.getPostDetail().getReplyDto().isDeleted()) {
                    ToastUtil.showToast(R.string.forum_reply_deleted);
                } else {
                    seeMoreView = inflater.inflate(R.layout.view_forum_detail_see_more, null);
                    seeMoreView.setOnClickListener(this);
                    listView.addFooterView(seeMoreView);
                }
            }

        }

        // Leaves 60dp under the list for the bottom bar when replying is allowed. courseFootView
        // is still null on the first call because the course footer is added only below.
        if ((logic == null || !logic.isReplyBlocked()) && courseFootView == null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
            params.bottomMargin = Util.dpToPx(getActivity(), 60);
        }

        // Headers and footers all go in before setAdapter, which older ListView versions require.
        listView.addHeaderView(detailWebView);
        // The course footer needs a positive unitId from the arguments and the board of the post.
        if (unitId > 0 && logic.getPostDetail().getPostDto().getBoardId() > 0) {
            addCourseFootView();
        }
        // 详情--评论
        if (logic != null) {
            adapter = new PostReplyAdapter(getActivity(), logic);
            listView.setAdapter(adapter);

        }
        // Syncs the like button with the post's vote flag and count.
        updateLikeState();
    }

    /**
     * Undoes the pageIndex increment for a page request that didn't complete, so the next scroll
     * asks for the same page again. Example: loading page 3 fails, pageIndex drops to 2, and the
     * next bottom scroll raises it back to 3.
     */
    public void resetLoadingFlag() {
        // 数据加载完成
        if (loading && pageIndex > 1) {
            pageIndex--;
        }
        loading = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 61441, logged as a successful data load, builds the whole post view. 61442 shows the
        // error state. 61445 and 61447 both refresh the replies, and 61445 also hides the loading
        // view. 61446 undoes paging. 61448 applies a successful vote. 61448 and 61449 both stop
        // the like animation. Every code returns true.
        switch (msg.what) {
            case 61441:
                NTLog.debug("FragmentPostDetail", "MSG_DATA_LOAD_SUCCEED");
                loadingView.hideLoading();
                showPostDetail();
                break;
            case 61442:
                loadingView.showError();
                break;
            case 61445:
                hideLoading();
                onPostDataRefreshed();
                break;
            case 61446:
                resetLoadingFlag();
                break;
            case 61447:
                onPostDataRefreshed();
                break;
            case 61448:
                onVoteSucceed();
                likeFingerView.stopLikeAnimation();
                break;
            case 61449: {
                likeFingerView.stopLikeAnimation();
                break;
            }

            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The reply button opens the editor with page type 3 and the post's id and title.
        if (id == R.id.post_reply_text) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_page_type", 3);
            bundle.putLong("key_post_id", logic.getPostId());
            bundle.putString("key_post_name", this.logic.getPostTitle());
            ActivityEditPostAndReply.start(getActivity(), bundle);
        } else if (id == R.id.course_forum_footview) {
            // Opens the post's board as a sub-forum for its term. Nothing happens while the post
            // detail or its PostDto is missing.
            if (logic.getPostDetail() != null) {
                PostDto postDto = logic.getPostDetail().getPostDto();
                if (postDto != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_forum_title",
                            ResourcesUtils.getString(R.string.forum_classroom_communication_region));
                    bundle.putLong("key_term_id", postDto.getTermId());
                    bundle.putLong("key_forum_id", postDto.getBoardId());
                    bundle.putInt("key_forum_type", 3);
                    ActivitySubForumDetail.startSubForumDetail(getActivity(), bundle);
                }
            }
        } else if (id == R.id.forum_see_more) {
            // The footer is removed before the full reply list is reloaded, so it doesn't stay
            // under the full list.
            if (seeMoreView != null) {
                listView.removeFooterView(seeMoreView);
            }
            logic.reloadReplies();
        } else if (id == R.id.forum_jump_layout) {
            // Both ids are set only when the clickable tip was built; otherwise the tap does
            // nothing.
            if (courseId != 0 && termId != 0) {
                ForumInstance.getInstance().getConfig().openForumDetail(getActivity(), courseId, termId);
            }
        }
    }

    private void showPlusOneAnimation() {
        final View plusOneView = getView().findViewById(R.id.plus_one_more);
        // A missing skin color is logged, and the "+1" animation still plays.
        try {
            ((TextView) plusOneView).setTextColor(SkinManager.getInstance().getColor2("color_2cc17b"));
        } catch (Resources.NotFoundException e) {
            NTLog.error("FragmentPostDetail", e.getMessage());
        }
        plusOneView.setVisibility(View.VISIBLE);
        final Animation plus_one_more = AnimationUtils.loadAnimation(getActivity(), R.anim.plus_one_more);
        plus_one_more.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                plusOneView.setVisibility(View.GONE);
            }
        });
        plusOneView.startAnimation(plus_one_more);
    }

    private void updateLikeState() {
        if (logic.getPostDetail() != null && logic.getPostDetail().getPostDto() != null) {
            likeFingerView.setFingerLike(logic.getPostDetail().getPostDto().getHasVoteUp());
            likeFingerView.setNumber(logic.getPostDetail().getPostDto().getCountVote());
        }
    }

    /**
     * Broadcasts event type 9 with the post id and new vote count so other screens can update. It
     * then copies the new state into the like button and the post header.
     */
    public void onVoteSucceed() {
        if (logic.getPostDetail() != null && logic.getPostDetail().getPostDto() != null) {
            likeFingerView.stopLikeAnimation();

            ForumEvent.ForumVotePostEventParams data = new ForumEvent.ForumVotePostEventParams();
            data.postId = logic.getPostDetail().getPostDto().getId();
            data.voteCount = logic.getPostDetail().getPostDto().getCountVote();
            ForumInstance.getInstance().getEventBus().post(new ForumEvent(9, data));

            if (logic.getPostDetail() != null && logic.getPostDetail().getPostDto() != null) {
                likeFingerView.setFingerLike(logic.getPostDetail().getPostDto().getHasVoteUp());
                likeFingerView.setNumber(logic.getPostDetail().getPostDto().getCountVote());
                detailWebView.setForumVote(ForumUtil.formatCount(logic.getPostDetail().getPostDto().getCountVote())
                        + "");
            }
        }
    }

    public void stopLikeAnimation() {
        likeFingerView.stopLikeAnimation();
    }

    @Override
    public void onLikeChanged(boolean beginLike) {
        likeFingerView.startLikeAnimation();
        if (beginLike) {
            showPlusOneAnimation();
            logic.votePost(1);
        } else {
            logic.votePost(0);
        }

    }

    public void onEventMainThread(ForumEvent event) {
        int index;
        switch (event.type) {
            // Type 2 with no data raises the post's reply count locally, for example 5 to 6. It
            // shows the new count and rebroadcasts type 2 with the count attached. The rebroadcast
            // carries data, so the null check keeps this handler from acting on it again.
            case 2:

                if (event.data == null) {
                    // Paging restarts at the first page to match the full reload below.
                    pageIndex = 1;
                    // 更新网页显示的评论数目
                    index = logic.getPostDetail().getPostDto().getCountReply() + 1;
                    logic.getPostDetail().getPostDto().setCountReply(index);
                    detailWebView.setCommentInfo(ForumUtil.formatCount(index) + "", false);

                    ForumEvent.ForumAddDeleteReplyEventParams params = new ForumEvent.ForumAddDeleteReplyEventParams();
                    params.postId = logic.getPostDetail().getPostDto().getId();
                    params.replyCount = index;
                    if (ForumInstance.getInstance().getEventBus() != null) {
                        ForumInstance.getInstance().getEventBus().post(new ForumEvent(2, params));
                    }
                    // A reply changes the list, so single-reply mode is dropped before reloading.
                    clearReplyTarget();
                    // 新增评论数目更新评论列表
                    logic.reloadReplies();
                    ForumInstance.getInstance().notifyForumReplySuccess();
                }

                break;
            case 4:
                // Updates the comment count of the reply whose id the event carries, then redraws
                // the list.
                if (event.data != null && event.data instanceof ForumEvent.ForumDeleteCommentEventParams) {
                    index = ((ForumEvent.ForumDeleteCommentEventParams) event.data).commentCount;
                    long commentId = ((ForumEvent.ForumDeleteCommentEventParams) event.data).replyId;

                    // 更新回复列表评论数目
                    logic.getReplyList().updateReplyDtoCommentCountById(commentId, index);
                    adapter.notifyDataSetChanged();

                }
                break;
            case 11:
                // The field read into postId is the event's replyId, passed to the logic as the
                // reply to update.
                if (event.data != null && event.data instanceof ForumEvent.ForumAddCommentEventParmas) {
                    index = ((ForumEvent.ForumAddCommentEventParmas) event.data).commentCount;
                    long postId = ((ForumEvent.ForumAddCommentEventParmas) event.data).replyId;
                    // 更新回复列表评论数目
                    logic.updateReplyCommentCount(postId, index);
                    adapter.notifyDataSetChanged();
                }

                break;

            case 10:

                // Type 10 with no data mirrors type 2 with a decrement, for example 6 to 5. It
                // rebroadcasts type 10 with the count, leaves single-reply mode and reloads from
                // page 1.
                if (event.data == null) {
                    pageIndex = 1;
                    // 更新网页显示的评论数目
                    index = logic.getPostDetail().getPostDto().getCountReply() - 1;
                    logic.getPostDetail().getPostDto().setCountReply(index);
                    detailWebView.setCommentInfo(ForumUtil.formatCount(index) + "", false);

                    ForumEvent.ForumAddDeleteReplyEventParams params = new ForumEvent.ForumAddDeleteReplyEventParams();
                    params.postId = logic.getPostDetail().getPostDto().getId();
                    params.replyCount = index;
                    ForumInstance.getInstance().getEventBus().post(new ForumEvent(10, params));
                    clearReplyTarget();
                    logic.reloadReplies();
                }

                break;

            case 8:
                if (event.data != null && event.data instanceof ForumEvent.ForumVoteEventParams) {
                    int countVote = ((ForumEvent.ForumVoteEventParams) event.data).countVote;
                    boolean hasVoteUp = ((ForumEvent.ForumVoteEventParams) event.data).hasVoteUp;
                    long commentId = ((ForumEvent.ForumVoteEventParams) event.data).commentId;

                    // 更新回复列表赞的状态
                    if (commentId > 0) {
                        logic.updateReplyVote(commentId, hasVoteUp, countVote);
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreateView's skin and bus registration, releases the logic, and then posts
        // event type 12 with no data.
        SkinManager.getInstance().removeSkinView("FragmentPostDetail");
        ForumInstance.getInstance().getEventBus().unregister(this);
        if (logic != null) {
            logic.release();
        }
        ForumInstance.getInstance().getEventBus().post(new ForumEvent(12));
        super.onDestroy();
    }

    private void clearReplyTarget() {
        // Does nothing outside single-reply mode, so callers can call it without checking first.
        if (replyId > 0) {
            replyId = -1;
            adapter.clearSingleReply();
            listView.removeFooterView(checkAllFooter);
        }
    }

    private void refreshReplyTarget() {
        // The filter is dropped when there is at most one reply, or when the chosen reply is no
        // longer in the loaded list. Otherwise only that reply is shown.
        if (logic != null && logic.getReplyCount() <= 1) {
            clearReplyTarget();
        } else {
            if (logic.getReplyList().getReplyById(replyId) == null) {
                clearReplyTarget();
            } else if (replyId > 0) {
                adapter.showSingleReply(replyId);
                // The "check all" footer is added only while the list has no footers at all, so
                // refreshes don't stack copies.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(checkAllFooter);
                }
            }
        }
    }

    public void showLoadFailed() {
        if (loadingView != null) {
            // Hides the bottom bar while the error state is up; hideLoading shows it again.
            bottomLayout.setVisibility(View.INVISIBLE);
            loadingView.showError();
        }

    }

    public void showLoading() {

        if (loadingView != null) {
            bottomLayout.setVisibility(View.INVISIBLE);
            // Hides the bottom bar and switches the loading view to its theme-deleted state.
            loadingView.showThemeDeleted();
        }
    }

    public void hideLoading() {

        if (loadingView != null) {
            // The bottom bar comes back only when replying isn't blocked, matching showPostDetail.
            if (logic != null && !logic.isReplyBlocked()) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            loadingView.hideLoading();
        }
    }

    @Override
    public void onReload() {
        if (logic != null) {
            // Requests the post again with the unit id from the arguments, which is 0 when none
            // was given.
            logic.loadPost(unitId);
        }
    }
}
