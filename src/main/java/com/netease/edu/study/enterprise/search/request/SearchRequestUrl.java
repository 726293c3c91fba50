/*
 * Empty class with no members; each request writes its path inline.
 */
package com.netease.edu.study.enterprise.search.request;

public class SearchRequestUrl {

}
