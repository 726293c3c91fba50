/*
 * Shows a MenuSelector dialog fragment under the tag "menu" in a FragmentActivity, then recreates
 * the activity. It checks that afterwards no fragment with that tag exists, so the open menu is
 * not restored.
 */
package com.netease.framework.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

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
public class MenuSelectorTest {

    @Test
    public void aMenuOpenWhileTheScreenIsRecreatedCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new MenuSelector.MenuBuilder(controller.get()).setTitle("title").setCancel("cancel")
                .setMenus(Arrays.asList("one", "two")).build().show(controller.get().getSupportFragmentManager(), "menu");
        // The fragment transaction from show() runs on the main looper; idling commits it so the
        // fragment can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("menu"));

        // recreate() saves state, destroys the activity and builds a new one; controller.get()
        // then returns the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("menu"));
    }
}
