package com.netease.edu.box.mooc.bottombar;

public class BottomNavigationItem {
}
