/*
 * Declares an empty model class in the homepage package that holds no state.
 */
package com.netease.edu.study.enterprise.main.model.homepage;

public class HeaderModel {
}
