/*
 * Drives NELivePlayer on Robolectric's main looper. idle() advances that looper's clock, and the
 * tests assert exact positions and event timing against it. Each test initialises the SDK with
 * isConnectGslb false, registers listeners that append to events, and uses urls whose duration
 * query parameter matches the duration reported after prepare. The tests cover play, seek and
 * completion timing; switching to a null url; and reset dropping an already queued prepared event.
 */
package com.netease.neliveplayer;

import android.os.Handler;
import android.os.Looper;

import com.netease.framework.app.TestApplication;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NESDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LivePlayerImplTest {

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void preparesPlaysSeeksAndCompletesOnTheEngineClock() throws Exception {
        NESDKConfig config = new NESDKConfig();
        config.privateConfig = new NEPlayerConfig();
        config.privateConfig.isConnectGslb = false;
        // init runs again in each test with isConnectGslb turned off in the private config.
        NELivePlayer.init(RuntimeEnvironment.getApplication(), config);
        NELivePlayer player = NELivePlayer.create();
        player.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer p) {
                events.add("prepared");
            }
        });
        player.setOnSeekCompleteListener(new NELivePlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(NELivePlayer p) {
                events.add("seek " + p.getCurrentPosition());
            }
        });
        player.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer p) {
                events.add("completed");
            }
        });

        assertTrue(player.setDataSource("http://127.0.0.1/video/lesson.mp4?duration=5000"));
        // Seeks before prepare: the position is still -1, and no seek-complete event appears once
        // prepared.
        player.seekTo(3000);
        assertEquals(-1, player.getCurrentPosition());
        player.prepareAsync();
        // 200 ms covers the prepared event, and playback is already running afterwards without a
        // call to start().
        idle(200);
        assertEquals(Arrays.asList("prepared"), events);
        assertEquals(5000, player.getDuration());
        assertTrue(player.isPlaying());

        long position = player.getCurrentPosition();
        idle(1000);
        // One second of looper time moves the position by exactly 1000 ms.
        assertEquals(position + 1000, player.getCurrentPosition());
        player.pause();
        player.seekTo(4000);
        // idle(0) runs the seek-complete callback posted for the seek, which reads position 4000.
        idle(0);
        assertEquals(Arrays.asList("prepared", "seek 4000"), events);
        idle(500);
        // While paused, the position stays at 4000 across 500 ms.
        assertEquals(4000, player.getCurrentPosition());

        player.start();
        // Starting at 4000 with duration 5000, 999 ms is one short of the end; the next 1 ms
        // completes playback, leaving the position at 5000 and playing stopped.
        idle(999);
        assertEquals(2, events.size());
        idle(1);
        assertEquals(Arrays.asList("prepared", "seek 4000", "completed"), events);
        assertEquals(5000, player.getCurrentPosition());
        assertFalse(player.isPlaying());
        player.release();
    }

    @Test
    public void switchToAnInvalidUrlStopsTheOldContentAndTheNextSourceStillPrepares() throws Exception {
        NESDKConfig config = new NESDKConfig();
        config.privateConfig = new NEPlayerConfig();
        config.privateConfig.isConnectGslb = false;
        NELivePlayer.init(RuntimeEnvironment.getApplication(), config);
        NELivePlayer player = NELivePlayer.create();
        player.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer p) {
                events.add("prepared " + p.getDuration());
            }
        });

        assertTrue(player.setDataSource("http://127.0.0.1/video/a.mp4?duration=5000"));
        player.prepareAsync();
        idle(200);
        // Switching to a null url produces no new prepared event and stops playback.
        player.switchContentUrl(null);
        idle(200);
        assertEquals(Arrays.asList("prepared 5000"), events);
        assertFalse(player.isPlaying());

        // The same player still accepts and prepares a new source after the failed switch.
        assertTrue(player.setDataSource("http://127.0.0.1/video/b.mp4?duration=8000"));
        player.prepareAsync();
        idle(200);
        assertEquals(Arrays.asList("prepared 5000", "prepared 8000"), events);
        assertTrue(player.isPlaying());
        player.release();
    }

    @Test
    public void resetDropsThePreparedEventOfTheOldEngine() throws Exception {
        NESDKConfig config = new NESDKConfig();
        config.privateConfig = new NEPlayerConfig();
        config.privateConfig.isConnectGslb = false;
        NELivePlayer.init(RuntimeEnvironment.getApplication(), config);
        final NELivePlayer player = NELivePlayer.create();
        final NELivePlayer.OnPreparedListener prepared = new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer p) {
                events.add("prepared " + p.getDuration());
            }
        };

        assertTrue(player.setDataSource("http://127.0.0.1/video/a.mp4?duration=5000"));
        player.prepareAsync();
        // idle(0) runs the work that prepareAsync posted without moving the clock.
        idle(0);
        // The engine reports prepared 100 ms after prepare; reset runs after it has queued the
        // event and before the event is handled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                player.reset();
                // The listener is attached only after reset, so if the old engine's queued
                // prepared event were still delivered, it would be recorded; the empty list shows
                // it is dropped.
                player.setOnPreparedListener(prepared);
            }
        }, 100);
        idle(200);
        assertEquals(new ArrayList<String>(), events);
        // After reset the duration reads -1 until a new source is prepared.
        assertEquals(-1, player.getDuration());

        assertTrue(player.setDataSource("http://127.0.0.1/video/b.mp4?duration=8000"));
        player.prepareAsync();
        idle(200);
        assertEquals(Arrays.asList("prepared 8000"), events);
        player.release();
    }

    /**
     * Advances the main looper clock by ms and runs every task due by then; idle(0) runs only
     * tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
