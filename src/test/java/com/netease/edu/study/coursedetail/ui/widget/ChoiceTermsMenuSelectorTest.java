/*
 * Shows a term selector holding two terms in a FragmentActivity, recreates the activity while the
 * selector is open, and checks that no fragment with its tag remains afterwards.
 */
package com.netease.edu.study.coursedetail.ui.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermIndexMobVoImpl;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ChoiceTermsMenuSelectorTest {

    @Test
    public void aTermMenuOpenWhileTheScreenIsRecreatedCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new ChoiceTermsMenuSelector.Builder<TermIndexMobVo>()
                .setTerms(Arrays.asList(new TermIndexMobVoImpl(), new TermIndexMobVoImpl()))
                .build().show(controller.get().getSupportFragmentManager(), "terms");
        // Showing only schedules the fragment transaction; idling the main looper runs it so the
        // fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("terms"));

        // Recreation destroys the activity and restores its fragment manager state; the second
        // idle lets pending transactions finish before the lookup.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("terms"));
    }
}
