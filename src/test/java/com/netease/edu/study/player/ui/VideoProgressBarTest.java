/*
 * Tests that VideoProgressBar shows the position and duration text and the progress from the video
 * data. A drag is reverted while no prepared player is attached and becomes a seek once one is.
 * The prepared player is built from two dynamic proxies: the service returns the controller, and
 * the controller reports that it is in playback state and stores each sought position in a field
 * that its getCurrentPosition reads back.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.controller.PlayerControllerCommon;
import com.netease.edu.study.player.data.PlayerDataGroupCommon;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerService;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class VideoProgressBarTest {

    @Test
    public void showsTheTimeAndSeeksOnlyAPreparedVideo() {
        TestPlayerScope.install();
        PlayerDataGroupCommon group = TestPlayerScope.videoGroup("http://video.example/a.mp4");
        VideoControllerData data = group.getVideoControllerData();
        Activity activity = Robolectric.setupActivity(Activity.class);
        VideoProgressBar bar = new VideoProgressBar(activity);
        activity.setContentView(bar);
        TextView time = new TextView(activity);
        bar.setTimeView(time);
        bar.bindData(group, new PlayerControllerCommon(group));

        // 75500 ms is 1 min 15.5 s and shows as 01:15 with the fraction dropped; 3723000 ms is 1 h
        // 2 min 3 s and shows as 1:02:03.
        data.setCurrentPosition(75500, 3723000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:15/1:02:03", time.getText().toString());
        // Progress is kept in milliseconds, equal to the position.
        assertEquals(75500, bar.getProgress());

        // 未准备好时拖动被撤回，不会跳转
        bar.onStartTrackingTouch(bar);
        // A setProgress call between start and stop tracking acts as a user drag to 300000 ms.
        bar.setProgress(300000);
        bar.onStopTrackingTouch(bar);
        // Both the bar and the data stay at 75500, so the drag left no trace.
        assertEquals(75500, bar.getProgress());
        assertEquals(75500, data.getCurrentPosition());

        // With this service attached, the same drag reaches seekTo and the position becomes
        // 300000.
        data.attachMediaPlayerService(preparedService());
        bar.onStartTrackingTouch(bar);
        bar.setProgress(300000);
        bar.onStopTrackingTouch(bar);
        assertEquals(300000, data.getCurrentPosition());
    }

    /**
     * Shared with the controller proxy: it starts at the position the test set and is overwritten
     * by each seekTo.
     */
    private long playerPosition = 75500;

    /** 已准备好的播放器：记下跳转的位置 */
    private IMediaPlayerService preparedService() {
        final IMediaPlayerController player = proxy(IMediaPlayerController.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("seekTo")) {
                    // seekTo's first argument arrives boxed as a Long, matching a long parameter.
                    playerPosition = (Long) args[0];
                }
                // Only these three methods return values and every other call returns null; a null
                // returned for a primitive return type would make the proxy throw
                // NullPointerException.
                return name.equals("isInPlaybackState") ? (Object) true
                        : name.equals("getCurrentPosition") ? (Object) playerPosition
                        : name.equals("getDuration") ? (Object) 3723000L : null;
            }
        });
        return proxy(IMediaPlayerService.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // getController hands back the same controller each time; every other service
                // method yields null.
                return method.getName().equals("getController") ? player : null;
            }
        });
    }

    /**
     * The proxy implements only type and is loaded with type's class loader; the cast checks the
     * result against type.
     */
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
