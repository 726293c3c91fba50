/*
 * Declares an empty interface with no methods in the adapter package.
 */
package com.netease.edu.study.quiz.ui.adapter;

public interface IDataProvider {
}
