/*
 * Checks that RelatedRecommendBox shows each entry of its ViewModel items as its own child row, in
 * list order, with that item's title. item() builds an ItemViewModel that answers only getTitle,
 * and title() reads the title text back out of a given row.
 */
package com.netease.edu.unitpage.box;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.box.recommend.RecommendBoxFactory.RecommendBoxType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RelatedRecommendBoxTest {

    @Test
    public void eachRecommendedItemIsShownInItsOwnRowInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelatedRecommendBox box = new RelatedRecommendBox(activity);
        RelatedRecommendBox.ViewModel model = new RelatedRecommendBox.ViewModel();
        model.items = new ArrayList<Pair<RecommendBoxType, ItemViewModel>>();
        model.items.add(new Pair<RecommendBoxType, ItemViewModel>(RecommendBoxType.Normal, item("学习方法")));
        model.items.add(new Pair<RecommendBoxType, ItemViewModel>(RecommendBoxType.Normal, item("时间管理")));
        // The model is bound first and the rows are read only after update() builds them.
        box.bindViewModel(model);
        box.update();

        assertEquals("学习方法", title(box, 0));
        assertEquals("时间管理", title(box, 1));
    }

    private static String title(RelatedRecommendBox box, int row) {
        // The row index is used directly as the box's child index, and each child is taken to be a
        // ViewGroup.
        ViewGroup container = (ViewGroup) box.getChildAt(row);
        // The title view sits inside the row's first child and uses an id from the box library's
        // R, not from this module's R.
        return ((TextView) container.getChildAt(0).findViewById(R.id.edu_box_single_pic_item_part_a_title)).getText().toString();
    }

    private static ItemViewModel item(final String title) {
        // Only getTitle is overridden, so every other ItemViewModel method keeps its inherited
        // behaviour.
        return new ItemViewModel() {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }
}
