/*
 * Checks SkinManager start-up against the Robolectric application with "blueskin" as the default
 * skin. The first test clears the static singleton by reflection before init, then expects the
 * skin zip to be written into the skin folder and string lookups to give the app's own resources.
 * The second initialises the existing instance and checks that applySkin leaves a view group
 * tagged "[except]" unregistered under its key.
 */
package com.netease.skinswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SkinManagerTest {

    @Test
    public void startsOnTheAppResourcesWhenTheDefaultSkinHoldsNone() throws Exception {
        // SkinManager is a static singleton: drop the one an earlier test (or app start) already initialized
        Field instance = SkinManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver argument is null; the next getInstance call then
        // builds a fresh manager.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir() + File.separator + "skin";
        SkinManager.getInstance().init(app, new SkinManagerConfig(dir, "blueskin.zip", "blueskin", Locale.CHINESE), true);

        // File.length is 0 for a missing file, so this proves the zip both exists and has content.
        assertTrue(new File(dir, "blueskin.zip").length() > 0);
        // getString2 must give the same text as the app's R.string.app_name, i.e. the lookup falls
        // back to the app's resources.
        assertEquals(app.getString(R.string.app_name), SkinManager.getInstance().getString2("app_name"));
    }

    @Test
    public void aGroupTaggedExceptIsNotRegistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No reset here, so this may reuse the instance the other test or app start left,
        // initialised again.
        SkinManager.getInstance().init(app, new SkinManagerConfig(app.getFilesDir() + File.separator + "skin", "blueskin.zip", "blueskin", Locale.CHINESE), true);
        FrameLayout group = new FrameLayout(app);
        group.setId(R.id.titlebar);
        // The tag marks the group to be skipped; "excepted" is only the key it is applied under.
        group.setTag("[except]");

        SkinManager.getInstance().applySkin("excepted", group);

        // Nothing may be recorded under "excepted" after applySkin.
        assertFalse(SkinManager.getInstance().hasSkinViews("excepted"));
    }
}
