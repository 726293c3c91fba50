/*
 * Runs course detail logic classes end to end on a CourseDetailLogicTestEnv that is built for each
 * test in a temporary folder and stopped afterwards. Each test writes canned backend replies,
 * calls load methods, waits for the handler message codes the logic posts, and then checks parsed
 * values, request parameters and local database rows. The cases cover a full page load, falling
 * back to a stored term when the server fails, posting an evaluation, the detail tabs, a
 * half-failed pair of evaluation loads, and the status texts from TermStatusHelperImpl.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.TermSupportSettingMobVo;
import com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.result.TermAddEvaluateResult;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.app.TestApplication;
import com.netease.framework.model.LegalModelParser;

import com.android.volley.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.COURSE;
import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.TERM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CourseDetailLogicImplTest {

    /**
     * Lists tab types -1, 0, 1, 3, 404 and 403, and only 403 carries a name, so the tests can
     * check both filtering and default naming.
     */
    static final String TABS = "\"supportTabs\":[{\"tabType\":-1},{\"tabType\":0},{\"tabType\":1},{\"tabType\":3},{\"tabType\":404},{\"tabType\":403,\"tabName\":\"结业\"}]";
    /**
     * %s fills isEnroll with true or false. The ids 7 and 3 match TERM and COURSE, so the logic
     * treats this as the term it was opened with.
     */
    static final String TERM_JSON = "{\"id\":7,\"courseId\":3,\"name\":\"第一期\",\"termType\":0,\"isEnroll\":%s,"
            + "\"termOnDemandMobVo\":{\"feeValidType\":0},\"termEntryMode\":{\"enrollType\":2},\"userEnrollStatus\":7," + TABS + "}";

    /**
     * Gives each test its own folder of reply files, which the env's server reads.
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

    private CourseDetailLogicImpl newLogic() {
        return new CourseDetailLogicImpl(RuntimeEnvironment.getApplication(), env.handler, COURSE, false, TERM);
    }

    @Test
    public void openingACourseLoadsCourseTermTipsCatalogAndScheduleThenReportsReady() throws Exception {
        env.serve("/component/getInfo/v1", "{\"compositeType\":0,\"courseDetail\":{\"id\":3,\"name\":\"Java 入门\",\"compositeType\":0,"
                + "\"videoUrl\":\"http://v/intro.mp4\",\"allTermMobVos\":[{\"id\":7,\"name\":\"第一期\",\"termOnDemandMobVo\":{}}]}}");
        env.serve("/term/getIntroduction/v2", "{\"introduceVo\":" + String.format(TERM_JSON, "true") + "}");
        env.serve("/term/getTips/v1", "{\"termTip\":{\"title\":\"直播\",\"content\":\"今晚八点\",\"targetType\":1,\"targetId\":901}}");
        env.serve("/term/getChapters/v2", "{\"chapterVoList\":[{\"type\":1,\"id\":100,\"name\":\"第一章\",\"children\":"
                + "[{\"type\":3,\"id\":901,\"name\":\"开篇\",\"data\":{\"contentType\":1,\"contentId\":5001}}]}]}");
        env.serve("/userlearn/getTermLearn/v1", "{\"learnSchedule\":{\"lastLearnUnitId\":901,\"lastLearnUnitName\":\"开篇\",\"termLearnHasStarted\":true}}");
        // The learn record provider answers updateLearnSchedule with progress 0.5, which later
        // shows up as "已学50%".
        env.answers.put("updateLearnSchedule", new LegalModelParser().fromJson(
                "{\"lastLearnUnitId\":901,\"lastLearnUnitName\":\"开篇\",\"termLearnHasStarted\":true,\"termLearnProgress\":0.5}", LearnScheduleMobVo.class));

        CourseDetailLogicImpl logic = newLogic();
        // The courseware logic wraps the same course logic, so the chapters it loads belong to the
        // same term.
        CoursewareLogicImpl courseware = new CoursewareLogicImpl(RuntimeEnvironment.getApplication(), env.handler, logic);
        logic.loadSessionInfo();
        logic.loadTermIntro();
        logic.loadTermTips();
        courseware.loadChapters();
        // The test waits for message 261, and by that point message 278 must also have been
        // posted.
        env.waitForMessage(261);

        assertTrue(env.messages.contains(278));
        assertEquals("Java 入门", logic.getCourse().getName());
        assertTrue(logic.isEnrolled());
        assertEquals("今晚八点", logic.getTermTips().getContent());
        assertEquals(901, logic.getLastLearnedUnitId());
        assertEquals("开篇", logic.getLastLearnedUnitName());
        assertEquals("已学50%", logic.getLearnProgressText());
        assertEquals("开篇", courseware.getFirstUnitName());
        // The schedule request carries termId "7", taken from TERM, and request parameters are
        // recorded as strings.
        assertEquals("7", env.requests("/userlearn/getTermLearn/v1").get(0).params.get("termId"));
        // 已参加的学期按固定顺序给出后台开放的全部标签，未命名的用默认名
        assertEquals("[0, 1, 3, 404, 403]", tabTypes(logic.getSupportSettings()).toString());
        // Index 4 is tab 403, which keeps the name the server gave it.
        assertEquals("结业", logic.getSupportSettings().get(4).getTabName());
        // Tab 0 had no name in the JSON, so a non-empty default name is expected here.
        assertFalse(logic.getSupportSettings().get(0).getTabName().isEmpty());
        // 学期与课程都已存入本地库
        assertEquals(3, TermMobVoImpl.doLoad(TERM).getCourseIdLong());
    }

    @Test
    public void termLoadFallsBackToLocalCopyAndUnenrolledTermsOnlyGetIntroCatalogAndEvaluateTabs() throws Exception {
        // The local copy is unenrolled and the server answers 500, so the term has to come from
        // the database.
        env.saveTerm(String.format(TERM_JSON, "false"));
        env.serveError("/term/getIntroduction/v2", 500, "busy");
        final CourseDetailLogicImpl logic = newLogic();
        logic.loadTermIntro();
        waitForTerm(logic);

        assertFalse(logic.isEnrolled());
        // An unenrolled term gets only tabs 0, 1 and -1, while the enrolled term above drops -1
        // and adds 3, 404 and 403.
        assertEquals("[0, 1, -1]", tabTypes(logic.getSupportSettings()).toString());
    }

    @Test
    public void postingAnEvaluationSendsMarkAndTextAndMarksTheTermEvaluated() throws Exception {
        env.saveTerm(String.format(TERM_JSON, "true"));
        env.serve("/term/addComment/v1", "{\"commentVo\":{\"id\":55,\"content\":\"很好\",\"mark\":5}}");
        final List<TermAddEvaluateResult> results = new ArrayList<TermAddEvaluateResult>();
        // The request manager is called directly, and the listener collects the parsed reply so
        // the wait below can end.
        CourseRequestManager.getInstance().addTermEvaluate(COURSE, TERM, 5, "很好", new Response.Listener<TermAddEvaluateResult>() {
            @Override
            public void onResponse(TermAddEvaluateResult response) {
                results.add(response);
            }
        }, new StudyErrorListenerImp("test"));
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return !results.isEmpty();
            }
        });
        assertEquals("很好", results.get(0).getEvaluateVo().getContent());
        // The mark is sent as the parameter "5".
        assertEquals("5", env.requests("/term/addComment/v1").get(0).params.get("mark"));

        // The term loads from the copy saved at the start of the test. Posting alone leaves it
        // unevaluated; markEvaluated sets the flag and saves it, and reloading from the database
        // shows the change.
        CourseDetailLogicImpl logic = newLogic();
        logic.loadTermIntro();
        waitForTerm(logic);
        assertFalse(logic.isEvaluated());
        logic.markEvaluated();
        assertTrue(TermMobVoImpl.doLoad(TERM).isEvaluated());
    }

    @Test
    public void detailTabsLoadAnnouncementsEvaluationsScoreAndGraduationRules() throws Exception {
        // totlePageCount 2 with pageIndex 1 means another page exists, so hasMoreAnnouncements is
        // true and loading more requests pageIndex 2.
        env.serve("/term/getAnnoucements/v1", "{\"announcementsVo\":[{\"id\":81,\"title\":\"开课通知\",\"content\":\"<p>周一开课</p>\"}],"
                + "\"pagination\":{\"pageIndex\":1,\"pageSize\":20,\"totleCount\":21,\"totlePageCount\":2}}");
        env.serve("/term/getComments/v1", "{\"commentsVo\":[{\"id\":1,\"content\":\"不错\",\"mark\":4}],\"myEvaluateVo\":{\"id\":2,\"mark\":5},"
                + "\"evalStatVo\":{\"avgMark\":4.5,\"evaluateCount\":2},\"pagination\":{\"pageIndex\":1,\"totlePageCount\":1}}");
        env.serve("/course/getComments/v1", "{\"commentsVo\":[{\"id\":3,\"content\":\"推荐\",\"mark\":5}],\"pagination\":{\"pageIndex\":1,\"totlePageCount\":3}}");
        env.serve("/quiz/getScoreEvaluationPage/v1", "{\"score\":86.5,\"evaluateDesc\":\"良好\"}");
        env.serve("/term/getGraduationRules/v1", "{\"status\":2,\"description\":\"已达到结业标准\",\"standard\":{\"minScore\":60}}");
        CourseExtraInfoLogicImpl extra = new CourseExtraInfoLogicImpl(RuntimeEnvironment.getApplication(), env.handler, newLogic());

        extra.reloadAnnouncements();
        env.waitForMessage(773);
        assertEquals("开课通知", extra.getAnnouncements().get(0).getTitle());
        assertTrue(extra.hasMoreAnnouncements());
        extra.loadMoreAnnouncements();
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return env.requests("/term/getAnnoucements/v1").size() == 2;
            }
        });
        assertEquals("2", env.requests("/term/getAnnoucements/v1").get(1).params.get("pageIndex"));

        // 两个学期以上时，本学期评价与课程热评一起到齐才通知
        extra.setTermCount(2);
        // With the term count at 2, reloadEvaluates fetches both term and course comments before
        // posting 771.
        extra.reloadEvaluates();
        env.waitForMessage(771);
        assertEquals("不错", extra.getEvaluates().get(0).getContent());
        assertEquals("推荐", extra.getHotEvaluates().get(0).getContent());
        assertEquals(2, extra.getMyEvaluate().getId());
        assertEquals(2, extra.getEvaluateStat().getEvaluateCount());
        // The term comments report totlePageCount 1 on page 1, so there are no more evaluations to
        // load.
        assertFalse(extra.hasMoreEvaluates());

        extra.refreshScore();
        env.waitForMessage(778);
        // The score is a float and is compared within 0.01.
        assertEquals(86.5f, extra.getScoreResult().getScore(), 0.01f);

        // The graduation rules logic takes only the handler and gets the term id per call, so it
        // does not depend on the course logic.
        GraduationRulesLogicImpl rules = new GraduationRulesLogicImpl(RuntimeEnvironment.getApplication(), env.handler);
        rules.loadGraduationRule(TERM);
        env.waitForMessage(1281);
        assertEquals("已达到结业标准", rules.getGraduationRule().getDescription());
        assertEquals("7", env.requests("/term/getGraduationRules/v1").get(0).params.get("termId"));
    }

    @Test
    public void aFailedHalfOfThePairedEvaluationsEndsTheWait() throws Exception {
        env.serve("/term/getComments/v1", "{\"commentsVo\":[{\"id\":1,\"content\":\"不错\",\"mark\":4}],\"pagination\":{\"pageIndex\":1,\"totlePageCount\":1}}");
        env.serveError("/course/getComments/v1", 500, "busy");
        CourseExtraInfoLogicImpl extra = new CourseExtraInfoLogicImpl(RuntimeEnvironment.getApplication(), env.handler, newLogic());

        // 课程热评取不到时，成对等待以失败结束
        extra.setTermCount(2);
        extra.reloadEvaluates();
        // The course comments fail, so the paired wait ends with 772 and the success message 771
        // is never posted.
        env.waitForMessage(772);
        assertTrue(env.messages.contains(772));
        assertFalse(env.messages.contains(771));
    }

    @Test
    public void enrolStatesAndExpiryDecideTheStatusTextAndWhetherJoiningIsOffered() {
        // Schedule times are set relative to now, so the ended, closed and enrolment-closed cases
        // hold whenever the test runs.
        long now = System.currentTimeMillis();
        // feeValidType 0 with no enrolment leaves the term open and offers joining.
        TermStatusHelperImpl forever = status("\"termType\":0,\"isEnroll\":false,\"termOnDemandMobVo\":{\"feeValidType\":0}");
        assertTrue(forever.isTermOpen());
        assertEquals("立即参加", forever.getTermStatusText());

        // feeValidType 1 with 0 remaining days marks an enrolled term as expired and not open.
        TermStatusHelperImpl expired = status("\"termType\":0,\"isEnroll\":true,\"termOnDemandMobVo\":{\"feeValidType\":1,\"remainedDaysOfFee\":0}");
        assertFalse(expired.isTermOpen());
        assertEquals("课程已过期", expired.getTermStatusText());
        // With 5 remaining days, the time text gives that count: "剩余学习期5天".
        TermStatusHelperImpl learning = status("\"termType\":0,\"isEnroll\":true,\"termOnDemandMobVo\":{\"feeValidType\":1,\"remainedDaysOfFee\":5}");
        assertTrue(learning.isTermEnded());
        assertEquals("剩余学习期5天", learning.getTermTimeText());

        // The term ran from 30 days ago until one day ago, where 86400000 ms is one day.
        // closeVisableStatus 1 gives the ended time text, and 2 gives the closed status text.
        String finished = "\"termType\":3,\"isEnroll\":true,\"termScheduleMobVo\":{\"startTime\":" + (now - 30 * 86400000L) + ",\"endTime\":"
                + (now - 86400000L) + ",\"closeVisableStatus\":%d}";
        assertEquals("课程已结束", status(String.format(finished, 1)).getTermTimeText());
        assertEquals("课程已关闭", status(String.format(finished, 2)).getTermStatusText());

        // The term starts tomorrow, but the enrolment deadline passed a second ago, so joining is
        // not offered and the status reads "报名已截止".
        TermStatusHelperImpl closedEnrol = status("\"termType\":3,\"isEnroll\":false,\"termScheduleMobVo\":{\"startTime\":" + (now + 86400000L)
                + ",\"endTime\":" + (now + 9 * 86400000L) + ",\"enrollEndTimeType\":-1,\"enrollEndTime\":" + (now - 1000) + "}");
        assertFalse(closedEnrol.isTermOpen());
        assertEquals("报名已截止", closedEnrol.getTermStatusText());
    }

    private static TermStatusHelperImpl status(String fields) {
        // Wraps the given fields in a term with id 7 and no tabs, parsed the way the app parses
        // terms.
        return new TermStatusHelperImpl(new LegalModelParser().fromJson("{\"id\":7,\"supportTabs\":[]," + fields + "}", TermMobVoImpl.class));
    }

    /**
     * Polls, for up to about 5 s, until the logic holds a term, whether it came from the server or
     * from the local copy.
     */
    static void waitForTerm(final CourseDetailLogicImpl logic) throws InterruptedException {
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return logic.getTerm() != null;
            }
        });
    }

    /**
     * Keeps the list order, so the tab order can be compared as one string.
     */
    static List<Integer> tabTypes(List<TermSupportSettingMobVo> settings) {
        List<Integer> types = new ArrayList<Integer>();
        for (TermSupportSettingMobVo setting : settings) {
            types.add(setting.getTabType());
        }
        return types;
    }
}
