package com.netease.framework.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardStateHelperTest {

    private static class Root extends View {
        int visibleHeight = 1920;

        Root(Context context) {
            super(context);
            layout(0, 0, 1080, 1920);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect outRect) {
            outRect.set(0, 0, 1080, visibleHeight);
        }
    }

    @Test
    public void reportsEachOpenAndCloseOnce() {
        Root root = new Root(RuntimeEnvironment.getApplication());
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(root);
        final List<String> events = new ArrayList<String>();
        SoftKeyboardStateHelper.SoftKeyboardStateListener listener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                events.add("open " + keyboardHeight);
            }

            @Override
            public void onSoftKeyboardClosed() {
                events.add("close");
            }
        };
        helper.addSoftKeyboardStateListener(listener);

        helper.onGlobalLayout();
        root.visibleHeight = 1000;
        helper.onGlobalLayout();
        helper.onGlobalLayout();
        // 只被状态栏、导航栏遮挡（不足15%）算作收起
        root.visibleHeight = 1800;
        helper.onGlobalLayout();
        helper.removeSoftKeyboardStateListener(listener);
        root.visibleHeight = 1000;
        helper.onGlobalLayout();

        assertEquals("[open 920, close]", events.toString());
    }
}
