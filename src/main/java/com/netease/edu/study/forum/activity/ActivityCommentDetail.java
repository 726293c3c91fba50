/*
 * Shows one comment at a time from a list of comment ids, paging between them with a pull-to-next
 * layout. Loading, voting and deleting go through a CommentDetailLogic that reports back through
 * this activity's handler into handleMessage. On each successful load or vote, the activity syncs
 * the like widget and the visible fragment and posts a type 3 vote event on the forum EventBus. On
 * deletion it posts a type 4 event and closes. onResume and onPause also send learn-start and
 * learn-end statistics, using the time recorded on resume.
 */
package com.netease.edu.study.forum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingle.pulltonextlayout.OnItemSelectListener;
import com.mingle.pulltonextlayout.PullToNextLayout;
import com.mingle.pulltonextlayout.adapter.PullToNextFragmentAdapter;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.fragment.FragmentCommentDetail;
import com.netease.edu.study.forum.logic.CommentDetailLogic;
import com.netease.edu.study.forum.menu.MenuForumAction;
import com.netease.edu.study.forum.statistic.ForumStatistics;
import com.netease.edu.study.forum.widget.LikeFingerView;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.Util;
import com.netease.framework.widget.MenuFragmentBase;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens for toolbar clicks, like toggles and loading-view reload requests.
 */
