/*
 * Runs the media player service under Robolectric with an audio lesson whose url points at a local
 * port, and checks the state sequence a listener receives. The first test walks through prepare,
 * resuming at a saved position, pause, a seek near the end, completion and stop. The second
 * broadcasts a connectivity change and checks that the same lesson is reloaded once and then kept
 * playing. Both tests poll by sleeping on the test thread and advancing the main looper until an
 * expected event appears.
 */
package com.netease.edu.study.player.mediaplayer;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerService;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerServiceProvider;
import com.netease.edu.study.player.mediaplayer.api.impl.SimpleMediaPlayerListener;
import com.netease.edu.study.player.mediaplayer.config.MediaPlayerLaunchConfig;
import com.netease.edu.study.videoplayercore.MediaPlayerCore;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MediaPlayerServiceTest {

    private final List<String> events = new ArrayList<String>();

    @Test
    public void audioLessonPlaysPausesSeeksAndCompletes() throws Exception {
        // The extra key "audio" must match the name passed to getMediaPlayerService and to the
        // launch config builder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class)
                .putExtra("key_of_media_player", "audio");
        ServiceController<MediaPlayerService> serviceController =
                Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1);
        // Binding returns a provider that hands out the service registered under a name.
        IMediaPlayerServiceProvider provider = (IMediaPlayerServiceProvider) serviceController.get().onBind(intent);
        IMediaPlayerService service = provider.getMediaPlayerService("audio");
        service.addMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onStateChanged(int state) {
                events.add("state " + state);
            }

            @Override
            public void onPrepared(MediaPlayerCore mp) {
                events.add("prepared");
            }

            @Override
            public void onSeekComplete(MediaPlayerCore mp) {
                events.add("seek");
            }

            @Override
            public void onCompletion(MediaPlayerCore mp) {
                events.add("completion");
            }

            @Override
            public boolean onError(MediaPlayerCore mp, int what, int extra) {
                events.add("error " + what);
                return true;
            }
        });

        // 音频课，上次听到 2 秒处
        Bundle bundle = new Bundle();
        // A start position of 2000 ms is why a seek event is expected right after preparation.
        bundle.putLong("key_video_start_position", 2000);
        MediaPlayerLaunchConfig config = audioLesson(bundle);
        service.prepareWithConfig(config);
        // Each round sleeps 20 ms of real time and advances the main looper by 50 ms, giving up
        // after 200 rounds.
        for (int i = 0; i < 200 && !events.contains("seek"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        IMediaPlayerController controller = service.getController();
        assertEquals(Arrays.asList("state 1", "prepared", "state 3", "seek"), events.subList(0, 4));
        assertTrue(controller.isPlaying());
        // The expected 10000 matches the duration parameter in the lesson url.
        assertEquals(10000, controller.getDuration());

        controller.pause();
        long pausedAt = controller.getCurrentPosition();
        // Playback resumed at 2000 ms, so the pause position cannot be earlier.
        assertTrue(pausedAt >= 2000);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // An unchanged position after a full second of looper time shows that the pause really
        // stopped playback.
        assertEquals(pausedAt, controller.getCurrentPosition());
        assertEquals(4, controller.getControllerData().getState());

        controller.seekTo(9000);
        controller.start();
        // With a 10000 ms duration, a seek to 9000 plus two seconds of looper time is enough to
        // reach completion.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("state 4", "state 3", "seek", "completion"), events.subList(4, 8));
        assertFalse(controller.isPlaying());

        service.stop();
        // Stopping reports state 0 last and makes the service stop itself.
        assertEquals("state 0", events.get(events.size() - 1));
        assertTrue(shadowOf(serviceController.get()).isStoppedBySelf());
    }

    @Test
    public void afterAReconnectTheSameLessonIsReloadedOnceAndThenKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class)
                .putExtra("key_of_media_player", "audio");
        ServiceController<MediaPlayerService> serviceController =
                Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1);
        IMediaPlayerService service = ((IMediaPlayerServiceProvider) serviceController.get().onBind(intent))
                .getMediaPlayerService("audio");
        service.addMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onStateChanged(int state) {
                events.add("state " + state);
            }
        });
        // An empty bundle means no saved position, so no resume seek is expected here.
        MediaPlayerLaunchConfig config = audioLesson(new Bundle());
        service.prepareWithConfig(config);
        waitFor("state 3", 200);

        // 网络重连后同一课时重新加载一次，之后再次进入时接着播放，不再重新加载
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
        service.prepareWithConfig(config);
        waitFor("state 3", 200);
        // The state 1 event shows that the same config was prepared again after the reconnect.
        assertTrue(events.contains("state 1"));
        events.clear();
        service.prepareWithConfig(config);
        waitFor("state 1", 20);
        // This time only 20 rounds are waited, and the expected list is empty: the third prepare
        // emits nothing and playback simply continues.
        assertEquals(new ArrayList<String>(), events);
        assertTrue(service.getController().isPlaying());
    }

    /**
     * Builds an unencrypted audio config with course type 0 and resource type 70, whose url points
     * at port 9 on loopback.
     */
    private static MediaPlayerLaunchConfig audioLesson(Bundle bundle) {
        bundle.putInt("key_course_type", 0);
        bundle.putInt("key_resource_type", 70);
        return new MediaPlayerLaunchConfig.Builder("audio")
                .setUri(Uri.parse("http://127.0.0.1:9/lesson/audio.mp3?duration=10000"))
                .setLaunchData(PlayerLaunchData.create(bundle))
                .setUnencrypted(true)
                .build();
    }

    /**
     * Waits until the event appears or the rounds run out, without failing on a timeout; callers
     * assert afterwards.
     */
    private void waitFor(String event, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
