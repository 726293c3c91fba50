/*
 * Base for the personal-section fragments: it holds the shared title bar and loading view and
 * styles the title bar from resources.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.util.TypedValue;
import android.view.View;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;

public abstract class AbstractPersonalFrameBase extends FragmentBase implements IFrame {

    protected TitleBar titleBar;
    protected LoadingView loadingView;

    protected void initTitleBar(View root) {
        // The root must contain a view with id titlebar. Colors and the pixel text size come from
        // resources, so subclasses calling this share one look.
        titleBar = (TitleBar) root.findViewById(R.id.titlebar);
        titleBar.setBackColor(ResourcesUtils.getColor(R.color.bg2));
        titleBar.setTitleTextColor(ResourcesUtils.getColor(R.color.fc3));
        titleBar.setTitleTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX,
                ResourcesUtils.getDimension(R.dimen.fs5));
    }
}
