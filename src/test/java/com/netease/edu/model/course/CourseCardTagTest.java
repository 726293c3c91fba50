/*
 * Checks CourseCardTag.check() against the label text under Robolectric with TestApplication. The
 * three known labels pass with a second argument of 0 or 1, while an unknown label or a null label
 * fails.
 */
package com.netease.edu.model.course;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CourseCardTagTest {

    @Test
    public void onlyTheThreeKnownLabelsAreLegal() {
        assertTrue(new CourseCardTag("线下授课", 0).check());
        assertTrue(new CourseCardTag("随到随学", 1).check());
        assertTrue(new CourseCardTag("定期开课", 0).check());
        assertFalse(new CourseCardTag("直播", 0).check());
        // A null label is expected to fail the check rather than throw.
        assertFalse(new CourseCardTag(null, 0).check());
    }
}
