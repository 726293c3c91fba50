/*
 * Marker interface with no members, implemented by both search result holders below.
 */
package com.netease.edu.study.enterprise.search.model;

public interface ISearchResult {

}
