/*
 * Runs UnitCommentLogic against the local backend. The logic loads a unit's comments into a list
 * of BoxModelAndCommands, adds comments and replies through the edit box commands, and also
 * deletes, likes, pages and retries. Each test triggers an action through a box command or a logic
 * method. It then waits for a total count of handler events and checks request parameters, event
 * codes and models. After loadPage the boxes are the title at 0, comment 11 at 1, its recent
 * replies at 2 and comment 12 at 3, and the tests index them directly. A response must be served
 * before the action that requests it.
 */
package com.netease.edu.unitpage.comment.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.comment.CommentTestEnv;
import com.netease.edu.unitpage.comment.box.CommentEditBox;
import com.netease.edu.unitpage.comment.box.CommentItemBox;
import com.netease.edu.unitpage.comment.box.CommentModuleTitleBox;
import com.netease.edu.unitpage.comment.box.RecentlyReplysBox;
import com.netease.framework.app.TestApplication;
import com.netease.framework.box.BoxModelAndCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import static com.netease.edu.unitpage.comment.CommentTestEnv.ADD;
import static com.netease.edu.unitpage.comment.CommentTestEnv.DELETE;
import static com.netease.edu.unitpage.comment.CommentTestEnv.LIKE;
import static com.netease.edu.unitpage.comment.CommentTestEnv.LIST;
import static com.netease.edu.unitpage.comment.CommentTestEnv.PAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UnitCommentLogicTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CommentTestEnv env;
    private Activity activity;
    private UnitCommentLogic logic;

    @Before
    public void setUp() throws Exception {
        // The environment comes first, so its page instance and network configuration exist when
        // the logic is built.
        env = new CommentTestEnv(tmp.getRoot());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The logic reports through env.handler, so its outcomes show up as codes in env.events.
        logic = new UnitCommentLogic(activity, env.handler);
    }

    @After
    public void tearDown() {
        // The logic is released before its server stops.
        logic.release();
        env.stop();
    }

    @Test
    public void commentsOfAUnitLoadAndShow() throws Exception {
        env.serve(LIST, PAGE);
        logic.loadTarget(100);
        env.waitForEvents(1);

        assertEquals(Arrays.asList(4097), env.events);
        Map<String, String> sent = env.requests(LIST).get(0).params;
        // A unit's comments are requested with targetType 2 and the unit id. The first page sends
        // id 0 and querySize 20.
        assertEquals("2", sent.get("targetType"));
        assertEquals("100", sent.get("targetId"));
        assertEquals("0", sent.get("id"));
        assertEquals("20", sent.get("querySize"));
        // 标题、第一条评论、它的回复、第二条评论
        assertEquals(4, logic.getBoxes().size());
        // The title count follows totalCount 3 from the response, not the two top-level comments
        // shown.
        assertEquals(3, title().getCount());
        CommentItemBox first = new CommentItemBox(activity);
        bind(first, logic.getBoxes().get(1));
        assertEquals("第一条评论", text(first, R.id.comment_content));
        assertEquals("2", text(first, R.id.comment_like_count));
        // The reply text comes from the format string filled with countReply 1.
        assertEquals(activity.getString(R.string.unit_page_comment_reply_count_format, 1), text(first, R.id.comment_reply));
        RecentlyReplysBox replies = new RecentlyReplysBox(activity);
        replies.bindViewModel(logic.getBoxes().get(2).viewModel);
        replies.bindCommandContainer(logic.getBoxes().get(2).commandContainer);
        replies.update();
        // The line is built from the replier's name, the replied-to name and the content.
        assertEquals("小红回复小明: 回复内容", text(replies, R.id.reply_info));
        // Comment 11 is by user 7, so it cannot be deleted. Comment 12 is by user 5, the scope's
        // user, so it can be deleted, and its vipLevel 1 shows the crown.
        assertFalse(item(1).isDeletable());
        assertTrue(item(3).isDeletable());
        assertTrue(item(3).isVipCrownVisible());
    }

    @Test
    public void theEditBoxAddsACommentAndTheListShowsIt() throws Exception {
        loadPage();
        env.serve(ADD, "{\"id\":13}");
        // The next list response puts comment 13 first and raises totalCount to 4. The title count
        // and item(1) below show the list was fetched again after the add.
        env.serve(LIST, PAGE.replace("{\"totalCount\":3,\"list\":[", "{\"totalCount\":4,\"list\":["
                + "{\"id\":13,\"content\":\"新评论\",\"commentorInfo\":{\"id\":5,\"nickName\":\"我\"}},"));
        CommentEditBox editBox = new CommentEditBox(activity);
        editBox.setViewModel(logic.getEditBox().viewModel);
        editBox.setCommandContainer(logic.getEditBox().commandContainer);
        editBox.update();

        // The click comes first because an active box only shows post after the input is clicked.
        editBox.findViewById(R.id.comment_edit_content).performClick();
        ((TextView) editBox.findViewById(R.id.comment_edit_content)).setText("新评论");
        editBox.findViewById(R.id.comment_edit_post).performClick();
        env.waitForEvents(2);

        Map<String, String> sent = env.requests(ADD).get(0).params;
        assertEquals("新评论", sent.get("content"));
        assertEquals("100", sent.get("targetId"));
        assertEquals("2", sent.get("targetType"));
        // One event for the first load and one after the comment is added.
        assertEquals(Arrays.asList(4097, 4097), env.events);
        assertEquals(4, title().getCount());
        assertEquals("新评论", item(1).getContentText());
    }

    @Test
    public void aReplyIsSentToTheCommentAndShownFirstAmongItsReplies() throws Exception {
        loadPage();
        env.serve(ADD, "{\"id\":22}");

        ((CommentItemBox.CommandContainer) logic.getBoxes().get(1).commandContainer).getReplyClick().execute();
        // The reply click on comment 11 points the edit box at that comment's author.
        assertEquals("回复 小明", logic.getEditBox().viewModel.getHintWhenFilled());
        // Calls the submit command directly, without going through the edit box views.
        logic.getEditBox().commandContainer.getSubmitCommand().executeWithParam("我也觉得");
        env.waitForEvents(3);

        Map<String, String> sent = env.requests(ADD).get(0).params;
        // A reply is sent with the comment's id 11 and targetType 1.
        assertEquals("11", sent.get("targetId"));
        assertEquals("1", sent.get("targetType"));
        // Three events in total and still only one list request, so the reply is merged locally:
        // the reply total goes from 1 to 2 and the title count from 3 to 4.
        assertEquals(Arrays.asList(4097, 4101, 4102), env.events);
        assertEquals(1, env.requests(LIST).size());
        assertEquals(4, title().getCount());
        assertEquals(2, item(1).getReplyTotal());
        RecentlyReplysBox.ViewModel replies = (RecentlyReplysBox.ViewModel) logic.getBoxes().get(2).viewModel;
        // The new reply is placed first, addressed to the comment's author.
        assertEquals("我也觉得", replies.getReplies().get(0).getContent());
        assertEquals("小明", replies.getReplies().get(0).getReplyToName());
    }

    @Test
    public void deletingOwnCommentRemovesItAfterConfirm() throws Exception {
        loadPage();
        env.serve(DELETE, "{}");

        ((CommentItemBox.CommandContainer) logic.getBoxes().get(3).commandContainer).getDeleteClick().execute();
        // The delete click on comment 12 opens a confirm dialog, and the latest dialog is taken to
        // be that one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dialog_common_positive).performClick();
        env.waitForEvents(2);

        // The delete request carries the deleted comment's id 12.
        assertEquals("12", env.requests(DELETE).get(0).params.get("id"));
        assertEquals(4102, (int) env.events.get(1));
        // Removing comment 12 leaves 3 boxes, and the title count drops from 3 to 2.
        assertEquals(3, logic.getBoxes().size());
        assertEquals(2, title().getCount());
        assertEquals("第一条评论", item(1).getContentText());
    }

    @Test
    public void likeTogglesAtOnceAndIsSent() throws Exception {
        loadPage();
        env.serve(LIKE, "{}");

        // 11 已被我赞过：取消赞
        ((CommentItemBox.CommandContainer) logic.getBoxes().get(1).commandContainer).getLikeClick().execute();
        // Comment 11 was liked by user 5, so the click takes the like back at once, before any
        // response: 2 likes become 1.
        assertFalse(item(1).isLiked());
        assertEquals(1, item(1).getLikeTotal());
        ((CommentItemBox.CommandContainer) logic.getBoxes().get(3).commandContainer).getLikeClick().execute();
        assertTrue(item(3).isLiked());
        assertEquals(1, item(3).getLikeTotal());
        // Waits until both like requests are recorded, which can take up to about 5 s.
        CommentTestEnv.waitUntil(new CommentTestEnv.Condition() {
            public boolean holds() {
                return env.requests(LIKE).size() == 2;
            }
        });

        // 两个请求同时发出，到达服务端的先后不定
        int unlikeAt = "11".equals(env.requests(LIKE).get(0).params.get("targetId")) ? 0 : 1;
        Map<String, String> unlike = env.requests(LIKE).get(unlikeAt).params;
        // The request that removes a like carries likeType 0, and the one that adds a like carries
        // likeType 1.
        assertEquals("0", unlike.get("likeType"));
        assertEquals("11", unlike.get("targetId"));
        assertEquals("1", unlike.get("targetType"));
        assertEquals("1", env.requests(LIKE).get(1 - unlikeAt).params.get("likeType"));
        assertEquals("12", env.requests(LIKE).get(1 - unlikeAt).params.get("targetId"));
    }

    @Test
    public void aLikeTheServerRefusesIsTakenBack() throws Exception {
        // Nothing is served under LIKE in this test.
        loadPage();

        ((CommentItemBox.CommandContainer) logic.getBoxes().get(3).commandContainer).getLikeClick().execute();
        // The like shows at once, before any answer arrives.
        assertTrue(item(3).isLiked());
        CommentTestEnv.waitUntil(new CommentTestEnv.Condition() {
            public boolean holds() {
                return !item(3).isLiked();
            }
        });

        assertEquals("12", env.requests(LIKE).get(0).params.get("targetId"));
        assertFalse(item(3).isLiked());
        // The rollback also returns the like total from 1 to 0.
        assertEquals(0, item(3).getLikeTotal());
    }

    @Test
    public void loadMoreContinuesAfterTheLastCommentUntilAPageIsEmpty() throws Exception {
        loadPage();
        // The next page holds one older comment, with id 10.
        env.serve(LIST, "{\"totalCount\":3,\"list\":[{\"id\":10,\"publishTime\":1400000000000,\"content\":\"更早的评论\","
                + "\"commentorInfo\":{\"id\":9,\"nickName\":\"小刚\"}}]}");
        logic.loadMore(100);
        env.waitForEvents(2);

        Map<String, String> sent = env.requests(LIST).get(1).params;
        // Paging continues from the last comment shown: id 12 and its publishTime from PAGE.
        assertEquals("12", sent.get("id"));
        assertEquals("1500000001000", sent.get("publishTime"));
        assertEquals(4099, (int) env.events.get(1));
        // The 4 boxes plus 1 new comment make 5. hasMore stays true because this page was not
        // empty.
        assertEquals(5, logic.getBoxes().size());
        assertEquals("更早的评论", item(4).getContentText());
        assertTrue(logic.hasMore());

        // An empty page ends paging. The cursor has moved on to comment 10, and no boxes are
        // added.
        env.serve(LIST, "{\"totalCount\":3,\"list\":[]}");
        logic.loadMore(100);
        env.waitForEvents(3);
        assertEquals("10", env.requests(LIST).get(2).params.get("id"));
        assertFalse(logic.hasMore());
        assertEquals(5, logic.getBoxes().size());
    }

    @Test
    public void aFailedLoadShowsARetryThatReloads() throws Exception {
        // Nothing has been served under LIST yet, so the load fails and only the title box
        // remains, showing the failure text.
        logic.loadTarget(100);
        env.waitForEvents(1);
        assertEquals(4098, (int) env.events.get(0));
        assertEquals(1, logic.getBoxes().size());
        assertEquals(activity.getString(R.string.unit_page_comment_load_failed), title().getDescription());

        env.serve(LIST, PAGE);
        ((CommentModuleTitleBox.CommandContainer) logic.getBoxes().get(0).commandContainer).getDescClick().execute();
        // The description click on the title loads again. With PAGE now served, this gives the
        // usual 4 boxes.
        env.waitForEvents(2);
        assertEquals(4097, (int) env.events.get(1));
        assertEquals(4, logic.getBoxes().size());
    }

    @Test
    public void commentingNeedsLogin() throws Exception {
        loadPage();
        env.login = false;
        // resetState reads isLogin again, so the edit box becomes inactive after the change to
        // login.
        logic.resetState();

        assertFalse(logic.getEditBox().viewModel.isActive());
        logic.getEditBox().commandContainer.getSubmitCommand().executeWithParam("未登录的评论");
        ((CommentItemBox.CommandContainer) logic.getBoxes().get(1).commandContainer).getLikeClick().execute();

        // Both the submit and the like call doLogin instead of acting. The like state stays
        // unchanged and no ADD or LIKE request is sent.
        assertEquals(Arrays.asList("doLogin", "doLogin"), env.calls);
        assertTrue(item(1).isLiked());
        assertTrue(env.requests(ADD).isEmpty() && env.requests(LIKE).isEmpty());
    }

    private void loadPage() throws Exception {
        // Serves PAGE, loads unit 100, waits for the first event and checks that the 4 expected
        // boxes are there.
        env.serve(LIST, PAGE);
        logic.loadTarget(100);
        env.waitForEvents(1);
        assertEquals(4, logic.getBoxes().size());
    }

    private CommentModuleTitleBox.ViewModel title() {
        return (CommentModuleTitleBox.ViewModel) logic.getBoxes().get(0).viewModel;
    }

    private CommentItemBox.ViewModel item(int index) {
        return (CommentItemBox.ViewModel) logic.getBoxes().get(index).viewModel;
    }

    private static void bind(CommentItemBox box, BoxModelAndCommands data) {
        // The model and the commands are bound before update, so the views reflect both.
        box.bindViewModel(data.viewModel);
        box.bindCommandContainer(data.commandContainer);
        box.update();
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
