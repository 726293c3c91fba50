/*
 * Builds PaperDetailImpl objects through its Creator and checks how getSubmitCount and
 * isInProgress follow from the submit limits, the start and deadline times, and the effective
 * score.
 */
package com.netease.edu.model.question.paper.impl;

import com.netease.edu.model.question.paper.PaperDetails;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaperDetailImplTest {

    /**
     * One hour in milliseconds, used to place start and deadline times around now.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void submitCountAndOpenStateFollowLimitsAndTime() {
        long now = System.currentTimeMillis();
        // Three submissions allowed with one left gives a count of 3 - 1 = 2. A window from an
        // hour ago to an hour ahead keeps the paper in progress.
        PaperDetails limited = new PaperDetailImpl.Creator().setTotalSubmitTimes(3).setSurplusTimes(1)
                .setStartTime(now - HOUR).setDeadlineTime(now + HOUR).build();
        assertEquals(2, limited.getSubmitCount());
        assertTrue(limited.isInProgress());

        // No submissions left ends progress even with no times set; a deadline already past ends
        // it as well.
        PaperDetails usedUp = new PaperDetailImpl.Creator().setTotalSubmitTimes(3).setSurplusTimes(0).build();
        assertFalse(usedUp.isInProgress());
        PaperDetails late = new PaperDetailImpl.Creator().setDeadlineTime(now - HOUR).build();
        assertFalse(late.isInProgress());

        // With no submit limits set, the count comes from the effective score: -1 gives 0 and 80
        // gives 1.
        PaperDetails unlimited = new PaperDetailImpl.Creator().setEffectiveScorePlusExtra(-1).build();
        assertEquals(0, unlimited.getSubmitCount());
        assertTrue(unlimited.isInProgress());
        PaperDetails scored = new PaperDetailImpl.Creator().setEffectiveScorePlusExtra(80).build();
        assertEquals(1, scored.getSubmitCount());
    }
}
