/*
 * Robolectric tests for the search screen, driven through its real views. Each test registers
 * canned JSON with serve, types into the search bar or submits it, and then polls with waitFor
 * until the asynchronous reply shows up in the UI. It then checks the request that was recorded
 * through last and the state of the views. setUp signs in before the search is launched, and
 * tearDown undoes both. The helpers at the bottom build paged result JSON, drive the search bar
 * and reach into the per-tab result fragments.
 */
package com.netease.edu.study.enterprise.search.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.box.SearchBarBox;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.enterprise.MineTestEnv;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.search.logic.ISearchResultLogic;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivitySearchTest {

    /**
     * The search screen that setUp opens from the intent the search module started; each test uses
     * it.
     */
    private ActivitySearch activity;

    @Before
    public void setUp() throws Exception {
        // The environment is started and the user signed in before the launch, so the search
        // screen opens with a signed-in session.
        MainTestEnv.start();
        MineTestEnv.signIn();
        Activity home = Robolectric.setupActivity(Activity.class);
        // The module starts its screen from a bare host activity; Robolectric records that intent
        // rather than running it, and the next line picks it up.
        ModuleFactory.getInstance().getSearchModule().launchSearch(home);
        activity = MineTestEnv.open(ActivitySearch.class, shadowOf(home).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        // Teardown is the reverse of setUp: the opened screens are finished before the environment
        // is stopped.
        MineTestEnv.finishActivities();
        MainTestEnv.stop();
    }

    @Test
    public void typingShowsSuggestionsAndTappingOneOpensTheCourse() throws Exception {
        // Only the second suggestion has compositeType 15 and columnTermId 121, so the later
        // checks can tell it apart: its row shows the flag, and tapping it carries course id 12
        // and term id 121.
        serve("search/suggestions/v1", "{\"keyword\":\"java\",\"list\":["
                + "{\"id\":11,\"columnTermId\":111,\"name\":\"Java 入门\"},"
                + "{\"id\":12,\"columnTermId\":121,\"name\":\"深入 JAVA\",\"compositeType\":15}]}");
        type("java");
        final ListView list = (ListView) activity.findViewById(R.id.search_suggestion_list);
        // Suggestions arrive asynchronously, so the test polls until both rows are in the adapter
        // before reading them.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });

        assertEquals("java", last("/search/suggestions/v1").params.get("keyword"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_suggest_page).getVisibility());
        // The row for position 1 is built straight from the adapter, so its text and flag can be
        // read without a laid-out list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("深入 JAVA", ((TextView) row.findViewById(R.id.suggest_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.search_suggest_flag).getVisibility());

        // Clicks position 1 with id 1, which is the entry with id 12 and columnTermId 121.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCourseDetail.class.getName(), detail.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(12, detail.getLongExtra("key_course_id", 0));
        assertEquals(121, detail.getLongExtra("key_term_id", 0));
    }

    @Test
    public void suggestionsShowAtMostTwelveAndOnlyANewKeywordAsksAgain() throws Exception {
        StringBuilder items = new StringBuilder();
        // Builds 13 suggestion objects joined by commas, with no comma before the first, e.g.
        // {"id":1,"name":"Java 1"},{"id":2,"name":"Java 2"}, so the list can be checked for a cap.
        for (int i = 1; i <= 13; i++) {
            items.append(i == 1 ? "" : ",").append("{\"id\":").append(i).append(",\"name\":\"Java ").append(i).append("\"}");
        }
        serve("search/suggestions/v1", "{\"keyword\":\"java\",\"list\":[" + items + "]}");
        type("java");
        final ListView list = (ListView) activity.findViewById(R.id.search_suggestion_list);
        // Waits for 12 rows out of the 13 served, which is the cap this test checks.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });

        // 只差空格的输入不再请求；清空后收起，再输入同一词重新请求
        type(" java ");
        // Gives any pending request time to go out, then runs the queued main-thread work, so the
        // count of 1 below shows that " java " made no new request.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MineTestEnv.count("/search/suggestions/v1"));
        // Whitespace-only input hides both the suggestion page and the result container.
        type("  ");
        assertEquals(View.GONE, activity.findViewById(R.id.search_suggest_page).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_fragment_container).getVisibility());
        // The same keyword asks again once the input has been cleared, so the request count
        // reaches 2.
        type("java");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MineTestEnv.count("/search/suggestions/v1") == 2;
            }
        });
    }

    @Test
    public void searchShowsCourseAndProjectResultsInTheirTabs() throws Exception {
        // Two course results on one page, so the course tab should read 2.
        serve("search/common/v1", page(1, 1, 2, "{\"id\":21,\"name\":\"Java 基础\"},{\"id\":22,\"name\":\"Java 进阶\"}"));
        serve("search/project/v1", page(1, 1, 1, "{\"id\":31,\"projectName\":\"新人培训\"}"));
        type("java");
        // A single submit is expected to send both the course and the project request.
        submit();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // resultList returns null until the tab fragments exist, so both lists are
                // null-checked before their adapters are read.
                RecyclerView courses = resultList(CourseSearchResultFrame.class);
                RecyclerView projects = resultList(LearnProjectSearchResultFrame.class);
                return courses != null && projects != null && courses.getAdapter().getItemCount() == 2
                        && projects.getAdapter().getItemCount() == 1;
            }
        });

        assertEquals("java", last("/search/common/v1").params.get("keyword"));
        assertEquals("1", last("/search/project/v1").params.get("pageIndex"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_fragment_container).getVisibility());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_view_pager);
        // Tab titles carry the total count in parentheses.
        assertEquals("课程(2)", pager.getAdapter().getPageTitle(0));
        assertEquals("学习项目(1)", pager.getAdapter().getPageTitle(1));
        // The course tab stays selected when courses were found.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView courses = resultList(CourseSearchResultFrame.class);
        // Creates a holder for position 1 and binds it by hand, so the row's text can be read
        // without scrolling the list.
        RecyclerView.ViewHolder course = holder(courses, 1);
        courses.getAdapter().onBindViewHolder(course, 1);
        assertEquals("Java 进阶", ((TextView) course.itemView.findViewById(R.id.tv_course_name)).getText().toString());
    }

    @Test
    public void resultsLoadPageByPageAndTabsFollowTheCounts() throws Exception {
        // 没有课程而有项目时选中项目页；超过 99 条显示 99+
        serve("search/common/v1", page(1, 1, 0, ""));
        // A total of 120 over 2 pages checks the capped title "99+" and, later, paging to the
        // second page.
        serve("search/project/v1", page(1, 2, 120, "{\"id\":31,\"projectName\":\"新人培训\"}"));
        type("培训");
        submit();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.home_view_pager);
        // 两个请求并发，回来的先后不定：等两个页签都收到结果
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The two requests finish in no fixed order, so the wait needs both the course
                // result list and the project title.
                return activity.getCourseResultLogic().getViewModels() != null
                        && "学习项目(99+)".equals(String.valueOf(pager.getAdapter().getPageTitle(1)));
            }
        });
        assertEquals("课程(0)", pager.getAdapter().getPageTitle(0));
        // With zero courses the project tab, at index 1, is selected.
        assertEquals(1, pager.getCurrentItem());

        // 下一页接在已有结果后；到最后一页后不再加载
        final ISearchResultLogic logic = activity.getProjectResultLogic();
        // Page 1 of 2 has been loaded, so more can still be loaded.
        assertTrue(logic.canLoadMore());
        serve("search/project/v1", page(2, 2, 120, "{\"id\":32,\"projectName\":\"干部培训\"}"));
        logic.loadMore();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two view models means the second page was appended to the first rather than
                // replacing it.
                return logic.getViewModels().size() == 2;
            }
        });
        assertEquals("2", last("/search/project/v1").params.get("pageIndex"));
        // The total stays at the 120 that both pages report.
        assertEquals(120, logic.getTotalCount());
        // Page 2 of 2 has been reached, so loading more is no longer offered.
        assertTrue(!logic.canLoadMore());

        // 新的搜索从第一页重新开始
        serve("search/project/v1", page(1, 1, 1, "{\"id\":33,\"projectName\":\"安全培训\"}"));
        // A new keyword restarts paging, so the request below carries page index 1 again.
        logic.search("安全");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return logic.getViewModels().size() == 1;
            }
        });
        assertEquals("1", last("/search/project/v1").params.get("pageIndex"));
    }

    /**
     * Builds a result body with the list and a query block whose pageSize is fixed at 20; page(1,
     * 2, 120, x) gives
     * {"list":[x],"query":{"pageIndex":1,"pageSize":20,"totleCount":120,"totlePageCount":2}}.
     */
    private static String page(int index, int pages, int total, String items) {
        return "{\"list\":[" + items + "],\"query\":{\"pageIndex\":" + index + ",\"pageSize\":20,\"totleCount\":"
                + total + ",\"totlePageCount\":" + pages + "}}";
    }

    private void type(String text) {
        EditText edit = ((SearchBarBox) activity.findViewById(R.id.search_titlebar)).getSearchEditText();
        // setText fires the edit text's text watchers, the same path as typing.
        edit.setText(text);
    }

    /**
     * Sends the keyboard's search action to the edit text, as pressing the search key would.
     */
    private void submit() {
        ((SearchBarBox) activity.findViewById(R.id.search_titlebar)).getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private RecyclerView resultList(Class<?> type) {
        // The container holds one wrapper fragment, and its child fragments are the per-tab result
        // frames.
        Fragment wrapper = activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment_container);
        // Returns the RecyclerView of the first child of the given type, or null while no such
        // child has been added yet.
        for (Fragment fragment : wrapper.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((HTRefreshRecyclerView) fragment.getView().findViewById(R.id.search_result_list)).getRecyclerView();
            }
        }
        return null;
    }

    private RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A throwaway FrameLayout serves as the parent, and the item's view type picks the layout
        // the adapter would use at that position.
        return adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
    }
}
