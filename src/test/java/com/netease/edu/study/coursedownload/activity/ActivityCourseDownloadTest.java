/*
 * Tests the course download screen against stored downloads. Each test gets a fresh environment in
 * a temporary folder and writes completed PDF items and their term records straight to the
 * database with stored; open then serves the term status check response, restores the manager's
 * items and starts the activity, waiting until the home list is shown. The tests read rows from
 * the list adapter and drive the screen by clicking views, each click followed by one main looper
 * pass.
 */
package com.netease.edu.study.coursedownload.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedownload.CourseDownloadTestEnv;
import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.fragment.FragmentCourseDownloaded;
import com.netease.edu.study.coursedownload.logic.DownloadItem;
import com.netease.edu.study.database.model.CourseDownloadItemImpl;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityCourseDownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CourseDownloadTestEnv env;
    private ActivityController<ActivityCourseDownload> controller;
    private ActivityCourseDownload activity;

    @Before
    public void setUp() throws Exception {
        env = new CourseDownloadTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before open, so only an opened activity is
        // destroyed before the environment closes.
        if (controller != null) {
            controller.destroy();
        }
        env.close();
    }

    /**
     * Writes the item's file with the text pdf plus the unit id, which is 6 bytes for a two-digit
     * id such as 71 and matches the task's total size; both the task and the item get status 8
     * before the item is saved.
     */
    private CourseDownloadItem stored(long termId, long unitId) throws Exception {
        CourseDownloadItem item = CourseDownloadTestEnv.buildItem(termId, unitId, 0);
        Files.write(new File(item.getAbsoluteFilePath()).toPath(), ("pdf " + unitId).getBytes("UTF-8"));
        XTask task = item.getTask();
        task.setCustomStatus(8);
        task.mTotalBytes = 6;
        item.setStatus(8);
        item.save();
        // A term record named 开课 plus the id is saved too, and the list is checked to show this
        // name for the course.
        TermMobVoImpl term = TermMobVoImpl.create();
        term.setId(termId);
        term.setName("开课" + termId);
        term.save();
        return item;
    }

    /**
     * termStatusList is inserted as the JSON array of the check response, so each test decides per
     * term which status the server returns.
     */
    private void open(String termStatusList) throws Exception {
        env.serve("term/checkDownloadStatus/v1.json",
                "{\"code\":0,\"message\":\"\",\"results\":{\"termStatusList\":" + termStatusList + "}}");
        env.manager.restoreDownloadItems();
        controller = Robolectric.buildActivity(ActivityCourseDownload.class).setup();
        activity = controller.get();
        CourseDownloadTestEnv.await("home list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.disk_info) != null;
            }
        });
    }

    /**
     * Collects the adapter items of the list currently shown, including the header at index 0.
     */
    private List<Object> rows() {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list_view)).getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /**
     * Builds a fresh view for the row at position, with the list as parent, so its click handler
     * can be triggered.
     */
    private View rowView(int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(View view) throws Exception {
        view.performClick();
        // The condition is already true, so await skips polling and only idles the main looper
        // once to run what the click posted.
        CourseDownloadTestEnv.await("click", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    @Test
    public void storedDownloadsAreListedPerCourseAndDeletionRemovesFileAndRecord() throws Exception {
        CourseDownloadItem a = stored(7, 71);
        CourseDownloadItem b = stored(7, 72);
        CourseDownloadItem c = stored(8, 81);
        open("[{\"termId\":7,\"status\":0},{\"termId\":8,\"status\":0}]");

        // 表头之后每门课一行，含课件数
        List<Object> terms = rows().subList(1, 3);
        // Rows 1 and 2 are the two courses; their order is not checked, so ids are gathered and
        // looked up by value.
        List<Long> termIds = new ArrayList<>();
        for (Object row : terms) {
            DownloadItem.TermItem term = (DownloadItem.TermItem) row;
            termIds.add(term.getTermId());
            assertEquals("开课" + term.getTermId(), term.getTermName());
            // Term 7 has units 71 and 72 stored, term 8 only 81.
            assertEquals(term.getTermId() == 7 ? 2 : 1, term.getCount());
        }
        assertTrue(termIds.contains(7L) && termIds.contains(8L));

        // Opening term 7 shows FragmentCourseDownloaded with a header and its two units, 71 first.
        click(rowView(1 + termIds.indexOf(7L)));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FragmentCourseDownloaded);
        List<Object> units = rows();
        assertEquals(3, units.size());
        assertEquals("课时71", ((DownloadItem.UnitItem) units.get(1)).getTitle());

        // Edit mode, select all, delete and the dialog's positive button are clicked in this
        // order; select all marks both units of term 7.
        click(activity.findViewById(R.id.titlebar_edit));
        click(activity.findViewById(R.id.select_bar_select_all));
        assertEquals("2", ((TextView) activity.findViewById(R.id.select_bar_count)).getText().toString());
        click(activity.findViewById(R.id.select_bar_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_common_positive));

        assertFalse(new File(a.getAbsoluteFilePath()).exists());
        assertFalse(new File(b.getAbsoluteFilePath()).exists());
        // Records are looked up as course type 2, course id 70 (term 7 times 10), unit id and file
        // type 0.
        assertNull(CourseDownloadItemImpl.queryItem(2, 70, 71, 0));
        assertNull(CourseDownloadItemImpl.queryItem(2, 70, 72, 0));
        assertTrue(new File(c.getAbsoluteFilePath()).exists());
        assertNotNull(CourseDownloadItemImpl.queryItem(2, 80, 81, 0));
        assertEquals(1, env.manager.getAllItems().size());
    }

    @Test
    public void termTheServerRevokedIsDeletedWhenTheScreenOpens() throws Exception {
        CourseDownloadItem kept = stored(7, 71);
        CourseDownloadItem revoked = stored(8, 81);
        // Term 8 comes back with status 2 while term 7 has status 0; the screen is expected to
        // delete term 8's file and record on opening.
        open("[{\"termId\":7,\"status\":0},{\"termId\":8,\"status\":2}]");

        // The first request the stub recorded is the status check, and its termIds parameter
        // includes 8.
        BackendServer.Recorded check = env.server.getRequests().get(0);
        assertEquals("/term/checkDownloadStatus/v1", check.path);
        assertTrue(check.params.get("termIds").contains("8"));
        assertFalse(new File(revoked.getAbsoluteFilePath()).exists());
        assertNull(CourseDownloadItemImpl.queryItem(2, 80, 81, 0));
        assertTrue(new File(kept.getAbsoluteFilePath()).exists());
        assertEquals(2, rows().size());
        assertEquals(7, ((DownloadItem.TermItem) rows().get(1)).getTermId());
    }
}
