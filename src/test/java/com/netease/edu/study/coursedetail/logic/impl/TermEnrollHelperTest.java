/*
 * Tests term enrollment through two entry points. One is the module's enrollCourse with a
 * listener; the other is CourseDetailLogicImpl.enrollCourse after the term intro has loaded. The
 * listener turns each callback into a string in outcomes, and onEvent records every GlobalEvent
 * type into events, so assertions read both lists in order. enrolIn saves the term and serves it
 * again as the intro before each tap, which lets one test change the entry mode and enrollment
 * status between steps. Asynchronous results are awaited through waitForOutcomes and
 * waitForDialog, both built on waitUntil.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.app.Activity;

import com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.framework.app.TestApplication;
import com.netease.framework.common.GlobalEvent;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.COURSE;
import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.TERM;
import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.clickDialogButton;
import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TermEnrollHelperTest {

    /** An on-demand term; %s is the entry mode and enroll status fields. */
    static final String TERM_JSON = "{\"id\":7,\"courseId\":3,\"name\":\"第一期\",\"termType\":0,\"isEnroll\":false,"
            + "\"termOnDemandMobVo\":{\"feeValidType\":0},\"supportTabs\":[]%s}";

    /**
     * Fresh storage root for the environment in every test; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CourseDetailLogicTestEnv env;
    /**
     * Callback results in call order, such as "failure 2" or "success". Some tests compare the
     * whole list through toString, so order and count matter.
     */
    private final List<String> outcomes = new ArrayList<String>();
    /**
     * Types of every GlobalEvent delivered while this test is registered on the bus.
     */
    private final List<Integer> events = new ArrayList<Integer>();

    /**
     * Appends one entry per callback, adding the error type for failure and retry.
     */
    private final ICourseDetailModule.OnEnrollCourseListener listener = new ICourseDetailModule.OnEnrollCourseListener() {
        public void onEnrollCancel() {
            outcomes.add("cancel");
        }

        public void onEnrollFailure(int errorType) {
            outcomes.add("failure " + errorType);
        }

        public void onEnrollRetry(int errorType) {
            outcomes.add("retry " + errorType);
        }

        public void onEnrollComplete() {
            outcomes.add("complete");
        }

        public void onEnrollSuccess() {
            outcomes.add("success");
        }
    };

    @Before
    public void setUp() throws Exception {
        env = new CourseDetailLogicTestEnv(tmp.getRoot());
        // The default bus is process-wide, so the test registers itself here and unregisters in
        // tearDown to stop later tests' events reaching this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        env.stop();
    }

    /**
     * EventBus finds this handler by its onEvent name and GlobalEvent parameter.
     */
    public void onEvent(GlobalEvent event) {
        events.add(event.type);
    }

    @Test
    public void moduleEnrolsAStoredTermAfterTheLoginCheck() throws Exception {
        // No term is saved yet, so enrollment fails with type 1. outcomes is checked without
        // waiting, so this failure is reported synchronously.
        env.module.enrollCourse(TERM, listener);
        assertEquals("[failure 1]", outcomes.toString());

        // With the term saved but the user logged out, enrollment fails with type 2 and the
        // environment's login call is made.
        env.saveTerm(String.format(TERM_JSON, ""));
        env.config.login = false;
        env.module.enrollCourse(TERM, listener);
        assertEquals("failure 2", outcomes.get(1));
        assertTrue(env.calls.contains("login"));

        // Logged in with enroll served, the request carries termId 7 and ignoreSuggestion false,
        // and event 1286 is posted.
        env.config.login = true;
        env.serve("/term/enroll/v1", "null");
        env.module.enrollCourse(TERM, listener);
        waitForOutcomes(3);
        assertEquals("success", outcomes.get(2));
        assertEquals("7", env.requests("/term/enroll/v1").get(0).params.get("termId"));
        assertEquals("false", env.requests("/term/enroll/v1").get(0).params.get("ignoreSuggestion"));
        assertTrue(events.contains(1286));
    }

    @Test
    public void applyingSendsAVolunteerRequestAndQuittingAPendingApplicationWithdrawsIt() throws Exception {
        // With the offlineTerms config on, enrollType 2 and audit type 2 at status 1 lead to a
        // volunteer request with auditType 2 and the pending-review toast.
        env.config.offlineTerms = true;
        env.serve("/term/volunteer/v1", "null");
        env.serve("/term/quitVolunteer/v1", "null");
        enrolIn(",\"termEntryMode\":{\"enrollType\":2,\"enrollAuditType\":2},\"userEnrollStatus\":1");
        env.waitForMessage(267);
        assertEquals("2", env.requests("/term/volunteer/v1").get(0).params.get("auditType"));
        assertEquals("已报名，等待审核", ShadowToast.getTextOfLatestToast());

        // The same entry mode at status 4 withdraws instead. It sends quitVolunteer for term 7,
        // shows the cancelled toast and posts event 1288.
        enrolIn(",\"termEntryMode\":{\"enrollType\":2,\"enrollAuditType\":2},\"userEnrollStatus\":4");
        env.waitForMessage(275);
        assertEquals("7", env.requests("/term/quitVolunteer/v1").get(0).params.get("termId"));
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(1288));

        // 指派的学期直接报名
        env.serve("/term/enroll/v1", "null");
        // enrollType 1 with enrollRange 1 posts to /term/enroll/v1, and the wait ends once exactly
        // one such request is recorded.
        enrolIn(",\"termEntryMode\":{\"enrollType\":1,\"enrollRange\":1},\"userEnrollStatus\":1");
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return env.requests("/term/enroll/v1").size() == 1;
            }
        });
    }

    @Test
    public void paidTermsAskFirstByChargeTypeAndTermsWithoutEntryModeCannotBeJoined() throws Exception {
        env.config.offlineTerms = true;
        // A set-up activity is placed in the config as the current activity before any
        // confirmation dialog is expected.
        env.config.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        env.serve("/term/volunteer/v1", "null");

        // chargeType 1 with a charge of 99.5 asks for confirmation with the department-paid
        // wording. Declining sends no volunteer request.
        enrolIn(",\"termEntryMode\":{\"enrollType\":2,\"chargeType\":1,\"estimateAvgCharge\":99.5},\"userEnrollStatus\":1");
        assertEquals("该课程需支付99.5元（部门支付），确定参加吗？", dialogMessage());
        clickDialogButton(false);
        assertEquals(0, env.requests("/term/volunteer/v1").size());

        // chargeType 2 together with audit type 2 gives the personal-paid-and-review wording. The
        // charge 20 is printed as 20.0, and accepting sends one volunteer request.
        enrolIn(",\"termEntryMode\":{\"enrollType\":2,\"chargeType\":2,\"enrollAuditType\":2,\"estimateAvgCharge\":20},\"userEnrollStatus\":1");
        assertEquals("该课程需支付20.0元（个人支付），并经审核后才能参加，确定申请吗？", dialogMessage());
        clickDialogButton(true);
        env.waitForMessage(267);
        assertEquals(1, env.requests("/term/volunteer/v1").size());

        // 免费学期不弹框
        enrolIn(",\"termEntryMode\":{\"enrollType\":2,\"chargeType\":1},\"userEnrollStatus\":1");
        assertNull(dialogMessage());

        // Empty fields leave termEntryMode out entirely, and the tap shows the message that no way
        // of joining has been set.
        enrolIn("");
        assertEquals("该课程未设置参加方式，暂时无法参加", dialogMessage());
    }

    @Test
    public void serverRefusalsShowTheirDialogAndASuggestionTimeOverCanBeOverridden() throws Exception {
        env.config.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        env.saveTerm(String.format(TERM_JSON, ""));
        // Server error 101 is shown with the server's own text. Confirming it reports failure 7 to
        // the listener.
        env.serveError("/term/enroll/v1", 101, "报名人数已满");
        env.module.enrollCourse(TERM, listener);
        waitForDialog();
        assertEquals("报名人数已满", dialogMessage());
        clickDialogButton(true);
        assertEquals("[failure 7]", outcomes.toString());

        // Error 102 is reworded as a question. Enroll is re-served as success before confirming,
        // so the retry, which is the third enroll request at index 2, carries ignoreSuggestion
        // true and the second outcome is success.
        env.serveError("/term/enroll/v1", 102, "已过建议报名时间");
        env.module.enrollCourse(TERM, listener);
        waitForDialog();
        assertEquals("已过建议参加时间，仍要参加吗？", dialogMessage());
        env.serve("/term/enroll/v1", "null");
        clickDialogButton(true);
        waitForOutcomes(2);
        assertEquals("success", outcomes.get(1));
        assertEquals("true", env.requests("/term/enroll/v1").get(2).params.get("ignoreSuggestion"));
    }

    /** Opens the detail page of term 7 with these fields ({@code fields} go into the term) and taps join. */
    private void enrolIn(String fields) throws Exception {
        // TERM_JSON places %s right after supportTabs, so fields must begin with a comma; an empty
        // string yields a term without termEntryMode.
        String term = String.format(TERM_JSON, fields);
        env.saveTerm(term);
        env.serve("/term/getIntroduction/v2", "{\"introduceVo\":" + term + "}");
        // Each call builds a new detail logic on the application context, so the term it enrolls
        // in is the one just saved and served.
        final CourseDetailLogicImpl logic = new CourseDetailLogicImpl(RuntimeEnvironment.getApplication(), env.handler, COURSE, false, TERM);
        logic.loadTermIntro();
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return logic.getTerm() != null;
            }
        });
        // Called only once getTerm is non-null, so the tap acts on the freshly served fields.
        logic.enrollCourse();
    }

    /**
     * count is the total size of outcomes across the whole test, not a number of new entries;
     * waitForOutcomes(3) waits for the third callback.
     */
    private void waitForOutcomes(final int count) throws InterruptedException {
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return outcomes.size() >= count;
            }
        });
    }

    /**
     * Polls until dialogMessage reports a shown dialog.
     */
    private static void waitForDialog() throws InterruptedException {
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return dialogMessage() != null;
            }
        });
    }
}
