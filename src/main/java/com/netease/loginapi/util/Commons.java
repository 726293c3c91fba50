/*
 * Static helpers for the SDK. They cover null-lenient string handling, parsing query strings into
 * maps or into typed objects through SJson, and parsing ints and booleans with fallback defaults.
 * They also check whether a value is in an array or find its position.
 */
package com.netease.loginapi.util;

import android.text.TextUtils;

import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.util.json.SJson;

import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 公用相关方法 | Commons
 */
public class Commons implements MethodReserved {

    /**
     * Returns null for null and the UTF-8 form encoding otherwise, so "a b&c" becomes "a+b%26c".
     * If encoding throws, the result is the empty string.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        String encoded = "";
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (Exception ignored) {
        }
        return encoded;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String removeWhitespace(String value) {
        // The pattern is compiled on every call and strips every space, tab, carriage return and
        // line feed.
        Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
        return WHITESPACE_PATTERN.matcher(value).replaceAll("");
    }

    public static boolean allNotNull(Object... args) {
        for (Object arg : args) {
            if (arg == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null always fails and an empty String fails too, while any other non-null object passes. An
     * empty argument list returns true.
     */
    public static boolean allNotEmpty(Object... args) {
        for (Object arg : args) {
            if (arg == null) {
                return false;
            }
            if (arg instanceof String && TextUtils.isEmpty((String) arg)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotEmpty(String arg) {
        return !TextUtils.isEmpty(arg);
    }

    /**
     * 解析请求参数返回Key-Value形式对象 | Parse string and return a Map contains Key-Value
     *
     * @param queryString 请求字符串,不需要有'?' | Query string,no need '?'
     * @return 返回一个Key-Value形式的HashMap | Map contains Key-Value
     */
    public static Map<String, String> parseQuery(String queryString) {
        // Null or empty input yields null, not an empty map, and callers must check for that.
        if (!allNotEmpty(queryString)) {
            return null;
        }
        String[] splitBlocks = queryString.split("&");
        HashMap<String, String> hashMap = new HashMap<>(splitBlocks.length);
        for (String kv : splitBlocks) {
            // Pieces are split on "=", so "a=1" gives a to "1", and "a" or "a=" gives a to ""
            // because split drops trailing empty parts. "a=1=2" is skipped. Values are not
            // URL-decoded, and a repeated key keeps its last value.
            String[] KVPair = kv.split("=");
            String value = null;
            if (KVPair.length == 2) {
                value = KVPair[1];
            } else if (KVPair.length == 1) {
                value = "";
            } else {
                continue;
            }
            hashMap.put(KVPair[0], value);
        }
        return hashMap;
    }

    /**
     * Round-trips the map through JSON so that valueType's fields bind by key name, with every
     * value as a JSON string. Returns null when there is no query or the JSON is empty.
     */
    public static <T> T parseQueryAs(final String queryString, Class<T> valueType) {
        Map<String, String> stringMap = parseQuery(queryString);
        if (stringMap != null) {
            String json = SJson.toJson(stringMap);
            if (!TextUtils.isEmpty(json)) {
                return SJson.fromJson(json, valueType);
            }
        }
        return null;
    }

    /**
     * Any parse failure returns the default, including null, "12a" or a number outside the int
     * range. For example, ("42", 0) gives 42 and ("x", 7) gives 7.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            defaultValue = Integer.valueOf(value);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static boolean parseBoolOrDefault(String value, boolean defaultValue) {
        try {
            // Only "true" or "false" in any case changes the result, so "TRUE" gives true while
            // "yes" or "1" keep the default.
            if (!TextUtils.isEmpty(value) && ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))) {
                defaultValue = Boolean.valueOf(value);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static String resolveHostAddress(URL url) throws UnknownHostException {
        // A null URL returns the literal text "URL INVALID" instead of an address. Otherwise this
        // performs a DNS lookup, which can block and throws UnknownHostException when the host
        // cannot be resolved.
        return url == null ? "URL INVALID" : InetAddress.getByName(url.getHost()).getHostAddress();
    }

    public static boolean containsInt(int value, int[] values) {
        if (values == null) {
            return false;
        }
        for (int current : values) {
            if (current == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAssignableClass(Class<?> map, Class<?> object) {
        //map是否是object的子类 | Is map is subClass of object
        if (allNotNull(map, object)) {
            // True when map is the same type as object or a subclass or implementation of it.
            return object.isAssignableFrom(map);
        }
        return false;
    }

    public static <T> boolean containsObject(T object, T[] objects) {
        // A null value or a null array gives false, and null elements never match because
        // object.equals(null) is false.
        if (objects == null || object == null) {
            return false;
        }
        for (T current : objects) {
            if (object.equals(current)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first element equal to someHost, or -1. For example,
     * indexOf({"a","b"}, "b") is 1. The array and someHost must be non-null.
     */
    public static <T> int indexOf(T[] hostList, T someHost) {
        int index = 0;
        for (T someHostInList : hostList) {
            if (someHost.equals(someHostInList)) {
                return index;
            }
            index++;
        }
        return -1;
    }

}
