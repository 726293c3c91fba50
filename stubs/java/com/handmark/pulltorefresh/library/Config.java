/* Stand-in for the handmark PullToRefresh library (not served on Maven): only the members this app calls. */
package com.handmark.pulltorefresh.library;

import com.handmark.pulltorefresh.LoadingLayoutFactory;

/**
 * App-wide settings of the pull-to-refresh views: the factory of their loading header.
 */
public class Config {

    private static final Config instance = new Config();

    private LoadingLayoutFactory loadingLayoutFactory = new LoadingLayoutFactory();

    public static Config getInstance() {
        return instance;
    }

    public void setLoadingLayoutFactory(LoadingLayoutFactory factory) {
        loadingLayoutFactory = factory;
    }

    LoadingLayoutFactory getLoadingLayoutFactory() {
        return loadingLayoutFactory;
    }
}
