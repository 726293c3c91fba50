/*
 * Renders a UnitItemBox for an active video unit with an empty subtitle. It checks that the title
 * text is set, the subtitle view is GONE and the type icon is VISIBLE.
 */
package com.netease.edu.unitpage.box;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.unitpage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnitItemBoxTest {

    @Test
    public void anActiveVideoUnitShowsItsTitleAndHidesAnEmptySubtitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnitItemBox box = new UnitItemBox(activity);
        // An anonymous model that answers just the four getters the box reads here.
        box.bindViewModel(new UnitItemBox.ViewModel() {
            public UnitType getUnitType() { return UnitType.VIDEO; }
            public String getTitle() { return "Lesson 1"; }
            public String getSubtitle() { return ""; }
            public boolean isActive() { return true; }
        });
        box.update();

        assertEquals("Lesson 1", ((TextView) box.findViewById(R.id.unit_item_box_title)).getText().toString());
        // GONE rather than INVISIBLE, so an empty subtitle takes up no space in the row.
        assertEquals(View.GONE, box.findViewById(R.id.unit_item_box_subtitle).getVisibility());
        assertEquals(View.VISIBLE, box.findViewById(R.id.unit_item_box_type_icon).getVisibility());
    }
}
