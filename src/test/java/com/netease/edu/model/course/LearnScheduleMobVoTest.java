/*
 * Walks one LearnScheduleMobVo through its states. With nothing set, check() fails; a last-learned
 * term id alone makes it valid with the sub-term as the last-learned item; adding a unit id moves
 * the last-learned item to the unit.
 */
package com.netease.edu.model.course;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LearnScheduleMobVoTest {

    @Test
    public void scheduleIsValidOnlyWithLastLearnedUnitOrSubTermAndUnitWins() {
        LearnScheduleMobVo schedule = new LearnScheduleMobVo();
        assertFalse(schedule.check());
        schedule.setLastLearnTermId(8);
        assertTrue(schedule.check() && schedule.isSubTermAsLastLearned());
        // Once both ids are set the unit takes precedence, which the final assertion confirms by
        // the sub-term flag turning false.
        schedule.setLastLearnUnitId(3);
        assertTrue(schedule.check() && schedule.isUnitAsLastLearned());
        assertFalse(schedule.isSubTermAsLastLearned());
    }
}
