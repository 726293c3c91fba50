/* Stand-in for the offline web cache library (not served on Maven): only the members this app calls. */
package com.netease.hearttouch.candywebcache;

import java.util.List;

/**
 * Settings of the web cache. The stand-in cache keeps nothing, so the settings are not kept either.
 */
public class CacheConfig {

    public static ConfigBuilder createBuilder() {
        return new ConfigBuilder();
    }

    public static class ConfigBuilder {

        public ConfigBuilder setCacheDirPath(String path) {
            return this;
        }

        public ConfigBuilder setUrlFilters(List<String> filters) {
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig();
        }
    }
}
