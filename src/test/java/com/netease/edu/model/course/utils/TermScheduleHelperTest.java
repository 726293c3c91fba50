/*
 * Tests the term schedule helpers, which classify a parsed term into a ScheduleType, produce its
 * schedule text and decide whether a term can be enrolled in. Scheduled terms are built with
 * startTime and endTime relative to the current clock; on-demand terms are built from feeValidType
 * and remainedDaysOfFee. TermScheduleUtil holds a static offline-support switch that chooses which
 * helper getHelper returns and how a term's online flag is read. tearDown turns that switch back
 * off after each test.
 */
package com.netease.edu.model.course.utils;

import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermIndexMobVoImpl;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.framework.app.TestApplication;
import com.netease.framework.model.LegalModelParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TermScheduleHelperTest {

    /**
     * One day in milliseconds, used to place start and end times around the current clock.
     */
    private static final long DAY = 86400000L;

    /**
     * The plain helper is called directly, so these assertions do not depend on the static switch
     * in TermScheduleUtil.
     */
    private final ITermScheduleHelper helper = new TermScheduleHelperImpl();

    /**
     * Builds a scheduled term (termType 3). The extra text is pasted after the schedule object, so
     * it must begin with a comma to add further top-level fields.
     */
    private static TermIndexMobVo scheduled(long start, long end, String extra) {
        return new LegalModelParser().fromJson("{\"id\":1,\"termType\":3,\"termScheduleMobVo\":{\"startTime\":" + start
                + ",\"endTime\":" + end + "}" + extra + "}", TermIndexMobVoImpl.class);
    }

    /**
     * Builds an on-demand term (termType 0) whose fee validity comes from feeValidType and
     * remainedDaysOfFee.
     */
    private static TermIndexMobVo onDemand(int feeValidType, int remainedDays) {
        return new LegalModelParser().fromJson("{\"id\":2,\"termType\":0,\"termOnDemandMobVo\":{\"feeValidType\":"
                + feeValidType + ",\"remainedDaysOfFee\":" + remainedDays + "}}", TermIndexMobVoImpl.class);
    }

    @After
    public void tearDown() {
        // setSupportOfflineTerm changes static state, so it is reset after each test to leave the
        // next test on the default helper.
        TermScheduleUtil.setSupportOfflineTerm(false);
    }

    @Test
    public void scheduledTermsAreClassifiedByTimeWindowAfterExpiryAndShelfChecks() {
        long now = System.currentTimeMillis();
        // This term started 10 days ago and ends in 30. The expected text places day 10 in week 2
        // and counts the 40-day span as 6 weeks, so partial weeks round up.
        TermIndexMobVo learning = scheduled(now - 10 * DAY, now + 30 * DAY, "");
        assertEquals(TermScheduleUtil.ScheduleType.S_LEARNING, helper.getScheduleType(learning));
        assertEquals("进行至第2周，共6周", helper.getScheduleText(learning));
        // A start 36 hours away is expected to read as 2 days away, so a partial day counts as a
        // whole day.
        TermIndexMobVo soon = scheduled(now + 36 * 3600000L, now + 30 * DAY, "");
        assertEquals("2天后开课", helper.getScheduleText(soon));
        assertEquals(TermScheduleUtil.ScheduleType.S_FINISHED, helper.getScheduleType(scheduled(now - 9 * DAY, now - DAY, "")));
        // With start and end both set to this same fixed value, the expected text is the
        // start-time-to-be-determined one instead of a countdown.
        assertEquals("开课时间待定", helper.getScheduleText(scheduled(32503651201000L, 32503651201000L, "")));
        // A term inside its time window but with publishStatus 1 is classed as UNSHELVE rather
        // than S_LEARNING.
        assertEquals(TermScheduleUtil.ScheduleType.UNSHELVE,
                helper.getScheduleType(scheduled(now - DAY, now + DAY, ",\"publishStatus\":1")));
        // Adding validStatus 2 to that unshelved term gives EXPIRED, so expiry is checked before
        // the shelf state.
        assertEquals(TermScheduleUtil.ScheduleType.EXPIRED, helper.getScheduleType(
                scheduled(now - DAY, now + DAY, ",\"publishStatus\":1,\"courseAuthorizationMobVo\":{\"validStatus\":2}")));
    }

    @Test
    public void onDemandTermsFollowFeeValidity() {
        // feeValidType 0 gives O_FOREVER and 1 gives O_DEADLINE with the remaining days shown.
        // Type 2 is expected to read as expired.
        assertEquals(TermScheduleUtil.ScheduleType.O_FOREVER, helper.getScheduleType(onDemand(0, 0)));
        assertEquals(TermScheduleUtil.ScheduleType.O_DEADLINE, helper.getScheduleType(onDemand(1, 3)));
        assertEquals("剩余3天", helper.getScheduleText(onDemand(1, 3)));
        assertEquals("课程已过期", helper.getScheduleText(onDemand(2, 0)));
    }

    @Test
    public void offlineSupportSwitchesHelperAndSplitsOnlineFromOfflineTerms() {
        long now = System.currentTimeMillis();
        // onlineFlag 2 still counts as an online term while offline support is off; the same
        // object reads as offline once the switch is turned on.
        TermIndexMobVo offline = scheduled(now - DAY, now + DAY, ",\"onlineFlag\":2");
        assertTrue(offline.isTermScheduleOnlineType());
        TermScheduleUtil.setSupportOfflineTerm(true);
        // Turning the switch on makes getHelper return the offline-aware helper.
        assertTrue(TermScheduleUtil.getHelper() instanceof TermScheduleHelperWithOfflineImpl);
        assertFalse(offline.isTermScheduleOnlineType());
        assertTrue(offline.isTermScheduleOfflineType());
        TermIndexMobVo expired = scheduled(now - DAY, now + DAY, ",\"courseAuthorizationMobVo\":{\"validStatus\":2}");
        // The helper reached through getInstance is expected to show the expired text for a term
        // whose authorization has validStatus 2.
        assertEquals("课程已过期", TermScheduleUtil.getInstance().getScheduleText(expired));
    }

    @Test
    public void enrolmentDependsOnScheduleAndOnTermStatusWithOfflineSupport() {
        long now = System.currentTimeMillis();
        // Template for a term that starts tomorrow with its enrolment end already past, where %d
        // sets enrollEndTimeType. Type -1 is expected to let the past end time close enrolment;
        // type 0 leaves it open.
        String schedule = "\"supportTabs\":[],\"termType\":3,\"termScheduleMobVo\":{\"startTime\":" + (now + DAY) + ",\"endTime\":"
                + (now + 9 * DAY) + ",\"enrollEndTimeType\":%d,\"enrollEndTime\":" + (now - DAY) + "}";
        TermMobVo closed = new LegalModelParser().fromJson("{" + String.format(schedule, -1) + "}", TermMobVoImpl.class);
        TermMobVo open = new LegalModelParser().fromJson("{" + String.format(schedule, 0) + "}", TermMobVoImpl.class);
        assertFalse(helper.canEnroll(closed));
        assertTrue(helper.canEnroll(open));

        // The offline-aware helper wraps the plain one and agrees with it on the open term.
        ITermScheduleHelper withOffline = new TermScheduleHelperWithOfflineImpl(helper);
        assertTrue(withOffline.canEnroll(open));
        // Adding termEntryMode and userEnrollStatus 7 makes the wrapper refuse enrolment, even
        // though the schedule alone allows it.
        TermMobVo learning = new LegalModelParser().fromJson("{" + String.format(schedule, 0)
                + ",\"termEntryMode\":{},\"userEnrollStatus\":7}", TermMobVoImpl.class);
        assertFalse(withOffline.canEnroll(learning));
    }
}
