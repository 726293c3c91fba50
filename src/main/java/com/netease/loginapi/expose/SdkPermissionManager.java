/*
 * Checks names against a static restricted set that starts empty.
 */
package com.netease.loginapi.expose;

import java.util.HashSet;

public class SdkPermissionManager {

    private static HashSet<String> restrictedNames;

    static {
        restrictedNames = new HashSet<>(10);
    }

    /**
     * Returns false at the first name found in the set and true otherwise; calling with no names
     * gives true.
     */
    public static boolean isAllowed(String... method) {
        boolean ret = true;
        for (String it : method) {
            if (restrictedNames.contains(it)) {
                ret = false;
                break;
            }
        }
        return ret;
    }
}
