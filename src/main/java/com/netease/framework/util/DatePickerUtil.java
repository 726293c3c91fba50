/*
 * Recolours the selection dividers of every NumberPicker inside a spinner-mode DatePicker. It
 * walks the view tree recursively and replaces each picker's private divider drawable by
 * reflection.
 */
package com.netease.framework.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.netease.framework.log.NTLog;

import java.lang.reflect.Field;

/**
 * 滚轮样式 DatePicker 的分隔线颜色
 */
public class DatePickerUtil {

    public static void setColor(DatePicker datePicker, int color) {
        setDividerColor(datePicker, color);
    }

    private static void setDividerColor(View view, int color) {
        if (view instanceof NumberPicker) {
            try {
                // Reads NumberPicker's private divider field by name. If the field is missing or
                // inaccessible, the exception is logged and that picker keeps its default divider.
                Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
                divider.setAccessible(true);
                divider.set(view, new ColorDrawable(color));
                // Forces a redraw, since setting the field directly does not trigger one.
                view.invalidate();
            } catch (Exception e) {
                NTLog.error("DatePickerUtil", e.getMessage());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDividerColor(group.getChildAt(i), color);
            }
        }
    }
}
