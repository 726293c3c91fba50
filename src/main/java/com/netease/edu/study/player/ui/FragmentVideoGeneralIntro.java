/*
 * Creates the general-course intro video fragment from a bundle; all its behaviour comes from
 * FragmentVideoIntro.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;

public class FragmentVideoGeneralIntro extends FragmentVideoIntro {

    public static FragmentVideoGeneralIntro newInstance(Bundle bundle) {
        FragmentVideoGeneralIntro instance = new FragmentVideoGeneralIntro();
        instance.setArguments(bundle);
        return instance;
    }

}
