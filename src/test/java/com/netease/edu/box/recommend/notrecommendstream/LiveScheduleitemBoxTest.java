/*
 * Fills a LiveScheduleitemBox.ViewModel by reflection with a session that starts tomorrow. It
 * checks that update shows the title, the label "明日" in the date view and the start time in
 * "H:mm". It also checks that the badge is INVISIBLE, so the badge keeps its space in the layout.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveScheduleitemBoxTest {

    @Test
    public void updateShowsNextDaySessionWithTomorrowLabelAndTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // day is the start of today and startTime is 34 h later, which is 24 h plus 10 h. That
        // puts the session on the next day and gives the "明日" label.
        long day = TimeUtil.getDayStart(System.currentTimeMillis());
        long startTime = day + 34 * 3600 * 1000L;
        LiveScheduleitemBox.ViewModel viewModel = new LiveScheduleitemBox.ViewModel();
        ReflectionHelpers.setField(viewModel, "title", "Java basics");
        ReflectionHelpers.setField(viewModel, "startTime", startTime);
        ReflectionHelpers.setField(viewModel, "scheduledDate", day);

        LiveScheduleitemBox box = new LiveScheduleitemBox(activity);
        box.bindViewModel(viewModel);
        box.update();

        assertEquals("Java basics", ((TextView) box.findViewById(R.id.live_schedule_title)).getText().toString());
        assertEquals("明日", ((TextView) box.findViewById(R.id.live_schedule_date)).getText().toString());
        // The expected time comes from the same TimeUtil formatter, so the assertion does not
        // depend on the default time zone.
        assertEquals(TimeUtil.formatTime(startTime, "H:mm"),
                ((TextView) box.findViewById(R.id.live_schedule_time)).getText().toString());
        assertEquals(View.INVISIBLE, box.findViewById(R.id.live_schedule_badge).getVisibility());
    }
}
