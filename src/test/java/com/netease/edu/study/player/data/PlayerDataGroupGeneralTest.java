/*
 * Tests the course-lesson data group against a local HTTP backend and an on-disk study database.
 * It covers the video quality chosen from the setting or from an explicit rate, the fallback when
 * a quality has no url, the host rewrite under a chosen CDN point, progress saving for joined
 * learners, and the next-video handoff at the end of a lesson. setUp wires a database module, a
 * learn record service and the test scope's record provider so that group code reaches the
 * database. tearDown stops the server, closes the database and clears the CDN point so that each
 * test starts fresh.
 */
package com.netease.edu.study.player.data;

import android.os.Bundle;
import android.util.Pair;

import com.google.gson.Gson;
import com.netease.edu.learnrecord.LearnRecordServiceImpl;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.DatabaseModuleImpl;
import com.netease.edu.study.database.IDatabaseConfig;
import com.netease.edu.study.database.greendao.DaoMaster;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.edu.study.database.model.ChapterMobVoImpl;
import com.netease.edu.study.database.model.StudyGreenDaoHelper;
import com.netease.edu.study.player.IPlayerModule;
import com.netease.edu.study.player.PlayerBackend;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.PlayerLaunchDataCourse;
import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyPrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerDataGroupGeneralTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so backend files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayerBackend backend;
    private StudyGreenDaoHelper helper;
    private LearnRecordServiceImpl service;

    @Before
    public void setUp() throws Exception {
        TestPlayerScope.install();
        // The backend answers requests from files written under the temporary folder, and find
        // returns a request it has received for a path.
        backend = new PlayerBackend(tmp.getRoot());
        helper = new StudyGreenDaoHelper(RuntimeEnvironment.getApplication(), "player_test.db", null);
        final DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        // Building the module hands it sessions on the test database; tearDown later clears the
        // helper it was given.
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
        service = new LearnRecordServiceImpl(null);
        // The test scope forwards each provider call to this object, so every learn record the
        // player reads or writes goes through the service on the test database.
        TestPlayerScope.learnRecords = new ILearnRecordProvider() {
            @Override
            public LearnRecordUnit mergeUnit(long termId, long courseId, long lastLearnTime, long endTime, LessonUnitMobVo unit) {
                return service.updateUnit(termId, courseId, lastLearnTime, endTime, unit);
            }

            @Override
            public LearnRecordUnit getLearnRecordUnit(long unitId) {
                return service.getUnit(unitId);
            }

            @Override
            public void saveUnitLearnRecord(long termId, Pair<Long, Long> ref, long endTime, LessonUnitMobVo unit) {
                service.recordUnitLearned(termId, ref, endTime, unit);
            }

            @Override
            public LearnRecordUnit setUnitHasLearned(long termId, LessonUnitMobVo unit) {
                return service.saveLearnedUnit(termId, unit, true);
            }
        };
    }

    @After
    public void tearDown() {
        backend.server.stop();
        helper.close();
        DatabaseInstance.getInstance().setDatabaseHelper(null);
        // The CDN manager is a singleton, so without this reset the point chosen in the quality
        // test would still rewrite urls in later tests.
        CDNInfoManager.getInstance().setCdnPoint(-1);
    }

    @Test
    public void qualityFollowsTheSettingFallsBackAndCdnPointRewritesTheHost() throws Exception {
        String base = "http://localhost:" + backend.server.getPort() + "/v/";
        // This response has both SD and HD urls plus one caption with lang 0, which the later
        // check reads as the Chinese subtitle.
        backend.write("term/getVideoResource/v1.json", "{\"code\":0,\"results\":{\"unitResourceVo\":{\"mp4SdUrl\":\""
                + base + "sd.mp4\",\"mp4HdUrl\":\"" + base + "hd.mp4\",\"mp4Caption\":[{\"url\":\"" + base
                + "zh.srt\",\"lang\":0}]}}}");
        backend.write("v/zh.srt", "1\n00:00:01,000 --> 00:00:02,000\n你好\n");
        // With the setting at 2 and an explicit rate of 0, the group picks the HD url.
        StudyPrefHelper.setVideoRate(2);
        final PlayerDataGroupGeneral group = group(601, false);

        load(group, 0);
        assertEquals(base + "hd.mp4", group.getVideoUrl());
        assertEquals(2, group.getVideoControllerData().getVideoRate());
        assertTrue(group.isQualitySwitchable());
        // The unit id from the bundle, 601, is sent to the backend as the unitId query parameter.
        assertEquals("601", backend.find("/term/getVideoResource/v1").params.get("unitId"));
        // The caption arrives in a separate request after the resource info, so the test polls
        // until it has loaded.
        PlayerBackend.waitUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                return group.getVideoControllerData().hasChiSubtitle();
            }
        });
        assertFalse(group.getVideoControllerData().hasEngSubtitle());

        // 切换清晰度时指定的清晰度优先于设置
        load(group, 1);
        // An explicit rate of 1 overrides the setting of 2: the SD url is chosen and the
        // controller rate becomes 1.
        assertEquals(base + "sd.mp4", group.getVideoUrl());
        assertEquals(1, group.getVideoControllerData().getVideoRate());

        // 选中 CDN 线路后地址改为经该线路 IP 访问原域名
        CDNInfoManager.getInstance().resolveCdnPoints(base + "hd.mp4");
        // The point is looked up by address, so the test does not depend on where loopback falls
        // in the resolved list.
        int point = CDNInfoManager.getInstance().getCdnPoints().indexOf("127.0.0.1");
        assertTrue(CDNInfoManager.getInstance().setCdnPoint(point));
        load(group, 0);
        assertEquals("http://127.0.0.1/localhost/v/hd.mp4", group.getVideoUrl());

        // 设置的清晰度没有地址时换另一种
        backend.write("term/getVideoResource/v1.json", "{\"code\":0,\"results\":{\"unitResourceVo\":{\"mp4SdUrl\":\""
                + base + "sd.mp4\"}}}");
        // The CDN point is cleared so that the fallback url below comes back unrewritten.
        CDNInfoManager.getInstance().setCdnPoint(-1);
        load(group, 0);
        assertEquals(base + "sd.mp4", group.getVideoUrl());
        assertEquals(1, group.getVideoControllerData().getVideoRate());
        // The setting still asks for 2, but only SD exists, so rate 1 is used and quality
        // switching is turned off because there is no second choice.
        assertFalse(group.isQualitySwitchable());
    }

    @Test
    public void progressOfAJoinedLearnerIsSavedThroughTheLearnRecordService() {
        // The learner is joined, so progress for unit 501 is written to the learn record service.
        PlayerDataGroupGeneral joined = group(501, true);
        VideoControllerData video = joined.getVideoControllerData();
        video.setCurrentPosition(65000, 100000);
        joined.updateDuration(true);
        // Before the player status is set to 1, the update stores nothing.
        assertNull(service.getUnit(501));

        video.setPlayerStatus(1, false);
        joined.updateDuration(true);
        assertEquals(65000, service.getUnit(501).getVideoElapseMilliseconds());
        assertEquals(301, service.getUnit(501).getTermIdLong());
        // The stored term 301 and course 11 come from the launch bundle.
        assertEquals(11, service.getUnit(501).getCourseIdLong());

        video.setCurrentPosition(70000, 100000);
        joined.updateDuration(false);
        // An update with false leaves the stored 65000 in place; only an update with true writes
        // the newer 70000.
        assertEquals(65000, service.getUnit(501).getVideoElapseMilliseconds());
        joined.updateDuration(true);
        assertEquals(70000, service.getUnit(501).getVideoElapseMilliseconds());

        PlayerDataGroupGeneral visitor = group(502, false);
        visitor.getVideoControllerData().setPlayerStatus(2, false);
        visitor.getVideoControllerData().setCurrentPosition(42000, 100000);
        visitor.updateDuration(true);
        assertNull(service.getUnit(502));
        // For a visitor nothing is stored, yet the duration is still tracked in seconds: 42000 ms
        // gives 42.
        assertEquals(42, visitor.getDuration());
    }

    @Test
    public void theEndOfALessonHandsTheHostTheNextVideoOfTheCatalog() {
        // 课程详情保存的目录：501 视频，502 文档，503 视频
        ChapterMobVoImpl chapter = ChapterMobVoImpl.create();
        // Term 301 matches the bundle's term id, so this saved chapter is the catalog the lesson
        // group reads.
        chapter.setId(1L);
        chapter.setTermId(301L);
        chapter.setLessons(Arrays.asList(new Gson().fromJson("{\"units\":[{\"id\":501,\"contentType\":1},"
                + "{\"id\":502,\"contentType\":3},{\"id\":503,\"contentType\":1}]}", LessonMobVo.class)));
        chapter.save();
        // A one-element array lets the anonymous handler write back the value it receives.
        final long[] next = {-1};
        // The proxy answers every Listener method with false and records only onPlayComplete,
        // taking the next unit id from its third argument.
        IPlayerModule.Listener host = (IPlayerModule.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IPlayerModule.Listener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("onPlayComplete")) {
                            next[0] = (Long) args[2];
                        }
                        return false;
                    }
                });

        // Creating the fragment registers the host listener with the lesson group for unit 501.
        PlayerInstance.getInstance().createPlayerFragment(bundle(501, true), host);
        // The group is found again by the lesson key built from an identical bundle.
        PlayerDataManager.getInstance().findLessonDataGroup(((PlayerLaunchDataCourse) PlayerLaunchData.create(bundle(501, true)))
                .getLessonKey()).notifyPlayComplete(true, false);
        // After 501 comes 502, but that is a document, so the host is handed 503, the next video
        // in the catalog.
        assertEquals(503, next[0]);
    }

    private PlayerDataGroupGeneral group(long unitId, boolean joined) {
        // This builds a fresh lesson group straight from the data manager, bypassing the fragment.
        return (PlayerDataGroupGeneral) PlayerDataManager.getInstance()
                .createLessonDataGroup((PlayerLaunchDataCourse) PlayerLaunchData.create(bundle(unitId, joined)));
    }

    private Bundle bundle(long unitId, boolean joined) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_course_type", 2);
        bundle.putInt("key_resource_type", 1);
        bundle.putLong("key_course_id", 11);
        bundle.putLong("key_term_id", 301);
        bundle.putLong("key_lession_id", 401);
        bundle.putLong("key_unit_id", unitId);
        // The content id is derived from the unit id; for example, unit 601 gives content 701.
        bundle.putLong("key_content_id", unitId + 100);
        bundle.putBoolean("key_is_joined", joined);
        return bundle;
    }

    /**
     * Registers a resource-info listener, requests data at the given rate, starts loading, and
     * blocks until the callback fires once. Each call adds another listener, but the counter is
     * local to this call.
     */
    private void load(final PlayerDataGroupGeneral group, int videoRate) throws InterruptedException {
        final int[] done = new int[1];
        group.addRecourseInfoListener(new PlayerDataGroupLesson.OnGetRecourseInfoListener() {
            @Override
            public void onRecourseInfo(boolean result) {
                done[0]++;
            }
        });
        // The value 11 repeats the bundle's course id, and videoRate 0 leaves the choice to the
        // setting.
        group.requestData(2, 11, group.getContentId(), videoRate);
        group.loadVideoResource();
        PlayerBackend.waitUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                return done[0] > 0;
            }
        });
    }
}
