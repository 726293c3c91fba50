/*
 * Robolectric tests of two banner boxes bound to BannerViewModel lists whose items append their
 * name to clicks when their command runs. The ViewPager box is rebound from two items to four and
 * paged forward and backward from its starting position. The indicator follows each move, and
 * clicking the visible page records the item shown. An empty list yields no pages and no dots. The
 * Gallery box is checked the same way with three items, moving backward from its start. Because no
 * real layout pass runs, each change is followed by an explicit measure and layout or by draining
 * the main looper.
 */
package com.netease.edu.box.banner;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;

import com.netease.edu.box.R;
import com.netease.edu.box.banner.base.HomeBannerIndicator;
import com.netease.edu.box.banner.model.BannerItemViewModel;
import com.netease.edu.box.banner.model.BannerViewModel;
import com.netease.edu.util.Command;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BannerBoxTest {

    /**
     * Names appended by the item commands in click order. JUnit creates a new instance for each
     * test method, so the list starts empty in every test.
     */
    private final List<String> clicks = new ArrayList<String>();

    /**
     * Each item records its name only through the click command; nothing else is set on the model.
     */
    private BannerItemViewModel item(final String name) {
        BannerItemViewModel item = new BannerItemViewModel();
        item.setClickCommand(new Command() {
            @Override
            public void execute() {
                clicks.add(name);
            }
        });
        return item;
    }

    /**
     * An exact 1080x400 size gives the pager's pages real widths and left positions, which
     * clickCurrentPage depends on.
     */
    private static void layout(View box) {
        box.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 1080, 400);
    }

    /** 点击当前显示的那一页 */
    private static void clickCurrentPage(ViewPager pager) {
        // The visible page is the child whose left edge equals the pager's scroll offset. Pages
        // are only positioned after layout, so layout must run after each page change.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    private static List<BannerItemViewModel> list(BannerItemViewModel... items) {
        List<BannerItemViewModel> list = new ArrayList<BannerItemViewModel>();
        for (BannerItemViewModel item : items) {
            list.add(item);
        }
        return list;
    }

    @Test
    public void pagesBoundItemsInBothDirectionsWithIndicatorFollowing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPagerBannerBox box = new ViewPagerBannerBox(activity);
        activity.setContentView(box);
        ViewPager pager = box.getViewPager();
        HomeBannerIndicator indicator = (HomeBannerIndicator) box.findViewById(R.id.banner_indicator);

        box.bindViewModel(new BannerViewModel(list(item("x"), item("y"))));
        box.update();
        layout(box);
        assertEquals(2, indicator.getCount());
        // With two items bound, this click records "x", the first entry in the expected list.
        clickCurrentPage(pager);

        // 重新绑定四项：从第一项开始，向后、向前（绕到最后一项）翻页时圆点跟随
        box.bindViewModel(new BannerViewModel(list(item("a"), item("b"), item("c"), item("d"))));
        box.update();
        layout(box);
        // The starting index is read rather than assumed to be 0, and the indicator maps it to
        // item 0. Stepping one back from it then reaches the last item.
        int start = pager.getCurrentItem();
        assertEquals(4, indicator.getCount());
        assertEquals(0, indicator.getCurrentItem());

        // smoothScroll false switches pages at once, so the indicator already shows 1 on the next
        // line.
        pager.setCurrentItem(start + 1, false);
        assertEquals(1, indicator.getCurrentItem());
        layout(box);
        clickCurrentPage(pager);

        // One page before the start wraps to the fourth item: dot 3, item d.
        pager.setCurrentItem(start - 1, false);
        assertEquals(3, indicator.getCurrentItem());
        layout(box);
        clickCurrentPage(pager);

        pager.setCurrentItem(start, false);
        assertEquals(0, indicator.getCurrentItem());
        layout(box);
        clickCurrentPage(pager);
        // The order is x from the first binding, then b, d and a from the forward, backward and
        // return moves.
        assertEquals("[x, b, d, a]", clicks.toString());
    }

    @Test
    public void pagerBannerWithNoItemsShowsNoPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPagerBannerBox box = new ViewPagerBannerBox(activity);
        activity.setContentView(box);

        box.bindViewModel(new BannerViewModel(list()));
        box.update();
        layout(box);
        // No child views in the pager means the empty list produced no pages.
        assertEquals(0, box.getViewPager().getChildCount());
        assertEquals(0, ((HomeBannerIndicator) box.findViewById(R.id.banner_indicator)).getCount());
    }

    @Test
    public void galleryBannerLoopsItemsWithIndicatorAndRunsClickedItemCommand() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerBox box = new BannerBox(activity);
        activity.setContentView(box);
        box.bindViewModel(new BannerViewModel(list(item("a"), item("b"), item("c"))));
        box.update();
        // Drains posted main-thread work so the gallery's initial selection and the indicator have
        // settled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = (Gallery) box.findViewById(R.id.banner_gallery);
        HomeBannerIndicator indicator = (HomeBannerIndicator) box.findViewById(R.id.banner_indicator);
        int start = gallery.getSelectedItemPosition();
        assertEquals(3, indicator.getCount());
        assertEquals(0, indicator.getCurrentItem());

        // Selecting one position before the start wraps to the third item, so the indicator shows
        // 2.
        gallery.setSelection(start - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, indicator.getCurrentItem());
        // Both calls pass the currently selected view, so the recorded names come from the
        // position argument: start - 1 gives c and start + 1 gives b.
        gallery.performItemClick(gallery.getSelectedView(), start - 1, start - 1);
        gallery.performItemClick(gallery.getSelectedView(), start + 1, start + 1);
        assertEquals("[c, b]", clicks.toString());
    }
}
