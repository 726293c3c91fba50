/*
 * Prints debug output, info to standard output and errors to Android Log.e, when isLoggable allows
 * it. The Class overloads check the class-based rule, including any @Logout code, then pass
 * getTag's name to the String overloads, which check again with the string tag. Messages go
 * through String.format only when arguments are given, and briefStackTrace shortens stack traces
 * to two lines for log lines.
 */
package com.netease.loginapi.util;

import android.util.Log;

import com.netease.loginapi.annotation.Logout;
import com.netease.loginapi.expose.MethodReserved;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义日志打印
 */
public class Trace implements MethodReserved {

    /**
     * Output needs enabled to be set and level to be at least the call's minimum: 4 for info, 2
     * for errors.
     */
    private static boolean enabled = true;//是否打印日志
    private static int level = 0;
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("[MM-dd HH:mm:ss]:");
    /**
     * An empty list means no filtering; entries are matched with equals against the tag object, so
     * a Class entry does not match a String tag.
     */
    private static List<Object> includeTags = new ArrayList<Object>();
    private static List<Object> excludeTags = new ArrayList<Object>();

    /* 匿名类使用外部类的类名作为标签 */
    static String getTag(Class<?> clazz) {
        // An anonymous callback inside LogDump resolves to "LogDump"; a null class gives an empty
        // tag.
        while (clazz != null && clazz.isAnonymousClass()) {
            clazz = clazz.getEnclosingClass();
        }
        return clazz == null ? "" : clazz.getSimpleName();
    }

    private static String format(Object msg, Object... args) {
        try {
            // Without arguments the message is printed as is, so a '%' in it is not parsed; a bad
            // format string returns the exception text instead of throwing.
            return msg == null ? "NULL" : args != null && args.length != 0 ? String.format(msg.toString(), args) : msg.toString();
        } catch (Exception e) {
            return "" + e;
        }
    }

    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter(1024);
        e.printStackTrace(new PrintWriter(writer));
        writer.append("\n");
        return writer.toString();
    }

    public static void logInfo(Class<?> clazz, Object msg, Object... args) {
        if (isLoggable(4, clazz)) {
            logInfo(getTag(clazz), msg, args);
        }
    }

    public static void logThrowable(Class<?> clazz, Throwable e) {
        // Passes an empty argument array, so '%' characters in the trace are not treated as format
        // specifiers.
        logInfo(clazz, getStackTrace(e), new Object[0]);
    }

    public static void logError(String tag, Object msg, Object... args) {
        if (isLoggable(2, tag)) {
            Log.e(tag, format(msg, args));
        }
    }

    public static void logThrowable(String tag, Throwable e) {
        logInfo(tag, getStackTrace(e));
    }

    public static boolean isLoggable(int minLevel, Object tag) {
        boolean loggable = false;
        // A null tag skips both the include and exclude filters, because && binds tighter than ||.
        if (enabled && level >= minLevel && (tag == null || (includeTags.size() <= 0 || includeTags.contains(tag)) && (excludeTags.size() <= 0 || !excludeTags.contains(tag)))) {
            Logout logout = null;
            if (tag instanceof Class) {
                logout = ((Class<?>) tag).getAnnotation(Logout.class);
            }
            // With @Logout on a Class tag, its code must also reach minLevel; for example,
            // LogDump's code 0 blocks its Class-tagged info output (minimum 4) even when level
            // allows it.
            if (logout != null && logout.code() >= minLevel) {
                loggable = true;
            } else if (logout == null) {
                loggable = level >= minLevel;
            }
        }
        return loggable;
    }

    /* 只保留堆栈的前两行，异常类名改为简单类名 */
    public static String briefStackTrace(Throwable e) {
        // Keeps the header line and the first frame, so "java.io.IOException: x" becomes
        // "IOException: x" followed by that frame, each line ending in a newline.
        String trace = getStackTrace(e);
        StringBuilder builder = new StringBuilder();
        String[] lines = trace.split("\n");
        int i = 0;
        for (String line : lines) {
            if (i > 1) {
                break;
            }
            if (i == 0) {
                line = line.replace(e.getClass().getName(), e.getClass().getSimpleName());
            }
            builder.append(line).append("\n");
            i++;
        }
        return builder.toString();
    }

    public static void logError(Class<?> clazz, Object msg, Object... args) {
        if (isLoggable(2, clazz)) {
            logError(getTag(clazz), msg, args);
        }
    }

    public static void logInfo(String tag, Object msg, Object... args) {
        if (isLoggable(4, tag)) {
            // Info output goes to System.out with a "[tag]:" prefix, not through android.util.Log.
            System.out.println("[" + tag + "]:" + format(msg, args));
        }
    }

}
