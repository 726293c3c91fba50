/*
 * The concrete tab that BottomBar.initialise creates; it adds nothing to BottomNavigationTab.
 */
package com.netease.edu.box.mooc.bottombar;

import android.content.Context;

class DefaultBottomNavigationTab extends BottomNavigationTab {

    DefaultBottomNavigationTab(Context context) {
        super(context);
    }
}
