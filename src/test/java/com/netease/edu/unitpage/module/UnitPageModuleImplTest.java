/*
 * Launches the real unit page through UnitPageModuleImpl and checks what it shows and sends. setUp
 * starts the local BackendServer, opens a greenDAO database for the database module, points the
 * network configuration at the server's port and installs TestUnitPageScope with a
 * LearnRecordServiceImpl. Each test writes the server's answers, then calls launch, which starts
 * ActivityUnitPage from the intent the module fires. unitFrame waits until the frame at a position
 * is built; request waits until the server has recorded a call to a path. tearDown stops the
 * server, closes the database and clears the database helper.
 */
package com.netease.edu.unitpage.module;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.learnrecord.LearnRecordServiceImpl;
import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.DatabaseModuleImpl;
import com.netease.edu.study.database.IDatabaseConfig;
import com.netease.edu.study.database.greendao.DaoMaster;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.edu.study.database.model.StudyGreenDaoHelper;
import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.frame.ActivityUnitPage;
import com.netease.edu.unitpage.frame.UnitFrame;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UnitPageModuleImplTest {

    /**
     * The three units fill pager positions 0 to 2 in array order; "enrolled" is true and the term
     * is 301.
     */
    private static final String COURSE = "{\"id\":11,\"name\":\"数据结构\",\"enrolled\":true,\"containerType\":\"course\","
            + "\"extraInfo\":{\"termId\":301},\"units\":["
            + "{\"unitType\":\"video\",\"unitId\":501,\"title\":\"第一节 线性表\",\"free\":true},"
            + "{\"unitType\":\"artical\",\"unitId\":502,\"title\":\"第二节 阅读\",\"duration\":7},"
            + "{\"unitType\":\"pdf\",\"unitId\":503,\"title\":\"第三节 讲义\"}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private StudyGreenDaoHelper helper;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(tmp.getRoot());
        server.start();
        helper = new StudyGreenDaoHelper(RuntimeEnvironment.getApplication(), "unit_page_test.db", null);
        final DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        // The module object is not kept; only its construction matters here. Each getDaoSeesion
        // call opens a new session on the same DaoMaster.
        new DatabaseModuleImpl(new IDatabaseConfig() {
            @Override
            public DaoSession getDaoSeesion() {
                return master.newSession();
            }

            @Override
            public String getTokenDes3EntryptKey() {
                return "";
            }

            @Override
            public String getAbsoluteDownloadPath(String staticName, int moduleType) {
                // Download paths are returned unchanged as the static name.
                return staticName;
            }
        });
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations("127.0.0.1:" + server.getPort()));
        TestUnitPageScope.install();
        TestUnitPageScope.baseUrl = server.getBaseUrl();
        // Assigned here because saveUnitLearnRecord calls learnRecords without a null check.
        TestUnitPageScope.learnRecords = new LearnRecordServiceImpl(null);
        write("unitpage/course.json", COURSE);
    }

    @After
    public void tearDown() {
        server.stop();
        helper.close();
        // Clearing the helper keeps a later test from reaching the database closed just above.
        DatabaseInstance.getInstance().setDatabaseHelper(null);
    }

    @Test
    public void unitPageShowsTheLessonUnitsAndHandsTheVideoUnitToThePlayer() throws Exception {
        UnitPageLaunchData launchData = launch(501);
        UnitFrame frame = unitFrame(0);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.unit_page_container);
        // One page for each of the three units in COURSE.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(shows(frame.getView(), "第一节 线性表"));
        // The header container holds the fragment that TestUnitPageScope.getPlayerFrame returned
        // for unit 501.
        Fragment player = frame.getChildFragmentManager().findFragmentById(R.id.unit_header_frame_container);
        assertNotNull(player);
        assertEquals(501, player.getArguments().getLong("key_unit_id"));
        // Parsing the arguments back through PlayerLaunchData checks the launch data the player
        // would receive. Term 301 can only have come from the course answer, since launch set no
        // term.
        UnitPageLaunchData handed = (UnitPageLaunchData) PlayerLaunchData.create(player.getArguments()).asCourse().getUnitPageLaunchData();
        assertEquals(launchData.getCourseId(), handed.getCourseId());
        assertEquals(301, handed.getTermId());
    }

    @Test
    public void likingAnArticleUnitCountsItAndTellsTheServer() throws Exception {
        // Both answers are written before launch so they exist whenever the article frame sends
        // those requests.
        write("s2/interactive/comment/list/v1.json", "{\"code\":0,\"message\":\"\",\"results\":{\"totalCount\":0,\"list\":[]}}");
        write("s2/interactive/like/v1.json", "{\"code\":0,\"message\":\"\",\"results\":{}}");
        launch(502);
        UnitFrame frame = unitFrame(1);

        View likeButton = frame.getView().findViewById(R.id.unit_bottom_like_container);
        likeButton.performClick();
        // 赞数当即改变，界面随主线程消息刷新：请求可能先于第一次 idle 到达服务端
        shadowOf(Looper.getMainLooper()).idle();
        // The like must name likeType "1" and the article unit 502 as its target.
        BackendServer.Recorded like = request("/s2/interactive/like/v1");
        assertEquals("1", like.params.get("likeType"));
        assertEquals("502", like.params.get("targetId"));
        assertEquals("8", ((TextView) frame.getView().findViewById(R.id.unit_bottom_like)).getText().toString());
    }

    @Test
    public void playerReportOfTheVideoUnitSavesItsLearnRecordAndUploadsIt() throws Exception {
        write("userlearn/saveUnitLearn/v1.json", "{\"code\":0}");
        write("userlearn/saveTermLearn/v1.json", "{\"code\":0}");
        launch(501);
        unitFrame(0);

        // Fired through the listener remembered by getPlayerFrame. The learned state is checked at
        // once, while the two uploads are awaited through request.
        TestUnitPageScope.playerListener.get().onEvent("video_play");
        assertTrue(TestUnitPageScope.learnRecords.getUnit(501).isLearned());
        assertTrue(request("/userlearn/saveUnitLearn/v1").params.get("unitLearnRecords").contains("\"unitId\":501"));
        assertTrue(request("/userlearn/saveTermLearn/v1").params.get("termLearnRecords").contains("\"termId\":301"));
    }

    /**
     * Set by launch and read by unitFrame and the tests.
     */
    private ActivityUnitPage activity;

    /**
     * Polls up to 300 rounds of 10 ms, idling the main looper each round so queued network work
     * can move on. It returns the first recorded request whose path matches exactly, and on
     * timeout the error lists every recorded request.
     */
    private BackendServer.Recorded request(String path) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (BackendServer.Recorded request : server.getRequests()) {
                if (request.path.equals(path)) {
                    return request;
                }
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no request to " + path + " in " + server.getRequests());
    }

    private UnitPageLaunchData launch(long unitId) throws Exception {
        UnitPageLaunchData launchData = new UnitPageLaunchData.Builder().setType(UnitPageLaunchData.CourseType.YOC)
                .setCourseId(11).setUnitId(unitId).setModules(false, false, true, false).build();
        // A plain activity serves as the caller; Robolectric keeps the intent it is asked to start
        // instead of starting it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new UnitPageModuleImpl().launchUnitPage(caller, launchData);
        // The captured intent builds ActivityUnitPage, so the activity receives whatever extras
        // the module put into it.
        activity = Robolectric.buildActivity(ActivityUnitPage.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        return launchData;
    }

    /** Lets the backend answer and the main looper run until the pager shows the frame of the position. */
    private UnitFrame unitFrame(int position) throws Exception {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            // idleFor also advances the looper clock by 50 ms, so posts delayed by up to that much
            // run in each round, not only due ones.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Fragment pages = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_unit_page_container);
            for (Fragment f : pages.getChildFragmentManager().getFragments()) {
                // A frame counts only once it has at least one child fragment, so a frame still
                // waiting for data is skipped.
                if (f instanceof UnitFrame && f.getArguments().getInt("key_unit_position") == position
                        && f.getChildFragmentManager().getFragments().size() > 0) {
                    return (UnitFrame) f;
                }
            }
        }
        throw new AssertionError("no unit frame at " + position);
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void write(String path, String content) throws Exception {
        File file = new File(tmp.getRoot(), path);
        // mkdirs creates nested folders such as "s2/interactive/like", and an existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }
}
