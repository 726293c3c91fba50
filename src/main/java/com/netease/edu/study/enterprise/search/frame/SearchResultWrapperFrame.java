/*
 * Hosts the course and project result tabs in a ViewPager with a sliding tab strip and coordinates
 * them through message codes. Each tab reports its first-page completion: 1799 for courses and
 * 1803 for projects. Each code sets a flag, and once both flags are set the wrapper titles the
 * tabs with counts, picks a tab, clears the flags and records a result or no-result statistic.
 * Code 1797 is forwarded to both tabs, and 1800 restores plain titles and resets both tabs. Counts
 * come from the course and project logic objects supplied by the hosting activity.
 */
package com.netease.edu.study.enterprise.search.frame;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.box.tab.PagerSlidingTabStrip;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.search.adapter.SearchResultWrapperAdapter;
import com.netease.edu.study.enterprise.search.logic.ISearchLogicProvider;
import com.netease.edu.study.enterprise.search.logic.ISearchResultLogic;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchResultWrapperFrame extends FragmentBase implements ViewPager.OnPageChangeListener {
    private View rootView;

    private ViewPagerBox viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SearchResultWrapperAdapter pagerAdapter;
    private String courseTabTitle;
    private String projectTabTitle;

    /**
     * Updated by onPageSelected. It starts at 0, so initViews selects the first tab.
     */
    private int currentTabIndex;
    private FragmentBase courseFrame;
    private FragmentBase projectFrame;
    private ISearchResultLogic courseLogic;
    private ISearchResultLogic projectLogic;

    /**
     * One flag per tab. Both are cleared after each combined update, so the next search again
     * waits for both tabs.
     */
    private boolean courseLoaded;
    private boolean projectLoaded;


    public static SearchResultWrapperFrame newInstance() {
        SearchResultWrapperFrame frame = new SearchResultWrapperFrame();
        return frame;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void initLogic() {
        super.initLogic();

        // If the context is not a provider, both logics stay null and updateTabs keeps the
        // existing titles.
        if (getContext() != null && getContext() instanceof ISearchLogicProvider) {
            courseLogic = ((ISearchLogicProvider) getContext()).getCourseResultLogic();
            projectLogic = ((ISearchLogicProvider) getContext()).getProjectResultLogic();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_wrapper_frame, container, false);
        initViews();
        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Both tabs react to 1797 by asking their loading views to reload.
            case 1797:{
                courseFrame.handleMessage(msg);
                projectFrame.handleMessage(msg);
            }
                break;
            // Each report retitles the tabs right away. Choosing a tab and recording statistics
            // wait until both flags are set.
            case 1803:
                projectLoaded = true;
                updateTabs();
                break;
            case 1799:
                courseLoaded = true;
                updateTabs();
                break;
            case 1800:
                resetTabs();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void updateTabs() {

        // Counts stay 0 when a logic or its view models are null. A missing list therefore counts
        // as no results in the tab choice and the statistic.
        long courseCount = 0;
        long projectCount = 0;
        if (courseLogic != null && courseLogic.getViewModels() != null) {
            courseCount = courseLogic.getTotalCount();
            // Counts above 99 show the "99 more" string. For example, 150 gives that string and 42
            // gives "42".
            courseTabTitle = ResourcesUtils.getFormattedString(R.string.search_tab_title_course_format,new Object[]{courseCount>99?ResourcesUtils.getString(R.string.search_tab_title_99_more):Long.toString(courseCount)});
            // The adapter title changes at once, but the strip is redrawn only in the both-loaded
            // branch below.
            pagerAdapter.addTitle(0, courseTabTitle);
        }
        if (projectLogic != null && projectLogic.getViewModels() != null) {
            projectCount = projectLogic.getTotalCount();
            projectTabTitle = ResourcesUtils.getFormattedString(R.string.search_tab_title_project_format,new Object[]{projectCount>99?ResourcesUtils.getString(R.string.search_tab_title_99_more):Long.toString(projectCount)});
            pagerAdapter.addTitle(1, projectTabTitle);
        }
        // only once both tabs have reported their results
        if (courseLoaded && projectLoaded) {
            tabStrip.notifyDataSetChanged();
            // With 0 courses and 5 projects the project tab is chosen. With 3 courses and 0
            // projects, or 0 of each, the course tab is chosen.
            if(courseCount==0&&projectCount>0){
                selectTab(1);
            }else {
                selectTab(0);
            }
            projectLoaded = false;
            courseLoaded = false;

            // A total above zero records the result event with the course logic's keyword.
            // Otherwise the no-result event is recorded with the project logic's keyword.
            if(courseCount + projectCount>0) {
                Map<String,String> params = new HashMap<>(2);
                params.put("pageName","search_result");
                params.put("keyword", courseLogic.getKeyword());
                EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(1940,"有结果",params);
            }else {
                Map<String,String> params = new HashMap<>(2);
                params.put("pageName","search_nonresult");
                params.put("keyword", projectLogic.getKeyword());
                EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(1941,"无结果",params);
            }
        }

    }

    private void initViews() {
        courseTabTitle = ResourcesUtils.getString(R.string.search_tab_title_course);
        projectTabTitle = ResourcesUtils.getString(R.string.search_tab_title_project);
        // New tab fragments are created every time the view is built, and they are added to this
        // fragment's child fragment manager.
        courseFrame = CourseSearchResultFrame.newInstance();
        projectFrame = LearnProjectSearchResultFrame.newInstance();
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_search_result);

        viewPager = (ViewPagerBox) rootView.findViewById(R.id.home_view_pager);
        pagerAdapter = new SearchResultWrapperAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(0, courseFrame);
        pagerAdapter.addFragment(1, projectFrame);
        pagerAdapter.addTitle(0, courseTabTitle);
        pagerAdapter.addTitle(1, projectTabTitle);

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(this);
        // The limit equals the page count, so both tab fragments are kept while the other tab is
        // showing. That lets each one load and report.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabStrip.setViewPager(viewPager);

        // currentTabIndex is 0 unless a page was selected earlier, so a rebuilt view selects tab 0
        // and leaves tab 1 as it is.
        if (currentTabIndex != 1) {
            selectTab(currentTabIndex);
        }
    }

    /**
     * Restores the plain titles, returns to the first tab and redraws the strip. It then sends
     * 1803 to both tabs, where it clears their adapters. The loaded flags are left unchanged.
     */
    private void resetTabs() {
        courseTabTitle = ResourcesUtils.getString(R.string.search_tab_title_course);
        projectTabTitle = ResourcesUtils.getString(R.string.search_tab_title_project);
        if(pagerAdapter!=null) {
            pagerAdapter.addTitle(0, courseTabTitle);
            pagerAdapter.addTitle(1, projectTabTitle);
        }
        selectTab(0);
        tabStrip.notifyDataSetChanged();

        Message message = Message.obtain();
        message.what = 1803;
        courseFrame.handleMessage(message);
        projectFrame.handleMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing until initViews has found both views. The pager switches with a smooth scroll.
     */
    public void selectTab(int tabIndex) {
        if (viewPager != null && tabStrip != null) {
            tabStrip.setSelectedPosition(tabIndex);
            viewPager.setCurrentItem(tabIndex, true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Logs the old and new index before storing the new one.
        NTLog.log("FragmentHomePage", "position = " + position + " mCurrentTabIndex = " + currentTabIndex);
        currentTabIndex = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
