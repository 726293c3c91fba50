/*
 * Sets a title and a subtitle on a LiveBroadcastBox.ViewModel and checks that update shows each in
 * its own text view.
 */
package com.netease.edu.coursedetail.box.common;

import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastBoxTest {

    @Test
    public void aLiveWithTitleAndSubtitleShowsBothTexts() {
        LiveBroadcastBox box = new LiveBroadcastBox(RuntimeEnvironment.getApplication());
        LiveBroadcastBox.ViewModel model = new LiveBroadcastBox.ViewModel();
        model.setTitle("正在直播");
        model.setSubtitle("第一讲");
        box.bindViewModel(model);
        box.update();

        assertEquals("正在直播", ((TextView) box.findViewById(R.id.live_broadcast_box_title)).getText().toString());
        assertEquals("第一讲", ((TextView) box.findViewById(R.id.live_broadcast_box_subtitle)).getText().toString());
    }
}
