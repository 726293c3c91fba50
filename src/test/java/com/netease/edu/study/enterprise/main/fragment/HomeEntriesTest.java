/*
 * Checks that each entry on the home tab of the main screen starts the expected screen through the
 * scope the app installs in MainInstance. Before each test the user is signed in and
 * ActivityMainTest serves the home requests. Each test opens the main screen with its home feed,
 * taps an entry or box and reads the next activity the application started. The class name, plus
 * the course id where one is carried, tells which screen opened. Boxes further down the list exist
 * only after the list is scrolled to them and laid out again, which scrollTo forces.
 */
package com.netease.edu.study.enterprise.main.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.box.HorizontalRecycleViewBox;
import com.netease.edu.box.banner.BannerBox;
import com.netease.edu.module.question.activity.ActivityPaperList;
import com.netease.edu.study.browser.container.ActivityHybrid;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.module.dependency.EnterpriseMainScopeImpl;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.edu.study.enterprise.main.activity.ActivityMainTest;
import com.netease.edu.study.enterprise.main.activity.ActivityRecommend;
import com.netease.edu.study.enterprise.main.box.homepage.HomeHorizontalProjectBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeHorizontalRecentBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeMessageBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeRankBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeRecommendBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeShortcutBox;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.personal.activity.ActivityPersonalDisplayCourse;
import com.netease.edu.study.enterprise.resource.box.CourseItemBox;
import com.netease.edu.study.enterprise.search.frame.ActivitySearch;
import com.netease.edu.study.scan.ui.CaptureActivity;
import com.netease.url.interceptor.UrlInterceptor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.activity.ActivityMainTest.homeBox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each home entry, through the scope the app hands in, starts the screen of the module behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class HomeEntriesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @After
    public void tearDown() {
        MainTestEnv.finishActivities();
    }

    @AfterClass
    public static void stopServer() {
        MainTestEnv.stop();
    }

    @Before
    public void setUp() throws Exception {
        MainTestEnv.signIn();
        ActivityMainTest.serveHome();
    }

    @Test
    public void entriesOpenTheirModules() throws Exception {
        // Entries open their modules only through this scope, so the test first makes sure the app
        // installed its own implementation.
        assertTrue(MainInstance.getInstance().getScope() instanceof EnterpriseMainScopeImpl);
        ActivityMain main = ActivityMainTest.startWithHomeFeed();
        // Drops the starts made during launch, so the first opened() reads the start caused by the
        // scan tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Tab 0 is the home fragment; its view holds the scan and search icons.
        View home = ActivityMainTest.tab(main, 0).getView();

        home.findViewById(R.id.iv_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), opened());
        home.findViewById(R.id.iv_search).performClick();
        assertEquals(ActivitySearch.class.getName(), opened());
        homeBox(main, HomeMessageBox.class).findViewById(R.id.ts_message).performClick();
        // Compared by name string, since the message center class is not imported here.
        assertEquals("com.netease.edu.study.message.activity.ActivityMessageCenter", opened());
        homeBox(main, HomeShortcutBox.class).findViewById(R.id.sc_exam).performClick();
        assertEquals(ActivityPaperList.class.getName(), opened());
        // the banner link goes through the URL rules, which the app's start reads on a thread of its own
        MainTestEnv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A version above 0 means the URL rules have been read, so the banner link can be
                // routed.
                return UrlInterceptor.getInstance().getVersion() > 0;
            }
        });
        // Calls the click handler directly with position 0; the parent, view and id are not needed
        // and are passed as null and 0.
        homeBox(main, BannerBox.class).onItemClick(null, null, 0, 0);
        assertEquals(ActivityHybrid.class.getName(), opened());

        // Position 5 puts the recent-courses box on screen after the forced layout, so its
        // horizontal list has a first child to tap.
        scrollTo(main, 5);
        ((HorizontalRecycleViewBox) homeBox(main, HomeHorizontalRecentBox.class).findViewById(R.id.horizontal_list_view))
                .getRecyclerView().getChildAt(0).performClick();
        // The 40 must match the id of the first recent course in the feed that ActivityMainTest
        // serves; a missing extra would show as 0.
        assertEquals(ActivityCourseDetail.class.getName() + " 40", openedCourse());
        scrollTo(main, 7);
        homeBox(main, CourseItemBox.class).performClick();
        // The course row at position 7 carries course id 21 from the served feed.
        assertEquals(ActivityCourseDetail.class.getName() + " 21", openedCourse());
    }

    @Test
    public void recommendRankingAndMyLearningOpenTheirScreens() throws Exception {
        ActivityMain main = ActivityMainTest.startWithHomeFeed();

        homeBox(main, HomeRecommendBox.class).performClick();
        assertEquals(ActivityRecommend.class.getName(), opened());

        scrollTo(main, 5);
        homeBox(main, HomeHorizontalRecentBox.class).findViewById(R.id.tv_enter_personal).performClick();
        // The my-learning link starts no activity; it switches the main pager to page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        scrollTo(main, 6);
        homeBox(main, HomeRankBox.class).findViewById(R.id.btn_to_rank_page).performClick();
        Intent rank = nextStarted();
        assertEquals(ActivityPersonalDisplayCourse.class.getName(), rank.getComponent().getClassName());
        // frame_type 3 selects the ranking view of the shared display-course screen.
        assertEquals(3, rank.getIntExtra("frame_type", -1));
    }

    @Test
    public void projectColumnCardOpensItsProject() throws Exception {
        // Replaces the home feed with a single PROJECT_ column. The card's id 71, not its
        // columnTermId 81, must reach the course detail.
        MainTestEnv.serve("home/v1", "{\"customColumns\":[{\"customColumnsKey\":\"PROJECT_1\",\"name\":\"热门项目\","
                + "\"totalCourseNumber\":1,\"enterpriseCourseCardMobVos\":[{\"id\":71,\"name\":\"新人训练营\",\"columnTermId\":81}]}]}");
        ActivityMain main = ActivityMainTest.startWithHomeFeed();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        scrollTo(main, 4);
        ((HorizontalRecycleViewBox) homeBox(main, HomeHorizontalProjectBox.class).findViewById(R.id.horizontal_list_view))
                .getRecyclerView().getChildAt(0).performClick();
        assertEquals(ActivityCourseDetail.class.getName() + " 71", openedCourse());
    }

    /**
     * Scrolls the home list and forces a layout pass, so the views at the target position exist at
     * once.
     */
    private static void scrollTo(ActivityMain main, int position) {
        RecyclerView list = ActivityMainTest.homeList(main);
        // scrollToPosition only asks for a scroll; without the measure and layout below, the
        // target's views would not be created in time for the click.
        list.scrollToPosition(position);
        // Measures at the list's current size with EXACTLY specs, so the layout keeps its bounds
        // and only the scroll changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * Consumes one start from the queue, so consecutive calls read consecutive starts.
     */
    private static String opened() {
        return nextStarted().getComponent().getClassName();
    }

    private static String openedCourse() {
        Intent intent = nextStarted();
        // getLongExtra returns 0 when the course id is missing, so a missing id shows as a
        // trailing 0.
        return intent.getComponent().getClassName() + " " + intent.getLongExtra("key_course_id", 0);
    }

    private static Intent nextStarted() {
        // Reads from the application's shadow, so a start from any activity or fragment is caught;
        // each read removes that start from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
