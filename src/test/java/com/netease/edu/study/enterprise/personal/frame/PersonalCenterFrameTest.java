/*
 * Tests the mine tab of the main screen, signed in through MineTestEnv, with the local server
 * started and stopped around each test. Setup serves the credit-rank switch, the learned-days stat
 * and the learning counts. The rows are rebuilt from the list's adapter with row(), so their text
 * and clicks are checked without relying on what is laid out. Starts are read from the
 * application's queue in order. Two tests serve a -10001 counts answer to raise the
 * binding-changed dialog. After confirming, a token exchange with a provider reloads the tab with
 * the new token, and one without a provider logs out.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.MineTestEnv;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.login.activity.ActivityEnterpriseSite;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.edu.study.enterprise.personal.activity.ActivityArchive;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of the main screen, from the app's start, signed in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class PersonalCenterFrameTest {

    @Before
    public void setUp() throws Exception {
        // Unlike the other tests, the server runs per test here and is stopped in tearDown.
        MainTestEnv.start();
        MineTestEnv.signIn();
        serve("config/switch/v1", "{\"creditRankFlag\":1}");
        // lastLearnDay 12 is the value the header shows as 12 learned days.
        serve("userlearn/learnstat/v1", "{\"learnStat\":{\"lastLearnDay\":12}}");
        // Each count feeds one shortcut or row title: course 5, questionnaire 1, cert 4.
        serve("userlearn/default/v1", "{\"courseCount\":5,\"projectCount\":2,\"paperCount\":3,\"questionnaireCount\":1,"
                + "\"certCount\":4,\"lastWeekLearnTimeUrl\":\"http://web.example/week\",\"personDocumentUrl\":\"http://web.example/doc\"}");
    }

    @After
    public void tearDown() {
        // Finishes activities before the server stops, so no screen is left asking a stopped
        // server.
        MineTestEnv.finishActivities();
        MainTestEnv.stop();
    }

    @Test
    public void mineTabShowsHeaderAndCountsAndEachEntryOpensItsScreen() throws Exception {
        ActivityMain main = openMineTab();
        final View list = main.findViewById(R.id.list_personal);
        // The list becomes visible only after its data has loaded, so waiting for it means the
        // adapter is filled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE;
            }
        });
        RecyclerView.Adapter adapter = ((HTRefreshRecyclerView) list).getRecyclerView().getAdapter();
        // Row 0 is the header; its name is the signed-in account's staff name.
        View header = row(adapter, 0);
        assertEquals("张三", text(header, R.id.tv_header_username));
        assertEquals("已学习 12 天", text(header, R.id.tv_header_desc));
        View shortcuts = row(adapter, 2);
        assertEquals("课程(5)", text(shortcuts.findViewById(R.id.view_shortcut_item_1), R.id.tv_shortcut_title));
        assertEquals("问卷(1)", text(shortcuts.findViewById(R.id.view_shortcut_item_4), R.id.tv_shortcut_title));
        // Row 3 shows the cert count 4 as its description.
        assertEquals("4", text(row(adapter, 3), R.id.tv_normal_desc));

        List<String> opened = new ArrayList<String>();
        main.findViewById(R.id.btn_message).performClick();
        opened.add(next());
        row(adapter, 1).performClick();
        // Peeks so the archive intent stays available for the checks at the end, while next()
        // below still consumes it from the queue.
        Intent archive = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        opened.add(next());
        for (int id : new int[]{R.id.view_shortcut_item_1, R.id.view_shortcut_item_2, R.id.view_shortcut_item_3, R.id.view_shortcut_item_4}) {
            shortcuts.findViewById(id).performClick();
            opened.add(next());
        }
        // Every row from 3 to the end is tapped in turn, so adding or reordering rows changes the
        // expected list below.
        for (int position = 3; position < adapter.getItemCount(); position++) {
            row(adapter, position).performClick();
            opened.add(next());
        }
        // Short class names that start with a dot belong to the app's own package; -1 means the
        // start carried no frame_type.
        assertEquals(Arrays.asList("com.netease.edu.study.message.activity.ActivityMessageCenter -1",
                ".personal.activity.ActivityArchive -1", ".personal.activity.ActivityPersonalDisplayCourse 0",
                ".personal.activity.ActivityPersonalDisplayCourse 1", "com.netease.edu.module.question.activity.ActivityPaperList -1",
                ".personal.activity.ActivityPersonalDisplayCourse 4", ".personal.activity.ActivityPersonalDisplayCourse 2",
                "com.netease.edu.study.coursedownload.activity.ActivityCourseDownload -1",
                ".personal.activity.ActivityPersonalDisplayCourse 3", "com.netease.edu.settings.activity.ActivitySettings -1"), opened);

        // 个人档案：以 token 跳转打开档案页的网页
        LaunchData launch = archive.getParcelableExtra("launch_data");
        // The archive URL must end with the signed-in mob token.
        assertTrue(launch.getUrl(), launch.getUrl().endsWith("&token=mob-1"));
        // Opening the intent shows the page hosts the web fragment.
        ActivityArchive page = MineTestEnv.open(ActivityArchive.class, archive);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_webview_context) != null);
    }

    @Test
    public void aBindingChangeExchangesTheTokenAndReloadsTheMineTab() throws Exception {
        ActivityMain main = bindingChangeOnTheMineTab();
        // The exchange returns new tokens and a provider, so the account stays signed in.
        serve("member/tokenExchange/v1", "{\"mobToken\":\"mob-2\",\"mobPToken\":\"p-2\",\"providerVo\":{\"providerId\":3,\"siteId\":4}}");
        serve("member/getInfo/v1", "{\"memberVo\":{\"id\":7,\"loginId\":\"u1\",\"staffName\":\"张三\"}}");
        confirm();
        final View list = main.findViewById(R.id.list_personal);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the reloaded counts request carries the new token mob-2, not just
                // until the list is visible.
                return list.getVisibility() == View.VISIBLE && "mob-2".equals(last("/userlearn/default/v1").params.get("mobToken"));
            }
        });
        // The exchange is sent the old p token p-1 from sign-in.
        assertEquals("p-1", last("/member/tokenExchange/v1").params.get("pToken"));
        assertEquals("p-2", ServiceFactory.getInstance().getAccountService().getLoginAccountData().getpToken());
        assertTrue(ServiceFactory.getInstance().getAccountService().isLogin());
    }

    @Test
    public void aMemberWithoutAStaffNameIsShownByTheUserName() throws Exception {
        // An empty staff name makes the header fall back to the login id u1.
        ServiceFactory.getInstance().getAccountService().getLoginAccountData().setStaffName("");
        ActivityMain main = openMineTab();
        final View list = main.findViewById(R.id.list_personal);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE;
            }
        });
        View header = row(((HTRefreshRecyclerView) list).getRecyclerView().getAdapter(), 0);
        assertEquals("u1", text(header, R.id.tv_header_username));
    }

    @Test
    public void aBindingChangeToAnAccountWithoutEnterpriseLogsOut() throws Exception {
        ActivityMain main = bindingChangeOnTheMineTab();
        // This exchange returns no provider, which is the case that ends in logout.
        serve("member/tokenExchange/v1", "{\"mobToken\":\"mob-2\",\"mobPToken\":\"p-2\"}");
        final Dialog dialog = confirm();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a dialog other than the confirm one, together with the logout.
                return !ServiceFactory.getInstance().getAccountService().isLogin() && ShadowDialog.getLatestDialog() != dialog;
            }
        });
        assertEquals("学习数据获取失败，请重新登录", message(ShadowDialog.getLatestDialog()));
        // Tapping the positive button on the logout dialog sends the user to the site choice.
        ShadowDialog.getLatestDialog().findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
        assertEquals(ActivityEnterpriseSite.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** opens the mine tab while its counts request is answered with -10001 and waits for the dialog */
    private ActivityMain bindingChangeOnTheMineTab() throws Exception {
        // -10001 is the code that brings up the binding-changed dialog.
        serveRaw("userlearn/default/v1", "{\"code\":-10001,\"message\":\"\"}");
        // Clears any earlier dialog so the wait matches only this one.
        ShadowDialog.reset();
        ActivityMain main = openMineTab();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("您的账号绑定信息已变更，请更新学习数据", message(ShadowDialog.getLatestDialog()));
        // Served after the dialog appears, so the reload after confirming gets a normal answer.
        serve("userlearn/default/v1", "{\"courseCount\":6}");
        return main;
    }

    /** launches the main screen, waits for its pages (they come with the config switches' answer) and taps the mine tab */
    private static ActivityMain openMineTab() throws Exception {
        // The pager gets its adapter only after the config switches answer, so tapping the tab
        // earlier would find no mine page.
        ActivityMain main = MainTestEnv.launch(ActivityMain.class);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // tab_center is the tab that shows the mine page.
        main.findViewById(R.id.tab_center).performClick();
        return main;
    }

    /** the dialog's "update the learning data" */
    private static Dialog confirm() {
        // Takes the latest dialog, which the caller expects to be the binding-changed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_positive).performClick();
        return dialog;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.netease.edu.framework.R.id.dialog_common_message)).getText().toString();
    }

    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Consumes one start and joins its short class name with frame_type, or -1 when the extra
        // is absent.
        return intent.getComponent().getShortClassName() + " " + intent.getIntExtra("frame_type", -1);
    }

    /**
     * Creates and binds a new holder for the position with a detached FrameLayout as parent, so
     * rows off screen can still be read and clicked.
     */
    private static View row(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
