/*
 * Runs the course detail screen end to end under Robolectric. open starts it through the module's
 * launchCourseDetail, builds ActivityCourseDetail from the recorded intent and registers it as the
 * current activity. setUp serves the content of every tab and initialises the skin manager and
 * image loader before any screen is built. Tests wait for text in the view tree, switch pager
 * tabs, click catalog and announcement rows, and follow started intents to the evaluation and
 * announcement pages. The evaluation tests share rateFourStarsOnTheEvaluationPage, which leaves
 * the edit dialog open, and submitAndLeave, which stops the page before the reply is handled.
 */
package com.netease.edu.study.coursedetail.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.model.course.AnnouncementMobVo;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.ui.dialog.DFMyEvaluateEditDialog;
import com.netease.edu.study.coursedetail.ui.fragment.FragmentCourseDetail;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.skinswitch.SkinManager;
import com.netease.skinswitch.SkinManagerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.COURSE;
import static com.netease.edu.study.coursedetail.CourseDetailLogicTestEnv.TERM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 经模块的公开调用打开课程详情页，各 tab 的内容来自后台替身
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityCourseDetailTest {

    /**
     * Filled by serveTerm with isEnroll, extra termEntryMode fields and userEnrollStatus. Six tab
     * types are listed, but an enrolled page shows five titles and an unenrolled one three.
     */
    static final String TERM_JSON = "{\"id\":7,\"courseId\":3,\"name\":\"第一期\",\"termType\":0,\"isEnroll\":%s,"
            + "\"termOnDemandMobVo\":{\"feeValidType\":0},\"termEntryMode\":{\"enrollType\":2%s},\"userEnrollStatus\":%s,"
            + "\"supportTabs\":[{\"tabType\":-1},{\"tabType\":0},{\"tabType\":1},{\"tabType\":3},{\"tabType\":404},{\"tabType\":403}]}";

    /**
     * Storage root for the environment, deleted by JUnit after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    CourseDetailLogicTestEnv env;
    /**
     * Set by open and used by tearDown, so every test must call open before it ends.
     */
    ActivityController<ActivityCourseDetail> controller;

    @Before
    public void setUp() throws Exception {
        env = new CourseDetailLogicTestEnv(tmp.getRoot());
        // Course info carries an average mark and one term, 7. The term intro itself is served per
        // test by serveTerm.
        env.serve("/component/getInfo/v1", "{\"compositeType\":0,\"courseDetail\":{\"id\":3,\"name\":\"Java 入门\",\"compositeType\":0,"
                + "\"evalStatVo\":{\"avgMark\":4.5,\"evaluateCount\":2},\"allTermMobVos\":[{\"id\":7,\"name\":\"第一期\",\"termOnDemandMobVo\":{}}]}}");
        env.serve("/term/getTips/v1", "{\"termTip\":{\"title\":\"提示\",\"content\":\"欢迎学习\"}}");
        env.serve("/term/getChapters/v2", "{\"chapterVoList\":[{\"type\":1,\"id\":100,\"name\":\"第一章\",\"children\":"
                + "[{\"type\":3,\"id\":901,\"name\":\"开篇\",\"data\":{\"contentType\":1,\"contentId\":5001}}]}]}");
        env.serve("/userlearn/getTermLearn/v1", "{\"learnSchedule\":{\"termLearnHasStarted\":true}}");
        env.serve("/term/getComments/v1", "{\"commentsVo\":[{\"id\":41,\"realName\":\"小王\",\"content\":\"讲得清楚\",\"mark\":5}],"
                + "\"evalStatVo\":{\"avgMark\":5,\"evaluateCount\":1}}");
        env.serve("/course/getComments/v1", "{\"commentsVo\":[]}");
        env.serve("/term/getAnnoucements/v1", "{\"announcementsVo\":[{\"id\":61,\"title\":\"开课通知\",\"content\":\"周一开课\",\"publishTime\":1700000000000}]}");
        env.serve("/quiz/getScoreEvaluationPage/v1", "{\"score\":88,\"evaluateDesc\":\"成绩良好\"}");
        env.serve("/term/getGraduationRules/v1", "{\"status\":1,\"description\":\"学完全部课时即可结业\"}");
        // Result the environment gives for its updateLearnSchedule call, parsed by Gson into
        // LearnScheduleMobVo.
        env.answers.put("updateLearnSchedule", new Gson().fromJson("{\"termLearnHasStarted\":true}", LearnScheduleMobVo.class));
        Application app = RuntimeEnvironment.getApplication();
        // Skin and image loading are set up here, before open builds any activity.
        SkinManager.getInstance().init(app, new SkinManagerConfig(app.getFilesDir() + File.separator + "skin",
                "blueskin.zip", "blueskin", Locale.CHINESE), true);
        StudyImageLoaderUtil.getInstance().init(false);
    }

    @After
    public void tearDown() {
        // 详情页的 fragment 登记在全局 EventBus 上，不销毁就会响应之后测试里的登录事件
        controller.pause().stop().destroy();
        // The offline-term switch is static, so it is reset after every test, not only the one
        // that turns it on.
        TermScheduleUtil.setSupportOfflineTerm(false);
        env.stop();
    }

    void serveTerm(boolean enrolled, String extra) throws Exception {
        // userEnrollStatus follows the enrolled flag, 7 when enrolled and 1 otherwise. For
        // example, serveTerm(false, ",\"chargeType\":2") gives isEnroll false, enrollType 2 with
        // chargeType 2, and status 1.
        env.serve("/term/getIntroduction/v2", "{\"introduceVo\":" + String.format(TERM_JSON, enrolled, extra, enrolled ? 7 : 1) + "}");
    }

    ActivityCourseDetail open() {
        // A plain set-up activity acts as the caller, and the intent that launchCourseDetail
        // starts is read back from its shadow.
        Activity host = Robolectric.setupActivity(Activity.class);
        env.module.launchCourseDetail(host, COURSE, TERM);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivityCourseDetail.class, intent);
        // The current activity is registered before setup runs the lifecycle, so anything shown
        // during creation already sees it.
        env.config.currentActivity = controller.get();
        return controller.setup().get();
    }

    static void waitForText(final Activity activity, final String... texts) throws Exception {
        // Polls the decor view until every text is found. The assertion afterwards repeats the
        // search and uses the last text as its failure message.
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return findText(activity.getWindow().getDecorView(), texts) != null;
            }
        });
        assertNotNull(texts[texts.length - 1], findText(activity.getWindow().getDecorView(), texts));
    }

    /**
     * 依次出现全部文字时返回最后一个的 TextView
     */
    static TextView findText(View root, String... texts) {
        TextView found = null;
        for (String text : texts) {
            // Each text is searched from root on its own, with no order between matches. A missing
            // text returns null at once, and otherwise the last text's view is returned.
            found = find(root, text);
            if (found == null) {
                return null;
            }
        }
        return found;
    }

    private static TextView find(View view, String text) {
        // Depth-first pre-order search that returns the first TextView containing the string. A
        // short text therefore also matches a longer label that includes it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void openingACourseShowsItsTitleAndEveryTabItsContent() throws Exception {
        serveTerm(true, "");
        ActivityCourseDetail activity = open();
        waitForText(activity, "Java 入门");

        // Tab titles are read from the pager adapter, so the list shows exactly the pages the
        // adapter offers.
        ViewPager pager = ((FragmentCourseDetail) activity.getFragment()).getViewPager();
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals("[介绍, 目录, 公告, 成绩标准, 结业标准]", tabs.toString());
        // 已参加的课程默认打开目录
        assertEquals(1, pager.getCurrentItem());
        // The chapter row is clicked before its unit 开篇 can be waited for.
        clickRow(activity, "第一章");
        waitForText(activity, "开篇");
        // Indexed by tab position. The first two entries are unused because the loop starts at tab
        // 2, covering announcements, score standard and graduation rule.
        String[] contents = {null, null, "开课通知", "成绩良好", "学完全部课时即可结业"};
        for (int i = 2; i < contents.length; i++) {
            pager.setCurrentItem(i);
            waitForText(activity, contents[i]);
        }
        // The announcement request was made for term 7, the term being shown.
        assertEquals("7", env.requests("/term/getAnnoucements/v1").get(0).params.get("termId"));
    }

    /**
     * 点击目录中显示该文字的一行
     */
    static void clickRow(Activity activity, String text) {
        // The text must sit inside a row tagged with ItemData under R.id.tag_obj_one, since the
        // loop climbs parents until it finds that tag and then clicks that row.
        View row = findText(activity.getWindow().getDecorView(), text);
        while (!(row.getTag(R.id.tag_obj_one) instanceof ItemData)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void unenrolledTermShowsEvaluationsAndEnrolsAfterThePaymentIsAgreed() throws Exception {
        // 壳层配置支持线下学期，模块以此选择报名与学期状态的规则
        env.config.offlineTerms = true;
        // TermScheduleUtil's static switch is set alongside the config flag, and tearDown resets
        // it.
        TermScheduleUtil.setSupportOfflineTerm(true);
        // Unenrolled term with a personal charge of 30, so joining asks first.
        serveTerm(false, ",\"chargeType\":2,\"estimateAvgCharge\":30");
        env.serve("/term/volunteer/v1", "null");
        ActivityCourseDetail activity = open();
        waitForText(activity, "Java 入门");
        ViewPager pager = ((FragmentCourseDetail) activity.getFragment()).getViewPager();
        // 未参加的学期只有介绍、目录、评价，默认打开介绍
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);
        waitForText(activity, "讲得清楚");

        // The panel click opens a confirmation that mentions 30. No volunteer request is sent
        // until the positive button is pressed.
        activity.findViewById(R.id.enroll_panel).performClick();
        assertTrue(CourseDetailLogicTestEnv.dialogMessage().contains("30"));
        assertTrue(env.requests("/term/volunteer/v1").isEmpty());
        CourseDetailLogicTestEnv.clickDialogButton(true);
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return !env.requests("/term/volunteer/v1").isEmpty();
            }
        });
        assertEquals("7", env.requests("/term/volunteer/v1").get(0).params.get("termId"));
    }

    @Test
    public void openingALessonFromTheCatalogChecksTheSeatThenStartsThePlayer() throws Exception {
        serveTerm(true, "");
        env.serve("/concurrency/checkAccess/v2", "{\"isPass\":true,\"needHeartBeat\":false}");
        ActivityCourseDetail activity = open();
        waitForText(activity, "第一章");
        clickRow(activity, "第一章");
        waitForText(activity, "开篇");

        // Clicking the unit row sends one access check and then creates the player with content id
        // 5001 from the chapter data.
        clickRow(activity, "开篇");
        env.waitForCall("createPlayerFragment");
        assertEquals(1, env.requests("/concurrency/checkAccess/v2").size());
        assertTrue(env.callStarting("createPlayerFragment").contains("5001"));
    }

    @Test
    public void postingAnEvaluationFromTheEvaluationPageSendsMarkAndText() throws Exception {
        serveTerm(true, "");
        env.serve("/term/addComment/v1", "{\"commentVo\":{\"id\":55,\"content\":\"很实用\",\"mark\":4}}");
        ActivityCourseDetail detail = open();
        waitForText(detail, "Java 入门");
        // Tapping the evaluation area starts ActivityEvaluates. The intent is read from the shadow
        // and used to build that page.
        detail.findViewById(R.id.course_evaluate_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityEvaluates.class.getName(), intent.getComponent().getClassName());

        ActivityEvaluates evaluates = Robolectric.buildActivity(ActivityEvaluates.class, intent).setup().get();
        waitForText(evaluates, "讲得清楚");
        RatingBar rating = (RatingBar) evaluates.findViewById(R.id.evaluate_my_rating);
        // The rating listener is called directly with fromUser true. Idling the main looper lets
        // the edit dialog fragment be added before it is searched for.
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 4, true);
        shadowOf(Looper.getMainLooper()).idle();
        DFMyEvaluateEditDialog dialog = null;
        // Scans every support fragment, and the last dialog found wins.
        for (Fragment fragment : evaluates.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DFMyEvaluateEditDialog) {
                dialog = (DFMyEvaluateEditDialog) fragment;
            }
        }
        EditText content = (EditText) dialog.getView().findViewById(R.id.evaluate_my_content);
        View submit = dialog.getView().findViewById(R.id.evaluate_my_submit);
        // 超过 100 字只提示，不提交
        content.setText(new String(new char[101]).replace('\0', '好'));
        submit.performClick();
        assertEquals("评价内容不能超过100字", ShadowToast.getTextOfLatestToast());
        assertTrue(env.requests("/term/addComment/v1").isEmpty());
        content.setText("很实用");
        submit.performClick();
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return !env.requests("/term/addComment/v1").isEmpty();
            }
        });
        // The mark goes out as the string 4, and the content exactly as typed.
        assertEquals("4", env.requests("/term/addComment/v1").get(0).params.get("mark"));
        assertEquals("很实用", env.requests("/term/addComment/v1").get(0).params.get("content"));
    }

    @Test
    public void anEvaluationDialogOpenWhileTheScreenIsRecreatedCloses() throws Exception {
        ActivityController<ActivityEvaluates> evaluates = rateFourStarsOnTheEvaluationPage();

        // recreate destroys and rebuilds the activity. After the looper idles, no edit dialog
        // fragment may be left.
        evaluates.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(evaluationDialog(evaluates.get()));
    }

    @Test
    public void anEvaluationAcceptedWhileTheAppIsInTheBackgroundClosesItsDialog() throws Exception {
        // Success reply; submitAndLeave expects the dialog to close even though the page is
        // stopped.
        env.serve("/term/addComment/v1", "{\"commentVo\":{\"id\":55,\"content\":\"很实用\",\"mark\":4}}");
        submitAndLeave(rateFourStarsOnTheEvaluationPage());
    }

    @Test
    public void anEvaluationRefusedWhileTheAppIsInTheBackgroundClosesItsDialog() throws Exception {
        // HTTP 500 reply; the dialog must close in this case as well.
        env.serveError("/term/addComment/v1", 500, "评价失败");
        submitAndLeave(rateFourStarsOnTheEvaluationPage());
    }

    /**
     * 提交评价后随即离开应用（页面保存状态并停止），等评价框在回应到达后关闭
     */
    static void submitAndLeave(final ActivityController<ActivityEvaluates> evaluates) throws Exception {
        // Submits first, then pauses, saves state and stops the page before the reply is handled.
        // The dialog must therefore go away after the activity has saved its state.
        evaluationDialog(evaluates.get()).getView().findViewById(R.id.evaluate_my_submit).performClick();
        evaluates.pause().saveInstanceState(new Bundle()).stop();
        CourseDetailLogicTestEnv.waitUntil(new CourseDetailLogicTestEnv.Condition() {
            public boolean holds() {
                return evaluationDialog(evaluates.get()) == null;
            }
        });
        assertNull(evaluationDialog(evaluates.get()));
    }

    /**
     * 从课程详情页打开评价页，给出 4 星，弹出评价框
     */
    ActivityController<ActivityEvaluates> rateFourStarsOnTheEvaluationPage() throws Exception {
        // Returns the controller rather than the activity, so callers can still recreate the page
        // or drive its lifecycle.
        serveTerm(true, "");
        ActivityCourseDetail detail = open();
        waitForText(detail, "Java 入门");
        detail.findViewById(R.id.course_evaluate_layout).performClick();
        ActivityController<ActivityEvaluates> evaluates = Robolectric.buildActivity(ActivityEvaluates.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        waitForText(evaluates.get(), "讲得清楚");
        RatingBar rating = (RatingBar) evaluates.get().findViewById(R.id.evaluate_my_rating);
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 4, true);
        shadowOf(Looper.getMainLooper()).idle();
        return evaluates;
    }

    static DFMyEvaluateEditDialog evaluationDialog(ActivityEvaluates evaluates) {
        // Returns the first edit dialog among the support fragments, or null when none is
        // attached.
        for (Fragment fragment : evaluates.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DFMyEvaluateEditDialog) {
                return (DFMyEvaluateEditDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void tappingAnAnnouncementOpensItsDetailPage() throws Exception {
        serveTerm(true, "");
        ActivityCourseDetail detail = open();
        waitForText(detail, "Java 入门");
        ((FragmentCourseDetail) detail.getFragment()).getViewPager().setCurrentItem(2);
        waitForText(detail, "开课通知");

        // Climbs to the ancestor tagged with an AnnouncementMobVo, whose parent must be the
        // ListView. It then taps the row through performItemClick at its list position.
        View row = findText(detail.getWindow().getDecorView(), "开课通知");
        while (!(row.getTag() instanceof AnnouncementMobVo)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityAnnounceDetail.class.getName(), intent.getComponent().getClassName());

        // The announcement page is built from the started intent. publishTime is formatted so that
        // the shown time begins with the four-digit year.
        ActivityAnnounceDetail announce = Robolectric.buildActivity(ActivityAnnounceDetail.class, intent).setup().get();
        assertEquals("开课通知", ((TextView) announce.findViewById(R.id.announce_detail_title)).getText().toString());
        assertEquals("2023", ((TextView) announce.findViewById(R.id.announce_detail_time)).getText().toString().substring(0, 4));
    }
}
