/*
 * Tests PostDetailLogic without a screen: setUp serves post 101, already voted up with 3 votes,
 * plus a one-reply list, builds the logic with a main-looper handler that records each message's
 * what, loads the post and waits for two messages. The vote test then swaps the served markVote
 * response between calls and checks which message arrives and what the cached post and reply hold
 * afterward. A second test drives LikeFingerView alone to check the state it asks for when
 * clicked.
 */
package com.netease.edu.study.forum.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.edu.study.forum.ForumTestEnv;
import com.netease.edu.study.forum.widget.LikeFingerView;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PostDetailLogicTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ForumTestEnv env;
    /**
     * Message codes in arrival order; tests index by position, so the two messages from setUp sit
     * at 0 and 1.
     */
    private final List<Integer> messages = new ArrayList<Integer>();
    // LogicBase 只弱引用 handler：由测试持有（如同界面），否则被回收后消息会丢
    private Handler handler;
    private PostDetailLogic logic;

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        env.serve("/forum/getPostDetail/v1", "{\"postMobVo\":{\"id\":101,\"countVote\":3,\"hasVoteUp\":true}}");
        env.serve("/forum/getReplyList/v1", "{\"replyMobVoList\":[{\"id\":201,\"countVote\":1}],"
                + "\"pagination\":{\"pageIndex\":1,\"pageSize\":20,\"totleCount\":1,\"totlePageCount\":1}}");
        // Bound to the main looper, which Robolectric runs on the test thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        logic = new PostDetailLogic(Robolectric.buildActivity(Activity.class).setup().get(), handler, 101L, 0L);
        logic.loadPost(0);
        // Loading the post and its reply list yields two messages; later waits count from this
        // baseline.
        waitForMessages(2);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void votesTakeTheCountFromTheServerAndTheFlagFromTheRequest() throws Exception {
        // 取消对帖子的赞：targetType 1，目标为帖子
        env.serve("/forum/markVote/v1", "{\"voteCount\":2}");
        // The post was voted up, so this vote withdraws it: the count 2 comes from the response,
        // while hasVoteUp turns false even though the response holds only a count.
        logic.votePost(0);
        waitForMessages(3);
        assertEquals(Integer.valueOf(61448), messages.get(2));
        assertFalse(logic.getPostDetail().getPostDto().getHasVoteUp());
        assertEquals(2, logic.getPostDetail().getPostDto().getCountVote());
        assertEquals("101", env.lastRequest("/forum/markVote/v1").params.get("targetId"));
        assertEquals("1", env.lastRequest("/forum/markVote/v1").params.get("targetType"));

        // 给回复点赞只改列表中的那条回复
        env.serve("/forum/markVote/v1", "{\"voteCount\":5}");
        // Reply 201 ends up voted up with the response's count 5, while the post keeps its count
        // of 2.
        logic.voteReply(201L, 2, 1);
        waitForMessages(4);
        assertEquals(Integer.valueOf(61447), messages.get(3));
        assertTrue(logic.getReplyList().getReplyById(201L).getHasVoteUp());
        assertEquals(5, logic.getReplyList().getReplyById(201L).getCountVote());
        assertEquals(2, logic.getPostDetail().getPostDto().getCountVote());

        // 请求失败时帖子状态不变
        new java.io.File(tmp.getRoot(), "forum/markVote/v1.json").delete();
        // This vote fails, so it must end with message 61449 and leave hasVoteUp false although
        // votePost is called with 1.
        logic.votePost(1);
        waitForMessages(5);
        assertEquals(Integer.valueOf(61449), messages.get(4));
        assertFalse(logic.getPostDetail().getPostDto().getHasVoteUp());
    }

    @Test
    public void likeButtonAsksForTheOtherStateAndWaitsForTheAnswer() {
        // Records each value passed to onLikeChanged, in order.
        final List<Boolean> asked = new ArrayList<Boolean>();
        LikeFingerView finger = new LikeFingerView(Robolectric.buildActivity(Activity.class).setup().get());
        finger.setOnLikeChangedListener(new LikeFingerView.OnLikeChangedListener() {
            @Override
            public void onLikeChanged(boolean hasLike) {
                asked.add(hasLike);
            }
        });
        // Liked then clicked asks for false; a click during the animation asks nothing; after the
        // animation stops and the view is set unliked, a click asks for true, giving false then
        // true.
        finger.setFingerLike(true);
        finger.performClick();
        finger.startLikeAnimation();
        finger.performClick();
        finger.stopLikeAnimation();
        finger.setFingerLike(false);
        finger.performClick();
        assertEquals(Arrays.asList(false, true), asked);
    }

    /**
     * Waits until at least count messages have arrived in total, not count new ones.
     */
    private void waitForMessages(final int count) throws Exception {
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return messages.size() >= count;
            }
        });
    }
}
