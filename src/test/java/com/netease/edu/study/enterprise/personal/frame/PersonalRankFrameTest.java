/*
 * Tests the ranking screen of ActivityPersonalDisplayCourse, opened with frame type 3. The screen
 * holds two RankFrame children inside a ViewPager, told apart by their rank_type argument. The
 * rank types are checked here through the credit and credit-hour figures each one shows. Every
 * rank list is a RecyclerView: the title row at position 0 shows the user's own rank and the cycle
 * label, and the ranked entries follow it. The tests replace the stubbed reply, then either change
 * the cycle from the title row's popup or refresh a rank's logic directly, and check the rows, the
 * tabs and the title that result. rows() finds a rank's list, and row() binds any position without
 * needing a layout.
 */
package com.netease.edu.study.enterprise.personal.frame;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.study.enterprise.MineTestEnv;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.edu.study.enterprise.personal.activity.ActivityPersonalDisplayCourse;
import com.netease.edu.study.enterprise.rank.RankFrame;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.netease.edu.study.enterprise.main.MainTestEnv.last;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;
import static com.netease.edu.study.enterprise.main.MainTestEnv.serveRaw;
import static com.netease.edu.study.enterprise.main.MainTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class PersonalRankFrameTest {

    private ActivityPersonalDisplayCourse activity;

    @Before
    public void setUp() throws Exception {
        MainTestEnv.start();
        MineTestEnv.signIn();
        // Both ranks read this same reply. Rank 2 shows creditHours, so its second entry shows 9,
        // while rank 1 shows the credit figures.
        serve("credit/getRankList/v1", rank(1, "{\"name\":\"李四\",\"department\":\"研发部\",\"credit\":30,\"creditHours\":6},"
                + "{\"name\":\"王五\",\"department\":\"市场部\",\"credit\":20,\"creditHours\":9}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalDisplayCourse.class)
                .putExtra("frame_type", 3).putExtra("rank_type_position", 2);
        activity = MineTestEnv.open(ActivityPersonalDisplayCourse.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three items means the title row plus the two stubbed entries.
                return rows(2) != null && rows(2).getAdapter().getItemCount() == 3;
            }
        });
    }

    @After
    public void tearDown() {
        MineTestEnv.finishActivities();
        MainTestEnv.stop();
    }

    @Test
    public void rankingShowsBothListsInTabsWithTheUsersOwnRank() throws Exception {
        // The first load asks for rankCycle 0.
        assertEquals("0", last("/credit/getRankList/v1").params.get("rankCycle"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_tab).getVisibility());
        assertEquals("学分排行", pager.getAdapter().getPageTitle(0));
        assertEquals("学时排行", pager.getAdapter().getPageTitle(1));
        assertEquals(1, pager.getCurrentItem());

        View title = row(rows(1), 0);
        assertEquals("张三的排名", text(title, R.id.tv_title_name));
        // The own-rank text is built from currentCreditCount 20 and ranking 2, which rank() always
        // sends.
        assertEquals("本周期获得20学分，排名第2", text(title, R.id.tv_title_desc));
        assertEquals("周榜", text(title, R.id.tv_title_rank_cycle));
        // Position 2 is the second entry after the title row.
        View second = row(rows(2), 2);
        assertEquals("王五", text(second, R.id.tv_board_name));
        assertEquals("9学时", text(second, R.id.tv_board_point));
    }

    @Test
    public void choosingAnotherCycleReloadsThatCycleAndAFailedSwitchShowsNoContent() throws Exception {
        final RecyclerView list = rows(1);
        serve("credit/getRankList/v1", "{\"homeRankInfo\":{\"rankFlag\":1,\"currentCycle\":2,\"ranking\":1,\"currentCreditCount\":50,"
                + "\"rankCycleInfo\":{\"weekRankFlag\":1,\"monthRankFlag\":1},\"rankListInfo\":[{\"name\":\"赵六\",\"credit\":50}]}}");
        // Cycle position 1 is sent as rankCycle 2 (position plus one). The request also carries
        // rankType 1 for this list.
        chooseCycle(list, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two items are the title row and the single stubbed entry.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("2", last("/credit/getRankList/v1").params.get("rankCycle"));
        assertEquals("1", last("/credit/getRankList/v1").params.get("rankType"));
        assertEquals("月榜", text(row(list, 0), R.id.tv_title_rank_cycle));
        assertEquals("赵六", text(row(list, 1), R.id.tv_board_name));

        // 切换周期失败：保留标题可再选周期，内容显示无数据
        serveRaw("credit/getRankList/v1", "{\"code\":500,\"message\":\"busy\"}");
        // Cycle position 0 is sent as rankCycle 1. The reply fails, but the list keeps its title
        // row and shows view type 3 at position 1.
        chooseCycle(list, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(last("/credit/getRankList/v1").params.get("rankCycle"))
                        && list.getAdapter().getItemViewType(1) == 3;
            }
        });
        assertEquals(2, list.getAdapter().getItemCount());
        // The title takes the label of the cycle that was picked, even though loading it failed.
        assertEquals("周榜", text(row(list, 0), R.id.tv_title_rank_cycle));
    }

    @Test
    public void theCycleWindowDisablesTheCycleJustPicked() throws Exception {
        // Once a cycle is picked, its entry in the popup is disabled and the other cycle stays
        // enabled.
        chooseCycle(rows(1), 1);
        ListView cycles = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_cycle);
        assertTrue(cycles.getAdapter().getView(0, null, cycles).findViewById(R.id.cycle_item).isEnabled());
        assertFalse(cycles.getAdapter().getView(1, null, cycles).findViewById(R.id.cycle_item).isEnabled());
    }

    @Test
    public void aRowReusedForATopThreeRankShowsOnlyTheAwardIcon() throws Exception {
        final RecyclerView list = rows(2);
        // Four entries give five items, so position 4 is ranked fourth and falls outside the top
        // three.
        serve("credit/getRankList/v1", rank(2, "{\"name\":\"甲\",\"creditHours\":9},{\"name\":\"乙\",\"creditHours\":8},"
                + "{\"name\":\"丙\",\"creditHours\":7},{\"name\":\"丁\",\"creditHours\":6}"));
        chooseCycle(list, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 5;
            }
        });
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(4));
        // The holder is first bound to position 4 and shows the number 4 as text.
        adapter.bindViewHolder(holder, 4);
        assertEquals("4", text(holder.itemView, R.id.tv_board_rank));
        // 列表滚动时同一行改显示第一名
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_board_top_rank).getVisibility());
        // Rebinding the same holder to position 1 must clear the number text that was set for
        // position 4.
        assertEquals("", text(holder.itemView, R.id.tv_board_rank));
    }

    @Test
    public void aRefreshWithNoDataInEitherRankShowsTheTitleAgain() throws Exception {
        // rankFlag 0 with empty lists makes a rank close when it refreshes.
        serve("credit/getRankList/v1", "{\"homeRankInfo\":{\"rankFlag\":0,\"rankCycleInfo\":{},\"rankListInfo\":[]}}");
        PersonalRankFrame frame = (PersonalRankFrame) activity.getSupportFragmentManager().findFragmentById(R.id.personal_fragment_container);
        // Both ranks are refreshed, so neither is left and the tabs and pager are hidden.
        frame.getLogic().getFirstRankLogic().refresh();
        frame.getLogic().getSecondRankLogic().refresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.view_tab).getVisibility() == View.GONE
                        && activity.findViewById(R.id.view_pager).getVisibility() == View.GONE;
            }
        });
        // With the pager hidden, the title bar shows the plain screen title again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar_title).getVisibility());
        assertEquals("我的排行", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
    }

    @Test
    public void aRankLeftAloneAfterTheOtherClosesStillShowsItsReloadedRows() throws Exception {
        final PersonalRankFrame frame = (PersonalRankFrame) activity.getSupportFragmentManager().findFragmentById(R.id.personal_fragment_container);
        serve("credit/getRankList/v1", "{\"homeRankInfo\":{\"rankFlag\":0,\"rankCycleInfo\":{},\"rankListInfo\":[]}}");
        // Only the second rank closes, which hides the tab strip and leaves the first rank on its
        // own.
        frame.getLogic().getSecondRankLogic().refresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.view_tab).getVisibility() == View.GONE;
            }
        });
        final RecyclerView list = rows(1);
        // The first rank reloads with one entry, giving a title row plus one entry.
        serve("credit/getRankList/v1", rank(1, "{\"name\":\"赵六\",\"credit\":50}"));
        frame.getLogic().getFirstRankLogic().refresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // Measure and layout create the visible holders, so the child count shows what is actually
        // drawn and not only what the adapter reports.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getChildCount());
        assertEquals("赵六", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_board_name));
    }

    @Test
    public void theRankLeftAloneAfterTheFirstClosesShowsItsOwnFrame() throws Exception {
        serve("credit/getRankList/v1", "{\"homeRankInfo\":{\"rankFlag\":0,\"rankCycleInfo\":{},\"rankListInfo\":[]}}");
        PersonalRankFrame frame = (PersonalRankFrame) activity.getSupportFragmentManager().findFragmentById(R.id.personal_fragment_container);
        // The first rank closes, so its fragment has no view and rows(1) finds nothing.
        frame.getLogic().getFirstRankLogic().refresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.view_tab).getVisibility() == View.GONE;
            }
        });
        assertNull(rows(1));
        // The second rank still shows its entries from setUp.
        assertEquals("王五", text(row(rows(2), 2), R.id.tv_board_name));
    }

    /**
     * A holder exists only after layout, so the list is measured and laid out before the title row
     * at position 0 is fetched. Clicking its cycle label opens a popup with exactly two cycles,
     * and the item click picks the one at position.
     */
    private void chooseCycle(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title_rank_cycle).performClick();
        ListView cycles = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_cycle);
        assertTrue(cycles.getAdapter().getCount() == 2);
        cycles.performItemClick(cycles.getAdapter().getView(position, null, cycles), position, position);
    }

    /**
     * Returns null when no child RankFrame has a view and the requested rank_type. This lets tests
     * see that a closed rank is gone.
     */
    private RecyclerView rows(int rankType) {
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.personal_fragment_container);
        for (Fragment fragment : container.getChildFragmentManager().getFragments()) {
            if (fragment instanceof RankFrame && fragment.getView() != null
                    && fragment.getArguments().getInt("rank_type") == rankType) {
                return ((HTRefreshRecyclerView) fragment.getView().findViewById(R.id.rv_home_rank)).getRecyclerView();
            }
        }
        return null;
    }

    /**
     * Creates and binds a new holder for any position, with no layout, so rows that are off screen
     * can be read too.
     */
    private View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * rankFlag 1 and both cycle flags keep a rank open. ranking 2 and currentCreditCount 20 are
     * the same in every reply, and only the cycle and the entries change.
     */
    private static String rank(int cycle, String items) {
        return "{\"homeRankInfo\":{\"rankFlag\":1,\"currentCycle\":" + cycle + ",\"ranking\":2,\"currentCreditCount\":20,"
                + "\"rankCycleInfo\":{\"weekRankFlag\":1,\"monthRankFlag\":1},\"rankListInfo\":[" + items + "]}}";
    }
}
