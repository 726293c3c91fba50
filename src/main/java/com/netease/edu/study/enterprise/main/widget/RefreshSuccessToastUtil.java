/*
 * Shows a short custom toast near the top of the screen, with either a recommendation count or a
 * given message. One static Toast is kept so that each new toast cancels the one before it.
 * showCountToast turns a count into text and hands it to showMessageToast, which builds, positions
 * and shows the view.
 */
package com.netease.edu.study.enterprise.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

public class RefreshSuccessToastUtil {
    /**
     * The last toast shown, shared by all calls. It is replaced on each show and never reset to
     * null.
     */
    private static Toast toast = null;

    public static Toast showCountToast(Context context, int count) {
        if (context == null) {
            return null;
        }
        NTLog.log("RefreshToast", "showToast");
        // The cancel happens before the count check, so a negative count still dismisses the
        // current toast and then returns null without showing anything.
        if (toast != null) {
            NTLog.log("RefreshToast", "mToast is not null");
            toast.cancel();
        }
        if (count < 0) {
            return null;
        }
        String text;
        // A count of zero shows the no-more text. Any positive count fills the format string; for
        // example, 3 is passed as the format argument.
        if (count == 0) {
            text = ResourcesUtils.getString(R.string.enterprise_no_more_recommendation);
        } else {
            text = ResourcesUtils.getFormattedString(R.string.enterprise_recommendation_count_format, count);
        }
        return showMessageToast(context, text);
    }

    public static Toast showMessageToast(Context context, String text) {
        // A null context or null/empty text returns early and leaves any toast already on screen
        // showing.
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        if (toast != null) {
            NTLog.log("RefreshToast", "mToast is not null");
            toast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView toastText = (TextView) view.findViewById(R.id.toast_text);

        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Anchored to the top edge, 48dp down, converted to pixels for the device's density.
        toast.setGravity(Gravity.TOP, 0, DensityUtils.dpToPx(48));
        toastText.setText(text);
        toast.setView(view);
        toast.show();
        return toast;
    }
}
