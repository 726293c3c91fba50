/*
 * Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven). The
 * kit turns emoticon codes in text into images; the stand-in picker enters Unicode emoji, which show as they
 * are, so there is no code to replace.
 */
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.text.Editable;

public class MoonUtil {

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
