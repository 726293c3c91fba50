/*
 * Declares an empty class with one empty static nested class; neither holds state.
 */
package com.netease.edu.study.enterprise.main.model.homepage;

public class RankModel {

    public static class RankInfoModel {
    }
}
