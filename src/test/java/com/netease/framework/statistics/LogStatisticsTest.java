/*
 * Tests the statistics logger: stat items recorded through an AbstractStatistics table are written
 * as JSON events into a log file under a temporary directory, and handed to an upload request on
 * flush or when the file reaches a size limit. The fake request stores each uploaded file's text
 * and its callback without finishing, so tests decide when an upload succeeds or fails. The table
 * maps 201 to an item without an event id and 1900 to one with mob_page_view; ids outside it, such
 * as 0, are still sent.
 */
package com.netease.framework.statistics;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogStatisticsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> uploaded = new ArrayList<>();
    /**
     * Pending upload callbacks in upload order; calling one with success or failure completes that
     * upload.
     */
    private final List<LogStatistics.Request.Callback> callbacks = new ArrayList<>();
    private final List<String> realTime = new ArrayList<>();
    private File logDir;

    /**
     * Only the item table is supplied; recording and sending come from AbstractStatistics.
     */
    private final AbstractStatistics statistics = new AbstractStatistics() {
        @Override
        protected SparseArray<StatItem> getStatItems() {
            SparseArray<StatItem> items = new SparseArray<>();
            items.append(201, new StatItem(201, "登录页面", "页面展示"));
            items.append(1900, new StatItem(1900, "首页", "页面展示", "mob_page_view"));
            return items;
        }
    };

    @Before
    public void setUp() {
        logDir = new File(folder.getRoot(), "LogStatistics");
        LogStatistics.Request request = new LogStatistics.Request() {
            @Override
            public int upload(File file, Callback callback) {
                try {
                    uploaded.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                callbacks.add(callback);
                return 0;
            }
        };
        // init runs before every test with that test's own temporary log directory, so each test
        // writes into a separate directory.
        LogStatistics.init(new LogStatistics.Config().setProduct("study_enterprise")
                .setLogDir(logDir.getPath()).setRequest(request).setLoginId("login"));
    }

    /** 上传内容是以逗号结尾的 JSON 对象序列，去掉末尾逗号加上方括号即为数组 */
    private JSONArray parse(String content) throws Exception {
        // For example, the content {a},{b}, becomes [{a},{b}].
        assertTrue(content.endsWith(","));
        return new JSONArray("[" + content.substring(0, content.length() - 1) + "]");
    }

    @Test
    public void recordsStatItemsAsEventsAndUploadsThemOnFlush() throws Exception {
        // Account info set here replaces the config's login id: the events carry login2, not
        // login.
        LogStatistics.getInstance().setAccountInfo("login2", "42", "7");
        statistics.recordStatistics(201);
        // The label - and the extra scene entry both land in the attributes object.
        statistics.recordStatisticsWithParam(1900, "-", Collections.singletonMap("scene", "home"));
        // Id 0 is not in the table, so only the event id and label given here are kept.
        statistics.sendStatistics(0, "0", "user_learn_start", null);
        LogStatistics.getInstance().flush();

        assertEquals(1, uploaded.size());
        JSONArray events = parse(uploaded.get(0));
        // All three records go out in one upload, in the order written.
        assertEquals(3, events.length());
        JSONObject first = events.getJSONObject(0);
        // 未给出事件 id 的统计项以编号为事件 id
        assertEquals("201", first.getString("eventId"));
        assertEquals("study_enterprise", first.getString("product"));
        assertEquals("login2", first.getString("loginId"));
        assertEquals("42", first.getString("userId"));
        assertEquals("7", first.getString("providerId"));
        assertEquals("登录页面", first.getJSONObject("attributes").getString("category"));
        assertEquals("页面展示", first.getJSONObject("attributes").getString("action"));
        // Recording without a label writes no label key at all.
        assertFalse(first.getJSONObject("attributes").has("label"));

        JSONObject second = events.getJSONObject(1);
        assertEquals("mob_page_view", second.getString("eventId"));
        assertEquals("-", second.getJSONObject("attributes").getString("label"));
        assertEquals("home", second.getJSONObject("attributes").getString("scene"));

        // 不在表中的编号只带调用方给出的内容
        JSONObject third = events.getJSONObject(2);
        assertEquals("0", third.getString("eventId"));
        assertEquals("user_learn_start", third.getJSONObject("attributes").getString("label"));
        assertFalse(third.getJSONObject("attributes").has("category"));
    }

    @Test
    public void keepsFilesUntilUploadSucceeds() throws Exception {
        statistics.recordStatistics(201);
        LogStatistics.getInstance().flush();
        // 上传未结束时再次 flush 不重复上传
        LogStatistics.getInstance().flush();
        assertEquals(1, uploaded.size());

        // Reporting failure for the current file keeps it on disk, so the next flush uploads it
        // again.
        callbacks.get(0).onResult(logDir.listFiles()[0].getAbsolutePath(), false, 0);
        LogStatistics.getInstance().flush();
        assertEquals(2, uploaded.size());

        // Success deletes the file, leaving the log directory empty.
        callbacks.get(1).onResult(logDir.listFiles()[0].getAbsolutePath(), true, 0);
        assertEquals(0, logDir.listFiles().length);
    }

    @Test
    public void uploadsWhenTheFileReachesTheMaximumAndSendsRealTime() throws Exception {
        LogStatistics.getInstance().setRealTimeStatisticRequest(new LogStatistics.RealTimeStatisticRequest() {
            @Override
            public int send(String eventId, String content) {
                realTime.add(eventId + " " + content);
                return 0;
            }
        });
        // The first record stays in current.log, well under the default limit, so nothing is
        // uploaded yet.
        statistics.recordStatistics(201);
        assertEquals(0, uploaded.size());
        // 同一事件的记录长度相同，第二条写入后达到上限
        LogStatistics.getInstance().setMaxFileSize(2 * new File(logDir, "current.log").length());
        // The real-time sender already got the first event as 201 followed by its JSON object,
        // while setting the limit alone triggered no upload.
        assertEquals(1, realTime.size());
        assertTrue(realTime.get(0).startsWith("201 {"));

        // This record brings the file to exactly twice the first record's length, reaching the
        // limit, so the file is uploaded with both events.
        statistics.recordStatistics(201);
        assertEquals(1, uploaded.size());
        assertEquals(2, parse(uploaded.get(0)).length());
    }
}
