/*
 * Tests the questionnaire screen of ActivityPersonalDisplayCourse, opened with frame type 4. A
 * single test opens the screen twice and stubs a different reply before each open. With one
 * questionnaire, the list frame is placed in the loading container; with none, the loading view
 * shows its no-content text. Each open returns its own activity, so every check reads views from
 * the activity it just opened.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.enterprise.MineTestEnv;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.personal.activity.ActivityPersonalDisplayCourse;
import com.netease.edu.study.questionnaire.ui.widget.QuestionnairePageRecyclerViewFrame;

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
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class PersonalQuestionnaireFrameTest {

    @Before
    public void setUp() throws Exception {
        MainTestEnv.start();
        MineTestEnv.signIn();
    }

    @After
    public void tearDown() {
        MineTestEnv.finishActivities();
        MainTestEnv.stop();
    }

    @Test
    public void myQuestionnairesShowTheQuestionnaireModulesListOrNoContent() throws Exception {
        // One questionnaire on a single page is enough for the list frame to be used.
        serve("independent/questionnaire/getList/v1", "{\"questionnaireList\":[{\"id\":21,\"name\":\"入职调查\"}],"
                + "\"pagination\":{\"pageIndex\":1,\"pageSize\":10,\"totleCount\":1,\"totlePageCount\":1}}");
        final ActivityPersonalDisplayCourse activity = open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list frame counts as shown once it is the second child of the loading
                // container.
                return ((ViewGroup) activity.findViewById(R.id.layout_loading_list)).getChildAt(1) instanceof QuestionnairePageRecyclerViewFrame;
            }
        });
        assertEquals("1", last("/independent/questionnaire/getList/v1").params.get("pageIndex"));
        assertEquals("问卷", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());

        // The reply is replaced before the second open, so only the new activity sees an empty
        // list with totleCount 0.
        serve("independent/questionnaire/getList/v1", "{\"questionnaireList\":[],"
                + "\"pagination\":{\"pageIndex\":1,\"pageSize\":10,\"totleCount\":0,\"totlePageCount\":0}}");
        final ActivityPersonalDisplayCourse empty = open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "还没有问卷".equals(((TextView) empty.findViewById(R.id.myquestionnaire_loading_view).findViewById(R.id.loading_txt)).getText().toString());
            }
        });
    }

    /**
     * Every call starts a new activity with frame type 4 and does not wait for it to load.
     */
    private ActivityPersonalDisplayCourse open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalDisplayCourse.class).putExtra("frame_type", 4);
        return MineTestEnv.open(ActivityPersonalDisplayCourse.class, intent);
    }
}
