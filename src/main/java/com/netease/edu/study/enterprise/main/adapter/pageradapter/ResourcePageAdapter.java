/*
 * Supplies the two pages of the resource screen: position 0 builds a course list fragment and
 * position 1 a project list fragment, with page titles read from string resources in the
 * constructor. Each fragment the pager asks for is also recorded in a lazily created set that
 * getFrames exposes, so callers can reach the frames that were built. That set is null until
 * getItem first runs.
 */
package com.netease.edu.study.enterprise.main.adapter.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.fragment.CourseListFrame;
import com.netease.edu.study.enterprise.main.fragment.ProjectListFrame;
import com.netease.edu.study.enterprise.main.fragment.base.AbstractFragmentResourceListBase;
import com.netease.edu.study.enterprise.main.fragment.base.IResourceFrame;
import com.netease.framework.util.ResourcesUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ResourcePageAdapter extends FragmentPagerAdapter {
    /**
     * Keyed by page position; its size is the page count, so a new page needs both a title here
     * and a case in getItem.
     */
    private Map<Integer, String> titles = new HashMap<Integer, String>();
    private Set<IResourceFrame> frames;

    public ResourcePageAdapter(FragmentManager fm) {
        super(fm);
        titles.put(0, ResourcesUtils.getString(R.string.enterprise_title_personal_course));
        titles.put(1, ResourcesUtils.getString(R.string.enterprise_title_personal_project));
    }

    @Override
    public Fragment getItem(int position) {
        AbstractFragmentResourceListBase fragmentBase = null;
        switch (position) {
            case 0:
                fragmentBase = CourseListFrame.createInstance();
                addFrame(fragmentBase);
                break;
            case 1:
                fragmentBase = ProjectListFrame.createInstance();
                addFrame(fragmentBase);
                break;
        }
        // Positions other than 0 and 1 return null.
        return fragmentBase;
    }

    /**
     * Creates the set on first use; being a set, it keeps one entry if the same frame is added
     * twice.
     */
    private void addFrame(IResourceFrame frame) {
        if (this.frames == null) {
            this.frames = new HashSet<IResourceFrame>();
        }
        this.frames.add(frame);
    }

    public Set<IResourceFrame> getFrames() {
        return frames;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for a position that has no title.
        return titles.get(position);
    }
}
