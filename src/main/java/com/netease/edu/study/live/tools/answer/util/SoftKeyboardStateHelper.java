/*
 * Watches global layout passes of the root view and turns them into keyboard open and close
 * events. It compares the height of the window's visible frame with the full root view height.
 * Listeners hear only changes of state, not every layout pass.
 */
package com.netease.edu.study.live.tools.answer.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 由根视图可见区域的变化判断软键盘的打开与收起：可见区域比根视图矮 100 像素以上即为打开
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final int KEYBOARD_MIN_HEIGHT = 100;

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View rootView;
    private boolean keyboardOpened;

    public SoftKeyboardStateHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // E.g. a root 1920 high with 1100 visible leaves 820 hidden, which opens; 60 hidden later
        // closes it.
        int hiddenHeight = rootView.getRootView().getHeight() - visible.height();
        if (!keyboardOpened && hiddenHeight > KEYBOARD_MIN_HEIGHT) {
            keyboardOpened = true;
            // Listeners are iterated over a copy, so one can remove itself while being notified.
            for (SoftKeyboardStateListener listener : new LinkedList<SoftKeyboardStateListener>(listeners)) {
                listener.onSoftKeyboardOpened(visible.height());
            }
        } else if (keyboardOpened && hiddenHeight < KEYBOARD_MIN_HEIGHT) {
            keyboardOpened = false;
            for (SoftKeyboardStateListener listener : new LinkedList<SoftKeyboardStateListener>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int visibleHeight);

        void onSoftKeyboardClosed();
    }
}
