/*
 * Read-only contract for one suggestion entry: display name, numeric ids and type code.
 */
package com.netease.edu.study.enterprise.search.model;

public interface ISearchSuggestItem {

    String getName();

    long getId();

    long getColumnTermId();

    int getCompositeType();

}
