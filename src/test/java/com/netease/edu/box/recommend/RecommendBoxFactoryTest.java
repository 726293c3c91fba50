/*
 * Robolectric tests for RecommendBoxFactory and the boxes it creates. resolveBoxType maps a
 * resource type and a display style to a box type, and createBox maps a box type, with an optional
 * flag, to a concrete box class or null. The created boxes are then driven with Item models to
 * check their texts, click selection, how tags are cut to fit, and the rows of a composite course.
 * Each test binds a model, calls update, and reads the views that the boxes expose.
 */
package com.netease.edu.box.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.edu.box.recommend.RecommendBoxFactory.DisplayStyle;
import com.netease.edu.box.recommend.RecommendBoxFactory.RecommendBoxType;
import com.netease.edu.box.recommend.RecommendBoxFactory.ResourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendBoxFactoryTest {

    /**
     * A field initialiser runs once per test instance, so each test method gets its own resumed
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A stub view model backed by plain fields that tests set directly. Any field left unset
     * returns null, which shows how a box deals with a missing desc, missing images or missing
     * children.
     */
    private static class Item extends ItemViewModel {
        String title;
        String desc;
        String link;
        List<String> images;
        ItemViewModel.IconType iconType;
        List<ItemViewModel> children;

        Item(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public String getLink() {
            return link;
        }

        @Override
        public List<String> getImages() {
            return images;
        }

        @Override
        public IconType getIconType() {
            return iconType;
        }

        @Override
        public List<ItemViewModel> getChildren() {
            return children;
        }
    }

    /**
     * BOOK and SERIES map to one box type with either style, while VIDEO splits by style.
     * DisplayStyle.fromInt(3) yields a style with no box type, so the result is null.
     */
    @Test
    public void factoryMakesTheBoxForAType() {
        assertEquals(RecommendBoxType.Book, RecommendBoxFactory.resolveBoxType(ResourceType.BOOK, DisplayStyle.BIG));
        assertEquals(RecommendBoxType.CompositeCourse, RecommendBoxFactory.resolveBoxType(ResourceType.SERIES, DisplayStyle.SMALL));
        assertEquals(RecommendBoxType.Normal, RecommendBoxFactory.resolveBoxType(ResourceType.VIDEO, DisplayStyle.SMALL));
        assertEquals(RecommendBoxType.Big, RecommendBoxFactory.resolveBoxType(ResourceType.VIDEO, DisplayStyle.BIG));
        assertNull(RecommendBoxFactory.resolveBoxType(ResourceType.VIDEO, DisplayStyle.fromInt(3)));

        // Passing true picks the "2" variant class, as shown for Big and Book.
        // RecommendBoxType.fromInt(120) maps to the comment box, while fromInt(0) gives no box at
        // all.
        assertTrue(RecommendBoxFactory.createBox(activity, RecommendBoxType.Big) instanceof BigImageItemBox);
        assertTrue(RecommendBoxFactory.createBox(activity, RecommendBoxType.Big, true) instanceof BigImageItemBox2);
        assertTrue(RecommendBoxFactory.createBox(activity, RecommendBoxType.Book, true) instanceof BookItemBox2);
        assertTrue(RecommendBoxFactory.createBox(activity, RecommendBoxType.Normal) instanceof NormalResourceRightItemBox);
        assertTrue(RecommendBoxFactory.createBox(activity, RecommendBoxType.fromInt(120)) instanceof CommentResourceItemBox);
        assertNull(RecommendBoxFactory.createBox(activity, RecommendBoxType.fromInt(0)));
    }

    /**
     * With only a title and a desc set, itemPartB is hidden. A click hands the very same item to
     * the listener, marks it selected and turns the title to COLOR_999999. Binding null to a
     * big-image box and updating hides the whole box.
     */
    @Test
    public void boundModelShowsItsTextsAndClickReportsIt() {
        NormalResourceItemBox box = (NormalResourceItemBox) RecommendBoxFactory.createBox(activity, RecommendBoxType.Normal);
        Item item = new Item("学习方法");
        item.desc = "十分钟读完";
        box.bindViewModel(item);
        box.update();
        assertEquals("学习方法", box.titleView.getText().toString());
        assertEquals("十分钟读完", box.descView.getText().toString());
        assertEquals(View.GONE, box.itemPartB.getVisibility());

        final List<ItemViewModel> clicked = new ArrayList<ItemViewModel>();
        box.setOnBoxClickListener(new AbstractItemBox.OnBoxClickListener() {
            @Override
            public void onBoxClick(ItemViewModel viewModel) {
                clicked.add(viewModel);
            }
        });
        box.performClick();
        assertEquals(Arrays.<ItemViewModel>asList(item), clicked);
        assertTrue(item.isSelected());
        assertEquals(AbstractItemBox.COLOR_999999, box.titleView.getCurrentTextColor());

        BigImageItemBox bigBox = (BigImageItemBox) RecommendBoxFactory.createBox(activity, RecommendBoxType.Big);
        bigBox.bindViewModel(new Item("大图标题"));
        bigBox.update();
        assertEquals("大图标题", ((TextView) bigBox.findViewById(R.id.edu_box_big_image_item_title)).getText().toString());
        bigBox.bindViewModel(null);
        bigBox.update();
        assertEquals(View.GONE, bigBox.getVisibility());
    }

    /**
     * With the VIDEO icon shown, only the first two tags fit, each followed by two spaces: "abcdef
     * ghijkl  " is 16 characters. With IconType.NONE the icon is GONE, and the freed width lets
     * "mnop  " fit as well.
     */
    @Test
    public void tagsAreCutToFitBesideTheIcon() {
        NormalResourceItemBox box = (NormalResourceItemBox) RecommendBoxFactory.createBox(activity, RecommendBoxType.Normal);
        Item item = new Item("t");
        item.iconType = ItemViewModel.IconType.VIDEO;
        item.images = Arrays.asList("abcdef", "ghijkl", "mnop");
        box.bindViewModel(item);
        box.update();
        assertEquals("abcdef  ghijkl  ", box.tagView.getText().toString());

        // update reads the bound item again, so changing its field and calling update is enough,
        // with no second bind.
        item.iconType = ItemViewModel.IconType.NONE;
        box.update();
        assertEquals(View.GONE, box.iconView.getVisibility());
        assertEquals("abcdef  ghijkl  mnop  ", box.tagView.getText().toString());
    }

    /**
     * Six children give six rows, where rows 0 to 4 are the first five courses and row 5 is a
     * "more" row. Clicking row 2 reports index 2 with its title "课程2". Clicking row 5 reports the
     * group's link through onUrlClick, not the sixth child.
     */
    @Test
    public void compositeCourseShowsFiveChildrenAndAMoreLink() {
        AbstractItemBox box = RecommendBoxFactory.createBox(activity, RecommendBoxType.CompositeCourse);
        Item group = new Item("系列课");
        group.link = "http://example.com/series";
        group.children = new ArrayList<ItemViewModel>();
        for (int i = 0; i < 6; i++) {
            group.children.add(new Item("课程" + i));
        }
        box.bindViewModel(group);
        box.update();
        ViewGroup container = (ViewGroup) box.findViewById(R.id.edu_box_group_course_item_body_container);
        assertEquals(6, container.getChildCount());
        assertEquals("课程4", ((TextView) container.getChildAt(4).findViewById(R.id.edu_box_course_item_title)).getText().toString());

        final List<String> events = new ArrayList<String>();
        box.setOnGroupItemClickListener(new AbstractItemBox.OnGroupItemClickListener() {
            @Override
            public void onGroupItemClick(int index, ItemViewModel viewModel) {
                events.add(index + ":" + viewModel.getTitle());
            }

            @Override
            public void onUrlClick(String url) {
                events.add(url);
            }
        });
        container.getChildAt(2).performClick();
        container.getChildAt(5).performClick();
        assertEquals(Arrays.asList("2:课程2", "http://example.com/series"), events);
    }
}
