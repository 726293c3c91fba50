/*
 * Lazily created singleton that holds the search scope, resolved through ManifestDIParser using
 * the interface's class name as key.
 */
package com.netease.edu.study.enterprise.search.module;

import com.netease.framework.util.ManifestDIParser;

public class SearchInstance {

    private ISearchScope scope;

    private static SearchInstance instance;

    public static SearchInstance getInstance() {
        if (instance == null) {
            instance = new SearchInstance();
            // The lookup runs only when the instance is first created; later calls return the
            // cached scope, even when that lookup gave null.
            instance.scope = ManifestDIParser.getImplementation(ISearchScope.class.getName(), ISearchScope.class);
        }
        return instance;
    }

    private SearchInstance() {
    }

    public ISearchScope getScope() {
        return scope;
    }

}