public class ActivityCommentDetail extends BaseActivityEdu implements View.OnClickListener,
        LikeFingerView.OnLikeChangedListener, LoadingView.OnLoadingListener {

    private PullToNextLayout               pullToNextLayout;
    private PullToNextFragmentAdapter      fragmentAdapter;
    private Fragment                       currentFragment;
    private CommentDetailLogic             logic;
    /**
     * Ids as passed in the intent extra; the index into this list is the page position.
     */
    private ArrayList<Long>                commentIds;
    private LoadingView                    loadingView;
    private ImageView                      moreImage;
    private LikeFingerView                 likeFingerView;
    private RelativeLayout                 bottomLayout;
    /**
     * Set from the intent; when false, refreshComment clears the reply part of a loaded result
     * before showing it.
     */
    private boolean fromMessage = false;
    private int    currentPosition;
    /**
     * Equals the number of ids and becomes the adapter's page count.
     */
    private int    commentCount;
    /**
     * Stays 0 when the starting position is past the end of the list.
     */
    private long   commentId;

    public static void open(Context context, ArrayList<Long> commentIds, int currentPosition){
        openWithSource(context, false, commentIds, currentPosition);
    }

    /**
     * The extra keys written here must match those read in initData2.
     */
    public static void openWithSource(Context context, boolean fromMessage, ArrayList<Long> commentIds, int currentPosition) {
        Intent it = new Intent(context, ActivityCommentDetail.class);
        it.putExtra("key_comment_id_array", commentIds);
        it.putExtra("key_cur_position", currentPosition);
        it.putExtra("key_from_message", fromMessage);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentdetail);
        // Must run before initViews, since initFragments reads commentCount and currentPosition
        // and the reload listener uses logic.
        initData2();
        initViews();
        SkinManager.getInstance().applySkin("ActivityCommentDetail", getWindow().getDecorView());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded so putLearnEndParams in onPause can report the start of this visible period.
        resumeTime = System.currentTimeMillis();
        HashMap<String, String> params  = new HashMap<String, String>();
        putLearnStartParams(params);
        ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> params = new HashMap<String, String>();
        putLearnEndParams(params);
        ForumStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", params);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeSkinView("ActivityCommentDetail");
        // Releases the logic that was created against this activity's handler.
        if (logic != null) {
            logic.release();
        }
        super.onDestroy();
    }

    private void initData2(){
        // Routes the logic's messages to this activity's handleMessage.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return ActivityCommentDetail.this.handleMessage(msg);
            }
        });
        // Requires the id list extra; a missing list would fail at the size check below.
        commentIds = (ArrayList<Long>) getIntent().getSerializableExtra("key_comment_id_array");
        currentPosition = getIntent().getIntExtra("key_cur_position", 0);
        fromMessage = getIntent().getBooleanExtra("key_from_message", false);
        // Guards against an out-of-range start position, leaving commentId at 0.
        if(currentPosition < commentIds.size()){
            commentId = commentIds.get(currentPosition);
        }
        commentCount = commentIds.size();
        // Releases any earlier logic before a new one takes its place.
        if(logic != null){
            logic.release();
        }
        logic = new CommentDetailLogic(this, handler, commentId);
    }

    private void initViews() {
        moreImage = (ImageView) findViewById(R.id.forum_toolbar_more_image);

        moreImage.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);

        // Starts in the loading state; the loading view stays until a load result reaches
        // handleMessage.
        loadingView.reload();

        bottomLayout = (RelativeLayout) findViewById(R.id.comment_bottomlayout);
        pullToNextLayout = (PullToNextLayout) findViewById(R.id.pullToNext_layout);
        likeFingerView = (LikeFingerView) findViewById(R.id.comment_likefinger);
        initFragments();
    }

    private void initFragments() {
        // At most three fragment instances are built while the adapter count is commentCount; for
        // example, five ids give three fragments and a count of five, and zero ids give none.
        ArrayList<Fragment> fragments= new ArrayList<Fragment>();
        if(commentCount == 1){
            fragments.add(FragmentCommentDetail.newInstance());
        }else if(commentCount == 2){
            fragments.add(FragmentCommentDetail.newInstance());
            fragments.add(FragmentCommentDetail.newInstance());
        }else if(commentCount >= 3){
            fragments.add(FragmentCommentDetail.newInstance());
            fragments.add(FragmentCommentDetail.newInstance());
            fragments.add(FragmentCommentDetail.newInstance());
        }

        fragmentAdapter = new PullToNextFragmentAdapter(getSupportFragmentManager(), fragments);
        fragmentAdapter.setCount(commentCount);
        pullToNextLayout.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelectItem(int position, View view) {
                // On a page change, the position, the logic's selection and its comment id move to
                // the new page before that page's fragment is asked to refresh.
                currentPosition = position;
                logic.selectResult(position);
                logic.setCommentId(commentIds.get(position));
                currentFragment = fragmentAdapter.getItem(position);
                if(currentFragment != null){
                    if(currentFragment instanceof  FragmentCommentDetail){
                        ((FragmentCommentDetail) currentFragment).refreshComment(position);
                    }
                }
            }
        });
        // Paging is limited to the given ids; no further items are loaded at the end.
        pullToNextLayout.setCannotLoadMore(true);
        // Opens on the page chosen by the caller.
        pullToNextLayout.setAdapter(fragmentAdapter, currentPosition);
    }


    /**
     * Lets the hosting fragments switch paging off; it is ignored before initViews has run.
     */
    public void setCannotPullToNext(boolean cannotPullToNext){
        if(pullToNextLayout != null){
            pullToNextLayout.setCannotPullToNext(cannotPullToNext);
        }
    }

    @Override
    public void onReload() {
        if (logic != null) {
            logic.loadCommentDetail();
        }
    }

    /**
     * Every case returns true, so each message counts as handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // comment loaded
            case 61441:
                // Shows the bottom bar first; refreshComment may then hide it again for a closed
                // post.
                bottomLayout.setVisibility(View.VISIBLE);
                refreshComment();
                break;
            // comment load failed
            case 61442:
                // The loading view is hidden while the current fragment shows its own loading
                // state.
                loadingView.hideLoading();
                bottomLayout.setVisibility(View.INVISIBLE);
                if(currentFragment != null){
                    if(currentFragment instanceof FragmentCommentDetail){
                        ((FragmentCommentDetail) currentFragment).showLoading();
                    }
                }
                break;
            // vote succeeded
            case 61443:
                updateLikeState();
                // The like animation started in onLikeChanged is stopped both after a successful
                // vote and in the failure case below.
                likeFingerView.stopLikeAnimation();
                break;
            // vote failed
            case 61447:
                likeFingerView.stopLikeAnimation();
                ToastUtil.showToast(com.netease.edu.study.forum.R.string.forum_network_error);
                break;
            // comment deleted
            case 61444:
                ToastUtil.showToast(com.netease.edu.study.forum.R.string.toast_success_tips);
                if (ForumInstance.getInstance().getEventBus() != null) {
                    // Posts an event of type 4 with no payload, then closes the screen.
                    ForumInstance.getInstance().getEventBus().post(new ForumEvent(4));
                }
                finish();
                break;
            // delete failed
            case 61445:
                ToastUtil.showToast(com.netease.edu.study.forum.R.string.toast_failure_tips);
                break;
            case 61446:
                // Handled like the load-failure case, except that the fragment dismisses its
                // loading state instead of showing it.
                loadingView.hideLoading();
                bottomLayout.setVisibility(View.INVISIBLE);
                if(currentFragment != null){
                    if(currentFragment instanceof FragmentCommentDetail){
                        ((FragmentCommentDetail) currentFragment).dismissLoading();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs after a load; with no result, it only refreshes the like state and hides the loading
     * view.
     */
    public void refreshComment() {
        if (logic.getDetailResult() != null) {
            if(!fromMessage){
                logic.getDetailResult().setReply(null);
            }
            // A closed post has its bottom bar removed; otherwise the list gets a 60 dp bottom
            // margin to sit above the bar, and likes are enabled.
            if (logic.isPostClosed()) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                ((RelativeLayout.LayoutParams) pullToNextLayout.getLayoutParams()).bottomMargin = Util
                        .dpToPx((Context)this, 60.0f);
                likeFingerView.setOnLikeChangedListener(this);
            }
            if(currentFragment != null){
                if(currentFragment instanceof  FragmentCommentDetail){
                    ((FragmentCommentDetail) currentFragment).showComment(logic.getDetailResult());
                }
            }
        }
        // Runs even when no result has loaded yet, so the loading view is hidden in both cases.
        updateLikeState();
        loadingView.hideLoading();
    }

    /**
     * Pushes the comment's vote state and count to the like widget and the visible fragment, then
     * posts a type 3 event with the same values.
     */
    public void updateLikeState() {
        if (logic.getDetailResult() != null && logic.getDetailResult().getComment() != null) {
            likeFingerView.setFingerLike(logic.getDetailResult().getComment().getHasVoteUp());
            likeFingerView.setNumber(logic.getDetailResult().getComment().getCountVote());
            if(currentFragment != null){
                if(currentFragment instanceof FragmentCommentDetail){
                    ((FragmentCommentDetail) currentFragment).updateVote(logic.getDetailResult().getComment().getCountVote());
                }
            }
        }
        // Without a loaded comment, nothing is posted.
        if (logic.getDetailResult() == null || logic.getDetailResult().getComment() == null) {
            return;
        }

        ForumEvent.ForumVoteEventParams params = new ForumEvent.ForumVoteEventParams(
                logic.getDetailResult().getComment().getCountVote(), logic.getDetailResult().getComment().getId(),
                logic.getDetailResult().getComment().getHasVoteUp());
        if (ForumInstance.getInstance().getEventBus() != null) {
            ForumInstance.getInstance().getEventBus().post(new ForumEvent(3, params));
        }
    }

    /**
     * Sets the like widget directly without posting an event or contacting the logic.
     */
    public void setLikeState(boolean like, int count) {
        likeFingerView.setFingerLike(like);
        likeFingerView.setNumber(count);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.forum_toolbar_more_image) {
            // The menu opens only once a comment has loaded.
            if (logic.getDetailResult() != null && logic.getDetailResult().getComment() != null) {
                boolean isPoster = false;
                AccountData data = ForumInstance.getInstance().getConfig().getAccountData();
                // The user counts as the poster when the comment's replyer id equals the account
                // uid; a null account means not the poster.
                isPoster = (data != null) && (logic.getDetailResult().getComment().getReplyerId() == data.getUidLong());
                MenuForumAction.create(new MenuFragmentBase.MenuItemAction() {
                    @Override
                    public void onClick(int which) {
                        // Item 1 reports the comment, passing its id for both ids and type 2; item
                        // 0 asks to confirm deletion.
                        if (which == 1) {
                            long pid = logic.getDetailResult().getComment().getId();
                            long rid = logic.getDetailResult().getComment().getId();
                            String comment = logic.getDetailResult().getComment().getContent();
                            ActivityReport.startReport(ActivityCommentDetail.this, pid, rid, "", "", comment, 2);
                        } else if (which == 0) {
                            showDeleteDialog();
                        }
                    }
                }, new MenuFragmentBase.OnDialogDismiss() {
                    @Override
                    public void onDismiss(Bundle savedInstanceState) {

                    }
                }, isPoster).show((getSupportFragmentManager()),
                        "MenuForumAction");
            }
        }
    }

    private void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogCommonView view = new DialogCommonView(this);
        builder.setView(view);
        view.setTitle(R.string.make_sure_delete_title);
        view.setMessage(R.string.make_sure_delete_comment_tips);
        final AlertDialog dialog = builder.create();
        view.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request starts before the dialog closes.
                logic.deleteComment();
                dialog.dismiss();
            }
        });
        view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public CommentDetailLogic getLogic() {
        return logic;
    }

    /**
     * 播放+1动画
     */
    private void playPlusOneAnimation() {
        final View plus_one_more = findViewById(R.id.plus_one_more);
        plus_one_more.setVisibility(View.VISIBLE);
        // A missing skin colour is only logged; the animation still plays.
        try {
            ((TextView) plus_one_more).setTextColor(SkinManager.getInstance().getColor2("color_2cc17b"));
        } catch (Resources.NotFoundException e) {
            NTLog.error("ActivityCommentDetail", e.getMessage());
        }
        Animation plus_one_more_animation = AnimationUtils.loadAnimation(this, R.anim.plus_one_more);
        plus_one_more_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                plus_one_more.setVisibility(View.GONE);
            }
        });
        plus_one_more.startAnimation(plus_one_more_animation);
    }

    @Override
    public void onLikeChanged(boolean hasLike) {
        likeFingerView.startLikeAnimation();
        if (hasLike) {
            playPlusOneAnimation();
            logic.voteComment(1);

        } else {
            logic.voteComment(0);
        }
    }
    /**
     * Remains -1 until onResume first runs, so the start time reported on pause is -1 only if
     * resume never happened.
     */
    private long resumeTime = -1;
    /**
     * 统计用户学习页面的结束时间,记录学习时长
     */
    private void putLearnEndParams(Map<String, String> params) {
        params.put("startTime", "" + resumeTime);
        params.put("endTime", "" + System.currentTimeMillis());

        putLearnStartParams(params);
    }

    private void putLearnStartParams(Map<String, String> params){
        params.put("learnType", "104");
        // Reads the current term id from preferences and defaults to 0 when none is stored.
        params.put("termId", StudyPrefHelper.getLong(BaseApplication.getInstance(), "NOWTERMID", 0L) + "");
    }
}
