/* Stand-in for the handmark PullToRefresh library (not served on Maven): only the members this app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A refreshable view under a loading header. Pulling the view down from its top by twice the
 * refresh height refreshes; the header stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's State has more values, such as RELEASE_TO_REFRESH and MANUAL_REFRESHING; this
     * stub stays in PULL_TO_REFRESH even once the pull has passed the refresh point.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, REFRESHING
    }

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final View header;
    private final T refreshableView;
    private final int touchSlop;
    private final int refreshHeight;
    private OnRefreshListener<T> refreshListener;
    private State state = State.RESET;
    private Mode mode = Mode.PULL_FROM_START;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = Config.getInstance().getLoadingLayoutFactory().createLoadingLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** true while the refreshable view shows its first content at the top */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public State getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public void onRefreshComplete() {
        setState(State.RESET, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop && isReadyForPull();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        int height = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setState(State.PULL_TO_REFRESH, height);
                break;
            case MotionEvent.ACTION_UP:
                if (height >= refreshHeight) {
                    setState(State.REFRESHING, LayoutParams.WRAP_CONTENT);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    setState(State.RESET, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setState(State.RESET, 0);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Unlike the library, which scrolls the whole layout to reveal its header and scrolls back
     * smoothly on reset, this stub sets the header's height at once, with no animation.
     */
    private void setState(State state, int headerHeight) {
        this.state = state;
        header.getLayoutParams().height = headerHeight;
        header.requestLayout();
    }
}
