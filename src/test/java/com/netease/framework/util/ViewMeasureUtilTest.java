package com.netease.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewMeasureUtilTest {

    @Test
    public void unlaidViewGetsItsContentSizeAndLaidViewKeepsItsSize() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("一段文字");
        ViewMeasureUtil.measureView(view);
        assertTrue(view.getWidth() > 0);
        assertEquals(view.getMeasuredWidth(), view.getWidth());

        view.layout(0, 0, 500, 80);
        Point size = ViewMeasureUtil.getViewSize(view);
        assertEquals(500, size.x);
        assertEquals(80, size.y);
    }
}
