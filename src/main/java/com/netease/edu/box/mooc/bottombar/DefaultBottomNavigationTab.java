package com.netease.edu.box.mooc.bottombar;

/**
 * Adds nothing to BottomNavigationTab and keeps its select and deselect behavior.
 */
class DefaultBottomNavigationTab extends BottomNavigationTab {

}
