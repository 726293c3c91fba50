/*
 * Shows one forum post in a fragment and routes the results of a PostDetailLogic back to it. The
 * launch helpers put the post id, reply id and an optional term id or specify-reply flag into the
 * Intent. parseIntent reads them and builds a fresh logic bound to this activity's handler, and
 * initViews then attaches the fragment. handleMessage turns each code the logic sends into a
 * FragmentPostDetail call, a toast, or a delete event followed by finish. Resume and pause send a
 * learn start and end statistic pair, and the toolbar menu offers report or delete depending on
 * whether the signed-in account wrote the post.
 */
package com.netease.edu.study.forum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.fragment.FragmentPostDetail;
import com.netease.edu.study.forum.logic.PostDetailLogic;
import com.netease.edu.study.forum.menu.MenuForumAction;
import com.netease.edu.study.forum.statistic.ForumStatistics;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.widget.MenuFragmentBase;

import java.util.HashMap;
import java.util.Map;

public class ActivityPostDetail extends BaseActivityEdu implements View.OnClickListener, LoadingView.OnLoadingListener {

    /**
     * Read from key_post_id; a value of 0 or less makes parseIntent return false, so no views are
     * built.
     */
    private long postId;
    /**
     * When true, showPostFragment builds the fragment through newInstanceForReply with replyId
     * instead of newInstance.
     */
    private boolean specifyReply = false;
    /**
     * Starts at -1, but parseIntent overwrites it with the extra, or with 0 when key_reply_id is
     * absent.
     */
    private long replyId = -1;
    /**
     * Set on each onResume and sent as startTime on the next onPause, so each pair spans one
     * visible period.
     */
    private long startTime = -1L;
    /**
     * Only startPostDetailWithTerm puts key_termid; with the other launchers parseIntent sets this
     * to 0, and the statistics report that 0.
     */
    private long termId = -1L;
    private PostDetailLogic logic;

    private FragmentBase fragment;
    private LoadingView loadingView;
    private ImageView moreImage;
    /**
     * Blocks the teacher filter toggle from a tap until the next handler message clears it.
     */
    private boolean requesting = false;
    private boolean onlyTeacherReply = false;

    /**
     * Passes -1 as the reply id; no term id or specify flag is set, so parseIntent reads 0 and
     * false for them.
     */
    public static void startPostDetail(Context context, long postId) {
        startPostDetailWithReply(context, postId, -1L);
    }

    public static void startPostDetailWithTerm(Context context, long postId, long replyId, long termId) {
        Intent intent = new Intent(context, ActivityPostDetail.class);
        intent.putExtra("key_post_id", postId);
        intent.putExtra("key_reply_id", replyId);
        intent.putExtra("key_termid",termId);
        context.startActivity(intent);
    }

    public static void startPostDetailWithReply(Context context, long postId, long replyId) {
        Intent intent = new Intent(context, ActivityPostDetail.class);
        intent.putExtra("key_post_id", postId);
        intent.putExtra("key_reply_id", replyId);
        context.startActivity(intent);
    }

    /**
     * The only launcher that sets key_specify_reply, which decides which fragment factory
     * showPostFragment uses.
     */
    public static void startPostDetailSpecifyReply(Context context, boolean specifyReply, long postId, long replyId) {
        Intent intent = new Intent(context, ActivityPostDetail.class);
        intent.putExtra("key_post_id", postId);
        intent.putExtra("key_reply_id", replyId);
        intent.putExtra("key_specify_reply", specifyReply);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postdetail);

