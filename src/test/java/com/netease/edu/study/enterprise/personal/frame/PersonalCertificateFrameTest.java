/*
 * Drives the certificate screen of ActivityPersonalDisplayCourse through stubbed backend responses
 * and checks what it requests and shows. setUp signs in and stubs a first page of two
 * certificates; open() then launches the screen with a chosen certificate id and waits until both
 * rows are in the list. The second test depends on the order of its steps: it checks a status
 * lookup, then loads a second page, then sends a reload with a failing status response. Each step
 * swaps the stubbed response before it triggers the next request.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.edu.study.enterprise.MineTestEnv;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.personal.activity.ActivityPersonalDisplayCourse;
import com.netease.framework.ui.gallery.ActivityGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class PersonalCertificateFrameTest {

    private ActivityPersonalDisplayCourse activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        MainTestEnv.start();
        MineTestEnv.signIn();
        // The first page holds two certificates, but page() reports a total of 3 across 2 pages.
        // So the title count and the paging tests see more than is listed.
        serve("cert/getList/v1", page(1, "{\"id\":1,\"name\":\"安全员证书\",\"imageUrl\":\"http://img.example/1.png\",\"sendTime\":1672531200000},"
                + "{\"id\":2,\"name\":\"讲师证书\",\"imageUrl\":\"http://img.example/2.png\"}"));
    }

    @After
    public void tearDown() {
        MineTestEnv.finishActivities();
        MainTestEnv.stop();
    }

    @Test
    public void certificatesListFromTheBackendAndOpenInTheGallery() throws Exception {
        // An id of -1 names no certificate, so no status lookup should be sent.
        open(-1);
        assertEquals("10", last("/cert/getList/v1").params.get("pageSize"));
        assertNull(last("/cert/status/v1"));
        // The count of 3 comes from totleCount in page(), not from the two rows that were
        // returned.
        assertEquals("我的证书(3)", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("安全员证书", ((TextView) row.findViewById(R.id.tv_certificate_title)).getText().toString());

        // Position 1 selects the second certificate, so the gallery must start at that
        // certificate's image.
        list.performItemClick(row, 1, 1);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityGallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals("http://img.example/2.png", gallery.getStringExtra("key_url_start"));
    }

    @Test
    public void nextPageSkipsShownCertificatesAndAStatusCheckReportsUnusableOnes() throws Exception {
        serve("cert/status/v1", "{\"status\":0}");
        // Opening with id 2 should trigger a status lookup for that certificate. A status of 0
        // shows a dialog, so the test waits for the dialog instead of reading it at once.
        open(2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertEquals("2", last("/cert/status/v1").params.get("certId"));
        assertEquals("该证书已被撤销", message(ShadowDialog.getLatestDialog()));

        // 第二页与第一页重复的证书只显示一次；最后一页后不再请求
        serve("cert/getList/v1", page(2, "{\"id\":2,\"name\":\"讲师证书\"},{\"id\":3,\"name\":\"优秀学员\"}"));
        // Page 2 repeats certificate 2 and adds 3. The list should grow from 2 rows to 3, not to
        // 4.
        lastItemVisible();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        assertEquals("2", last("/cert/getList/v1").params.get("pageIndex"));
        // Page 2 is the last of totlePageCount 2, so another scroll to the end must not send a
        // request. The sleep leaves time for a stray request to be counted before the assertion.
        lastItemVisible();
        Thread.sleep(100);
        assertEquals(2, MineTestEnv.count("/cert/getList/v1"));

        // 302：证书不可用，提示服务端的说明
        serveRaw("cert/status/v1", "{\"code\":302,\"message\":\"证书已失效\"}");
        // The reload sends the status lookup again. A 302 code must show the server's message
        // rather than the text used for status 0.
        serve("cert/getList/v1", page(1, "{\"id\":1,\"name\":\"安全员证书\"}"));
        ((PersonalCertificateFrame) activity.getSupportFragmentManager().findFragmentById(R.id.personal_fragment_container)).onReload();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "证书已失效".equals(message(ShadowDialog.getLatestDialog()));
            }
        });
    }

    /**
     * Frame type 2 selects the certificate frame, which is the same frame the second test later
     * casts to PersonalCertificateFrame. The method returns only after the list view is visible
     * and holds the two stubbed rows.
     */
    private void open(long certificateId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalDisplayCourse.class)
                .putExtra("frame_type", 2).putExtra("certificate_id", certificateId);
        activity = MineTestEnv.open(ActivityPersonalDisplayCourse.class, intent);
        list = (ListView) activity.findViewById(android.R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.lv_certificate).getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2;
            }
        });
    }

    /**
     * Reads the last-item listener out of the PullToRefreshListView by reflection and calls it
     * directly. This does the same as scrolling to the bottom, without any layout or touch events.
     */
    private void lastItemVisible() {
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.lv_certificate);
        ((PullToRefreshBase.OnLastItemVisibleListener) ReflectionHelpers.getField(view, "lastItemVisibleListener")).onLastItemVisible();
    }

    /**
     * pageSize, totleCount and totlePageCount are fixed. Only pageIndex and the items change, so
     * page 2 is always the last page.
     */
    private static String page(int index, String items) {
        return "{\"list\":[" + items + "],\"query\":{\"pageIndex\":" + index + ",\"pageSize\":10,\"totleCount\":3,\"totlePageCount\":2}}";
    }

    /**
     * Returns null when no dialog exists yet, so waitFor conditions can poll before the first
     * dialog appears.
     */
    private static String message(Dialog dialog) {
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialog_common_message)).getText().toString();
    }
}
