/*
 * Opens a board's post list with forum-info and post responses shared with ForumModuleImplTest,
 * then checks the request sent, a rendered row and where tapping that row leads. The extras are
 * given under their literal key strings, so the test also pins those keys.
 */
package com.netease.edu.study.forum.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.edu.study.forum.ForumModuleImplTest;
import com.netease.edu.study.forum.ForumTestEnv;
import com.netease.edu.study.forum.R;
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivitySubForumDetailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ForumTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        // Both responses are served before any activity exists, since the screen requests them as
        // soon as it is set up.
        env.serve("/forum/getForumInfo/v1", ForumModuleImplTest.FORUM_INFO);
        env.serve("/forum/getPosts/v1", ForumModuleImplTest.POSTS);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void boardShowsItsPostsAndOpensOne() throws Exception {
        Intent intent = new Intent().putExtra("key_forum_title", "综合讨论区").putExtra("key_term_id", 7L)
                .putExtra("key_forum_id", 11L).putExtra("key_forum_type", 1);
        final ActivitySubForumDetail activity = Robolectric.buildActivity(ActivitySubForumDetail.class, intent).setup().get();
        // The pull-to-refresh widget wraps the real ListView; adapter counts and rows are read
        // from the inner view.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        // The count of 3 follows from the shared POSTS fixture, so changing that fixture changes
        // this wait.
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });

        // The board id sent is the key_forum_id extra, 11.
        assertEquals("11", env.lastRequest("/forum/getPosts/v1").params.get("boardId"));
        // The row is built straight from the adapter with no view to reuse, so it is freshly bound
        // to position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("如何开始", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The small post button must be shown for this board, opened with forum type 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pose_button_small).getVisibility());

        // The click goes to the row view itself; the started intent must name ActivityPostDetail
        // and carry post id 101.
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPostDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(101L, started.getLongExtra("key_post_id", 0));
    }
}
