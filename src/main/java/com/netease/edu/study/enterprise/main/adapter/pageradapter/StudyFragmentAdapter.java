/*
 * Supplies the three tabs of the main study screen. Position 0 is the home page, 1 is the resource
 * screen, and 2 is a fragment made by the personal module reached through MainInstance's scope.
 * getCount is fixed at 3, and any other position yields null.
 */
package com.netease.edu.study.enterprise.main.adapter.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.edu.study.enterprise.main.fragment.HomePageFrame;
import com.netease.edu.study.enterprise.main.fragment.ResourceFrame;
import com.netease.edu.study.enterprise.main.module.MainInstance;

public class StudyFragmentAdapter extends FragmentPagerAdapter {

    public StudyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = HomePageFrame.createInstance();
        } else if (position == 1) {
            fragment = ResourceFrame.createInstance();
        } else if (position == 2) {
            fragment = MainInstance.getInstance().getScope().getPersonalModule().createFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
