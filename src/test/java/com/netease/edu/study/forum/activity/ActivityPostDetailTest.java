/*
 * Robolectric tests for the post detail screen. setUp serves post 101, whose posterId is the test
 * user, and two replies, registers on the forum event bus and opens the screen. It waits until the
 * list holds the header and the reply rows. The tests cover liking the post and a reply, deleting
 * the post through the more menu and its confirm dialog, loading another post from a new intent,
 * and the mode that shows one chosen reply.
 */
package com.netease.edu.study.forum.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.ForumTestEnv;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.widget.LikeFingerView;
import com.netease.edu.study.forum.widget.PinnedHeaderListView;
import com.netease.framework.app.TestApplication;
import com.netease.framework.widget.MenuFragmentBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityPostDetailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ForumTestEnv env;
    private ActivityPostDetail activity;
    private PinnedHeaderListView list;
    /**
     * Events from the forum bus in arrival order; the tests read the last one.
     */
    private final List<ForumEvent> events = new ArrayList<ForumEvent>();

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        env.serve("/forum/getPostDetail/v1", "{\"postMobVo\":{\"id\":101,\"title\":\"如何开始\",\"content\":\"<p>第一段</p>\","
                + "\"posterId\":" + ForumTestEnv.UID + ",\"countVote\":3,\"countReply\":2,\"boardId\":11,\"termId\":7,\"allowLeanerPost\":1}}");
        env.serve("/forum/getReplyList/v1", "{\"replyMobVoList\":[{\"id\":201,\"content\":\"回复一\",\"countVote\":1},"
                + "{\"id\":202,\"content\":\"回复二\"}],\"pagination\":{\"pageIndex\":1,\"pageSize\":20,\"totleCount\":2,\"totlePageCount\":1}}");
        ForumInstance.getInstance().getEventBus().register(this);
        activity = Robolectric.buildActivity(ActivityPostDetail.class,
                new android.content.Intent().putExtra("key_post_id", 101L)).setup().get();
        list = (PinnedHeaderListView) activity.findViewById(R.id.post_listview);
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter count includes the header, so at least 2 covers the header plus at
                // least one reply row.
                return list.getAdapter() != null && list.getAdapter().getCount() >= 2;
            }
        });
    }

    @After
    public void tearDown() {
        ForumInstance.getInstance().getEventBus().unregister(this);
        env.stop();
    }

    public void onEvent(ForumEvent event) {
        events.add(event);
    }

    @Test
    public void postShowsWithItsRepliesAndCanBeLiked() throws Exception {
        assertEquals("101", env.lastRequest("/forum/getPostDetail/v1").params.get("postId"));
        // The post is shown as one list header.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(2, activity.getLogic().getReplyCount());

        env.serve("/forum/markVote/v1", "{\"voteCount\":4}");
        final LikeFingerView finger = (LikeFingerView) activity.findViewById(R.id.post_likefinger);
        finger.performClick();
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getLogic().getPostDetail().getPostDto().getHasVoteUp();
            }
        });
        // targetType 1 is what a post vote sends, and the count of 4 comes from the vote reply.
        assertEquals("1", env.lastRequest("/forum/markVote/v1").params.get("targetType"));
        assertEquals(4, activity.getLogic().getPostDetail().getPostDto().getCountVote());
        // Type 9 is the event posted after the post is liked.
        assertEquals(9, events.get(events.size() - 1).type);

        // 给回复点赞只更新列表，帖子头部不重复添加
        activity.getLogic().voteReply(201L, 2, 1);
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getLogic().getReplyList().getReplyById(201L).getHasVoteUp();
            }
        });
        // Voting on a reply updates only the list, so the post header is still counted once.
        assertEquals(1, list.getHeaderViewsCount());
    }

    @Test
    public void posterDeletesThePostAfterConfirming() throws Exception {
        // The delete endpoint answers with null results.
        env.serve("/forum/deletePost/v1", "null");
        // A second activity, used to check that deleting closes only the post screen.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        activity.findViewById(R.id.forum_toolbar_more_image).performClick();
        // Runs the queued main-thread work so the menu fragment is added and can be found by its
        // tag.
        shadowIdle();
        MenuFragmentBase menu = (MenuFragmentBase) activity.getSupportFragmentManager().findFragmentByTag("MenuForumAction");
        menu.getView().findViewById(R.id.forum_action_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button comes from the shared framework's dialog layout, hence the other R
        // class.
        dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The screen finishing is the sign that the delete went through.
                return activity.isFinishing();
            }
        });
        assertEquals("101", env.lastRequest("/forum/deletePost/v1").params.get("postId"));
        // Type 13, with delete-post data, is the event posted after the delete.
        assertEquals(13, events.get(events.size() - 1).type);
        assertTrue(events.get(events.size() - 1).data instanceof ForumEvent.ForumDeletePostEventParams);
        // 关闭帖子页不关闭应用的其他页面
        assertFalse(other.isFinishing());
    }

    @Test
    public void aNewIntentForAnotherPostShowsThatPost() throws Exception {
        // Post 102 has no posterId; the reply list served in setUp still applies.
        env.serve("/forum/getPostDetail/v1", "{\"postMobVo\":{\"id\":102,\"title\":\"作业提交\",\"content\":\"<p>第二段</p>\","
                + "\"countReply\":2,\"boardId\":11,\"termId\":7,\"allowLeanerPost\":1}}");
        // Calls onNewIntent directly, as when the screen receives a new intent for post 102.
        activity.onNewIntent(new android.content.Intent().putExtra("key_post_id", 102L));
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the reload, which shows up as the reply count again being 2.
                return activity.getLogic().getReplyCount() == 2;
            }
        });

        assertEquals("102", env.lastRequest("/forum/getPostDetail/v1").params.get("postId"));
        assertEquals(102L, activity.getLogic().getPostDetail().getPostDto().getId());
        // The content fragment is still attached after the reload.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isAdded());
    }

    @Test
    public void commentsOfTheSingleShownReplyOpenThatReply() throws Exception {
        // Opens post 101 with reply 202 specified, so only that reply should be listed.
        final ActivityPostDetail single = Robolectric.buildActivity(ActivityPostDetail.class, new android.content.Intent()
                .putExtra("key_post_id", 101L).putExtra("key_reply_id", 202L).putExtra("key_specify_reply", true)).setup().get();
        final PinnedHeaderListView singleList = (PinnedHeaderListView) single.findViewById(R.id.post_listview);
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Rows without headers and footers must be 1, although the reply count is still 2.
                return single.getLogic().getReplyCount() == 2 && singleList.getAdapter().getCount()
                        - singleList.getHeaderViewsCount() - singleList.getFooterViewsCount() == 1;
            }
        });

        // The first row after the headers is the single shown reply.
        View row = singleList.getAdapter().getView(singleList.getHeaderViewsCount(), null, singleList);
        row.findViewById(R.id.item_reply_comment).performClick();
        android.content.Intent started = shadowOf(single).getNextStartedActivity();
        assertEquals(ActivityReplyDetail.class.getName(), started.getComponent().getClassName());
        // Position 1 matches reply 202's place in the served list [201, 202].
        assertEquals(1, started.getIntExtra(ActivityReplyDetail.KEY_CURRENT_POSITION, -1));
    }

    private static void shadowIdle() {
        // Runs every task queued on the main looper.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
