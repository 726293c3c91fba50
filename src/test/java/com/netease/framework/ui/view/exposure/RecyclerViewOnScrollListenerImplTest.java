/*
 * Checks the scroll listener that reports item exposure. An item is reported once as shown when
 * any part of its 100-pixel row overlaps the visible area, and once as hidden when it leaves;
 * unchanged items are not reported again. The list is laid out for real with fixed sizes, so the
 * visible range is an exact pixel interval. Nothing is reported until setExposureEnabled(true),
 * and ExposureViewUtil.dispatchExposure with false reports the items still shown as leaving.
 */
package com.netease.framework.ui.view.exposure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewOnScrollListenerImplTest {

    /**
     * Records callbacks in order as the item plus "+" or "-"; the test clears it between steps.
     */
    private final List<String> events = new ArrayList<>();
    private final OnExposureListener listener = new OnExposureListener() {
        @Override
        public void onExposure(int position, Object item, boolean isExposure) {
            events.add(item + (isExposure ? "+" : "-"));
        }
    };

    /** 10 项、每项高 100 的列表，显示区域高 300 */
    private RecyclerView buildList(final List<String> items) {
        // The view is never attached to a window, so it is measured and laid out explicitly at
        // 200x300. Without this no rows are created and scrollBy would not move anything.
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 200, 300);
        return recyclerView;
    }

    @Test
    public void reportsItemsEnteringAndLeavingTheVisibleArea() {
        List<String> items = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
        RecyclerView recyclerView = buildList(items);
        RecyclerViewOnScrollListenerImpl scrollListener = new RecyclerViewOnScrollListenerImpl(listener, items);
        recyclerView.addOnScrollListener(scrollListener);

        // 未开启曝光时滚动不回调
        recyclerView.scrollBy(0, 10);
        assertEquals(0, events.size());

        scrollListener.setExposureEnabled(true);
        // Calls onScrolled by hand to run a check at the current offset of 10 right after
        // enabling.
        scrollListener.onScrolled(recyclerView, 0, 0);
        // 10..310：a 的下半部分仍可见，d 露出 10
        assertEquals(Arrays.asList("a+", "b+", "c+", "d+"), events);

        events.clear();
        // The offset becomes 150. Row a (0..100) is now fully above the top, b (100..200) is still
        // partly visible, and e (400..500) overlaps 150..450.
        recyclerView.scrollBy(0, 140);
        // 150..450：a 完全移出，e 进入；未变化的项不再回调
        assertEquals(Arrays.asList("a-", "e+"), events);

        events.clear();
        ExposureViewUtil.dispatchExposure(recyclerView, false, items, listener);
        assertEquals(Arrays.asList("b-", "c-", "d-", "e-"), events);
    }
}
