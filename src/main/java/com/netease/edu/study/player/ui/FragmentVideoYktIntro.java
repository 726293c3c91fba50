/*
 * Intro fragment class whose only addition is a factory that stores the given extras as its
 * arguments.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

/**
 * 视频简介
 */
public class FragmentVideoYktIntro extends FragmentVideoIntro {


    public static FragmentVideoYktIntro newInstance(Bundle extras) {
        FragmentVideoYktIntro fragment = new FragmentVideoYktIntro();
        fragment.setArguments(extras);
        return fragment;
    }


}
