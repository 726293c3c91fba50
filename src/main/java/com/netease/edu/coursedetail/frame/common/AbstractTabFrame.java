/*
 * Gives tab fragments a shared list view field and scroll listener field, which a subclass fills
 * in and wires together.
 */
package com.netease.edu.coursedetail.frame.common;

import android.widget.AbsListView;
import android.widget.ListView;

import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;

public abstract class AbstractTabFrame extends FragmentBase implements IFrame {

    protected ListView listView;

    protected AbsListView.OnScrollListener scrollListener;

}
