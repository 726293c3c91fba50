/*
 * Checks the recommended-reading screen end to end against the local server that MainTestEnv runs,
 * which is started once per class and stopped after all tests. The test serves a one-item feed,
 * waits until the list shows it, taps the row and then reads back the recorded action-report
 * request. It asserts that the request echoes the feed's request id and algorithm info, and that
 * no browse-statistics request was made.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.support.v7.widget.RecyclerView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recommended reading: the feed loads from the recommendation service and a read is reported back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class ActivityRecommendTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MainTestEnv.start();
    }

    @After
    public void tearDown() {
        // Finishes the launched activities after each test so the next test starts from a fresh
        // screen stack.
        MainTestEnv.finishActivities();
    }

    @AfterClass
    public static void stopServer() {
        MainTestEnv.stop();
    }

    @Test
    public void feedLoadsAndAReadIsReported() throws Exception {
        // Registers the answer for the feed request before the launch, because the activity asks
        // for the feed while it starts.
        serve("recommend/dataList/v1", "{\"recommendRequestId\":\"rq1\",\"personalizedDataList\":["
                + "{\"resourceId\":\"11\",\"resourceType\":8,\"appType\":5,\"title\":\"如何带团队\",\"desc\":\"摘要\","
                + "\"targetUrl\":\"http://127.0.0.1/article/11\",\"recommendAlgInfo\":\"alg\",\"actionScene\":\"st_mob_index_feed\"}]}");
        ActivityRecommend activity = MainTestEnv.launch(ActivityRecommend.class);
        final RecyclerView list = ((HTRefreshRecyclerView) activity.findViewById(R.id.recommend_list)).getRecyclerView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts must be 1: the adapter must hold the item and the row must be laid
                // out, so that getChildAt(0) below is not null.
                return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
            }
        });

        list.getChildAt(0).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last("/recommend/submitAction/v1") != null;
            }
        });
        // actionList arrives as one JSON string, so the assertions below match substrings;
        // resourceId "11" from the feed must come back as the number productId 11.
        String actions = last("/recommend/submitAction/v1").params.get("actionList");
        assertTrue(actions, actions.contains("\"productId\":11") && actions.contains("\"actionType\":1001")
                && actions.contains("\"recommendRequestId\":\"rq1\"") && actions.contains("\"recommendAlgInfo\":\"alg\""));
        // last finding no browse request shows the tap reported only through the recommendation
        // endpoint.
        assertEquals(null, last("/statistics/browse/v1"));
    }
}
