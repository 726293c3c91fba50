/*
 * Fills a LiveCalendarItemBox.ViewModel by reflection with a title, a subtitle and upcoming set to
 * true. It then checks that update shows both texts and makes the start-time view and the remind
 * icon visible.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveCalendarItemBoxTest {

    @Test
    public void updateShowsTitleSubtitleAndStartTimeOfAnUpcomingSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCalendarItemBox.ViewModel viewModel = new LiveCalendarItemBox.ViewModel();
        // setField writes the named fields directly, even private ones, so no setters are needed.
        // Each name must match a ViewModel field exactly, or the call throws.
        ReflectionHelpers.setField(viewModel, "title", "Java basics");
        ReflectionHelpers.setField(viewModel, "subtitle", "Lesson 1");
        ReflectionHelpers.setField(viewModel, "upcoming", true);

        LiveCalendarItemBox box = new LiveCalendarItemBox(activity);
        box.bindViewModel(viewModel);
        box.update();

        assertEquals("Java basics", ((TextView) box.findViewById(R.id.live_calendar_title)).getText().toString());
        assertEquals("Lesson 1", ((TextView) box.findViewById(R.id.live_calendar_subtitle)).getText().toString());
        assertEquals(View.VISIBLE, box.findViewById(R.id.live_calendar_time).getVisibility());
        assertEquals(View.VISIBLE, box.findViewById(R.id.live_calendar_remind_icon).getVisibility());
    }
}
