/*
 * Robolectric test for the comment detail screen. The test instance registers on the forum event
 * bus and gathers every ForumEvent in a list. The screen opens with two comment ids and position
 * 1, and the test checks that comment 301 is loaded. Tapping the like button should send a vote
 * for that comment, update its count from the reply and post a vote event.
 */
package com.netease.edu.study.forum.activity;

import android.content.Intent;

import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.ForumTestEnv;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.logic.CommentDetailLogic;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityCommentDetailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ForumTestEnv env;
    /**
     * Filled by onEvent; the last entry is the most recent event.
     */
    private final List<ForumEvent> events = new ArrayList<ForumEvent>();

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        // Registers so that onEvent receives ForumEvent posts; tearDown unregisters before
        // stopping the server.
        ForumInstance.getInstance().getEventBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from getting events from later tests through the
        // shared bus.
        ForumInstance.getInstance().getEventBus().unregister(this);
        env.stop();
    }

    public void onEvent(ForumEvent event) {
        events.add(event);
    }

    @Test
    public void commentShowsAndCanBeLiked() throws Exception {
        env.serve("/forum/getReplyDetail/v1", "{\"replyMobVo\":{\"id\":301,\"postId\":101,\"content\":\"评论一\","
                + "\"countVote\":2,\"allowLeanerPost\":1}}");
        // The vote reply sets the count to 3 after the like.
        env.serve("/forum/markVote/v1", "{\"voteCount\":3}");
        // Position 1 in the id list [300, 301] selects comment 301, which the detail request must
        // name.
        Intent intent = new Intent().putExtra("key_comment_id_array", new ArrayList<Long>(Arrays.asList(300L, 301L)))
                .putExtra("key_cur_position", 1);
        ActivityCommentDetail activity = Robolectric.buildActivity(ActivityCommentDetail.class, intent).setup().get();
        final CommentDetailLogic logic = activity.getLogic();
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The comment loads asynchronously; the wait ends once 301 is current.
                return logic.getCurrentCommentId() == 301L;
            }
        });
        assertEquals("301", env.lastRequest("/forum/getReplyDetail/v1").params.get("replyId"));

        activity.findViewById(R.id.comment_likefinger).performClick();
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The vote flag turns true once the vote reply has been applied, so the checks
                // below read the final state.
                return logic.getDetailResult().getComment().getHasVoteUp();
            }
        });
        // targetType 2 is the value a comment vote sends; a post vote in the post detail test
        // sends 1.
        assertEquals("2", env.lastRequest("/forum/markVote/v1").params.get("targetType"));
        assertEquals("301", env.lastRequest("/forum/markVote/v1").params.get("targetId"));
        assertEquals(3, logic.getDetailResult().getComment().getCountVote());
        ForumEvent last = events.get(events.size() - 1);
        // The last event is type 3, and its data carries the new vote state.
        assertEquals(3, last.type);
        assertTrue(((ForumEvent.ForumVoteEventParams) last.data).hasVoteUp);
    }
}
