/*
 * Hosts the course tab at index 0 and the project tab at index 1 in a ViewPagerBox linked to a tab
 * strip. It records page-view statistics on tab selection, on search and when a filter is applied.
 * handleMessage turns messages into tab switches, filter changes and popup closing on the current
 * page. Two flags hold back reports: reportOnPageChange for the next tab selection and
 * pendingReport for the next filter. A 2567 or 2568 message clears both, so the tab switch and
 * filter it triggers are not reported. Each flag is set back to true after it is checked.
 */
package com.netease.edu.study.enterprise.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.box.tab.PagerSlidingTabStrip;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.adapter.pageradapter.ResourcePageAdapter;
import com.netease.edu.study.enterprise.main.box.resource.FilterBarBox;
import com.netease.edu.study.enterprise.main.fragment.base.AbstractFragmentResourceListBase;
import com.netease.edu.study.enterprise.main.fragment.base.IResourceFrame;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.util.ResourcesUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceFrame extends FragmentBase implements IFrame
{
    /**
     * Supplies the child pages, both through instantiateItem in currentPage and through getFrames
     * when the pager settles.
     */
    ResourcePageAdapter pageAdapter;
    /**
     * 控制筛选时是否上报页面
     */
    private boolean     pendingReport     = true;
    /**
     * 控制在页面切换时，是否上报页面
     */
    private boolean     reportOnPageChange   = true;

    private ViewPagerBox       viewPager;

    public static ResourceFrame createInstance()
    {
        return new ResourceFrame();
    }

    // @formatter:off
    // ===================================== View Bindings ==========================================
    // @formatter:on

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the layout_ attributes on the layout root are not
        // applied from any container.
        View rootView = inflater.inflate(R.layout.fragment_resource, null);
        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View rootView)
    {
        // Search launches the search module, records its statistic, and then closes any popups on
        // the current page.
        rootView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // 搜索按钮
                MainInstance.getInstance().getScope().getSearchModule().launchSearch(getContext());
                reportStatistics(1922, "搜索", "discovery_page_program_search");
                refreshCurrentPage();
            }
        });

        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.resource_tab);


        viewPager = (ViewPagerBox) rootView.findViewById(R.id.view_pager);

        pageAdapter = new ResourcePageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);

        // Linked after the adapter is set on the pager so the tab strip can read its pages.
        pagerSlidingTabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                    // Index 0 reports the course page. Any other index reports the project page.
                    if (position == 0)
                    {
                        // 课程Tab
                        reportIfEnabled(1917, "课程",
                                "discovery_page_course", reportOnPageChange);
                    }
                    else
                    {
                        // 学习项目Tab
                        reportIfEnabled(1918, "学习项目",
                                "discovery_page_program", reportOnPageChange);
                    }
                    // Set back to true after every selection, so only the first selection after a
                    // 2567 or 2568 message goes unreported.
                    reportOnPageChange = true;
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                    // Once a swipe starts settling, every child page closes its popups so none
                    // stays open over the page being switched to.
                    if (state == ViewPager.SCROLL_STATE_SETTLING)
                    {
                        if (pageAdapter !=null && pageAdapter.getFrames() != null)
                        {
                            for (IResourceFrame frame : pageAdapter.getFrames())
                            {
                                if (frame !=null)
                                {
                                    frame.dismissPopups();
                                }
                            }
                        }
                    }
                }
            });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 2567 and 2568 switch tab and apply a filter. 2566 only applies a filter and 2569 only
        // closes popups. Every code then goes to the base handler.
        switch (msg.what) {
            case 2567:
            case 2568:
                // 关闭页面上报开关
                reportOnPageChange = false;
                // With both flags false, neither onPageSelected nor applyFilter records a report
                // for this message.
                pendingReport = false;
                selectTab(msg.what);
                applyFilter(msg);
                break;
            case 2566:
                applyFilter(msg);
                break;
            case 2569:
                refreshCurrentPage();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void selectTab(int msgType) {
        if (viewPager == null) {
            return;
        }
        // 2567 selects index 0 and 2568 selects index 1, each with a smooth scroll.
        if (msgType == 2567) { // 选择第一个Tab
            viewPager.setCurrentItem(0, true);
        } else if (msgType == 2568) { // 选择第二个Tab
            viewPager.setCurrentItem(1, true);
        }
    }

    private void applyFilter(Message msg) {
        AbstractFragmentResourceListBase page = currentPage();
        if (page == null) {
            return;
        }
        if (page instanceof CourseListFrame) {
            // On the course page, arg1 1 applies the online style with code 1 and arg1 2 applies
            // the offline style with code 2. Any other arg1 leaves the style alone but still
            // reaches the report.
            if (msg.arg1 == 1) {
                page.applyTeachingStyle(msg.arg1, ResourcesUtils.getString(R.string.filter_bar_online_teaching_style), 1);
            } else if (msg.arg1 == 2) {
                page.applyTeachingStyle(msg.arg1, ResourcesUtils.getString(R.string.filter_bar_offline_teaching_style), 2);
            }
            reportIfEnabled(1917, "课程", "discovery_page_course", pendingReport);
        } else if (page instanceof ProjectListFrame) {

            reportIfEnabled(1918, "学习项目",
                    "discovery_page_program", pendingReport);
        }
        // 重置开关
        pendingReport = true;
        // While the preference is set, it opens the right filter layout and then clears the
        // preference, so later filters skip it.
        if (EnterprisePrefHelper.getShouldShowCategoryGuideWindow()) {
            page.onFilterLayoutClicked(FilterBarBox.ClickedFilterLayoutType.CLICK_RIGHT_FILTER_LAYOUT);
            // 只弹出一次
            EnterprisePrefHelper.setShouldShowCategoryGuideWindow(false);
        }
    }

    private void reportIfEnabled(int key, String spm, String scene, boolean shouldReport) {
        if (shouldReport)
        {
            reportStatistics(key, spm, scene);
        }
    }

    /**
     * 控制ViewPager是否可以滑动
     * @param isAllowed 是否可以滑动
     */
    public void setScrollingAllowed(boolean isAllowed){
        // Before onCreateView binds viewPager, the call does nothing.
        if (viewPager != null){
            viewPager.setAllowedScrolling(isAllowed);
        }
    }

    private void refreshCurrentPage() {
        AbstractFragmentResourceListBase page = currentPage();
        if (page == null) {
            return;
        }
        // 关闭弹出窗
        page.dismissPopups();
    }

    private AbstractFragmentResourceListBase currentPage() {
        // Needs pageAdapter and viewPager, both set in bindViews. The cast assumes every page is a
        // resource-list base fragment.
        return (AbstractFragmentResourceListBase) pageAdapter.instantiateItem(viewPager,
                viewPager.getCurrentItem());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void reportStatistics(int key, String spm, String scene)
    {
        // Every report carries pageName discovery_page together with the scene given by the
        // caller.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageName", "discovery_page");
        params.put("scene", scene);
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(key, spm, params);
    }



}