        // The handler must exist before parseIntent because PostDetailLogic takes it in its
        // constructor; parseIntent also rebuilds it.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                return ActivityPostDetail.this.handleMessage(msg);
            }
        });

        // With a missing or non-positive post id the activity stays on its bare layout and does
        // not register on the event bus.
        if (parseIntent()) {
            if (ForumInstance.getInstance().getEventBus() != null) {
                ForumInstance.getInstance().getEventBus().register(this);
            }

            initViews();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old fragment is removed first so the new intent's post gets a freshly built
        // fragment.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragment = null;
        }

        setIntent(intent);
        // If the new post id is not positive the screen keeps no fragment, although parseIntent
        // has already replaced logic.
        if (!parseIntent()) {
            return;
        }
        initViews();

    }

    @Override
    public boolean shouldCloseApplication() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // startTime is set before the start event is sent so the next onPause reports the span
        // since this resume.
        startTime = System.currentTimeMillis();
        HashMap<String, String> extras = new HashMap<String, String>();
        putLearnParams(extras);

        ForumStatistics.getInstance().sendStatistics(0, "0",
                "user_learn_start", extras);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> extras = new HashMap<String, String>();
        putTimeParams(extras);
        ForumStatistics.getInstance().sendStatistics(0, "0",
                "user_learn_end", extras);
    }

    @Override
    protected void onDestroy() {
        // Releases the logic built by the latest parseIntent; earlier ones were released when they
        // were replaced.
        if (logic != null) {
            logic.release();
        }

        if (ForumInstance.getInstance().getEventBus() != null) {
            ForumInstance.getInstance().getEventBus().unregister(this);
        }

        super.onDestroy();
    }

    private void initViews() {
        moreImage = (ImageView) findViewById(R.id.forum_toolbar_more_image);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);

        showPostFragment();

        moreImage.setOnClickListener(this);
    }

    /**
     * Rereads every extra on each call, so onNewIntent fully resets postId, replyId, termId and
     * specifyReply. The previous logic is released before a new one is built with the current
     * handler, and the result only reports whether the post id is positive.
     */
    private boolean parseIntent() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                return ActivityPostDetail.this.handleMessage(msg);
            }
        });
        postId = getIntent().getLongExtra("key_post_id", 0);
        replyId = getIntent().getLongExtra("key_reply_id", 0);
        termId = getIntent().getLongExtra("key_termid",0);

        specifyReply = getIntent().getBooleanExtra("key_specify_reply", false);

        if (logic != null) {
            logic.release();
        }
        logic = new PostDetailLogic(this, handler, postId, replyId);

        return postId > 0;
    }

    /**
     * Has an empty body, so events received through the bus registration cause no action.
     */
    public void onEventMainThread(ForumEvent event) {

    }

    // message codes posted by PostDetailLogic
    @Override
    public boolean handleMessage(final Message msg) {
        // Every incoming message clears requesting, so the teacher filter toggle unlocks after
        // whatever the logic reports next.
        requesting = false;
        switch (msg.what) {
        // 61441 and 61443 are handled alike, hiding the full-screen loading view and letting the
        // fragment render the post; 61442 and 61444 likewise both end in showLoadFailed. The
        // instanceof test also covers a null fragment.
        case 61441:
            loadingView.hideLoading();
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).showPostDetail();
            }
            break;
        case 61442:
            loadingView.hideLoading();
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).showLoadFailed();
            }
            break;
        case 61443:
            loadingView.hideLoading();
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).showPostDetail();
            }
            break;
        case 61444:
            loadingView.hideLoading();
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).showLoadFailed();
            }
            break;
        // These codes leave loadingView untouched and only tell the fragment that data changed or
        // that its loading flag can be reset.
        case 61445:

            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).onPostDataRefreshed();
            }
            break;
        case 61446:
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).resetLoadingFlag();
            }
            break;
        case 61447:

            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).onPostDataRefreshed();
            }
            break;
        case 61448:
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).onVoteSucceed();
            }
            break;

        // Unlike the load codes, this failure path toasts and stops the like animation without
        // touching the loading view.
        case 61449:
            ToastUtil.showToast(R.string.forum_network_error);
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).stopLikeAnimation();
            }
            break;

        // The activity's loading view is hidden and the fragment's own loading state is shown
        // instead.
        case 61456:
            loadingView.hideLoading();
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).showLoading();
            }
            break;
        case 61457:
            loadingView.hideLoading();
            if (fragment != null && fragment instanceof FragmentPostDetail) {
                ((FragmentPostDetail) fragment).onPostDataRefreshed();
            }
            break;

        // The deleted post's id is taken from logic rather than postId and broadcast as event 13
        // before the activity closes; without an event bus it still toasts and finishes.
        case 61458:
            ToastUtil.showToast(R.string.toast_success_tips);

            if (ForumInstance.getInstance().getEventBus() != null) {
                ForumEvent.ForumDeletePostEventParams params = new ForumEvent.ForumDeletePostEventParams();
                params.postId = logic.getPostId();
                ForumInstance.getInstance().getEventBus()
                        .post(new ForumEvent(13, params));
            }

            finish();
            break;

        case 61459:
            ToastUtil.showToast(R.string.toast_failure_tips);
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * Removes any existing fragment and then replaces the container, so at most one post fragment
     * is attached; initViews calls it after each successful parseIntent.
     */
    private void showPostFragment() {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        if (specifyReply) {
            fragment = FragmentPostDetail.newInstanceForReply(true, replyId);
        } else {
            fragment = FragmentPostDetail.newInstance();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onReload() {
        reloadPosts();
    }

    /**
     * Called from the loading view's reload callback; requests the post with argument 0 through
     * the current logic.
     */
    public void reloadPosts() {
        logic.loadPost(0);
    }

    public PostDetailLogic getLogic() {
        return logic;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.teacher_filter_radio) {
            // While requesting is true the tap is ignored, so a second tap before a handler
            // message cannot flip the filter again.
            if (!requesting) {
                onlyTeacherReply = !onlyTeacherReply;
                if (onlyTeacherReply) {
                    ToastUtil.showToast(R.string.forum_only_teacher_reply);
                }
                if (onlyTeacherReply) {
                    enableTeacherFilter();
                } else {
                    disableTeacherFilter();
                }
            }

        } else if (id == R.id.forum_toolbar_more_image) {
            // isCurrentUserPoster is evaluated when the menu is created, so it reflects whether
            // post detail had loaded at that moment.
            MenuForumAction.create(new MenuFragmentBase.MenuItemAction() {

                @Override
                public void onClick(int itemIndex) {
                    // 1: report, 0: delete
                    if (itemIndex == 1) {
                        // Report needs the loaded post; before the detail arrives this choice does
                        // nothing.
                        if (logic.getPostDetail() != null
                            && logic.getPostDetail().getPostDto() != null) {
                            long postId = logic.getPostDetail().getPostDto().getId();
                            long postUid = logic.getPostDetail().getPostDto().getPosterId();
                            String postTitle = logic.getPostDetail().getPostDto().getTitle();
                            String postContent = logic.getPostDetail().getPostDto().getContent();
                            ActivityReport.startReport(ActivityPostDetail.this, postId, postUid,
                                postTitle, "", postContent, 0);
                        }
                    } else if (itemIndex == 0) {
                        showDeleteDialog();
                    }
                }
            }, new MenuFragmentBase.OnDialogDismiss() {

                @Override
                public void onDismiss(Bundle data) {
                }
            }, isCurrentUserPoster()).show(getSupportFragmentManager(), "MenuForumAction");
        }
    }

    /**
     * Returns false when no account is signed in or the post detail has not loaded; otherwise it
     * compares the post's poster id with the account uid.
     */
    private boolean isCurrentUserPoster() {
        AccountData data = ForumInstance.getInstance().getConfig().getAccountData();
        return (data != null
                && logic.getPostDetail() != null && logic.getPostDetail().getPostDto() != null
            && logic.getPostDetail().getPostDto().getPosterId() == data.getUidLong())
            ? true : false;
    }

    private void showDeleteDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        DialogCommonView dialogView = new DialogCommonView(this);
        ab.setView(dialogView);
        dialogView.setTitle(R.string.make_sure_delete_title);
        dialogView.setMessage(getString(R.string.make_sure_delete_post_tips));
        final AlertDialog dialog = ab.create();

        // Confirm asks the logic to delete and closes the dialog at once without waiting for a
        // result.
        dialogView.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logic.deletePost();

                dialog.dismiss();
            }
        });
        dialogView.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Both filter methods only set requesting, so the flag stays on until the next handler
     * message.
     */
    private void enableTeacherFilter() {
        requesting = true;
    }

    private void disableTeacherFilter() {
        requesting = true;
    }

    /**
     * Example: with startTime 1000, termId 0 and a pause at 61000, extras become startTime 1000,
     * endTime 61000, learnType 104 and termId 0.
     */
    private void putTimeParams(Map<String, String> extras) {
        extras.put("startTime", startTime + "");
        extras.put("endTime", System.currentTimeMillis() + "");
        putLearnParams(extras);
    }

    /**
     * Shared by the start and end statistics so both carry the same learnType and termId.
     */
    private void putLearnParams(Map<String, String> extras) {
        extras.put("learnType", "104");
        extras.put("termId", termId + "");
    }
}
