/*
 * Intro fragment class whose only addition is a factory that stores the given extras as its
 * arguments.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

/**
 * 视频简介
 */
public class FragmentVideoYocIntro extends FragmentVideoIntro {

    public static FragmentVideoYocIntro newInstance(Bundle extras) {
        FragmentVideoYocIntro fragment = new FragmentVideoYocIntro();
        fragment.setArguments(extras);
        return fragment;
    }
}
