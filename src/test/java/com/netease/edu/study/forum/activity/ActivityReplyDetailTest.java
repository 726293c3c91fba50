/*
 * Drives the reply-detail screen under Robolectric against canned responses that ForumTestEnv
 * serves from the temporary folder, checking both the requests the screen sends and what it shows
 * or starts. Each test registers itself on the forum event bus in setUp so events posted while the
 * screen runs are collected in events, and tearDown unregisters it and stops the env. One test
 * loads a reply with one comment and posts a second one; the other opens the toolbar menu and
 * checks the report screen it launches.
 */
package com.netease.edu.study.forum.activity;

import android.content.Intent;
import android.widget.EditText;

import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.ForumTestEnv;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.logic.ReplyDetailLogic;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityReplyDetailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Rebuilt for every test on the rule's fresh folder, so served files never carry over between
     * tests.
     */
    private ForumTestEnv env;
    /**
     * Filled by onEvent in arrival order; the first test reads its last entry, so the final event
     * of the send flow is what counts.
     */
    private final List<ForumEvent> events = new ArrayList<ForumEvent>();

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        // Registering before the activity is built means events posted during the screen's own
        // setup are captured too.
        ForumInstance.getInstance().getEventBus().register(this);
    }

    @After
    public void tearDown() {
        // The bus belongs to the ForumInstance singleton, so without this the test object would
        // keep receiving events from later tests.
        ForumInstance.getInstance().getEventBus().unregister(this);
        env.stop();
    }

    /**
     * Bus callback; it only records, leaving all checks to the test methods.
     */
    public void onEvent(ForumEvent event) {
        events.add(event);
    }

    @Test
    public void replyShowsWithItsCommentsAndTakesANewComment() throws Exception {
        // Reply 201 of post 101 with one comment counted; the list served next holds that single
        // comment 301, so the comment id list reaching size 1 marks the end of loading.
        env.serve("/forum/getReplyDetail/v1", "{\"replyMobVo\":{\"id\":201,\"postId\":101,\"content\":\"回复一\","
                + "\"countVote\":1,\"countComment\":1,\"allowLeanerPost\":1}}");
        env.serve("/forum/getReplyList/v1", "{\"replyMobVoList\":[{\"id\":301,\"postId\":101,\"content\":\"评论一\"}],"
                + "\"pagination\":{\"pageIndex\":1,\"pageSize\":20,\"totleCount\":1,\"totlePageCount\":1}}");
        env.serve("/forum/addReply/v1", "{\"id\":302,\"postId\":101,\"content\":\"我也这么想\"}");
        // The screen takes an array of reply ids plus the post id; the array holds only 201, which
        // the detail request must send as replyId.
        Intent intent = new Intent().putExtra(ActivityReplyDetail.KEY_REPLYID_ARRAY, new ArrayList<Long>(Arrays.asList(201L)))
                .putExtra(ActivityReplyDetail.KEY_POST_ID, 101L);
        final ActivityReplyDetail activity = Robolectric.buildActivity(ActivityReplyDetail.class, intent).setup().get();
        final ReplyDetailLogic logic = activity.getReplyDetailLogic();
        // Loading is asynchronous, so the asserts below only run once the list response has been
        // applied.
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return logic.getCommentIds().size() == 1;
            }
        });
        assertEquals("201", env.lastRequest("/forum/getReplyDetail/v1").params.get("replyId"));
        assertEquals(Arrays.asList(301L), logic.getCommentIds());

        ((EditText) activity.findViewById(R.id.reply_comment_text)).setText("我也这么想");
        // The detail said one comment; waiting for the count to become 2 shows the new comment was
        // added to the cached reply after addReply answered.
        activity.findViewById(R.id.reply_comment_send).performClick();
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return logic.getCurrentPackage().replyDetail.getReplyDto().getCountComment() == 2;
            }
        });
        assertEquals("201", env.lastRequest("/forum/addReply/v1").params.get("parentReplyId"));
        assertEquals("我也这么想", env.lastRequest("/forum/addReply/v1").params.get("content"));
        // A successful send empties the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.reply_comment_text)).getText().toString());
        // The last event posted after sending must have type 11.
        assertEquals(11, events.get(events.size() - 1).type);
    }

    @Test
    public void reportOfAReplyNamesTheReplierAsOwner() throws Exception {
        // replyerId 55 is what the report screen must receive as owner; the comment list is empty
        // because only the detail matters here.
        env.serve("/forum/getReplyDetail/v1", "{\"replyMobVo\":{\"id\":201,\"postId\":101,\"replyerId\":55,\"content\":\"回复一\"}}");
        env.serve("/forum/getReplyList/v1", "{\"replyMobVoList\":[],\"pagination\":{\"pageIndex\":1,\"pageSize\":20,\"totleCount\":0,\"totlePageCount\":0}}");
        Intent intent = new Intent().putExtra(ActivityReplyDetail.KEY_REPLYID_ARRAY, new ArrayList<Long>(Arrays.asList(201L)))
                .putExtra(ActivityReplyDetail.KEY_POST_ID, 101L);
        final ActivityReplyDetail activity = Robolectric.buildActivity(ActivityReplyDetail.class, intent).setup().get();
        // The menu acts on the loaded reply, so the test waits until replyDetail is set before
        // clicking.
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getReplyDetailLogic().getCurrentPackage().replyDetail != null;
            }
        });
        activity.findViewById(R.id.forum_toolbar_more_image).performClick();
        // The menu fragment may be added by a pending transaction, so its tag is polled rather
        // than looked up once.
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("MenuForumAction") != null;
            }
        });
        MenuFragmentBase menu = (MenuFragmentBase) activity.getSupportFragmentManager().findFragmentByTag("MenuForumAction");
        menu.getView().findViewById(R.id.forum_action_report).performClick();

        // Robolectric records the started intent instead of launching it; its extras must carry
        // the reply id 201 and the replier id 55.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(201L, report.getLongExtra("report_id", 0));
        assertEquals(55L, report.getLongExtra("report_owner_id", 0));
    }
}
