/*
 * Opens the paper list screen for the test scene against a stub backend that returns one page of
 * two papers. It then checks that the list shows both papers and that the first page was
 * requested. QuestionTestEnv starts the server and resets the module before each test, and the
 * server is stopped after it. The list loads asynchronously, so the test polls through waitFor
 * before it reads the recorded request.
 */
package com.netease.edu.module.question;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.edu.module.question.activity.ActivityPaperList;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PaperListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuestionTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new QuestionTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.server.stop();
    }

    @Test
    public void listsPapersOfTheScene() throws Exception {
        // The query block reports a single page with two entries, so a complete load leaves
        // exactly two rows in the adapter.
        env.serve("/paper/list/v1", "{\"list\":["
                + "{\"id\":31,\"name\":\"期中考试\",\"startTime\":1,\"paperTotalScore\":100,\"effectiveScorePlusExtra\":-1},"
                + "{\"id\":32,\"name\":\"期末考试\",\"startTime\":1,\"paperTotalScore\":100,\"effectiveScorePlusExtra\":88}],"
                + "\"query\":{\"pageIndex\":1,\"pageSize\":10,\"totleCount\":2,\"totlePageCount\":1}}");
        Intent intent = new Intent().putExtra("SceneScope", QuestionTestEnv.SCENE);
        ActivityController<ActivityPaperList> controller = Robolectric.buildActivity(ActivityPaperList.class, intent).setup();
        // The rows live in the inner ListView that PullToRefreshListView wraps, not in the wrapper
        // itself.
        final ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.list_view)).getRefreshableView();

        QuestionTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Parameters are recorded as strings. The first load must ask for page 1 with page size
        // 10.
        assertEquals("10", env.last("/paper/list/v1").params.get("pageSize"));
        assertEquals("1", env.last("/paper/list/v1").params.get("pageIndex"));
    }
}
