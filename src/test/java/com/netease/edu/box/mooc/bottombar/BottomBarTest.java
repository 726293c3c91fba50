/*
 * Robolectric tests that build a bottom bar inside a resumed activity, click its tabs and check
 * the result. They check the selected position, the order of listener callbacks, each tab's text
 * colour, background and overlay, and whether badges and notify points are shown. createBar is the
 * shared setup, and its listener writes each callback as a string into the events field. After a
 * click, the main looper is idled for one second so that posted or animated work finishes before
 * anything is asserted.
 */
package com.netease.edu.box.mooc.bottombar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    /**
     * JUnit makes a new instance of the test class for each test method, so every test starts with
     * an empty list. The listener in createBar appends one string per callback, in the order the
     * callbacks fire.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * Builds a two-tab bar: position 0 is "首页" and position 1 is "消息", and the given badge sits on
     * position 1 only. The listener is attached before initialise, and the bar is then set as the
     * activity's content view.
     */
    private BottomBar createBar(BadgeItem badge) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBar bar = new BottomBar(activity, null);
        bar.addItem(new BottomNavigationItem(R.drawable.default_img, "首页"))
                .addItem(new BottomNavigationItem(R.drawable.default_img, "消息").setBadgeItem(badge))
                .setTabSelectedListener(new BottomBar.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(int position) {
                        events.add("selected " + position);
                    }

                    @Override
                    public void onTabUnselected(int position) {
                        events.add("unselected " + position);
                    }

                    @Override
                    public void onTabReselected(int position) {
                        events.add("reselected " + position);
                    }
                });
        bar.initialise();
        // Attaching the bar puts its views in a live window, so the work they post to the main
        // looper runs when a test idles it.
        activity.setContentView(bar);
        return bar;
    }

    /**
     * A first click on tab 1 must report onTabSelected(1) before onTabUnselected(0). A second
     * click on the now-selected tab adds a single "reselected 1" as the third event.
     */
    @Test
    public void clickingTabSelectsItAndNotifies() {
        BottomBar bar = createBar(new BadgeItem());
        // After initialise, position 0 is already selected, but the list is still empty, so the
        // starting selection fires no callback.
        assertEquals(0, bar.getCurrentSelectedPosition());
        assertTrue(events.isEmpty());

        bar.tabs.get(1).performClick();
        // Idling for one second lets the tab's delayed or animated work finish, so the colours,
        // background and overlay are read in their final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, bar.getCurrentSelectedPosition());
        assertEquals(Arrays.asList("selected 1", "unselected 0"), events);
        assertEquals(bar.getActiveColor(), bar.tabs.get(1).titleView.getCurrentTextColor());
        assertEquals(bar.getInActiveColor(), bar.tabs.get(0).titleView.getCurrentTextColor());
        // The selected tab's background is expected to be a ColorDrawable in the bar's background
        // colour, with the overlay gone once the animation has run.
        assertEquals(bar.getBackgroundColor(), ((ColorDrawable) bar.tabs.get(1).getBackground()).getColor());
        assertEquals(View.GONE, bar.tabs.get(1).overlayView.getVisibility());

        bar.tabs.get(1).performClick();
        assertEquals("reselected 1", events.get(2));
    }

    /**
     * Tab 1 and then tab 0 are clicked without idling in between, so tab 1 loses the selection
     * while its work is still queued. Once the queue runs, tab 1 must be transparent and only tab
     * 0 may carry the background colour.
     */
    @Test
    public void tabLeftWhileItsRippleRunsKeepsNoSelectedBackground() {
        BottomBar bar = createBar(new BadgeItem());
        bar.tabs.get(1).performClick();
        bar.tabs.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, bar.getCurrentSelectedPosition());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) bar.tabs.get(1).getBackground()).getColor());
        assertEquals(bar.getBackgroundColor(), ((ColorDrawable) bar.tabs.get(0).getBackground()).getColor());
    }

    /**
     * An animated hide followed at once by an animated show must leave the point visible after
     * both have run. The pending hide must not win over the later show.
     */
    @Test
    public void notifyPointShownRightAfterAnimatedHideStaysVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyPointItem point = new NotifyPointItem();
        BottomBar bar = new BottomBar(activity, null);
        bar.addItem(new BottomNavigationItem(R.drawable.default_img, "消息").setNotifyPointItem(point));
        bar.initialise();
        activity.setContentView(bar);

        point.hidePoint(true);
        point.showPoint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.tabs.get(0).pointView.getVisibility());
    }

    /**
     * Text given to the badge before the bar is built shows on tab 1 only. Later setText,
     * hideBadge(false) and showBadge(false) calls are checked with no looper idling, so with false
     * each change must be visible at once.
     */
    @Test
    public void badgeShowsCountAndHides() {
        BadgeItem badge = new BadgeItem().setText("3");
        BottomBar bar = createBar(badge);
        TextView badgeView = bar.tabs.get(1).badgeView;
        assertEquals("3", badgeView.getText().toString());
        assertEquals(View.VISIBLE, badgeView.getVisibility());
        assertEquals(View.GONE, bar.tabs.get(0).badgeView.getVisibility());

        badge.setText("12");
        assertEquals("12", badgeView.getText().toString());
        badge.hideBadge(false);
        assertEquals(View.GONE, badgeView.getVisibility());
        badge.showBadge(false);
        assertEquals(View.VISIBLE, badgeView.getVisibility());
    }
}
