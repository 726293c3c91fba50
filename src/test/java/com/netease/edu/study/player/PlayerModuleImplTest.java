/*
 * Checks under Robolectric that the player module's launch call starts the player activity with
 * the launch bundle's url, and that a PDF-finished listener hears the player instance's
 * notification only while it is registered. The test scope is installed first so that the player
 * instance is rebuilt against it.
 */
package com.netease.edu.study.player;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.netease.framework.app.TestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerModuleImplTest {

    /**
     * Only the IPlayerModule interface is used, so the test goes through the same entry points a
     * host would call.
     */
    private final IPlayerModule module = new PlayerModuleImpl();

    private int pdfFinished;

    @Before
    public void setUp() {
        // This clears the static player instance and rewrites the manifest meta-data before any
        // player call, so state left by an earlier test class cannot leak in.
        TestPlayerScope.install();
    }

    @Test
    public void launchPlayerOpensThePlayerPageAndPdfFinishReachesListenersUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 1);
        bundle.putString("key_url", "http://video.example/a.mp4");
        module.launchPlayer(app, bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://video.example/a.mp4", intent.getStringExtra("key_url"));
        // The launch comes from an application context, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        IPlayerModule.OnPdfFinishLearnedListener listener = new IPlayerModule.OnPdfFinishLearnedListener() {
            @Override
            public void onPdfFinishLearned() {
                pdfFinished++;
            }
        };
        module.addPdfFinishLearnedListener(listener);
        PlayerInstance.getInstance().notifyPdfFinishLearned();
        module.removePdfFinishLearnedListener(listener);
        PlayerInstance.getInstance().notifyPdfFinishLearned();
        // There are two notifications with a removal between them, so the counter ends at 1 only
        // if removal really detaches the listener.
        assertEquals(1, pdfFinished);
    }
}
