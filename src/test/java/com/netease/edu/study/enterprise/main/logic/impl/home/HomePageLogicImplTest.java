/*
 * Drives the home page logic directly, without any screen, and watches the message codes it posts
 * to a handler on the main looper. A full load merges a course column, a failed unread-messages
 * call and empty recent courses. The merge must drop the message box and end the column with a
 * load-more row. The test then pages the column twice. A failed page keeps the row and does not
 * advance the page index. The final page of two courses reaches the column's total of 10, and the
 * row goes.
 */
package com.netease.edu.study.enterprise.main.logic.impl.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.main.box.homepage.HomeLoadMoreBox;
import com.netease.edu.study.enterprise.main.box.homepage.HomeMessageBox;
import com.netease.edu.study.enterprise.main.box.homepage.IHomeItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home feed's rules: the three parts of a full load are merged once all have ended, and a
 * column pages in more courses above its load-more row until the last page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class HomePageLogicImplTest {

    /**
     * Message codes the handler has received, cleared at the start of each wait.
     */
    private final List<Integer> messages = new ArrayList<Integer>();

    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @AfterClass
    public static void stopServer() {
        MainTestEnv.stop();
    }

    @Test
    public void fullLoadWaitsForAllPartsAndColumnsPageInMore() throws Exception {
        StringBuilder courses = new StringBuilder();
        // Builds cards with ids 1 to 8, so the first page holds 8 of the column's 10 courses.
        for (int i = 1; i <= 8; i++) {
            courses.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"课程").append(i).append("\"}");
        }
        // totalCourseNumber 10 against 8 cards is what leaves more to page in, and so a load-more
        // row.
        serve("home/v1", "{\"customColumns\":[{\"customColumnsKey\":\"COURSE_1\",\"name\":\"必修课\","
                + "\"totalCourseNumber\":10,\"enterpriseCourseCardMobVos\":[" + courses + "]}]}");
        // A failed code answer for the unread messages; the merged feed must then omit the message
        // box.
        serveRaw("home/message/getUnreadMessageList/v1", "{\"code\":-1,\"message\":\"busy\"}");
        serve("home/userlearn/getRecentCourses/v1", "{}");
        HomePageLogicImpl logic = new HomePageLogicImpl(RuntimeEnvironment.getApplication(), handler);

        logic.loadData();
        // 2305 is the code the test waits on for the end of the full load; it is asserted only
        // after all three answers are served.
        waitForMessage(2305);
        List<IHomeItemViewModel> items = logic.getDataProvider().getHomeItems();
        assertFalse(hasType(items, HomeMessageBox.ViewModel.class));
        assertEquals(8, count(items, CourseItemViewModel.class));
        assertTrue(items.get(items.size() - 1) instanceof HomeLoadMoreBox.ViewModel);

        // a failed page keeps the load-more row
        serveRaw("home/getMoreCustomCourses/v1", "{\"code\":-1,\"message\":\"busy\"}");
        // The load-more call is keyed by the column's customColumnsKey.
        logic.loadMoreCustomCourses("COURSE_1");
        waitForMessage(2308);
        // Page 1 was the first load's 8 cards, so the next request asks for page 2.
        assertEquals("2", last("/home/getMoreCustomCourses/v1").params.get("pageIndex"));
        // items.size() still comes from the first load; the last position holding the row shows
        // the failure added nothing.
        assertTrue(logic.getDataProvider().getHomeItems().get(items.size() - 1) instanceof HomeLoadMoreBox.ViewModel);

        // the last page lands above the row, which then goes
        serve("home/getMoreCustomCourses/v1", "{\"enterpriseCourseCardList\":[{\"id\":9,\"name\":\"课程9\"},{\"id\":10,\"name\":\"课程10\"}]}");
        logic.loadMoreCustomCourses("COURSE_1");
        waitForMessage(2308);
        assertEquals("COURSE_1", last("/home/getMoreCustomCourses/v1").params.get("customColumnsKey"));
        // Still page 2: the failed attempt did not move the page index on.
        assertEquals("2", last("/home/getMoreCustomCourses/v1").params.get("pageIndex"));
        items = logic.getDataProvider().getHomeItems();
        assertEquals(10, count(items, CourseItemViewModel.class));
        // Once the total is reached the row is removed, and a course is last.
        assertTrue(items.get(items.size() - 1) instanceof CourseItemViewModel);
    }

    /** held here: the logic keeps its handler only weakly */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Records the code and returns true to mark the message handled; this runs on the main
            // looper.
            messages.add(msg.what);
            return true;
        }
    });

    private void waitForMessage(final int what) throws Exception {
        // Clears first, so a code seen in an earlier step does not end this wait.
        messages.clear();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.contains(what);
            }
        });
    }

    private static boolean hasType(List<IHomeItemViewModel> items, Class<?> type) {
        return count(items, type) > 0;
    }

    /**
     * Uses isInstance, so subclasses of the type are counted too.
     */
    private static int count(List<IHomeItemViewModel> items, Class<?> type) {
        int count = 0;
        for (IHomeItemViewModel item : items) {
            if (type.isInstance(item)) {
                count++;
            }
        }
        return count;
    }
}
