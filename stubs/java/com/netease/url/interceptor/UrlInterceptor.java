/* Stand-in for the URL interceptor library (not served on Maven): a small rule-table URL router with only
 * the members this app calls. */
package com.netease.url.interceptor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.url.interceptor.urlpaser.IAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a URL by a rule table. A rule is a URL pattern: a path segment or query value written
 * {name} matches any value and is passed on as query parameter name of the rule's target (with
 * the URL's own query parameters); a rule whose scheme is the configured scheme matches http and
 * https alike. Black-list entries are patterns too.
 */
public class UrlInterceptor {

    private static final String TAG = "UrlInterceptor";
    private static final UrlInterceptor instance = new UrlInterceptor();

    private volatile Config config;

    public static UrlInterceptor getInstance() {
        return instance;
    }

    /** Replaces the rules in use; may be called from any thread. */
    public void init(Config config) {
        this.config = config;
    }

    /** Version of the rules in use, 0 before init. */
    public int getVersion() {
        Config current = config;
        return current == null ? 0 : current.version;
    }

    /**
     * Hands url to the configured action with launcher and bundle; false before init, for an
     * empty url or when the action does not handle it.
     */
    public boolean intercept(Context context, String url, Object launcher, Bundle bundle) {
        Config current = config;
        if (current == null || current.action == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        IAction action = current.action;
        Map<String, String> values = new HashMap<String, String>();
        for (String rule : current.blackList) {
            if (matches(current, Uri.parse(rule), uri, values)) {
                log(current, "black list: " + url);
                return action.handleBlackList(context, bundle, launcher);
            }
        }
        boolean knownHost = false;
        for (Map.Entry<String, String> entry : current.actionMap.entrySet()) {
            Uri rule = Uri.parse(entry.getKey());
            values.clear();
            if (matches(current, rule, uri, values)) {
                Uri target = buildTarget(entry.getValue(), uri, values);
                log(current, url + " -> " + target);
                return action.handleUri(context, bundle, target, launcher);
            }
            knownHost |= uri.getHost() != null && uri.getHost().equalsIgnoreCase(rule.getHost());
        }
        if (!isWeb(uri.getScheme())) {
            log(current, "special: " + url);
            return action.handleUri(context, bundle, uri, launcher) || action.handleSpecial(context, bundle, launcher);
        }
        log(current, (knownHost ? "unmatched: " : "filtered: ") + url);
        return knownHost ? action.handleUnmatch(context, bundle, launcher) : action.handleFilter(context, bundle, launcher);
    }

    private static boolean matches(Config config, Uri rule, Uri uri, Map<String, String> values) {
        String scheme = uri.getScheme();
        if (scheme == null || rule.getHost() == null || !rule.getHost().equalsIgnoreCase(uri.getHost())) {
            return false;
        }
        if (!scheme.equalsIgnoreCase(rule.getScheme())
                && !(isWeb(scheme) && config.scheme != null && config.scheme.equalsIgnoreCase(rule.getScheme()))) {
            return false;
        }
        List<String> ruleSegments = rule.getPathSegments();
        List<String> segments = uri.getPathSegments();
        if (ruleSegments.size() != segments.size()) {
            return false;
        }
        for (int i = 0; i < segments.size(); i++) {
            if (!matchesValue(ruleSegments.get(i), segments.get(i), values)) {
                return false;
            }
        }
        for (String name : rule.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value == null || !matchesValue(rule.getQueryParameter(name), value, values)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesValue(String pattern, String value, Map<String, String> values) {
        if (pattern.length() > 2 && pattern.startsWith("{") && pattern.endsWith("}")) {
            values.put(pattern.substring(1, pattern.length() - 1), value);
            return true;
        }
        return pattern.equalsIgnoreCase(value);
    }

    private static Uri buildTarget(String target, Uri uri, Map<String, String> values) {
        Uri.Builder builder = Uri.parse(target).buildUpon();
        for (Map.Entry<String, String> value : values.entrySet()) {
            builder.appendQueryParameter(value.getKey(), value.getValue());
        }
        for (String name : uri.getQueryParameterNames()) {
            if (!values.containsKey(name)) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        return builder.build();
    }

    private static boolean isWeb(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static void log(Config config, String message) {
        if (config.debug) {
            Log.d(TAG, message);
        }
    }

    public static class Config {

        private Map<String, String> actionMap = new HashMap<String, String>();
        private IAction action;
        private int version;
        private String scheme;
        private List<String> blackList = new ArrayList<String>();
        private boolean debug;

        /** Rules: pattern -> target URL; null leaves no rules. */
        public Config setActionMap(Map<String, String> actionMap) {
            this.actionMap = actionMap == null ? new HashMap<String, String>() : actionMap;
            return this;
        }

        public Config setAction(IAction action) {
            this.action = action;
            return this;
        }

        public Config setVersion(int version) {
            this.version = version;
            return this;
        }

        /** Rule scheme that stands for http and https. */
        public Config setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Config setBlackList(List<String> blackList) {
            this.blackList = blackList == null ? new ArrayList<String>() : blackList;
            return this;
        }

        /** Logs each routing decision. */
        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
