/*
 * Checks that an empty anonymous subclass of POIStartBox can be built, bound to a default view
 * model and command container, and updated. It also checks that asView returns the box itself, so
 * adding it to a parent makes the box that parent's first child.
 */
package com.netease.edu.box.recommend;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class POIStartBoxTest {

    @Test
    public void subclassIsCreatedBoundAndAddedToItsParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty braces make an anonymous subclass, and update then runs on a ViewModel whose
        // fields were never set.
        POIStartBox box = new POIStartBox(activity) {
        };
        box.bindViewModel(new POIStartBox.ViewModel());
        box.bindCommandContainer(new POIStartBox.CommandContainer());
        box.update();

        FrameLayout parent = new FrameLayout(activity);
        parent.addView(box.asView());
        assertSame(box, parent.getChildAt(0));
    }
}
