/*
 * Tests the learning-project screen of ActivityPersonalDisplayCourse, opened with frame type 1.
 * setUp stubs two projects and an empty reply for the learn-record sync, then waits until both
 * projects are listed. The tests check the list request, the opening of course detail, and that
 * every load, including a failed one, is followed by a learn-record sync.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.enterprise.MineTestEnv;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.personal.activity.ActivityPersonalDisplayCourse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class PersonalLearnProjectFrameTest {

    private ActivityPersonalDisplayCourse activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        MainTestEnv.start();
        MineTestEnv.signIn();
        // Each project carries projectId and currentTermId. The detail screen receives these as
        // its course id and term id.
        serve("userlearn/getMyProjects/v1", "{\"myProjects\":{\"list\":["
                + "{\"projectId\":5,\"currentTermId\":50,\"projectName\":\"新人培训\",\"enrollType\":1},"
                + "{\"projectId\":6,\"currentTermId\":60,\"projectName\":\"干部培训\",\"enrollType\":2}]}}");
        // The sync endpoint needs a stubbed reply because a sync request follows each project
        // load.
        serve("project/term/saveTaskLearn/v1", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalDisplayCourse.class).putExtra("frame_type", 1);
        activity = MineTestEnv.open(ActivityPersonalDisplayCourse.class, intent);
        list = (ListView) activity.findViewById(android.R.id.list);
        waitForProjects();
    }

    @After
    public void tearDown() {
        MineTestEnv.finishActivities();
        MainTestEnv.stop();
    }

    @Test
    public void myLearningProjectsListFromTheBackendAndOpenInCourseDetail() throws Exception {
        // Projects are requested as page 1 of 200.
        assertEquals("200", last("/userlearn/getMyProjects/v1").params.get("pageSize"));
        assertEquals("1", last("/userlearn/getMyProjects/v1").params.get("pageIndex"));
        assertEquals("学习项目(2)", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("干部培训", ((TextView) row.findViewById(R.id.term_card_title)).getText().toString());

        // Position 1 is the second project, so detail gets projectId 6 as the course id and
        // currentTermId 60 as the term id.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCourseDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getLongExtra("key_course_id", 0));
        assertEquals(60, detail.getLongExtra("key_term_id", 0));
        // 每次加载后同步学习记录
        assertTrue(last("/project/term/saveTaskLearn/v1") != null);
    }

    @Test
    public void aFailedLoadShowsTheProjectsSavedFromTheLastOne() throws Exception {
        // A 500 reply makes the reload fail, so the list should still show the projects from the
        // load in setUp.
        serveRaw("userlearn/getMyProjects/v1", "{\"code\":500,\"message\":\"busy\"}");
        ((PersonalLearnProjectFrame) activity.getSupportFragmentManager().findFragmentById(R.id.personal_fragment_container)).onReload();
        // the learn records are synced once the failed load has been shown
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two project requests and two sync requests mean the setUp load and the failed
                // reload were each followed by a sync.
                return MineTestEnv.count("/userlearn/getMyProjects/v1") == 2 && MineTestEnv.count("/project/term/saveTaskLearn/v1") == 2;
            }
        });
        waitForProjects();
        // Row 0 still shows the first project from the earlier successful load.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新人培训", ((TextView) row.findViewById(R.id.term_card_title)).getText().toString());
    }

    /**
     * The adapter null check comes first so that polling before the first load cannot throw. The
     * container must be visible with both projects listed.
     */
    private void waitForProjects() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && activity.findViewById(R.id.mycourse_listview).getVisibility() == View.VISIBLE
                        && list.getAdapter().getCount() == 2;
            }
        });
    }
}
