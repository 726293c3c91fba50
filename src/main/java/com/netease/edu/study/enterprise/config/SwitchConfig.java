/*
 * Holds three process-wide static integer settings, mode, type and status, behind plain getters
 * and setters. Mode and type start at 0 and status at 1, and no setter checks the range of its
 * value.
 */
package com.netease.edu.study.enterprise.config;

public class SwitchConfig {
    private static int mode = 0;

    private static int type = 0;

    private static int status = 1;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        SwitchConfig.mode = mode;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        SwitchConfig.type = type;
    }

    public static void setStatus(int status) {
        SwitchConfig.status = status;
    }

    public static int getStatus() {
        return status;
    }
}
