/*
 * Checks that a denied microphone or camera request is routed to the matching never-ask-again
 * handler of the live chat fragment and of the live player fragment. Each test builds a fragment
 * subclass whose handlers only append a tag to a shared list, feeds the dispatcher one denied
 * result per request code, and then compares the recorded order. The chat dispatcher is driven
 * with codes 0 and 1 and the player dispatcher with codes 2 and 3.
 */
package com.netease.edu.study.live.ui.fragment;

import android.content.pm.PackageManager;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A denied mic or camera request reaches the handler of its own mode (an unattached fragment gives no
 * rationale, so the never-ask-again one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentLivePermissionsDispatcherTest {

    /**
     * One denied entry; the audio request is checked with a single result.
     */
    private static final int[] AUDIO_DENIED = {PackageManager.PERMISSION_DENIED};
    /**
     * Only the first entry is denied, yet the test expects the video handler to run, so one denial
     * among the results is enough to count the request as refused.
     */
    private static final int[] CAMERA_DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};

    /**
     * JUnit makes a new test instance per test method, so this list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void chatDenialsGoToTheirModesHandlers() {
        // An anonymous subclass that overrides the package-private handlers, so they record a tag
        // instead of showing any prompt.
        FragmentLiveChat chat = new FragmentLiveChat() {
            @Override
            void onAudioPermissionNeverAsk() {
                calls.add("audio");
            }

            @Override
            void onVideoPermissionNeverAsk() {
                calls.add("video");
            }
        };
        // The expected list puts "audio" first, so code 0 reaches the audio handler and code 1 the
        // video handler.
        FragmentLiveChatPermissionsDispatcher.onPermissionsResult(chat, 0, AUDIO_DENIED);
        FragmentLiveChatPermissionsDispatcher.onPermissionsResult(chat, 1, CAMERA_DENIED);
        assertEquals(Arrays.asList("audio", "video"), calls);
    }

    @Test
    public void playerDenialsGoToTheirModesHandlers() {
        FragmentLivePlayer player = new FragmentLivePlayer() {
            @Override
            void onAudioNeverAskAgain() {
                calls.add("audio");
            }

            @Override
            void onVideoNeverAskAgain() {
                calls.add("video");
            }
        };
        // The player dispatcher uses codes 2 and 3 for the same two modes, as the expected order
        // shows.
        FragmentLivePlayerPermissionsDispatcher.onPermissionResult(player, 2, AUDIO_DENIED);
        FragmentLivePlayerPermissionsDispatcher.onPermissionResult(player, 3, CAMERA_DENIED);
        assertEquals(Arrays.asList("audio", "video"), calls);
    }
}
