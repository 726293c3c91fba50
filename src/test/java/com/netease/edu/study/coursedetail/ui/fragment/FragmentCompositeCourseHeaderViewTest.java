/*
 * Calls the header fragment's animateTranslation twice and checks that its animator set then holds
 * exactly three child animators, one of them headerAnimator, rather than adding to those of the
 * first call.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentCompositeCourseHeaderViewTest {

    @Test
    public void secondAnimationPlaysOnlyItsOwnThreeAnimators() {
        FragmentCompositeCourseHeaderView header = FragmentCompositeCourseHeaderView.newInstance();
        // The fragment is never attached, so the three views it animates are assigned directly
        // instead of being inflated.
        header.scrollContainer = new View(RuntimeEnvironment.getApplication());
        header.coverImage = new ImageView(RuntimeEnvironment.getApplication());
        header.playBackground = new View(RuntimeEnvironment.getApplication());

        ReflectionHelpers.callInstanceMethod(header, "animateTranslation", ClassParameter.from(int.class, -100));
        ReflectionHelpers.callInstanceMethod(header, "animateTranslation", ClassParameter.from(int.class, -200));

        // Three after two calls means the second call's set does not keep the first call's
        // animators.
        assertEquals(3, header.animatorSet.getChildAnimations().size());
        assertTrue(header.animatorSet.getChildAnimations().contains(header.headerAnimator));
    }
}
