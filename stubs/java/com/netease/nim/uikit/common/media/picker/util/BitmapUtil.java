/* Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven): only the members this app calls. */
package com.netease.nim.uikit.common.media.picker.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
