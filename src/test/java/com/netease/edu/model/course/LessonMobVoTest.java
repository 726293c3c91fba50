/*
 * Exercises LessonUnitMobVo and LessonMobVo with units from the unit() helper. The first test ties
 * content-type codes to kind, download support and learn support, builds SCORM URLs against a
 * host, and reads the learned flag from the view status. The second looks up units inside a lesson
 * and checks the lesson's visibility by its id.
 */
package com.netease.edu.model.course;

import com.netease.edu.model.constant.CourseConst;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LessonMobVoTest {

    /**
     * Sets only the id and content type and leaves every other field at its default, so each
     * assertion depends on just those two values.
     */
    private static LessonUnitMobVo unit(long id, int contentType) {
        LessonUnitMobVo unit = new LessonUnitMobVo();
        unit.setId(id);
        unit.setContentType(contentType);
        return unit;
    }

    @Test
    public void contentTypeDecidesKindDownloadAndLearnSupport() {
        assertTrue(unit(1, 1).isVideo() && unit(1, 1).isSupportDownload());
        assertTrue(unit(1, 2).isPdf() && unit(1, 2).isSupportDownload());
        // Type 8 is expected to be SCORM, which is learnable but, unlike video (1) and PDF (2),
        // not downloadable.
        LessonUnitMobVo scorm = unit(1, 8);
        assertTrue(scorm.isScorm() && scorm.isSupportLearn());
        assertFalse(scorm.isSupportDownload());
        // Types 0 and 10 fall outside the learnable set, bounding it from both sides.
        assertFalse(unit(1, 0).isSupportLearn());
        assertFalse(unit(1, 10).isSupportLearn());

        // A target URL starting with a slash is expected to be joined to the given host with an
        // http scheme. A URL that already has a scheme comes back unchanged, and the host is
        // ignored.
        scorm.setTargetUrl("/scorm/1/index.html");
        assertEquals("http://site.example.com/scorm/1/index.html", scorm.getScormUrl("site.example.com"));
        scorm.setTargetUrl("https://cdn.example.com/s.html");
        assertEquals("https://cdn.example.com/s.html", scorm.getScormUrl("site.example.com"));

        // The learning status reads as not yet learned, while VIEW_STATUS_LEARNED reads as
        // learned.
        scorm.setViewStatus(CourseConst.VIEW_STATUS_LEARNING);
        assertFalse(scorm.isUnitLearned());
        scorm.setViewStatus(CourseConst.VIEW_STATUS_LEARNED);
        assertTrue(scorm.isUnitLearned());
    }

    @Test
    public void lessonFindsUnitsAndHidesLessonsBuiltForSingleUnits() {
        LessonMobVo lesson = new LessonMobVo();
        lesson.setId(5);
        // With no units set, getFirstUnit returns null rather than throwing.
        assertNull(lesson.getFirstUnit());
        LessonUnitMobVo first = unit(11, 1);
        lesson.setUnits(Arrays.asList(first, unit(12, 2)));
        assertSame(first, lesson.getFirstUnit());
        // getUnit finds units by id, and an id that is not in the list gives null.
        assertEquals(12, lesson.getUnit(12).getId());
        assertNull(lesson.getUnit(13));
        assertTrue(lesson.isVisible());
        // A lesson whose id is 1000000000000000 plus the unit id 11 is expected to be hidden,
        // while the plain id 5 stayed visible.
        lesson.setId(1000000000000000L + 11);
        assertFalse(lesson.isVisible());
    }
}
