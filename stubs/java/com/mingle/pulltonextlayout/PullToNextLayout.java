/* Stand-in for the pulltonextlayout library (not served on Maven): only the members this app calls. */
package com.mingle.pulltonextlayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mingle.pulltonextlayout.adapter.PullToNextFragmentAdapter;

/**
 * Shows one item of its adapter at a time. Pulling down from the top of the item goes to the
 * previous one; pulling up from its bottom goes to the next one, once the item says it cannot load
 * more. Pulling does nothing while setCannotPullToNext(true).
 */
public class PullToNextLayout extends FrameLayout {

    public interface OnInterceptTouchEventCallBack {
        boolean onInterceptTouchEvent(MotionEvent event);
    }

    private final FrameLayout container;
    private final int touchSlop;
    private final int pullDistance;
    private PullToNextFragmentAdapter adapter;
    private OnItemSelectListener itemSelectListener;
    private OnInterceptTouchEventCallBack interceptCallBack;
    private boolean cannotLoadMore;
    private boolean cannotPullToNext;
    private int position = -1;
    private float downY;

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (80 * getResources().getDisplayMetrics().density);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setOnInterceptTouchEventCallBack(OnInterceptTouchEventCallBack callBack) {
        interceptCallBack = callBack;
    }

    public void setCannotLoadMore(boolean cannotLoadMore) {
        this.cannotLoadMore = cannotLoadMore;
    }

    public void setCannotPullToNext(boolean cannotPullToNext) {
        this.cannotPullToNext = cannotPullToNext;
    }

    /** Shows the item at position. */
    public void setAdapter(PullToNextFragmentAdapter adapter, int position) {
        this.adapter = adapter;
        showItem(position);
    }

    private void showItem(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == this.position) {
            return;
        }
        this.position = position;
        Fragment fragment = adapter.getItem(position);
        adapter.getFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNowAllowingStateLoss();
        if (itemSelectListener != null) {
            itemSelectListener.onSelectItem(position, fragment.getView());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptCallBack != null && interceptCallBack.onInterceptTouchEvent(event)) {
            return true;
        }
        if (cannotPullToNext) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float dy = event.getY() - downY;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop
                && (dy > 0 ? !canChildScroll(-1) : cannotLoadMore && !canChildScroll(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !cannotPullToNext) {
            float dy = event.getY() - downY;
            if (dy >= pullDistance) {
                showItem(position - 1);
            } else if (-dy >= pullDistance) {
                showItem(position + 1);
            }
        }
        return true;
    }

    private boolean canChildScroll(int direction) {
        return canScroll(container, direction);
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
