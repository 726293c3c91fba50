/*
 * Parses JSON through LegalModelParser into TermIndexMobVoImpl and MyCourseEnrolledMobVo, then
 * checks what the parsed objects report. For a scheduled term (termType 3) that lacks its schedule
 * part, the parser is expected to return null. Fee fields are read only for an on-demand term
 * (termType 0), even when a scheduled term also carries an on-demand part. The tests run under
 * Robolectric with TestApplication.
 */
package com.netease.edu.model.course;

import com.netease.framework.app.TestApplication;
import com.netease.framework.model.LegalModelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TermIndexMobVoImplTest {

    private final LegalModelParser parser = new LegalModelParser();

    @Test
    public void termIndexNeedsScheduleOrOnDemandPartAndReadsFeeOnlyForOnDemand() {
        // termType 3 without termScheduleMobVo fails the legality check, so fromJson gives null
        // instead of a partly filled object.
        assertNull(parser.fromJson("{\"id\":1,\"termType\":3}", TermIndexMobVoImpl.class));
        TermIndexMobVoImpl scheduled = parser.fromJson("{\"id\":1,\"termType\":3,\"termScheduleMobVo\":{},"
                + "\"termOnDemandMobVo\":{\"remainedDaysOfFee\":5},\"courseAuthorizationMobVo\":{\"validStatus\":2}}",
                TermIndexMobVoImpl.class);
        // This term carries remainedDaysOfFee 5 in an on-demand part. Because it is scheduled, it
        // still reports no forever fee and 0 remaining days.
        assertFalse(scheduled.isFeeValidForever());
        assertEquals(0, scheduled.getRemainedDaysOfFee());
        // validStatus 2 in the authorization part is expected to mark the authorization as out of
        // date and the term as invalid.
        assertTrue(scheduled.isAuthorizteValidedOutOfDate());
        assertTrue(scheduled.isInvalidateStatus());

        TermIndexMobVoImpl onDemand = parser.fromJson("{\"id\":2,\"termType\":0,\"termOnDemandMobVo\":{\"remainedDaysOfFee\":5},"
                + "\"lessonTotalCount\":10,\"hasLearnCount\":3}", TermIndexMobVoImpl.class);
        // With no feeValidType given, the on-demand term counts its fee as valid forever and still
        // reports the 5 remaining days.
        assertTrue(onDemand.isFeeValidForever());
        assertEquals(5, onDemand.getRemainedDaysOfFee());
        assertFalse(onDemand.isAuthorizteValidedOutOfDate());
        // With no userLearnStatusDesc, the description is built from hasLearnCount 3 over
        // lessonTotalCount 10.
        assertEquals("已学习3/10课时", onDemand.getLearnScheduleDesc());
    }

    @Test
    public void enrolledCoursesAreReadAsTermIndexes() {
        MyCourseEnrolledMobVo enrolled = parser.fromJson("{\"termIndexMobVos\":[{\"id\":7,\"termType\":0,"
                + "\"termOnDemandMobVo\":{},\"userLearnStatusDesc\":\"已完成\"}]}", MyCourseEnrolledMobVo.class);
        List<TermIndexMobVo> terms = enrolled.getTermIndexMobVos();
        assertEquals(7, terms.get(0).getIdLong());
        // When a userLearnStatusDesc is present, it is returned as the description in place of the
        // count-based text.
        assertEquals("已完成", terms.get(0).getLearnScheduleDesc());
        // An empty JSON object leaves the enrolled list null rather than empty.
        assertNull(parser.fromJson("{}", MyCourseEnrolledMobVo.class).getTermIndexMobVos());
    }
}
