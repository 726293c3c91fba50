/*
 * Exercises the main screen's pager of three tabs: the home feed's row types, tab switching, a
 * relaunch that asks for the settings, and the discovery course list with its filters. Before each
 * test an account is signed in and the home and discovery endpoints these tests touch are planted
 * by serveHome. Tabs are found by the fragment tags that the pager adapter assigns. Fragments and
 * lists load asynchronously, so they are read only after waitFor has stepped the looper until they
 * exist. The helpers return null while a page or view is missing, so they can be polled.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.netease.edu.study.enterprise.MineTestEnv;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.main.box.homepage.HomeShortcutBox;
import com.netease.edu.study.enterprise.main.box.resource.MultiCategoryFilterBox;
import com.netease.edu.study.enterprise.main.fragment.HomePageFrame;
import com.netease.edu.study.enterprise.main.fragment.ResourceFrame;
import com.netease.edu.study.enterprise.main.model.CategoryModel;
import com.netease.edu.study.enterprise.personal.frame.PersonalCenterFrame;
import com.netease.framework.ui.view.LoadingView;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell: its three tabs, the home feed, the discovery tab with its filters and the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityMainTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @After
    public void tearDown() {
        MineTestEnv.finishActivities();
    }

    @AfterClass
    public static void stopServer() {
        MainTestEnv.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Sign-in and the home answers are renewed before every test, so each launch starts from
        // the same backend state.
        MainTestEnv.signIn();
        serveHome();
    }

    /** a home feed with a banner, recommendations, a ranking, a course column, a message and a recent course */
    public static void serveHome() throws Exception {
        // serve wraps each answer below in a code 0 envelope; together they fill the nine home
        // rows counted in homeFeedShowsItsBoxes.
        serve("config/switch/v1", "{\"creditRankFlag\":1}");
        // One booth, one recommendation, a one-entry ranking and one column with two course cards
        // give the banner, recommendation, ranking, column-title and two course rows.
        serve("home/v1", "{\"recommendBooths\":[{\"type\":4,\"content\":\"http://127.0.0.1/news\",\"photoUrl\":\"\"}],"
                + "\"personalizedDataList\":[{\"title\":\"推荐一\",\"resourceId\":\"11\",\"resourceType\":1}],"
                + "\"creditList\":{\"rankFlag\":1,\"rankCycleInfo\":{},\"rankListInfo\":[{\"name\":\"张三\",\"credit\":9}]},"
                + "\"customColumns\":[{\"customColumnsKey\":\"COURSE_1\",\"name\":\"必修课\",\"totalCourseNumber\":2,"
                + "\"enterpriseCourseCardMobVos\":[{\"id\":21,\"name\":\"课程一\",\"columnTermId\":31},"
                + "{\"id\":22,\"name\":\"课程二\",\"columnTermId\":32}]}]}");
        serve("home/message/getUnreadMessageList/v1", "{\"messageList\":[{\"content\":\"新课上线\"}]}");
        // Supplies the single recent-course row.
        serve("home/userlearn/getRecentCourses/v1", "{\"recentCourses\":[{\"id\":41,\"courseId\":40,"
                + "\"courseName\":\"在学课程\",\"termLearnProgress\":50,\"onlineFlag\":1}]}");
        // A single page with one course and one category, id 5, which the filter test later
        // selects.
        serve("course/getCourses/v1", "{\"pagination\":{\"pageIndex\":1,\"totlePageCount\":1,\"totleCount\":1},"
                + "\"enterpriseCourseCardMobVos\":[{\"id\":51,\"name\":\"线下课\",\"columnTermId\":61}],"
                + "\"catagories\":[{\"id\":5,\"name\":\"管理\"}]}");
    }

    /** starts the main screen and waits for the home feed */
    public static ActivityMain startWithHomeFeed() throws Exception {
        final ActivityMain main = MainTestEnv.launch(ActivityMain.class);
        // Waits until the home tab's list has an adapter with at least one row, which means the
        // feed answer has been bound.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = homeList(main);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        return main;
    }

    public static Fragment tab(ActivityMain main, int index) {
        // This is the tag that FragmentPagerAdapter gives its pages; the lookup returns null until
        // the page at index has been created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    public static RecyclerView homeList(ActivityMain main) {
        Fragment home = tab(main, 0);
        // Returns null before the home fragment or its view exists, so waitFor can poll this
        // helper without a NullPointerException.
        if (home == null || home.getView() == null) {
            return null;
        }
        // The RecyclerView sits inside the HTRefreshRecyclerView wrapper, so it is fetched through
        // getRecyclerView.
        return ((HTRefreshRecyclerView) home.getView().findViewById(R.id.list_home_page)).getRecyclerView();
    }

    @Test
    public void homeFeedShowsItsBoxes() throws Exception {
        ActivityMain main = startWithHomeFeed();

        assertTrue(tab(main, 0) instanceof HomePageFrame);
        RecyclerView.Adapter adapter = homeList(main).getAdapter();
        List<Integer> types = new ArrayList<Integer>();
        // Collects the view type at each position, in order, for comparison with the expected row
        // sequence.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        // message, banner, shortcuts, recommendations, recent courses, ranking, column title, two courses
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 8, 9, 9), types);
    }

    @Test
    public void tabsSwitchPagesAndTheMineTabIsThePersonalCenter() throws Exception {
        ActivityMain main = startWithHomeFeed();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);

        // Clicking a tab button must move the pager to that tab's index: 1 here, 2 for the mine
        // tab.
        main.findViewById(R.id.tab_discovery).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(main, 1) instanceof ResourceFrame);

        main.findViewById(R.id.tab_center).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab(main, 2) instanceof PersonalCenterFrame);
        // isAdded confirms that the fragment is attached, not only registered under its tag.
        assertTrue(tab(main, 2).isAdded());
    }

    @Test
    public void aRelaunchThatOpensTheSettingsPutsTheMineTabBehindThem() throws Exception {
        // The settings flag travels as a boolean extra under key_need_start_settings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("key_need_start_settings", true);
        final ActivityMain main = MineTestEnv.open(ActivityMain.class, intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits only until the third page exists; the assertion then checks that the pager
                // already sits on it.
                return tab(main, 2) != null;
            }
        });
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void discoveryListsCoursesAndFiltersThem() throws Exception {
        final ActivityMain main = startWithHomeFeed();
        // Polls until the discovery tab's first child fragment shows a list holding the one served
        // course.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courseList(main) != null && courseList(main).getAdapter().getItemCount() == 1;
            }
        });
        // The first load asks with onflag 3; the shortcut below must change it to 2.
        assertEquals("3", last("/course/getCourses/v1").params.get("onflag"));

        // the home "offline courses" shortcut opens discovery with that teaching style
        homeBox(main, HomeShortcutBox.class).findViewById(R.id.sc_offline).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits both for the onflag 2 request and for the loading view to hide, so the
                // popup check below sees the state after the reload.
                return "2".equals(last("/course/getCourses/v1").params.get("onflag")) && !courseListLoading(main);
            }
        });
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        // the first filtering opens the category popup once as a guide; a category in it
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        MultiCategoryFilterBox categories = (MultiCategoryFilterBox) popup.getContentView().findViewById(R.id.multi_category_box);
        // Calls the box's click handler directly, with a model for id 5, the category served by
        // getCourses.
        categories.onCategoryClick(1, null, new CategoryModel(5, "管理", true, 1), 0, false);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The selection must trigger a new course request filtered by frontCategoryId 5.
                return "5".equals(last("/course/getCourses/v1").params.get("frontCategoryId"));
            }
        });
        // The category filter keeps the teaching style chosen by the shortcut, and the popup
        // closes after the choice.
        assertEquals("2", last("/course/getCourses/v1").params.get("onflag"));
        assertFalse(popup.isShowing());
    }

    /** the home feed row showing a box of that type */
    @SuppressWarnings("unchecked")
    public static <T extends View> T homeBox(ActivityMain main, Class<T> type) {
        RecyclerView list = homeList(main);
        // Only the children currently laid out are searched, so a box scrolled out of view is not
        // found and the AssertionError below is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return (T) list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the home feed");
    }

    private static boolean courseListLoading(ActivityMain main) {
        // Takes the discovery tab's first child fragment as the course list; get(0) throws if no
        // child fragment has been added yet.
        View courses = tab(main, 1).getChildFragmentManager().getFragments().get(0).getView();
        return ((LoadingView) courses.findViewById(R.id.loading_view)).isLoadingShowing();
    }

    private static RecyclerView courseList(ActivityMain main) {
        Fragment discovery = tab(main, 1);
        // Returns null while the discovery tab is not yet created or has no child fragment, so
        // callers can poll.
        if (discovery == null || discovery.getChildFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        Fragment courses = discovery.getChildFragmentManager().getFragments().get(0);
        if (courses.getView() == null) {
            return null;
        }
        // As on the home tab, the list is unwrapped from its HTRefreshRecyclerView.
        return ((HTRefreshRecyclerView) courses.getView().findViewById(R.id.list_view)).getRecyclerView();
    }
}
