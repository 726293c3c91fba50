/*
 * Runs an end-to-end Robolectric flow from the home screen's message box into the message center.
 * The stub backend started once per class by MainTestEnv serves a one-item message list and a
 * mark-all response. The test checks that the item is shown, that the list and mark-all requests
 * both carry group "1", and that clicking the item starts the hybrid browser activity. After each
 * test the center activity is taken down and any started activities are finished.
 */
package com.netease.edu.study.message.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.study.browser.container.ActivityHybrid;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.main.activity.ActivityMain;
import com.netease.edu.study.enterprise.main.activity.ActivityMainTest;
import com.netease.edu.study.enterprise.main.box.homepage.HomeMessageBox;
import com.netease.edu.study.message.module.MessageInstance;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityMessageCenterTest {

    /**
     * Set inside the test from the intent the home screen fires; tearDown drives it to destroy.
     */
    private ActivityController<ActivityMessageCenter> center;

    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @After
    public void tearDown() {
        // Steps through pause, stop and destroy in lifecycle order before the shared environment
        // finishes the remaining activities.
        center.pause().stop().destroy();
        MainTestEnv.finishActivities();
    }

    @AfterClass
    public static void stopServer() {
        MainTestEnv.stop();
    }

    @Test
    public void homeMessageEntryOpensTheCenterWhichListsMarksAndOpensMessages() throws Exception {
        // 单例可能还拿着之前测试的scope：清掉，让它按清单的meta-data重新注入应用的scope
        ReflectionHelpers.setStaticField(MessageInstance.class, "instance", null);
        // The user is signed in and the home feed is served before the main activity starts, so
        // the home message box is present to click.
        MainTestEnv.signIn();
        ActivityMainTest.serveHome();
        // One message whose link is an http URL, with pagination saying page 1 of 1.
        MainTestEnv.serve("message/getList/v1", "{\"list\":[{\"content\":\"课程已更新\",\"linkUrl\":\"http://127.0.0.1/notice\",\"gmtCreate\":0}],"
                + "\"pagination\":{\"pageIndex\":1,\"totlePageCount\":1}}");
        MainTestEnv.serveRaw("message/markAll/v1", "{\"code\":0,\"message\":\"\"}");
        ActivityMain main = ActivityMainTest.startWithHomeFeed();

        // Clicking the box's message view should start the center; nextStarted reads back the
        // intent it fired.
        ActivityMainTest.homeBox(main, HomeMessageBox.class).findViewById(R.id.ts_message).performClick();
        Intent opened = MainTestEnv.nextStarted(main);
        assertEquals(ActivityMessageCenter.class.getName(), opened.getComponent().getClassName());
        // Built from the captured intent so the center receives the same extras the home screen
        // sent.
        center = Robolectric.buildActivity(ActivityMessageCenter.class, opened).setup().visible();
        final ListView list = (ListView) center.get().findViewById(R.id.message_list);
        // The list row and the mark-all request both arrive asynchronously, so the test polls
        // until both are there.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1 && last("/message/markAll/v1") != null;
            }
        });
        assertEquals("课程已更新", ((TextView) list.getChildAt(0).findViewById(R.id.message_content)).getText().toString());
        // Both requests carry message group "1".
        assertEquals("1", last("/message/getList/v1").params.get("msgGroup"));
        assertEquals("1", last("/message/markAll/v1").params.get("msgGroup"));

        // 消息的链接经消息模块的宿主打开，http链接进浏览器
        list.performItemClick(list.getChildAt(0), 0, 0);
        // An http link has to lead to the hybrid browser activity.
        assertEquals(ActivityHybrid.class.getName(), MainTestEnv.nextStarted(center.get()).getComponent().getClassName());
    }
}
