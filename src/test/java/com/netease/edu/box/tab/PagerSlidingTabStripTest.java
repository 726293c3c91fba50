package com.netease.edu.box.tab;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PagerSlidingTabStripTest {

    private static final int TEXT = 0xff666666;
    private static final int SELECTED = 0xff2cc17b;

    private final List<String> titles = new ArrayList<String>(Arrays.asList("课程", "项目", "直播"));

    private static String tabs(PagerSlidingTabStrip strip) {
        ViewGroup container = (ViewGroup) strip.getChildAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            int color = tab.getCurrentTextColor();
            sb.append(tab.getText()).append(color == SELECTED ? "*" : color == TEXT ? "" : "?").append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void tabsFollowAdapterTitlesAndSelectPagesOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        final List<Integer> selected = new ArrayList<Integer>();
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        strip.setViewPager(pager);
        assertEquals("课程* 项目 直播", tabs(strip));

        ((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("课程 项目 直播*", tabs(strip));
        assertEquals("[2]", selected.toString());

        // 标题变化后重建标签，保留当前页的选中
        titles.set(0, "课程(3)");
        strip.notifyDataSetChanged();
        assertEquals("课程(3) 项目 直播*", tabs(strip));
        strip.setSelectedPosition(0);
        strip.setSelectTabTextColor(Color.RED);
        assertEquals("课程(3)? 项目 直播", tabs(strip));
    }
}
