/*
 * Checks how UnitRecyclerAdapter tells RecyclerView observers about comment rows. Each test builds
 * an adapter that already holds one ModuleTitleBox model. The observer added in adapter() records
 * the itemCount of every insert notice in the shared inserted list. comments(n) builds a section
 * of one title followed by n comment items. The third test attaches the adapter to a real
 * RecyclerView and lays it out, to see that a second setComments replaces the shown section rather
 * than adding to it.
 */
package com.netease.edu.unitpage.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.box.ModuleTitleBox;
import com.netease.edu.unitpage.comment.box.CommentItemBox;
import com.netease.edu.unitpage.comment.box.CommentModuleTitleBox;
import com.netease.framework.app.TestApplication;
import com.netease.framework.box.BoxModelAndCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UnitRecyclerAdapterTest {

    /**
     * Filled only by the observer registered in adapter(). JUnit makes a new test instance for
     * each test method, so the list starts empty in every test.
     */
    private final List<Integer> inserted = new ArrayList<Integer>();

    @Test
    public void settingCommentsAnnouncesOneInsertedRowPerEntry() {
        adapter().setComments(comments(2));

        // comments(2) is one title plus two items, so a single insert notice of 3 rows is
        // expected.
        assertEquals(Arrays.asList(3), inserted);
    }

    @Test
    public void loadedMoreCommentsAreAnnouncedOneInsertedRowPerNewEntry() {
        UnitRecyclerAdapter adapter = adapter();
        adapter.setComments(comments(2));
        adapter.appendComments(comments(5));

        // Two insert notices are expected, each for 3 rows: one for setComments and one for
        // appendComments.
        assertEquals(Arrays.asList(3, 3), inserted);
    }

    @Test
    public void commentsSetAgainReplaceTheShownSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        UnitRecyclerAdapter adapter = adapter();
        list.setAdapter(adapter);
        adapter.setComments(comments(2));
        // Lays out once so the first section's rows exist as child views before they are replaced.
        layOut(list);

        adapter.setComments(comments(1));
        layOut(list);
        // 旧的行在移除动画结束后才离开列表
        shadowOf(Looper.getMainLooper()).idle();
        // Finishes any item animation still in flight, so the child count only includes rows that
        // stay.
        list.getItemAnimator().endAnimations();

        // The starting title row plus the new section (one title and one item) gives 3 rows. The
        // child count is also 3, so no row from the first section is left on screen.
        assertEquals(3, adapter.getItemCount());
        assertEquals(3, list.getChildCount());
    }

    private static void layOut(RecyclerView list) {
        // Uses exact sizes of 480 by 4000 px, tall enough for every row to be laid out as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private UnitRecyclerAdapter adapter() {
        // The starting list holds one module title model, so each comment section is placed after
        // it. The second constructor argument is null here.
        UnitRecyclerAdapter adapter = new UnitRecyclerAdapter(new ArrayList<Object>(Arrays.asList(new ModuleTitleBox.ViewModel())), null);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Keeps only the size of each insert, not its start position.
                inserted.add(itemCount);
            }
        });
        return adapter;
    }

    /**
     * The section title and then the given number of comment rows, as the comment logic builds it
     */
    private static List<BoxModelAndCommands> comments(int count) {
        List<BoxModelAndCommands> comments = new ArrayList<BoxModelAndCommands>();
        // The title entry carries a command container, while comment items get null.
        comments.add(new BoxModelAndCommands(new CommentModuleTitleBox.ViewModel(), new CommentModuleTitleBox.CommandContainer()));
        for (int i = 0; i < count; i++) {
            comments.add(new BoxModelAndCommands(new CommentItemBox.ViewModel(), null));
        }
        return comments;
    }
}
