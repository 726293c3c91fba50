/*
 * Turns the child views that implement IChangeColorIcon into a list of tabs in layout order,
 * ignoring other children. Clicks go to onTabListener from TabWidgetBase as either selected or
 * reselected, with a flag for the tab whose id is tab_center. setCurrentTab records the current
 * index and can report it as well. During page scrolling, updateTabColor cross-fades two
 * neighbouring tabs, and onScrollIdle restores the plain selection from currentTab.
 */
package com.netease.edu.study.enterprise.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.edu.box.tab.IChangeColorIcon;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.widgets.tab.TabWidgetBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面底部Tab栏：子View中实现了IChangeColorIcon的依次为各Tab（id为tab_center的是中间Tab）。
 * 点击Tab通知OnTabListener；翻页时由主界面同步选中状态和颜色渐变。
 */
public class MainTab extends TabWidgetBase implements View.OnClickListener {

    /**
     * A view's position in this list is the tab index used in every callback.
     */
    private List<View> tabs = new ArrayList<View>();
    /**
     * The index shown as selected; only setCurrentTab changes it, not clicks.
     */
    private int currentTab = 0;

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IChangeColorIcon) {
                child.setOnClickListener(this);
                tabs.add(child);
            }
        }
        // Applies the starting selection once the children exist; before inflation the list is
        // empty.
        selectTab(currentTab);
    }

    /**
     * @param silent true 只更新选中状态；false 还通知OnTabListener（由它切换页面）
     */
    public void setCurrentTab(int index, boolean silent) {
        currentTab = index;
        selectTab(index);
        if (!silent && onTabListener != null) {
            onTabListener.onTabSelected(index, null, isCenter(index));
        }
    }

    /**
     * 只让index处的Tab显示为选中
     */
    public void selectTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            ((IChangeColorIcon) tabs.get(i)).setSelected(i == index);
        }
    }

    /**
     * 翻页过程中，position处的Tab按offset褪色，下一个Tab按offset着色
     */
    public void updateTabColor(int position, float offset) {
        // The last tab has no right neighbour, so nothing fades there. With four tabs, position 1
        // and offset 0.25 give tab 1 alpha 0.75 and tab 2 alpha 0.25.
        if (position + 1 < tabs.size()) {
            ((IChangeColorIcon) tabs.get(position)).setIconAlpha(1 - offset);
            ((IChangeColorIcon) tabs.get(position + 1)).setIconAlpha(offset);
        }
    }

    /**
     * 翻页停下后恢复为当前Tab的选中状态
     */
    public void onScrollIdle() {
        selectTab(currentTab);
    }

    @Override
    public void onClick(View v) {
        // indexOf gives -1 for a view that is not in the tab list, and such clicks are ignored.
        int index = tabs.indexOf(v);
        if (onTabListener == null || index < 0) {
            return;
        }
        // Tapping the tab that is already current is reported as a reselect.
        if (index == currentTab) {
            onTabListener.onTabReselected(index, null, isCenter(index));
        } else {
            onTabListener.onTabSelected(index, null, isCenter(index));
        }
    }

    private boolean isCenter(int index) {
        return tabs.get(index).getId() == R.id.tab_center;
    }
}
