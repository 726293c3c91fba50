package com.netease.framework.util;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewUtilsTest {

    @Test
    public void adaptLargeFontSizeUsesSmallSizeOnlyForEnlargedFonts() {
        assertEquals(sizeOf(16), adaptedSize(), 0.01f);
        RuntimeEnvironment.setFontScale(1.3f);
        assertEquals(sizeOf(14), adaptedSize(), 0.01f);
    }

    private static float adaptedSize() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextViewUtils.adaptLargeFontSize(view, 14, 16);
        return view.getTextSize();
    }

    private static float sizeOf(int sp) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view.getTextSize();
    }

    @Test
    public void setTextHidesEmptyText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextViewUtils.setText(view, "");
        assertEquals(View.GONE, view.getVisibility());
        TextViewUtils.setText(view, "标题");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("标题", view.getText().toString());
    }
}
