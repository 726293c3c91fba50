/*
 * Drives CoursewareLogicImpl inside an unstarted ActivityCourseDetail, with course info, chapters
 * and a per-test term intro served by CourseDetailLogicTestEnv. The tests check how playing,
 * downloading, preview labels and locking of catalog units depend on the term's enrollment and
 * schedule fields. Each test first calls openCatalog with its term fields. That call starts the
 * loads and waits until unit 901 is listed. Tests then look units up by unit id through item and
 * call playItem. They observe handler messages, recorded calls, request counts and toasts kept by
 * the environment.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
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
import org.robolectric.shadows.ShadowToast;

import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.COURSE;
import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.TERM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CoursewareLogicImplTest {

    /**
     * Milliseconds in one day. It places the term's start, end and closing times relative to the
     * current time.
     */
    static final long DAY = 86400000L;
    /** Video 901, PDF 902 and a unit of unknown kind 903 in one chapter. */
    static final String CHAPTERS = "{\"chapterVoList\":[{\"type\":1,\"id\":100,\"name\":\"第一章\",\"children\":["
            + "{\"type\":3,\"id\":901,\"name\":\"视频\",\"data\":{\"contentType\":1,\"contentId\":5001}},"
            + "{\"type\":3,\"id\":902,\"name\":\"讲义\",\"data\":{\"contentType\":2,\"contentId\":5002}},"
            + "{\"type\":3,\"id\":903,\"name\":\"未知\",\"data\":{\"contentType\":99,\"contentId\":5003}}]}]}";
    /**
     * Fields of an on-demand term, with termType 0. It has no leading or trailing comma because
     * tests append enrollment fields after a comma of their own.
     */
    static final String ON_DEMAND = "\"termType\":0,\"termOnDemandMobVo\":{\"feeValidType\":0}";

    /**
     * Root directory handed to the environment in setUp. JUnit deletes it after every test, so
     * stored data does not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CourseDetailLogicTestEnv env;
    /**
     * Set by openCatalog and read by item and every test, so openCatalog must run before either.
     */
    private CoursewareLogicImpl courseware;

    @Before
    public void setUp() throws Exception {
        // Course info and the three-unit chapter list are shared by all tests. The term intro is
        // served later in openCatalog because its fields differ per test.
        env = new CourseDetailLogicTestEnv(tmp.getRoot());
        env.serve("/component/getInfo/v1", "{\"compositeType\":0,\"courseDetail\":{\"id\":3,\"name\":\"Java 入门\",\"compositeType\":0}}");
        env.serve("/term/getChapters/v2", CHAPTERS);
    }

    @After
    public void tearDown() {
        // Runs after each test, failed ones included, so the environment is stopped every time.
        env.stop();
    }

    /** Opens the catalog of term 7 as stored ({@code fields} go into the term) inside a detail page. */
    private void openCatalog(String fields) throws Exception {
        // The intro is served again on every call, so a second openCatalog in the same test sees
        // new fields. The fields are joined after a comma, so they must not start with one.
        env.serve("/term/getIntroduction/v2", "{\"introduceVo\":{\"id\":7,\"courseId\":3,\"name\":\"第一期\",\"supportTabs\":[],"
                + "\"termEntryMode\":{\"enrollType\":2}," + fields + "}}");
        // The activity is built but never created; it only serves as the context for the two logic
        // objects.
        ActivityCourseDetail activity = Robolectric.buildActivity(ActivityCourseDetail.class).get();
        final CourseDetailLogicImpl logic = new CourseDetailLogicImpl(activity, env.handler, COURSE, false, TERM);
        courseware = new CoursewareLogicImpl(activity, env.handler, logic);
        // Session info and the term intro supply getCourse and getTerm, and loadChapters supplies
        // the units the wait below looks for.
        logic.loadSessionInfo();
        logic.loadTermIntro();
        courseware.loadChapters();
        // The condition is polled until course, term and unit 901 are all present. clearItems runs
        // on each poll so that item reads a list built from whatever has loaded by then.
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                courseware.clearItems();
                return logic.getCourse() != null && logic.getTerm() != null && item(901) != null;
            }
        });
    }

    /**
     * Linear search of the current items for a ContentItemData with this unit id. It returns null
     * when nothing matches, for example item(904) with this chapter list, or any id before
     * chapters load.
     */
    private ContentItemData item(long unitId) {
        for (ItemData data : courseware.getItems()) {
            if (data instanceof ContentItemData && data.getItemId() == unitId) {
                return (ContentItemData) data;
            }
        }
        return null;
    }

    @Test
    public void aStreamedLessonOpensOnlyAfterTheSeatCheckPasses() throws Exception {
        openCatalog(ON_DEMAND + ",\"isEnroll\":true,\"userEnrollStatus\":7");
        // The first access check does not pass. Messages 519 and 521 reach the handler and no
        // player fragment is created.
        env.serve("/concurrency/checkAccess/v2", "{\"isPass\":false}");
        courseware.playItem(item(901));
        env.waitForMessage(521);
        assertTrue(env.messages.contains(519));
        assertNull(env.callStarting("createPlayerFragment"));

        // The second check passes and asks for heartbeats. The player is created, two check
        // requests have now been sent, and the heartbeat flag is set on both the courseware logic
        // and the module.
        env.serve("/concurrency/checkAccess/v2", "{\"isPass\":true,\"needHeartBeat\":true}");
        courseware.playItem(item(901));
        env.waitForCall("createPlayerFragment");
        assertTrue(env.messages.contains(520));
        assertEquals(2, env.requests("/concurrency/checkAccess/v2").size());
        assertTrue(courseware.isNeedHeartBeat());
        assertTrue(env.module.isNeedSendHeartBeat());

        // 讲义不占并发名额，直接打开并记为已看
        courseware.playItem(item(902));
        // The PDF goes straight to launchPlayer and updateLessonUnit; the check count staying at 2
        // shows no access request was made for it.
        assertNotNull(env.callStarting("launchPlayer"));
        assertNotNull(env.callStarting("updateLessonUnit 3"));
        assertEquals(2, env.requests("/concurrency/checkAccess/v2").size());
    }

    @Test
    public void aFailedSeatCheckEndsTheLessonsWaitingState() throws Exception {
        openCatalog(ON_DEMAND + ",\"isEnroll\":true,\"userEnrollStatus\":7");
        // The access check answers with HTTP 500, and the test waits for the failure to clear the
        // unit's loading state.
        env.serveError("/concurrency/checkAccess/v2", 500, "busy");
        courseware.playItem(item(901));
        // Asserted right after playItem returns, so the loading state is set before the request
        // finishes.
        assertTrue(item(901).isViewLoading());
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return !item(901).isViewLoading();
            }
        });
        assertFalse(item(901).isViewLoading());
        assertFalse(env.messages.contains(521));
        assertNull(env.callStarting("createPlayerFragment"));
    }

    @Test
    public void unjoinedCoursesOfferPreviewButNeitherLearningNorDownloads() throws Exception {
        // Unenrolled term: the video shows the preview label 试看 and the PDF cannot be downloaded.
        openCatalog(ON_DEMAND + ",\"isEnroll\":false,\"userEnrollStatus\":1");
        assertEquals("试看", item(901).getPreviewText());
        assertFalse(item(902).isDownloadable());
        // 试看可打开讲义，但不记为已学
        courseware.playItem(item(902));
        assertNotNull(env.callStarting("launchPlayer"));
        assertNull(env.callStarting("updateLessonUnit"));

        // The preview switch in the environment config only takes effect once clearItems makes the
        // list rebuild. After that the label is the empty string.
        env.config.preview = false;
        courseware.clearItems();
        assertEquals("", item(901).getPreviewText());
    }

    @Test
    public void joinedLessonsDownloadAndUnknownKindsAreLocked() throws Exception {
        openCatalog(ON_DEMAND + ",\"isEnroll\":true,\"userEnrollStatus\":7");
        assertTrue(item(902).isDownloadable());
        // Unit 903 has content type 99, which is not supported for learning. With the GRAYED
        // attribute it is locked while the PDF is not, and playing it shows the unsupported toast.
        assertFalse(item(903).isSupportLearn());
        courseware.setItemAttribute(ContentItemData.Attribute.GRAYED);
        assertTrue(item(903).isLocked());
        assertFalse(item(902).isLocked());
        courseware.playItem(item(903));
        assertEquals("该课件暂不支持学习", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedTermClosesOnceItsViewingTimeIsOver() throws Exception {
        // The term started 30 days ago and ended 2 days ago. closeVisableTime is filled in per
        // case by String.format.
        long now = System.currentTimeMillis();
        String finished = "\"termType\":3,\"isEnroll\":true,\"userEnrollStatus\":7,\"termScheduleMobVo\":{\"startTime\":"
                + (now - 30 * DAY) + ",\"endTime\":" + (now - 2 * DAY) + ",\"termFinished\":true,\"closeVisableStatus\":1,\"closeVisableTime\":%d}";
        // A closeVisableTime of 5 days is more than the 2 days since endTime, so the PDF still
        // launches and stays downloadable.
        openCatalog(String.format(finished, 5 * DAY));
        courseware.playItem(item(902));
        assertNotNull(env.callStarting("launchPlayer"));
        assertTrue(item(902).isDownloadable());

        // Clears the recorded calls so the launchPlayer check below sees only the second catalog's
        // calls.
        env.calls.clear();
        // With 1 day allowed and 2 days already past the end, playing shows 课程已关闭 and nothing is
        // launched. Download is turned off and the unit falls back to the preview label.
        openCatalog(String.format(finished, DAY));
        courseware.playItem(item(902));
        assertEquals("课程已关闭", ShadowToast.getTextOfLatestToast());
        assertNull(env.callStarting("launchPlayer"));
        assertFalse(item(902).isDownloadable());
        assertEquals("试看", item(902).getPreviewText());
    }
}
