/*
 * Formats with a fixed English locale, so digits and separators do not follow the device language.
 */
package com.netease.edu.filedownload.internal.util;

import java.util.Locale;

public class FileDownloadUtils {

    public static String formatString(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
