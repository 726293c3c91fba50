/*
 * Fills a SubHomePageEntryBox view model by reflection with two entries that have only a title. It
 * checks that update adds one child view per entry to the box, in list order, each showing its own
 * title.
 */
package com.netease.edu.box.subpageentry;

import android.app.Activity;
import android.widget.TextView;

import com.netease.edu.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubHomePageEntryBoxTest {

    /**
     * Only the title field is written, and every other EntryIconData field keeps its default
     * value.
     */
    private static SubHomePageEntryBox.EntryIconData entry(String title) {
        SubHomePageEntryBox.EntryIconData data = new SubHomePageEntryBox.EntryIconData();
        ReflectionHelpers.setField(data, "title", title);
        return data;
    }

    @Test
    public void updateShowsOneIconAndTitlePerEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubHomePageEntryBox.ViewModel viewModel = new SubHomePageEntryBox.ViewModel();
        ReflectionHelpers.setField(viewModel, "entries", Arrays.asList(entry("Courses"), entry("Exams")));

        SubHomePageEntryBox box = new SubHomePageEntryBox(activity);
        box.bindViewModel(viewModel);
        box.update();

        // The box itself is the container, so its child count equals the number of entries.
        assertEquals(2, box.getChildCount());
        assertEquals("Courses", ((TextView) box.getChildAt(0).findViewById(R.id.entry_title)).getText().toString());
        assertEquals("Exams", ((TextView) box.getChildAt(1).findViewById(R.id.entry_title)).getText().toString());
    }
}
