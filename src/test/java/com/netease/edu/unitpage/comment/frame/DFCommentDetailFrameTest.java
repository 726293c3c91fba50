/*
 * Shows DFCommentDetailFrame as a dialog fragment for comment id 11, with CommentTestEnv serving
 * the detail and reply-list responses. The first test waits for five adapter rows. It then checks
 * the request parameters, the order of the row types, and that clicking the resource row calls
 * jumpToTarget with the target URL. The second serves an error envelope for the detail and expects
 * the no-content state with the edit box hidden. rows() binds a fresh holder for each position, so
 * the checks do not depend on which rows are laid out.
 */
package com.netease.edu.unitpage.comment.frame;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.comment.CommentTestEnv;
import com.netease.edu.unitpage.comment.box.CommentItemBox;
import com.netease.edu.unitpage.comment.box.CommentLikeListBox;
import com.netease.edu.unitpage.comment.box.CommentTargetResourceBox;
import com.netease.edu.unitpage.comment.box.ReplyModuleTitleBox;
import com.netease.edu.widgets.LoadingViewWithDiagnos;
import com.netease.framework.app.TestApplication;
import com.netease.refreshrecyclerview.EduRefreshRecyclerView;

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
import java.util.List;

import static com.netease.edu.unitpage.comment.CommentTestEnv.DETAIL;
import static com.netease.edu.unitpage.comment.CommentTestEnv.LIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DFCommentDetailFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CommentTestEnv env;
    private DFCommentDetailFrame frame;

    @Before
    public void setUp() throws Exception {
        // Built before any frame, so the network configuration and page instance are in place when
        // the frame sends requests.
        env = new CommentTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        // Stops this test's server, so it does not outlive the test.
        env.stop();
    }

    @Test
    public void showsTheCommentWithItsLikesResourceAndReplies() throws Exception {
        // The detail has comment 11 with one like by user 5 and a target resource whose URL the
        // resource row later passes on.
        env.serve(DETAIL, "{\"info\":{\"id\":11,\"content\":\"第一条评论\",\"countReply\":1,\"countLike\":1,"
                + "\"commentorInfo\":{\"id\":7,\"nickName\":\"小明\"}},"
                + "\"likeList\":[{\"id\":5,\"nickName\":\"我\"}],"
                + "\"targetInfo\":{\"name\":\"单元一\",\"targetUrl\":\"unit/100\"}}");
        // One reply, from user 8 to user 7, who is the comment's own author.
        env.serve(LIST, "{\"totalCount\":1,\"list\":[{\"id\":21,\"content\":\"回复内容\","
                + "\"commentorInfo\":{\"id\":8,\"nickName\":\"小红\"},\"replyUserInfo\":{\"id\":7,\"nickName\":\"小明\"}}]}");
        show();
        final RecyclerView list = ((EduRefreshRecyclerView) frame.getView().findViewById(R.id.frame_comment_detail_recycler_view)).getRecyclerView();
        CommentTestEnv.waitUntil(new CommentTestEnv.Condition() {
            public boolean holds() {
                // The adapter may still be null while loading. The 5 rows are the comment, the
                // like list, the resource, the reply title and the one reply.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 5;
            }
        });

        // The id comes from the key_product_id argument set in show().
        assertEquals("11", env.requests(DETAIL).get(0).params.get("id"));
        // Replies are listed with targetType 1 and the comment's id as targetId.
        assertEquals("1", env.requests(LIST).get(0).params.get("targetType"));
        assertEquals("11", env.requests(LIST).get(0).params.get("targetId"));
        List<View> rows = rows(list);
        assertTrue(rows.get(0) instanceof CommentItemBox);
        assertEquals("第一条评论", text(rows.get(0), R.id.comment_content));
        assertTrue(rows.get(1) instanceof CommentLikeListBox);
        assertTrue(rows.get(2) instanceof CommentTargetResourceBox);
        assertTrue(rows.get(3) instanceof ReplyModuleTitleBox);
        // 回复的是评论作者本人，不再写出被回复人
        assertEquals("回复内容", text(rows.get(4), R.id.comment_content));

        rows.get(2).findViewById(R.id.comment_show_resource).performClick();
        // The proxy records jumpToTarget together with its second argument, the targetUrl from the
        // detail.
        assertEquals("jumpToTarget unit/100", env.calls.get(0));
    }

    @Test
    public void aDeletedCommentShowsTheDeletedStateWithoutInput() throws Exception {
        // A non-zero code with null results, served without the success wrapper that serve adds.
        env.serveEnvelope(DETAIL, "{\"code\":101,\"message\":\"评论不存在\",\"results\":null}");
        // An empty reply page is served so the list request also gets an envelope.
        env.serve(LIST, "{\"totalCount\":0,\"list\":[]}");
        show();
        final LoadingViewWithDiagnos loading = (LoadingViewWithDiagnos) frame.getView().findViewById(R.id.frame_comment_detail_loading_view);
        CommentTestEnv.waitUntil(new CommentTestEnv.Condition() {
            public boolean holds() {
                // If the no-content state never appears, waitUntil gives up after about 5 s and
                // the assertion below fails.
                return loading.isNoContentShowing();
            }
        });

        assertTrue(loading.isNoContentShowing());
        assertEquals(View.GONE, frame.getView().findViewById(R.id.frame_comment_detail_edit_box).getVisibility());
    }

    private void show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new DFCommentDetailFrame();
        Bundle args = new Bundle();
        // The frame reads the comment id 11 from this key.
        args.putLong("key_product_id", 11);
        frame.setArguments(args);
        frame.show(activity.getFragmentManager(), "comment_detail");
        // Runs the show transaction at once, so getView() is usable right after show() returns.
        activity.getFragmentManager().executePendingTransactions();
    }

    /** Each row the adapter makes for the current items, bound to its item. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A throwaway FrameLayout serves as the parent, so the views are made without being
            // attached to the list.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
