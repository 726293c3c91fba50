package com.netease.edu.box.mooc.bottombar;

import android.view.View;

class BottomBar$1 implements View.OnClickListener {
    BottomBar val$bottomBar;

    @Override
    public void onClick(View view) {
        // Selects the clicked tab and notifies the listener.
        BottomNavigationTab tab = (BottomNavigationTab) view;
        // Passes calluser true, so clicking the tab that is already selected reports
        // onTabReselected.
        val$bottomBar.selectTab(tab.getIndex(), false, true);
    }
}
