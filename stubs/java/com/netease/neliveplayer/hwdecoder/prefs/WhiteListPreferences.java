/* Stands in for a missing part of the video SDK: the stored white-list answers (prefs "key_white_list"). */
package com.netease.neliveplayer.hwdecoder.prefs;

import android.content.Context;

public class WhiteListPreferences {
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("key_white_list", Context.MODE_PRIVATE).getInt(key, 0);
    }
}
