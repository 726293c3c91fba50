/*
 * Tracks whether the soft keyboard is showing by listening to global layout passes and comparing
 * the root view's height with the window's visible frame. The constructor registers the helper
 * with the view tree observer, and each layout pass recomputes the hidden height. Listeners hear
 * only when the open or closed state flips, not on every pass.
 */
package com.netease.framework.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 根据根视图可见区域的变化判断软键盘的弹出与收起
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    /**
     * 被遮挡的高度超过根视图高度的这一比例才算键盘弹出，避免把状态栏、导航栏算作键盘
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    /**
     * Listeners are called from onGlobalLayout on the UI thread. The list is not synchronized, so
     * adding and removing listeners belong on that thread too.
     */
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard already open when the helper is created is reported on the first
     * layout pass.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = activityRootView.getRootView().getHeight();
        // With a root 2000 px tall and 1200 px visible, heightDiff is 800 > 300 (15%), so the
        // keyboard counts as open with height 800. The height also includes anything else outside
        // the visible frame, such as the status bar.
        int heightDiff = rootHeight - visible.height();
        if (!isSoftKeyboardOpened && heightDiff > rootHeight * KEYBOARD_MIN_RATIO) {
            isSoftKeyboardOpened = true;
            // Iterates over a copy, so a listener may add or remove listeners during the callback
            // without a ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new LinkedList<SoftKeyboardStateListener>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= rootHeight * KEYBOARD_MIN_RATIO) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new LinkedList<SoftKeyboardStateListener>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
