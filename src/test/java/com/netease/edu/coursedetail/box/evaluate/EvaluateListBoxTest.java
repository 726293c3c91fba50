/*
 * Tests the evaluation list box: which rows it lists, how a row formats reply and learned count,
 * and what its empty and failed states show and do. create wraps a given item collection in a view
 * model with a fixed overall summary and no further pages. Its loadEvaluates logs its argument
 * into events, which the tests compare in order. Items are plain models whose setters the test can
 * change after binding, and the row box is also used on its own to check rebinding.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.edu.coursedetail.box.R;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EvaluateListBoxTest {

    /**
     * Log of loadEvaluates calls and avatar taps; a new instance per test keeps it empty at the
     * start.
     */
    private final List<String> events = new ArrayList<String>();

    private EvaluateListBox create(final Collection<EvaluateItemBox.ViewModel> items) {
        EvaluateListBox box = new EvaluateListBox(RuntimeEnvironment.getApplication());
        box.bindViewModel(new EvaluateListBox.ViewModel() {
            public MyEvaluateBox.ViewModel getMyEvaluate() {
                return new MyEvaluateBox.ViewModel();
            }

            // Returns null; nothing in these tests taps the user's own evaluation area.
            public MyEvaluateBox.CommandContainer getMyEvaluateContainer() {
                return null;
            }

            public EvaluateOverall.ViewModel getOverall() {
                // Ten five-star counts with an average of 5; with this summary the first test
                // expects the overall section to be visible.
                return new Gson().fromJson("{\"counts\":[10,0,0,0,0],\"average\":5}", EvaluateOverall.ViewModel.class);
            }

            public Collection<EvaluateItemBox.ViewModel> getItems() {
                return items;
            }

            public boolean hasMore() {
                return false;
            }

            // Records withHeader so the retry test can check the argument the reload is made with.
            public void loadEvaluates(boolean withHeader) {
                events.add("load " + withHeader);
            }
        });
        return box;
    }

    @Test
    public void listsValidEvaluationsWithReplyAndLearnedCount() {
        EvaluateItemBox.ViewModel item = new EvaluateItemBox.ViewModel();
        item.setName("小明");
        item.setTime("2020-01-01");
        item.setGrade(4);
        item.setContent("讲得清楚");
        item.setReply("谢谢");
        item.setReplyTime("01-02");
        item.setLearnedNum("0");
        item.setOnClickAvator(new EvaluateItemBox.OnClickAvator() {
            @Override
            public void onClick() {
                events.add("avatar");
            }
        });
        // The second model has only a time set, no name or content.
        EvaluateItemBox.ViewModel nameless = new EvaluateItemBox.ViewModel();
        nameless.setTime("2020-01-01");
        // onLoadComplete(true) reports a successful load before the adapter is read.
        EvaluateListBox box = create(Arrays.asList(item, nameless));
        box.onLoadComplete(true);

        assertEquals(View.VISIBLE, box.findViewById(R.id.box_evaluate_overall).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.layout_empty).getVisibility());
        ListAdapter adapter = box.getAdapter();
        // Two rows are expected, with the named evaluation at position 1.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, box);
        assertEquals("小明", text(row, R.id.box_user_name));
        assertEquals("讲得清楚", text(row, R.id.box_evalute_content));
        // The reply time is shown after a prefix, and a learned count of "0" shows the no-learners
        // text instead of a number.
        assertEquals("回复 01-02", text(row, R.id.box_tv_reply_time));
        assertEquals("暂无人学过", text(row, R.id.learned_num));
        // After the model changes, getView with the old row as convertView rebinds it, and the
        // count is followed by the learned suffix.
        item.setLearnedNum("12");
        assertEquals("12人学过", text(adapter.getView(1, row, box), R.id.learned_num));
        // The photo click reaches the callback set on the model.
        row.findViewById(R.id.box_photo).performClick();
        assertEquals(Arrays.asList("avatar"), events);
    }

    @Test
    public void emptyAndFailedLoadsShowTheirStateAndFailureRetries() {
        // An empty list after a successful load shows the empty layout with its no-evaluations
        // text.
        EvaluateListBox box = create(Collections.<EvaluateItemBox.ViewModel>emptyList());
        box.onLoadComplete(true);
        assertEquals(View.VISIBLE, box.findViewById(R.id.layout_empty).getVisibility());
        assertEquals("暂无评价", text(box, R.id.layout_empty_text));

        // A failed load reuses the same layout with retry text, and tapping it calls
        // loadEvaluates(true).
        box.onLoadComplete(false);
        assertEquals("加载失败，点击重试", text(box, R.id.layout_empty_text));
        box.findViewById(R.id.layout_empty).performClick();
        assertEquals(Arrays.asList("load true"), events);
    }

    @Test
    public void rowReboundToAnItemWithoutAvatarCallbackIgnoresAvatarTaps() {
        // The row is bound first to a model with an avatar callback and then to one without; the
        // test expects a photo tap to log nothing, so the earlier listener must not survive the
        // rebind.
        EvaluateItemBox.ViewModel first = new EvaluateItemBox.ViewModel();
        first.setOnClickAvator(new EvaluateItemBox.OnClickAvator() {
            @Override
            public void onClick() {
                events.add("avatar");
            }
        });
        EvaluateItemBox row = new EvaluateItemBox(RuntimeEnvironment.getApplication());
        row.bindViewModel(first);
        row.bindViewModel(new EvaluateItemBox.ViewModel());
        row.findViewById(R.id.box_photo).performClick();
        assertEquals(Collections.<String>emptyList(), events);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
