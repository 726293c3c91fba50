/* Stand-in for the auto-statistics library (analytics, outside service, not served on Maven): accepts the calls, sends nothing. */
package com.netease.auto;

import android.content.Context;

import java.util.Map;

public class Stat {

    private static final Stat INSTANCE = new Stat();

    public static Stat getInstance() {
        return INSTANCE;
    }

    public static void start() {
    }

    public static void track(Map<String, Object> params, Map<String, Object> action) {
    }

    /** @return null: no statistics service hands out an id */
    public static String getStatId() {
        return null;
    }

    public void init(Context context, Config config) {
    }

    public static class Config {

        public Config setProduct(String product) {
            return this;
        }

        public Config setAppVersion(String appVersion) {
            return this;
        }

        public Config setUserId(String userId) {
            return this;
        }

        public Config setOsVersion(String osVersion) {
            return this;
        }

        public Config setChannel(String channel) {
            return this;
        }

        public Config setDebug(boolean debug) {
            return this;
        }

        public Config setEnabled(boolean enabled) {
            return this;
        }
    }
}
