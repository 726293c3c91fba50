/*
 * Tests QuestionnaireModuleImpl against a local BackendServer that answers each path with a JSON
 * file written under the temporary folder. setUp starts the server and points
 * NetWorkConfigInstance at it. It also creates an activity and a module whose scope records opened
 * URLs, and serves a term list of four questionnaires, one per card state. Each test creates the
 * home page, requests data and polls with waitForResults until the callback has recorded a result;
 * rows come straight from the adapter. The paged tests serve the independent-list path and also
 * drive QuestionnaireLogicImpl directly, collecting its handler messages in the same results list.
 */
package com.netease.edu.study.questionnaire.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.questionnaire.R;
import com.netease.edu.study.questionnaire.logic.impl.QuestionnaireLogicImpl;
import com.netease.edu.study.questionnaire.module.scope.IQuestionnaireScope;
import com.netease.edu.study.questionnaire.ui.adapter.QuestionnairePaginationAdapter;
import com.netease.edu.study.questionnaire.ui.widget.QuestionnairePageRecyclerViewFrame;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class QuestionnaireModuleImplTest {

    /**
     * 86,400,000 ms; used to put end times one day after and one day before now.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private Activity activity;
    private QuestionnaireModuleImpl module;
    /**
     * URLs handed to the scope, in the order they were opened.
     */
    private final List<String> opened = new ArrayList<String>();
    /**
     * Holds callback strings of the form "success:count" and, in the paged test, handler message
     * codes, so waitForResults counts both kinds.
     */
    private final List<Object> results = new ArrayList<Object>();

    private final IQuestionnaireModule.OnRequestHomeDataCallback callback = new IQuestionnaireModule.OnRequestHomeDataCallback() {
        @Override
        public void onRequestHomeData(boolean isSuccess, int count) {
            results.add(isSuccess + ":" + count);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server reads answers from the temporary folder root, where serve writes, so a later
        // serve call changes the answer to later requests.
        server = new BackendServer(tmp.getRoot());
        server.start();
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations(server.getBaseUrl()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new QuestionnaireModuleImpl(new IQuestionnaireScope() {
            @Override
            public void openUrl(Context context, String url) {
                opened.add(url);
            }
        });
        long now = TimeUtil.getCurrentTime();
        // Four items: 11 is open with an end time tomorrow; 12 is submitted with its report
        // enabled and has no end time; 13 ended yesterday and was not submitted; 14 is locked with
        // a lock text. Their list order is the row order asserted below.
        serve("/questionnaire/getList/v1", "{\"code\":0,\"results\":{\"questionnaireList\":["
                + "{\"id\":11,\"name\":\"课前调查\",\"endTime\":" + (now + DAY) + ",\"paperUrl\":\"http://q.example/paper/11\"},"
                + "{\"id\":12,\"name\":\"课程评价\",\"submitted\":true,\"reportEnabled\":true,\"paperUrl\":\"http://q.example/paper/12\",\"reportUrl\":\"http://q.example/report/12\"},"
                + "{\"id\":13,\"name\":\"满意度\",\"endTime\":" + (now - DAY) + ",\"paperUrl\":\"http://q.example/paper/13\"},"
                + "{\"id\":14,\"name\":\"第二章问卷\",\"lock\":true,\"lockContent\":\"学完第一章后解锁\",\"paperUrl\":\"http://q.example/paper/14\"}]}}");
    }

    @After
    public void tearDown() {
        // Releases the home page before the server stops.
        module.releaseHomePage();
        server.stop();
    }

    @Test
    public void termQuestionnairesLoadFromBackendAndShowAsCards() throws Exception {
        IQuestionnaireHomePageInfo page = module.createHomePage(activity);
        module.requestHomeData(7L, callback);
        // Polls until the callback has run once, and fails if nothing arrives within about 5 s.
        waitForResults(1);

        assertEquals("true:4", results.get(0));
        // Request 0 is the list call, and termId is sent as the string "7".
        assertEquals("7", server.getRequests().get(0).params.get("termId"));
        assertEquals(4, page.getAdapter().getCount());
        assertTrue(text(row(page, 0), R.id.questionnaire_title).endsWith("课前调查"));
        // Ids map to row indexes: 13 is the third item, so 2, and an unknown id gives -1.
        assertEquals(2, page.getPositionById(13));
        assertEquals(-1, page.getPositionById(99));
    }

    @Test
    public void openingAQuestionnaireHandsItsUrlToTheWebPageOpener() throws Exception {
        final List<Long> entered = new ArrayList<Long>();
        module.addItemClickListener(new IQuestionnaireModule.OnQuestionnaireItemClickListener() {
            @Override
            public void onItemClick(long questionnaireId) {
                entered.add(questionnaireId);
            }
        });
        IQuestionnaireHomePageInfo page = module.createHomePage(activity);
        module.requestHomeData(7L, callback);
        waitForResults(1);

        // A click on row 0's entry hands the paper URL to the scope and passes id 11 to the item
        // listener, once each.
        row(page, 0).findViewById(R.id.questionnaire_entry).performClick();
        assertEquals(Arrays.asList("http://q.example/paper/11"), opened);
        assertEquals(Arrays.asList(11L), entered);
    }

    @Test
    public void cardStateDecidesWhatARowOffers() throws Exception {
        IQuestionnaireHomePageInfo page = module.createHomePage(activity);
        module.requestHomeData(7L, callback);
        waitForResults(1);

        // 未作答：进入问卷，没有“查看问卷”
        View unanswered = row(page, 0);
        assertEquals("进入问卷", text(unanswered, R.id.questionnaire_entry_desc));
        assertEquals(View.GONE, unanswered.findViewById(R.id.questionnaire_view_layout).getVisibility());
        // An item with an end time shows a text beginning with 截止时间： (deadline); item 12 has none
        // and shows 长期有效 (valid long-term).
        assertTrue(text(unanswered, R.id.questionnaire_time_desc).startsWith("截止时间："));

        // 已提交且开放报告：可查看问卷和报告
        View answered = row(page, 1);
        assertEquals("查看报告", text(answered, R.id.questionnaire_entry_desc));
        assertEquals("长期有效", text(answered, R.id.questionnaire_time_desc));
        answered.findViewById(R.id.questionnaire_entry).performClick();
        answered.findViewById(R.id.questionnaire_view_layout).performClick();
        // The entry opens the report URL and the view layout opens the paper URL, in that order.
        assertEquals(Arrays.asList("http://q.example/report/12", "http://q.example/paper/12"), opened);

        // 已截止未提交、不开放报告：只能查看问卷
        View expired = row(page, 2);
        // Expired and unsubmitted: the entry is hidden and only the view layout remains.
        assertEquals(View.GONE, expired.findViewById(R.id.questionnaire_entry).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.questionnaire_view_layout).getVisibility());

        // 上锁：点击只提示解锁条件，不打开问卷
        View locked = row(page, 3);
        assertEquals("未解锁", text(locked, R.id.questionnaire_entry_desc));
        // No dialog exists before the click, so the one found afterwards comes from this click.
        assertNull(ShadowDialog.getLatestDialog());
        locked.findViewById(R.id.questionnaire_entry).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Still two URLs, so the locked row opened nothing.
        assertEquals(2, opened.size());
    }

    @Test
    public void independentQuestionnairesLoadByPage() throws Exception {
        // One item on page 1, with totals of two items over two pages.
        serve("/independent/questionnaire/getList/v1", page(1, "{\"id\":21,\"name\":\"入职调查\"}"));
        // getHomePage, unlike createHomePage, is cast here to the paged frame.
        QuestionnairePageRecyclerViewFrame frame = (QuestionnairePageRecyclerViewFrame) module.getHomePage(activity).getHomePageView();
        module.requestHomeData(1, 10, callback);
        waitForResults(1);

        assertEquals("true:1", results.get(0));
        // The requested page size reaches the server as the string "10".
        assertEquals("10", server.getRequests().get(0).params.get("pageSize"));
        QuestionnairePaginationAdapter adapter = (QuestionnairePaginationAdapter) frame.getRecyclerViewAdapter();
        // Creating and binding a holder directly, without any layout pass, checks the first item's
        // title.
        QuestionnairePaginationAdapter.QuestionnaireHolder holder = adapter.createHolder(new FrameLayout(activity), 0);
        adapter.bindHolder(holder, 0);
        assertTrue(text(holder.itemView, R.id.questionnaire_title).endsWith("入职调查"));

        // 下一页接在后面；最后一页之后没有更多
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        };
        // The handler appends message codes as Integers after the module's callback string, so
        // results keeps counting from 1.
        QuestionnaireLogicImpl logic = new QuestionnaireLogicImpl(activity, handler, true);
        logic.loadPages(1, 1);
        waitForResults(2);
        // Page 1 reports two pages in total, so more remain.
        assertTrue(logic.hasMore());
        // Served before loadMore, so the next request receives page 2.
        serve("/independent/questionnaire/getList/v1", page(2, "{\"id\":22,\"name\":\"年终调查\"}"));
        logic.loadMore();
        waitForResults(3);
        assertEquals(Arrays.<Object>asList(QuestionnaireLogicImpl.MSG_REFRESH_SUCCESS, QuestionnaireLogicImpl.MSG_LOAD_MORE_SUCCESS), results.subList(1, 3));
        // Request 2 is the third recorded, after the module's and the logic's first; loadMore asks
        // for pageIndex 2.
        assertEquals("2", server.getRequests().get(2).params.get("pageIndex"));
        // Id 22 sits at position 1, so page 2 was appended after 21 rather than replacing it.
        assertEquals(1, logic.getPositionById(22));
        // Page 2 of 2 was loaded, so there is no more.
        assertTrue(!logic.hasMore());
    }

    @Test
    public void aRefreshWithNoQuestionnairesLeftEmptiesThePagedList() throws Exception {
        serve("/independent/questionnaire/getList/v1", page(1, "{\"id\":21,\"name\":\"入职调查\"}"));
        QuestionnairePageRecyclerViewFrame frame = (QuestionnairePageRecyclerViewFrame) module.getHomePage(activity).getHomePageView();
        module.requestHomeData(1, 10, callback);
        waitForResults(1);
        // An empty list with no pagination block.
        serve("/independent/questionnaire/getList/v1", "{\"code\":0,\"results\":{\"questionnaireList\":[]}}");
        module.requestHomeData(1, 10, callback);
        waitForResults(2);

        assertEquals("true:0", results.get(1));
        // The earlier item is gone, so a refresh replaces the list rather than appending to it.
        assertEquals(0, frame.getRecyclerViewAdapter().getItemCount());
    }

    /**
     * Builds a one-item page whose pagination has page size 1, a total count of 2 and a total page
     * count of 2; the keys are written exactly as shown.
     */
    private static String page(int index, String item) {
        return "{\"code\":0,\"results\":{\"questionnaireList\":[" + item + "],"
                + "\"pagination\":{\"pageIndex\":" + index + ",\"pageSize\":1,\"totleCount\":2,\"totlePageCount\":2}}}";
    }

    /**
     * Passing a null convertView asks the adapter for a fresh row each time, parented by the list
     * view.
     */
    private View row(IQuestionnaireHomePageInfo page, int position) {
        return page.getAdapter().getView(position, null, page.getListView());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * For example, /questionnaire/getList/v1 becomes <tmp>/questionnaire/getList/v1.json; mkdirs
     * creates the nested folders, and an existing file is overwritten.
     */
    private void serve(String path, String json) throws Exception {
        File file = new File(tmp.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * The sleep lets network threads run and idle delivers results posted to the main looper; the
     * exact-count assert also fails on an extra result.
     */
    private void waitForResults(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }
}
