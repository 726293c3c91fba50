/*
 * Checks the watermark timing of WaterMarker with an enabled config. After start the configured
 * content shows, hides once the 2 s life time passes, reappears after the 3 s interval, and is
 * hidden by stop. A default WatermarkConfig never shows the mark, even after 10 s of looper time.
 */
package com.netease.edu.study.player.ui.watermark;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaterMarkerTest {

    @Test
    public void showsTheContentInTurnsOnlyWhenEnabled() {
        WatermarkConfig config = new WatermarkConfig(true);
        config.setWaterMarkContent("1024_张三");
        config.setWaterMarkLifeTime(2);
        config.setWaterMarkIntervalTime(3);
        Activity activity = Robolectric.setupActivity(Activity.class);
        WaterMarker marker = new WaterMarker(activity);
        activity.setContentView(marker);
        marker.setWatermarkConfig(config);
        // The first child is taken as the text view that shows the content.
        TextView mark = (TextView) marker.getChildAt(0);

        marker.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("1024_张三", mark.getText().toString());
        // idleFor moves the looper clock forward so delayed posts run: the mark is visible from 0
        // to 2 s, hidden from 2 to 5 s, and visible again at 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, mark.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, mark.getVisibility());
        marker.stop();
        assertEquals(View.INVISIBLE, mark.getVisibility());

        // Unlike new WatermarkConfig(true), the no-argument config leaves the mark invisible after
        // start.
        marker.setWatermarkConfig(new WatermarkConfig());
        marker.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.INVISIBLE, mark.getVisibility());
    }
}
