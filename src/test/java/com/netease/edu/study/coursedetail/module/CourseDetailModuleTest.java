/*
 * Loads a project catalog through AssembledSessionContainerLogicImpl and checks that the module
 * and PersistentUnitFactory can read the stored sub-course ids and units back. It also checks that
 * a later container shows the stored copy when the catalog request fails. A second test sends a
 * heartbeat through the module and checks the heartbeat flag it shares with CourseDetailInstance.
 * waitForItems polls the container's view model, while texts and names join item texts and unit
 * names into bracketed lists for comparison.
 */
package com.netease.edu.study.coursedetail.module;

import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.model.content.unit.Stage;
import com.netease.edu.model.content.unit.SubSession;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv;
import com.netease.edu.study.coursedetail.logic.impl.AssembledSessionContainerLogicImpl;
import com.netease.edu.study.coursedetail.logic.impl.CourseDetailLogicImpl;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CourseDetailModuleTest {

    /** Project 40: stage 1 holding sub-course 11 (term 501) and quiz 12, then sub-course 13 (term 502). */
    static final String CATALOG = "{\"catalogList\":["
            + "{\"id\":1,\"type\":1,\"name\":\"入门\",\"children\":["
            + "{\"id\":11,\"type\":10,\"name\":\"Java 基础\",\"data\":{\"contentId\":501,\"contentType\":10,\"lock\":true,\"lockContent\":\"先完成前置\"}},"
            + "{\"id\":12,\"type\":11,\"name\":\"小测\",\"data\":{\"contentId\":601,\"contentType\":11,\"testStatus\":1}}]},"
            + "{\"id\":13,\"type\":10,\"name\":\"Java 进阶\",\"data\":{\"contentId\":502,\"contentType\":10}}]}";

    /**
     * Storage root for the environment, deleted by JUnit after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CourseDetailLogicTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new CourseDetailLogicTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void aProjectCatalogIsKeptLocallySoItsSubCoursesAreKnownOffline() throws Exception {
        env.serve("/project/term/getCatalog/v1", CATALOG);
        // Detail logic and container are both built for project 40, the same id the catalog is
        // loaded for.
        CourseDetailLogicImpl detail = new CourseDetailLogicImpl(RuntimeEnvironment.getApplication(), env.handler, 0, true, 40, 40);
        AssembledSessionContainerLogicImpl container = new AssembledSessionContainerLogicImpl(
                RuntimeEnvironment.getApplication(), env.handler, detail, 40, 40);
        container.loadCatalog(40);
        waitForItems(container);
        // The stage row is shown as 阶段1：入门, followed by its two children and then the top-level
        // sub-course, in catalog order.
        assertEquals("[阶段1：入门, Java 基础, 小测, Java 进阶]", texts(container));

        // Sub-course ids come from the contentId of type-10 entries, both nested (501) and
        // top-level (502). A project with nothing stored, such as 41, gives an empty list.
        assertEquals("[501, 502]", env.module.getSubSessionIds(40).toString());
        assertTrue(env.module.getSubSessionIds(41).isEmpty());
        // The root units are the stage and sub-course 13. The stage's first child keeps its lock
        // flag, and the sub-course carries session 502.
        List<Unit> roots = PersistentUnitFactory.loadRootUnits(40);
        assertEquals("[入门, Java 进阶]", names(roots));
        assertTrue(((Stage) roots.get(0)).getChildren().get(0).isLocked());
        assertEquals(502, ((SubSession) roots.get(1)).getSession().getId());

        // 目录取不到时用本地保存的一份
        env.serveError("/project/term/getCatalog/v1", 500, "busy");
        AssembledSessionContainerLogicImpl offline = new AssembledSessionContainerLogicImpl(
                RuntimeEnvironment.getApplication(), env.handler, detail, 40, 40);
        offline.loadCatalog(40);
        waitForItems(offline);
        assertEquals("[阶段1：入门, Java 基础, 小测, Java 进阶]", texts(offline));
    }

    @Test
    public void heartbeatGoesToTheServerAndTheFlagIsShared() throws Exception {
        env.serve("/concurrency/heartbeat/v1", "null");
        env.module.sendHeartBeat();
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return env.requests("/concurrency/heartbeat/v1").size() == 1;
            }
        });
        // The flag set through the module is read back from the CourseDetailInstance singleton, so
        // both see the same state.
        env.module.setNeedHeartBeatFlag(true);
        assertTrue(CourseDetailInstance.getInstance().isNeedSendHeartBeat());
        assertEquals(CourseDetailInstance.getInstance().getActivityClass(), env.module.getActivityCourseDetailClass());
    }

    private static void waitForItems(final AssembledSessionContainerLogicImpl container) throws InterruptedException {
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                // getViewModel(true) is polled until it holds items; texts then reads getItems
                // from the same container.
                return !container.getViewModel(true).getItems().isEmpty();
            }
        });
    }

    private static String texts(AssembledSessionContainerLogicImpl container) {
        StringBuilder text = new StringBuilder("[");
        for (ItemData item : container.getItems()) {
            // The builder holds only "[" before the first entry, so a length above 1 means a
            // separator is due; for example, two items give "[a, b]".
            text.append(text.length() > 1 ? ", " : "").append(item.getText());
        }
        return text.append(']').toString();
    }

    private static String names(List<Unit> units) {
        StringBuilder text = new StringBuilder("[");
        for (Unit unit : units) {
            text.append(text.length() > 1 ? ", " : "").append(unit.getName());
        }
        return text.append(']').toString();
    }
}
