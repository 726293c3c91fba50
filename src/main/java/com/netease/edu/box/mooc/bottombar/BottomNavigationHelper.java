package com.netease.edu.box.mooc.bottombar;

class BottomNavigationHelper {

    /**
     * The private constructor keeps other classes from creating instances.
     */
    private BottomNavigationHelper() {
    }
}
