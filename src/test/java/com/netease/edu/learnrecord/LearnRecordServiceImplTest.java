/*
 * Checks the learn record service against a real local greenDAO database and a stub backend.
 * Recording a learned unit saves unit and term records, uploads both, and marks them synchronized
 * once the uploads succeed; failed uploads leave them unsynchronized. Merging a server schedule
 * keeps whichever last-learn record is newer. setUp builds a database module over a fresh session
 * and points the network configuration at the backend's port. tearDown stops the server, closes
 * the database and clears the database helper, so the next test starts again.
 */
package com.netease.edu.learnrecord;

import android.os.Looper;
import android.util.Pair;

import com.netease.edu.model.constant.CourseConst;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.DatabaseModuleImpl;
import com.netease.edu.study.database.IDatabaseConfig;
import com.netease.edu.study.database.greendao.DaoMaster;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.edu.study.database.model.LearnRecordTermImpl;
import com.netease.edu.study.database.model.StudyGreenDaoHelper;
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
import java.io.FileOutputStream;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LearnRecordServiceImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private StudyGreenDaoHelper helper;
    private ILearnRecordService service;

    @Before
    public void setUp() throws Exception {
        helper = new StudyGreenDaoHelper(RuntimeEnvironment.getApplication(), "learn_record_test.db", null);
        final DaoMaster master = new DaoMaster(helper.getWritableDatabase());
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
                return staticName;
            }
        });
        server = new BackendServer(tmp.getRoot());
        server.start();
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations("127.0.0.1:" + server.getPort()));
        service = new LearnRecordServiceImpl(null);
    }

    @After
    public void tearDown() {
        server.stop();
        helper.close();
        DatabaseInstance.getInstance().setDatabaseHelper(null);
    }

    @Test
    public void learnedUnitIsSavedLocallyAndUploaded() throws Exception {
        // Both endpoints get a success reply before recording, because the waits below expect both
        // uploads to arrive after recordUnitLearned.
        answer("userlearn/saveUnitLearn/v1.json");
        answer("userlearn/saveTermLearn/v1.json");

        // The unit is saved locally right away: the unit record and the term's last unit can be
        // read before any upload finishes.
        service.recordUnitLearned(301, new Pair<>(0L, 0L), 1200, unit(501, CourseConst.VIEW_STATUS_LEARNED));

        LearnRecordUnit saved = service.getUnit(501);
        assertTrue(saved.isLearned());
        assertEquals(301, saved.getTermIdLong());
        assertEquals(501, LearnRecordTermImpl.load(301).getLastLearnUnitIdLong());
        // Waits for both uploads and their main-thread callbacks before the synchronized flags are
        // checked.
        waitFor(2);
        assertTrue(service.getUnit(501).isSynchonizedWithServer());
        assertTrue(LearnRecordTermImpl.load(301).isSynchonizedWithServer());
        BackendServer.Recorded upload = find("/userlearn/saveUnitLearn/v1");
        assertEquals("POST", upload.method);
        // Unit records travel as JSON text in a POST parameter, checked here by substring.
        assertTrue(upload.params.get("unitLearnRecords").contains("\"unitId\":501"));
        assertTrue(find("/userlearn/saveTermLearn/v1").params.get("termLearnRecords").contains("\"termId\":301"));
    }

    @Test
    public void failedUploadLeavesRecordUnsynchronized() throws Exception {
        // No answer files are written, so neither upload gets a success reply and both records
        // stay unsynchronized.
        service.recordUnitLearned(302, new Pair<>(0L, 0L), 0, unit(502, CourseConst.VIEW_STATUS_LEARNING));

        waitFor(2);
        assertFalse(service.getUnit(502).isSynchonizedWithServer());
        assertFalse(LearnRecordTermImpl.load(302).isSynchonizedWithServer());
    }

    @Test
    public void mergeKeepsNewerLocalProgressButServerTaskState() {
        answer("userlearn/saveUnitLearn/v1.json");
        // The local record for term 303 now holds unit 503 with a last-learn time newer than the
        // remote time of 1, so the first merge below keeps the local unit.
        service.recordUnitLearned(303, new Pair<>(0L, 0L), 0, unit(503, CourseConst.VIEW_STATUS_LEARNED));
        LearnScheduleMobVo remote = new LearnScheduleMobVo();
        remote.setLastLearnUnitId(9);
        remote.setLastLearnTime(1);
        remote.setHasLearnCount(4);
        remote.setTermLearnProgress(0.5f);

        // The last unit comes from the newer local record, while the learned count 4 and the
        // progress 0.5 come from the server.
        LearnScheduleMobVo merged = service.mergeSchedule(11, 303, new Pair<>(0L, 0L), remote);
        assertEquals(503, merged.getLastLearnUnitId());
        assertEquals(4, merged.getHasLearnCount());
        assertEquals(0.5f, merged.getTermLearnProgress(), 0);

        // 服务器的记录更新（时间相同也以服务器为准）时采用服务器的进度并存到本地
        remote.setLastLearnTime(merged.getLastLearnTime());
        // Copying the merged (local) time into the remote record makes the two times equal, which
        // tests the tie.
        assertEquals(9, service.mergeSchedule(11, 303, new Pair<>(0L, 0L), remote).getLastLearnUnitId());
        assertEquals(9, LearnRecordTermImpl.load(303).getLastLearnUnitIdLong());
    }

    private LessonUnitMobVo unit(long id, int viewStatus) {
        LessonUnitMobVo unit = new LessonUnitMobVo();
        unit.setId(id);
        // The term id is 300 plus the last two digits of the unit id, so unit 501 belongs to term
        // 301, matching the term each test passes.
        unit.setTermId(300 + id % 100);
        unit.setLessonId(id + 1000);
        unit.setContentType(1);
        unit.setViewStatus(viewStatus);
        unit.setName("课件" + id);
        return unit;
    }

    /**
     * Writes a success body with code 0 at the endpoint path plus .json under the backend's
     * folder, which is where the backend looks for its reply.
     */
    private void answer(String path) {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("{\"code\":0}".getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 等服务器收到 count 个请求并把回调交付到主线程 */
    private void waitFor(int count) throws InterruptedException {
        // Polls every 50 ms, up to about five seconds, until count requests have arrived, then
        // idles the main looper ten times over another half second so the callbacks posted after
        // the responses get to run.
        for (int i = 0; i < 100 && server.getRequests().size() < count; i++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the first recorded request with exactly this path; if there is none, fails and lists
     * every recorded request.
     */
    private BackendServer.Recorded find(String path) {
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path + " in " + server.getRequests());
    }
}
