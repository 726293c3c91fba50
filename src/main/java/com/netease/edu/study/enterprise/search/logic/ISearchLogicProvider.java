/*
 * Gives access to one suggestion logic and two search result logics, one for courses and one for
 * projects.
 */
package com.netease.edu.study.enterprise.search.logic;

public interface ISearchLogicProvider {
    ISearchSuggestLogic getSuggestLogic();

    ISearchResultLogic getCourseResultLogic();

    ISearchResultLogic getProjectResultLogic();
}
