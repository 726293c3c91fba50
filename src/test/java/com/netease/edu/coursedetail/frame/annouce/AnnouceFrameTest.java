/*
 * Checks that the announcement frame takes its data and click handling from its host activity. The
 * host implements both the provider and the logic interface and returns itself from getLogic. With
 * no items the frame shows its empty layout. Once an item is added, a newly shown frame lists it
 * and passes a row click to the logic's handleItemClick.
 */
package com.netease.edu.coursedetail.frame.annouce;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.annouce.model.AnnouceItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnnouceFrameTest {

    /**
     * Test host that acts as its own logic: the test fills items, and clicked records each item
     * the frame hands over.
     */
    public static class HostActivity extends FragmentActivity implements IAnnouceLogicProvider, IAnnouceLogic {
        final List<AnnouceItemData> items = new ArrayList<AnnouceItemData>();
        final List<AnnouceItemData> clicked = new ArrayList<AnnouceItemData>();

        @Override
        public IAnnouceLogic getLogic() {
            return this;
        }

        /**
         * Left empty, so the only data the frame gets is what the test adds to items.
         */
        @Override
        public void requestData(boolean isFresh) {
        }

        @Override
        public boolean handleItemClick(Context context, AnnouceItemData itemData) {
            // ArrayList.add returns true, so every click is reported as handled.
            return clicked.add(itemData);
        }

        @Override
        public List<AnnouceItemData> getItems() {
            return items;
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    @Test
    public void frameListsTheAnnouncementsAndHandsClicksToTheLogic() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        View empty = show(activity, new AnnouceFrame());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_empty).getVisibility());

        AnnouceItemData notice = new AnnouceItemData("开课通知", "2019-03-01", false);
        activity.items.add(notice);
        // A second frame replaces the first, so its list is built while the host already holds the
        // added item.
        ListView list = (ListView) show(activity, new AnnouceFrame()).findViewById(R.id.list_item);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(notice, activity.clicked.get(0));
    }

    /**
     * commitNow runs the replace synchronously, so the frame's view exists as soon as this
     * returns.
     */
    private static View show(HostActivity activity, AnnouceFrame frame) {
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, frame).commitNow();
        return frame.getView();
    }
}
