/*
 * Runs UnitPageLogic against a local BackendServer that serves JSON files written into a temporary
 * folder, with TestUnitPageScope as the app shell. setUp starts the server, resets the scope,
 * points it at the server and writes the course and marketing answers. Each test writes the enroll
 * answer first and then calls load, which builds a fresh logic and idles the main looper until a
 * page is chosen. Learn records that the logic submits are read from TestUnitPageScope.submitted,
 * which install empties before each test.
 */
package com.netease.edu.unitpage.logic;

import android.os.Handler;
import android.os.Looper;

import com.netease.edu.model.course.LearnRecordSubmitDto;
import com.netease.edu.unitpage.box.CoverBox;
import com.netease.edu.unitpage.module.TestUnitPageScope;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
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

import java.io.File;
import java.nio.file.Files;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UnitPageLogicTest {

    /** A paid course (marketing status 2) whose first lesson unit is a free preview. */
    private static final String PAID_COURSE = "{\"id\":11,\"name\":\"数据结构\",\"containerType\":\"course\","
            + "\"extraInfo\":{\"termId\":301},\"units\":["
            + "{\"unitType\":\"video\",\"unitId\":501,\"free\":true},"
            + "{\"unitType\":\"video\",\"unitId\":502},"
            + "{\"unitType\":\"artical\",\"unitId\":503}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server reads its answers from the temporary folder, so files written there later in
        // a test take effect on the next request.
        server = new BackendServer(tmp.getRoot());
        server.start();
        // install runs before baseUrl is set because it resets the scope's other statics and the
        // manifest meta-data, not the URL.
        TestUnitPageScope.install();
        TestUnitPageScope.baseUrl = server.getBaseUrl();
        write("unitpage/course.json", PAID_COURSE);
        write("unitpage/marketing.json", "{\"marketingStatus\":2}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lockedCourseOpensOnlyItsFreePreviewUntilEnrolled() throws Exception {
        // With enrollStatus 0 only the unit marked free, 501 at position 0, may be opened.
        write("unitpage/enroll.json", "{\"enrollStatus\":0}");
        UnitPageLogic logic = load(501);
        assertTrue(logic.isPositionAccessible(0));
        assertNotNull(logic.getPlayerFragment(0, null));
        assertEquals(CoverBox.ViewModel.CoverType.MANUAL_PLAY, logic.getCoverType(0));
        assertFalse(logic.isPositionAccessible(1));
        // The locked position gets no player fragment at all, only the pay cover checked next.
        assertNull(logic.getPlayerFragment(1, null));
        assertEquals(CoverBox.ViewModel.CoverType.NEED_PAY, logic.getCoverType(1));

        // Enrollment is read when the page loads, so a new logic is loaded after the file is
        // rewritten.
        write("unitpage/enroll.json", "{\"enrollStatus\":1}");
        logic = load(502);
        // Unit 502 is the second unit, so the page starts at index 1.
        assertEquals(1, logic.getCurrentPageIndex());
        assertTrue(logic.isPositionAccessible(1));
        assertNotNull(logic.getPlayerFragment(1, null));
        assertEquals(CoverBox.ViewModel.CoverType.MANUAL_PLAY, logic.getCoverType(1));
    }

    @Test
    public void staysOfFiveSecondsOrMoreAreSubmittedAsLearnRecordsOfTheTerm() throws Exception {
        write("unitpage/enroll.json", "{\"enrollStatus\":1}");
        UnitPageLogic logic = load(503);

        // From 10000 to 14999 is a 4999 ms stay, just under five seconds, so nothing is submitted;
        // 10000 to 16000 is 6000 ms and yields one record.
        logic.onUnitPlaybackProgress(2, 10000, 14999, true);
        assertTrue(TestUnitPageScope.submitted.isEmpty());
        logic.onUnitPlaybackProgress(2, 10000, 16000, true);
        assertEquals(1, TestUnitPageScope.submitted.size());
        LearnRecordSubmitDto record = TestUnitPageScope.submitted.get(0);
        // Position 2 is unit 503, whose unitType is "artical", so the record is an ARTICLE; the
        // YOC target type follows the launch type and the target id is the term 301.
        assertEquals(LearnRecordSubmitDto.RecordType.ARTICLE.toInt(), record.getRecordType());
        assertEquals(LearnRecordSubmitDto.TargetType.YOC.toInt(), record.getTargetType());
        assertEquals(301, record.getTargetId());
        assertEquals(503, record.getUnitId());
        assertEquals(10000, record.getStartTime());
    }

    @Test
    public void aLaterStayIsSubmittedWithoutTheRecordsSentBefore() throws Exception {
        write("unitpage/enroll.json", "{\"enrollStatus\":1}");
        UnitPageLogic logic = load(503);

        // Both stays are 6000 ms. submitted appends every list it receives, so a record sent again
        // would show up as a third entry.
        logic.onUnitPlaybackProgress(2, 10000, 16000, true);
        logic.onUnitPlaybackProgress(2, 20000, 26000, true);
        assertEquals(2, TestUnitPageScope.submitted.size());
        assertEquals(10000, TestUnitPageScope.submitted.get(0).getStartTime());
        assertEquals(20000, TestUnitPageScope.submitted.get(1).getStartTime());
    }

    /**
     * Builds YOC launch data for course 11 with no term id set; the term only becomes known from
     * the course answer.
     */
    private UnitPageLogic load(long unitId) throws Exception {
        UnitPageLaunchData launchData = new UnitPageLaunchData.Builder().setType(UnitPageLaunchData.CourseType.YOC)
                .setCourseId(11).setUnitId(unitId).build();
        UnitPageLogic logic = new UnitPageLogic(RuntimeEnvironment.getApplication(), new Handler(), launchData);
        // loadUnitPage must accept the load. The answers arrive later, so the loop polls up to 300
        // times, about three seconds, idling the main looper while the index is still negative. On
        // timeout it returns the unloaded logic and the caller's asserts fail.
        assertTrue(logic.loadUnitPage(false));
        for (int i = 0; i < 300 && logic.getCurrentPageIndex() < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return logic;
    }

    private void write(String path, String content) throws Exception {
        File file = new File(tmp.getRoot(), path);
        // Creates nested folders such as "unitpage". Files.write replaces an existing file, which
        // lets a test change the enroll answer between loads.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }
}
