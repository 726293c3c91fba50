package com.netease.hearttouch.htrefreshrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HTRefreshRecyclerViewTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void scrollingToTheEndLoadsMoreOnceUntilCompletedWithMore() {
        HTRefreshRecyclerView view = showList();
        RecyclerView list = view.getRecyclerView();
        list.scrollBy(0, 100);
        assertEquals(0, calls.size());
        list.scrollBy(0, 100000);
        assertEquals(Arrays.asList("more"), calls);

        scrollUpAndToTheEnd(list);
        view.setRefreshCompleted(false);
        scrollUpAndToTheEnd(list);
        assertEquals(1, calls.size());

        view.setRefreshCompleted(true);
        scrollUpAndToTheEnd(list);
        assertEquals(Arrays.asList("more", "more"), calls);
    }

    @Test
    public void pullingDownFarFromTheTopRefreshesOnce() {
        HTRefreshRecyclerView view = showList();
        pull(view, 60);
        assertEquals(0, calls.size());
        pull(view, 600);
        pull(view, 600);
        assertEquals(Arrays.asList("refresh"), calls);

        view.setRefreshCompleted(true);
        pull(view, 600);
        assertEquals(Arrays.asList("refresh", "refresh"), calls);
    }

    private HTRefreshRecyclerView showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HTRefreshRecyclerView view = new HTRefreshRecyclerView(activity, null);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        view.setOnRefreshListener(() -> calls.add("refresh"));
        view.setOnLoadMoreListener(() -> calls.add("more"));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void scrollUpAndToTheEnd(RecyclerView list) {
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
    }

    private static void pull(View view, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40);
        touch(view, MotionEvent.ACTION_MOVE, toY);
        touch(view, MotionEvent.ACTION_UP, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
