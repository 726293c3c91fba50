/*
 * Tests the course list screen of ActivityPersonalDisplayCourse against a stubbed course endpoint.
 * setUp opens the screen and waits until the two stubbed courses are listed. The tests then drive
 * the filter and sort popups and check the query parameters of the next course request. Date
 * ranges are entered through a single shared DatePicker, so each pick first clicks the start or
 * end button to say which end of the range the picker edits.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.edu.study.enterprise.MineTestEnv;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.personal.activity.ActivityPersonalDisplayCourse;
import com.netease.framework.util.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class PersonalCourseFrameTest {

    /**
     * Two terms. Each entry's id is the term id and courseId is the course id, so a click on a row
     * can be checked against both values.
     */
    private static final String COURSES = "{\"termIndexMobVos\":["
            + "{\"id\":7,\"courseId\":3,\"courseName\":\"Java 入门\",\"termOnDemandMobVo\":{}},"
            + "{\"id\":8,\"courseId\":4,\"courseName\":\"安全生产\",\"termOnDemandMobVo\":{}}]}";

    private ActivityPersonalDisplayCourse activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        MainTestEnv.start();
        MineTestEnv.signIn();
        serve("userlearn/getMyCourses/v1", COURSES);
        // Frame type 0 selects the course list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalDisplayCourse.class).putExtra("frame_type", 0);
        activity = MineTestEnv.open(ActivityPersonalDisplayCourse.class, intent);
        list = (ListView) activity.findViewById(android.R.id.list);
        waitForCourses(2);
    }

    @After
    public void tearDown() {
        MineTestEnv.finishActivities();
        MainTestEnv.stop();
    }

    @Test
    public void myCoursesListFromTheBackendAndOpenInCourseDetail() throws Exception {
        // The first load asks for page 1 of 300 courses with learnStatus 0, which is also the
        // value the filter's first option sends later.
        Map<String, String> params = last("/userlearn/getMyCourses/v1").params;
        assertEquals("300", params.get("pageSize"));
        assertEquals("1", params.get("pageIndex"));
        assertEquals("0", params.get("learnStatus"));
        assertEquals("课程(2)", ((TextView) activity.findViewById(R.id.titlebar).findViewById(R.id.titlebar_title)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("安全生产", ((TextView) row.findViewById(R.id.term_card_title)).getText().toString());

        // Position 1 is the second entry, so detail gets courseId 4 as key_course_id and term id 8
        // as key_term_id.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCourseDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getLongExtra("key_course_id", 0));
        assertEquals(8, detail.getLongExtra("key_term_id", 0));
    }

    @Test
    public void filterByGraduationDatesChecksTheRangeAndReloads() throws Exception {
        activity.findViewById(R.id.btn_filter).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // 只有“已结业”才能按结业时间筛选
        assertEquals(View.GONE, filter.findViewById(R.id.filter_graduate_time).getVisibility());
        filter.findViewById(R.id.filter_learn_status).findViewById(R.id.rb_option_2).performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.filter_graduate_time).getVisibility());
        // The second graduation-time option reveals the layout holding the start and end date
        // buttons.
        filter.findViewById(R.id.filter_graduate_time).findViewById(R.id.rb_option_2).performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.layout_graduate_time).getVisibility());

        // 结束早于开始：提示，不提交
        pick(filter, R.id.btn_graduate_time_start, 2023, 5, 10);
        pick(filter, R.id.btn_graduate_time_end, 2023, 2, 1);
        // The end falls before the start, so OK only shows a toast. The course count stays at the
        // one request made in setUp.
        filter.findViewById(R.id.btn_ok).performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        Thread.sleep(100);
        assertEquals(1, MineTestEnv.count("/userlearn/getMyCourses/v1"));

        // 合法区间：按已结业和整天的区间重新加载
        pick(filter, R.id.btn_graduate_time_end, 2023, 6, 20);
        serve("userlearn/getMyCourses/v1", "{\"termIndexMobVos\":[{\"id\":7,\"courseId\":3,\"courseName\":\"Java 入门\",\"termOnDemandMobVo\":{}}]}");
        filter.findViewById(R.id.btn_ok).performClick();
        waitForCourses(1);
        Map<String, String> params = last("/userlearn/getMyCourses/v1").params;
        // The second learn-status option is sent as learnStatus 3.
        assertEquals("3", params.get("learnStatus"));
        // startTime is the start of the chosen start day, because month index 5 matches the sixth
        // month in the parsed string.
        assertEquals(Long.toString(TimeUtil.parseTime("2023-06-10", "yyyy-MM-dd")), params.get("startTime"));
        // endTime is one millisecond before the day after the chosen end day. The chosen end day
        // is therefore included in full.
        assertEquals(Long.toString(TimeUtil.parseTime("2023-07-21", "yyyy-MM-dd") - 1), params.get("endTime"));

        // 选回“全部”收起结业时间
        activity.findViewById(R.id.btn_filter).performClick();
        // Reopening the filter creates a new popup, so its content view has to be fetched again.
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Going back to the first learn-status option hides the graduation-time group and its date
        // layout. The reload then sends learnStatus 0 with no date range.
        filter.findViewById(R.id.filter_learn_status).findViewById(R.id.rb_option_1).performClick();
        assertEquals(View.GONE, filter.findViewById(R.id.filter_graduate_time).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.layout_graduate_time).getVisibility());
        serve("userlearn/getMyCourses/v1", COURSES);
        filter.findViewById(R.id.btn_ok).performClick();
        waitForCourses(2);
        assertEquals("0", last("/userlearn/getMyCourses/v1").params.get("learnStatus"));
    }

    @Test
    public void sortChoiceIsSavedAndReloads() throws Exception {
        activity.findViewById(R.id.btn_sort).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing a sort option closes the popup on its own and triggers a new request.
        sort.getContentView().findViewById(R.id.rb_last_learn).performClick();
        assertTrue(!sort.isShowing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The last-learned option is sent as sortType 1. The reload is asynchronous, so
                // the test polls the last request until it carries that value.
                return "1".equals(last("/userlearn/getMyCourses/v1").params.get("sortType"));
            }
        });
        assertEquals("最近学习", ((Button) activity.findViewById(R.id.btn_sort)).getText().toString());
    }

    /**
     * The date buttons share one picker: clicking the button picks which end of the range the
     * picker edits, and updateDate then sets it.
     */
    private void pick(View filter, int button, int year, int month, int day) {
        filter.findViewById(button).performClick();
        ((DatePicker) filter.findViewById(R.id.filter_date_picker)).updateDate(year, month, day);
    }

    /**
     * Checks the adapter for null first because the condition may be polled before the list has an
     * adapter. The list container must also be visible and hold exactly the expected count.
     */
    private void waitForCourses(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && activity.findViewById(R.id.mycourse_listview).getVisibility() == View.VISIBLE
                        && list.getAdapter().getCount() == count;
            }
        });
    }
}
