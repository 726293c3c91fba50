/*
 * Robolectric tests for the forum module's home page. setUp makes a ForumTestEnv in a temporary
 * folder and registers the forum info and the first page of posts. Each test builds the home page
 * for term 7, requests home data with a callback and waits for that callback before checking the
 * recorded requests, the stored forum info and the views. The second test serves a new board list
 * and requests again, to check that the header is rebuilt with the boards that are left.
 */
package com.netease.edu.study.forum;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.framework.app.TestApplication;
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
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ForumModuleImplTest {

    /** 课程论坛：两个版块（第二个有子版块），禁言状态 0 */
    public static final String FORUM_INFO = "{\"forumMobVo\":{\"id\":5,\"termId\":7,\"name\":\"讨论区\",\"forumBoardList\":["
            + "{\"id\":11,\"termId\":7,\"name\":\"综合讨论区\",\"type\":1,\"allowLeanerPost\":1},"
            + "{\"id\":12,\"termId\":7,\"name\":\"老师答疑区\",\"type\":2,\"allowLeanerPost\":1,\"childrens\":["
            + "{\"id\":21,\"termId\":7,\"name\":\"第一章\",\"description\":\"第一章的问题\",\"type\":2,\"allowLeanerPost\":1},"
            + "{\"id\":22,\"termId\":7,\"name\":\"第二章\",\"type\":2,\"allowLeanerPost\":1,\"mergedClosedStatus\":1}]}]},"
            + "\"forumPermissionMobVo\":{\"status\":0}}";

    /**
     * Two posts on a single page, so the home request reports 2 posts.
     */
    public static final String POSTS = "{\"list\":[{\"id\":101,\"title\":\"如何开始\",\"countVote\":3,\"countReply\":2},"
            + "{\"id\":102,\"title\":\"作业提交\",\"countVote\":0,\"countReply\":0}],"
            + "\"query\":{\"pageIndex\":1,\"pageSize\":20,\"totleCount\":2,\"totlePageCount\":1}}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Created anew in setUp for each test and stopped in tearDown.
     */
    private ForumTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ForumTestEnv(tmp.getRoot());
        env.serve("/forum/getForumInfo/v1", FORUM_INFO);
        env.serve("/forum/getPosts/v1", POSTS);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void homePageLoadsForumInfoThenPostsOfTheTerm() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // requestHomeData takes no term, so the term id 7 given here is what the forum info
        // request later carries.
        final ForumHomePageInfo page = env.module.createHomePage(activity, 7L, false);
        final List<String> results = new ArrayList<String>();
        IForumModule.OnRequestHomeDataCallback callback = new IForumModule.OnRequestHomeDataCallback() {
            @Override
            public void onHomeDataLoaded(boolean success, int postCount) {
                // Joins success and postCount into one string, so a single assertion checks both.
                results.add(success + ":" + postCount);
            }
        };
        env.module.requestHomeData(callback, true);
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        });

        // The 2 matches the two posts in POSTS.
        assertEquals("true:2", results.get(0));
        assertEquals("7", env.lastRequest("/forum/getForumInfo/v1").params.get("termId"));
        assertEquals("1", env.lastRequest("/forum/getPosts/v1").params.get("pageIndex"));
        // Only the top-level boards are in this list, so the child boards of board 12 do not add
        // to the 2.
        assertEquals(2, ForumInstance.getInstance().getDataStorage().getForumInfo().getForumBoardMobVoList().size());
        // 有帖子且可发帖时显示小的发帖按钮
        assertEquals(android.view.View.VISIBLE, page.postButton.findViewById(R.id.pose_button_small).getVisibility());
    }

    @Test
    public void homeHeaderShowsTheBoardsLeftAfterARefresh() throws Exception {
        // Three top-level boards for the first load; the refresh later goes back to the two in
        // FORUM_INFO.
        env.serve("/forum/getForumInfo/v1", "{\"forumMobVo\":{\"id\":5,\"termId\":7,\"name\":\"讨论区\",\"forumBoardList\":["
                + "{\"id\":11,\"termId\":7,\"name\":\"综合讨论区\",\"type\":1,\"allowLeanerPost\":1},"
                + "{\"id\":12,\"termId\":7,\"name\":\"老师答疑区\",\"type\":2,\"allowLeanerPost\":1},"
                + "{\"id\":13,\"termId\":7,\"name\":\"作业区\",\"type\":1,\"allowLeanerPost\":1}]},"
                + "\"forumPermissionMobVo\":{\"status\":0}}");
        Application app = RuntimeEnvironment.getApplication();
        // The skin manager is set up, with a skin directory under the app's files dir, before the
        // home page is built.
        SkinManager.getInstance().init(app, new SkinManagerConfig(app.getFilesDir() + File.separator + "skin",
                "blueskin.zip", "blueskin", Locale.CHINESE), true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ForumHomePageInfo page = env.module.createHomePage(activity, 7L, false);
        final List<Boolean> results = new ArrayList<Boolean>();
        IForumModule.OnRequestHomeDataCallback callback = new IForumModule.OnRequestHomeDataCallback() {
            @Override
            public void onHomeDataLoaded(boolean success, int postCount) {
                results.add(success);
            }
        };
        env.module.requestHomeData(callback, true);
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() == 1;
            }
        });
        // 列表滚回顶部时把回收的帖子行交给头部位置
        View header = page.listAdapter.getView(0, page.listAdapter.getView(1, null, page.listView), page.listView);
        // One child view per board, so 3 for the three boards served.
        assertEquals(3, ((ViewGroup) header.findViewById(R.id.sub_forum_erea)).getChildCount());

        // 一个版块删掉后下拉刷新，首页头部只剩两个版块
        env.serve("/forum/getForumInfo/v1", FORUM_INFO);
        env.module.requestHomeData(callback, true);
        ForumTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() == 2;
            }
        });
        // Rebinds the header onto its own old view, so stale board views would still be counted if
        // they were kept.
        header = page.listAdapter.getView(0, header, page.listView);
        ViewGroup area = (ViewGroup) header.findViewById(R.id.sub_forum_erea);
        assertEquals(2, area.getChildCount());
        // The second child is board 12; its child boards do not appear as entries of their own.
        assertEquals("老师答疑区", ((TextView) area.getChildAt(1).findViewById(R.id.forum_name)).getText().toString());
    }
}
