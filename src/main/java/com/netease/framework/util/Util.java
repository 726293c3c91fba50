/*
 * Static helpers for strings, numbers, dates, URLs, screen metrics, the soft keyboard and version
 * strings. buildUrl hashes a URL and stores the hash through setQueryParameter. compareVersion
 * splits each version with parseVersion, which converts each part with toInt. The two date
 * formatters are the only shared mutable state: each is built on first use and then reused by
 * every later call. Parsing and decoding helpers log failures and fall back to 0, the input or an
 * empty string instead of throwing.
 */
package com.netease.framework.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class Util {
    static byte key[] = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static SimpleDateFormat timeFormat = null;
    private static SimpleDateFormat dateFormat = null;
    public static String lastString = null;
    /**
     * Lowercase hex alphabet indexed by a 4-bit value; buildUrl turns each digest byte into two of
     * these.
     */
    private final static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private final static String VALID_EMAIL_ADDRESS_REGEX =
            "[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}" + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+";
    public static final Pattern emailPattern = Pattern.compile(VALID_EMAIL_ADDRESS_REGEX);

    private static DateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        return dateFormat;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Null, non-numeric or out-of-range input all give 0, so a result of 0 cannot tell "0" from a
     * failure; for example "12a" is logged and gives 0.
     */
    public static int toInt(String num) {
        int value = 0;
        try {
            value = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            NTLog.error("Util", e.getMessage());
        }
        return value;
    }

    public static String formatDate(long timeStamp) {
        DateFormat dateFormat = getDateFormat();
        return dateFormat.format(timeStamp);
    }

    /**
     * 精确到分钟，例如 2018-05-01 08:30
     */
    public static String formatTime(long timeStamp) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }
        return timeFormat.format(timeStamp);
    }

    public static boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否空白字符串：空字符串、""、空白字符（空格、制表符、回车表等）
     *
     * @param str 字符串
     * @return true：空白，false：不空
     */
    public static boolean isBlank(final String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        // Only the five characters accepted by isWhitespace count as blank, so " \t\n" is blank
        // but a string of non-breaking spaces is not.
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(str.codePointAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isWhitespace(int c) {
        return c == 0x0020 || c == 0x0009 || c == 0x000A || c == 0x000C || c == 0x000D;
    }

    public static String setQueryParameter(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            Uri uri = Uri.parse(url);
            Set<String> paramNameSet = uri.getQueryParameterNames();
            Uri.Builder builder = null;
            if (paramNameSet.contains(key)) { // 有这个参数就修改
                // The whole query is rebuilt so the other parameters survive; each name is
                // re-added once with its first value, so b=1&b=2 collapses to b=1.
                builder = uri.buildUpon().clearQuery();
                for (String paramName : paramNameSet) {
                    String setValue = paramName.equals(key) ? value : uri.getQueryParameter(paramName);
                    builder.appendQueryParameter(paramName, setValue);
                }
            } else {
                builder = uri.buildUpon();
                builder.appendQueryParameter(key, value);
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * 解码失败时返回原串
     */
    public static String urlDecode(String url, String charset) {
        // IllegalArgumentException comes from a malformed escape such as %zz,
        // UnsupportedEncodingException from an unknown charset name.
        try {
            return URLDecoder.decode(url, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            NTLog.error("Util", e.getMessage());
            return url;
        }
    }

    /**
     * 给url加上签名参数 sign = md5(url + secret) 的十六进制串；失败时返回空串
     */
    public static String buildUrl(String url, String secret) {
        try {
            // The hash covers the url exactly as given, including any existing sign parameter,
            // with the secret appended. MD5 yields 16 bytes, so the hex string is 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest((url + secret).getBytes("utf-8"));
            char[] sign = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The & 0xf is needed because >> sign-extends negative bytes; for byte 0xA3 the
                // high nibble is index 10, 'a', and the low nibble index 3, '3'.
                sign[i * 2] = hexDigits[(digest[i] >> 4) & 0xf];
                sign[i * 2 + 1] = hexDigits[digest[i] & 0xf];
            }
            return setQueryParameter(url, "sign", new String(sign));
        } catch (Exception e) {
            NTLog.error("Util", e.getMessage());
            return "";
        }
    }

    public static String replaceHost(String url, String host) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(host)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String path = uri.getPath();
            String query = uri.getQuery();
            String urlString = scheme + "://" + host + "/"
                               + uri.getHost() + path;
            if (!TextUtils.isEmpty(query)) {
                urlString += "?" + query;
            }
            return urlString;
        }
        return url;
    }

    public static String hexToString(String hex, String charset) {
        // Each pair of hex digits becomes one byte, so "4142" in UTF-8 gives "AB". An odd trailing
        // digit is ignored, a non-hex pair throws NumberFormatException, and an unknown charset
        // yields an empty string.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String subStr = hex.substring(i * 2, i * 2 + 2);
            int k = Integer.parseInt(subStr, 16);
            bytes[i] = (byte) k;
        }
        String utf8str = "";
        try {
            utf8str = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            NTLog.error("Util", e.getMessage());
        }
        return utf8str;
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null || (context.getResources() == null || context.getResources().getDisplayMetrics() == null)) {
            return (int) dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断当前进程是否主进程
     */
    public static boolean isMainProcess() {
        String pkgName = BaseApplication.getInstance().getPackageName();
        String curProcessName = PlatformUtil.getProcessName(BaseApplication.getInstance());
        // Only a process named exactly after the package counts as main; any other name, including
        // null, gives false.
        if (!pkgName.equals(curProcessName))
            return false;
        return true;
    }

    /**
     * 在数组末尾附上一个元素，并返回新数组
     */
    public static Object[] appendToArray(Object[] array, Object obj) {
        // Arrays.copyOf keeps the runtime component type, so an object of an incompatible type
        // throws ArrayStoreException. The input is left unchanged: [a, b] plus c gives a new [a,
        // b, c].
        Object[] newElements = Arrays.copyOf(array, array.length + 1);
        newElements[array.length] = obj;
        return newElements;
    }

    /**
     * 比较两个字符串版本号大小
     * 字符串类型版本号格式 【3.9.0】【1.0.0】
     * @param versionFir 版本号
     * @param versionSec 版本号
     * @return 1 versionFir > versionSec ； 0 versionFir = versionSec ； -1  versionFir < versionSec
     */
    public static int compareVersion(String versionFir, String versionSec) {
        // Empty input counts as equal. Parts compare numerically, major then minor then patch, so
        // 3.10.0 is greater than 3.9.0 even though it sorts lower as text.
        if (TextUtils.isEmpty(versionFir) || TextUtils.isEmpty(versionSec)) {
            return 0;
        }
        int first[] = parseVersion(versionFir);
        int second[] = parseVersion(versionSec);
        if (first == null || first.length < 3 || second == null || second.length < 3) {
            return 0;
        }
        if (first[0] > second[0]) {
            return 1;
        }
        if (first[0] < second[0]) {
            return -1;
        }

        if (first[1] > second[1]) {
            return 1;
        }
        if (first[1] < second[1]) {
            return -1;
        }
        if (first[2] > second[2]) {
            return 1;
        }
        if (first[2] < second[2]) {
            return -1;
        }
        return 0;
    }

    private static int[] parseVersion(String version) {
        int[] result = {0, 0, 0};
        if (TextUtils.isEmpty(version)) {
            return result;
        }
        // Fewer than three parts leaves all zeros, so "3.9" counts as 0.0.0. Parts after the third
        // are ignored, and a non-numeric part becomes 0 through toInt.
        String strs[] = version.split("\\.");
        if (strs == null || strs.length < 3) {
            return result;
        }
        result[0] = toInt(strs[0]);
        result[1] = toInt(strs[1]);
        result[2] = toInt(strs[2]);
        return result;
    }

}
