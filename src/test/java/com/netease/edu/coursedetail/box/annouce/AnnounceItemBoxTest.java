/*
 * Checks that AnnounceItemBox shows an announcement's title and time. The title colour depends on
 * the third constructor argument: false gives color_333740 and true gives color_8b8f97. The test
 * also checks that a click listener exists only when the bound command container holds a command.
 */
package com.netease.edu.coursedetail.box.annouce;

import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.annouce.model.AnnouceItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AnnounceItemBoxTest {

    @Test
    public void boxShowsTheAnnouncementGreysViewedOnesAndRunsItsCommand() {
        AnnounceItemBox box = new AnnounceItemBox(RuntimeEnvironment.getApplication());
        // The title view is looked up once and read again after the second bind, so both updates
        // must write into this same view.
        TextView title = (TextView) box.findViewById(R.id.box_title);
        int unread = box.getResources().getColor(R.color.color_333740);
        int viewed = box.getResources().getColor(R.color.color_8b8f97);

        box.bindViewModel(new AnnouceItemData("期中考试安排", "2019-05-06", false));
        box.update();
        assertEquals("期中考试安排", title.getText().toString());
        assertEquals("2019-05-06", ((TextView) box.findViewById(R.id.box_time)).getText().toString());
        assertEquals(unread, title.getCurrentTextColor());
        box.bindViewModel(new AnnouceItemData("期中考试安排", "2019-05-06", true));
        box.update();
        assertEquals(viewed, title.getCurrentTextColor());

        final int[] runs = {0};
        AnnounceItemBox.CommandContainer commands = new AnnounceItemBox.CommandContainer();
        box.bindCommandContainer(commands);
        // A container whose command was never set leaves the box with no click listener.
        assertFalse(box.hasOnClickListeners());
        // The container is bound again after its command is set. One click must then run the
        // command exactly once.
        commands.command = () -> runs[0]++;
        box.bindCommandContainer(commands);
        box.performClick();
        assertEquals(1, runs[0]);
    }
}
