/*
 * Drives the courseware list box and its content row under Robolectric, checking expand and
 * collapse, what each row position renders and the callbacks that clicks and download state
 * produce. setUp builds a three-level tree: a group, a label whose parent is the group, and a
 * content item whose parent is the label. It binds the tree to a fresh box whose listener writes
 * each callback into events as a short string. Each test then compares events, in order, with the
 * strings it expects, so the listener's string format and the assertions must change together.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.GroupItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.coursedetail.box.courseware.model.LabelItemData;
import com.netease.framework.box.ICommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoursewareBoxTest {

    /**
     * Shared log of listener callbacks; JUnit builds a new test instance for each test method, so
     * it starts empty every time.
     */
    private final List<String> events = new ArrayList<String>();
    private CoursewareBox box;
    /**
     * Kept as a field so tests can change its download flags after it is bound and then read rows
     * built from it.
     */
    private ContentItemData content;
    private CoursewareBox.ViewModel viewModel;

    @Before
    public void setUp() {
        GroupItemData chapter = new GroupItemData();
        chapter.setText("第一章");
        LabelItemData lesson = new LabelItemData();
        lesson.setText("第1节");
        lesson.setParent(chapter);
        content = new ContentItemData();
        content.setText("1. 课程介绍");
        content.setDescription("直播回放");
        content.setParent(lesson);
        // Items are listed parent first, and each child also points at its parent through
        // setParent.
        final List<ItemData> items = Arrays.asList(chapter, lesson, content);

        box = new CoursewareBox(RuntimeEnvironment.getApplication());
        // Each callback appends a prefix plus the item text; onContentClick also appends the
        // checked state, so one toggle and back shows up as true then false.
        box.setOnClickListener(new CoursewareBox.OnClickListener() {
            @Override
            public void onItemClick(ItemData item) {
                events.add("download " + item.getText());
            }

            @Override
            public void onExpandChanged(boolean collapsed) {
                events.add("collapsed " + collapsed);
            }

            @Override
            public void onContentItemClick(ItemData item) {
                events.add("play " + item.getText());
            }

            @Override
            public void onContentClick(ContentItemData item) {
                events.add("select " + item.getText() + " " + item.isChecked());
            }
        });
        // The lambda hands back the same list object on every call, and the download test relies
        // on flag changes made to content after binding showing up in rows built later.
        viewModel = () -> items;
        box.bindViewModel(viewModel);
        box.update();
    }

    @Test
    public void chapterExpandsToShowItsItemsAndRowClicksReachTheListener() {
        ListAdapter adapter = box.getAdapter();
        // 新章节默认收起，只显示章节行
        assertEquals(1, adapter.getCount());
        View chapterRow = adapter.getView(0, null, box);
        assertEquals("第一章", text(chapterRow, R.id.expand_item_title));

        // Expanding the group reveals both descendants, so the count goes from 1 to 3 and the
        // listener gets collapsed false.
        chapterRow.performClick();
        assertEquals(3, adapter.getCount());
        assertEquals("第1节", text(adapter.getView(1, null, box), R.id.courseware_item_label_text));
        View contentRow = adapter.getView(2, null, box);
        assertEquals("1. 课程介绍", text(contentRow, R.id.content_item_title));
        assertEquals("直播回放", text(contentRow, R.id.content_item_description));

        // A content row click is logged as play through onContentItemClick; clicking the group row
        // again collapses it back to one row and logs collapsed true.
        contentRow.performClick();
        adapter.getView(0, null, box).performClick();
        assertEquals(1, adapter.getCount());
        assertEquals(Arrays.asList("collapsed false", "play 1. 课程介绍", "collapsed true"), events);
    }

    @Test
    public void contentBoxRunsItsCommandAndReportsDownloadOnlyForItemsNotYetDownloaded() {
        // A one-element array lets the command lambda bump a counter, because a captured local int
        // could not be reassigned.
        final int[] runs = {0};
        ContentItemBox contentBox = new ContentItemBox(RuntimeEnvironment.getApplication());
        contentBox.setOnClickListener(new ContentItemBox.OnClickListener() {
            @Override
            public void onDownloadClick(ContentItemData item) {
                events.add("download " + item.getText());
            }

            @Override
            public void onContentClick(ContentItemData item) {
            }
        });
        // The container hands back a command that counts its runs; a plain click on the row is
        // expected to execute it exactly once.
        contentBox.bindCommandContainer(new ItemBoxBase.CommandContainer() {
            @Override
            public ICommand getCommand() {
                return () -> runs[0]++;
            }
        });
        // The download flag is set before binding, so the first update already shows the download
        // icon.
        content.setDownloadable(true);
        contentBox.bindViewModel(content);
        contentBox.update();

        contentBox.performClick();
        assertEquals(1, runs[0]);
        View downloadIcon = contentBox.findViewById(R.id.content_item_download_icon_box);
        assertEquals(View.VISIBLE, downloadIcon.findViewById(R.id.download_icon).getVisibility());
        downloadIcon.performClick();
        assertEquals(Arrays.asList("download 1. 课程介绍"), events);

        // Once the item is marked downloaded, the same icon box shows the status text and a click
        // adds nothing, so events keeps its single earlier entry.
        content.setDownloadStatus(ContentItemData.DownloadStatus.DOWNLOADED);
        contentBox.update();
        assertEquals("已下载", text(downloadIcon, R.id.download_status_text));
        downloadIcon.performClick();
        assertEquals(1, events.size());
    }

    @Test
    public void downloadSelectionRowTogglesTheItemAndReportsIt() {
        // Swaps in the download adapter on the same model; update runs again after the swap, as
        // setUp did after the first bind.
        box.setViewModelAndAdapter(viewModel, new DownloadCoursewareAdapter(RuntimeEnvironment.getApplication(), viewModel));
        box.update();
        box.getAdapter().getView(0, null, box).performClick();
        // The flag is set after expanding but before row 2 is built, so the new row reflects it.
        content.setDownloadable(true);
        View row = box.getAdapter().getView(2, null, box);
        // In download mode the normal content view is hidden and the row's checkbox is shown
        // instead.
        assertEquals(View.GONE, row.findViewById(R.id.courseware_box_item_content).getVisibility());
        View checkBox = row.findViewById(R.id.courseware_box_item_download_content).findViewById(R.id.content_item_download_checkbox);
        assertEquals(View.VISIBLE, checkBox.getVisibility());

        // Two taps flip the checked state on and then off, each reported after the collapsed false
        // logged by the expand click.
        checkBox.performClick();
        checkBox.performClick();
        assertEquals(Arrays.asList("collapsed false", "select 1. 课程介绍 true", "select 1. 课程介绍 false"), events);
    }

    @Test
    public void contentRowWaitingToDownloadDrawsItsEightDotSpinner() {
        ContentItemBox contentBox = new ContentItemBox(RuntimeEnvironment.getApplication());
        // Downloadable plus loading is the state whose drawing this test checks.
        content.setDownloadable(true);
        content.setDownloadLoading(true);
        contentBox.bindViewModel(content);
        contentBox.update();
        // Exactly 1080 wide with unspecified height, then laid out at the measured height so draw
        // runs with real bounds.
        contentBox.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentBox.layout(0, 0, 1080, contentBox.getMeasuredHeight());

        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, contentBox.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
        contentBox.draw(canvas);
        // Robolectric's shadow canvas counts drawCircle calls; eight are expected for this loading
        // state.
        assertEquals(8, shadowOf(canvas).getCirclePaintHistoryCount());
    }

    /**
     * Casts the found view to TextView; an id that is missing from parent ends in a
     * NullPointerException, and a view that is not a TextView ends in a ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
