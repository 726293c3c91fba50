/*
 * Checks the title bar used when choosing downloads. It shows the bound title and shows a dot on
 * the download manage button only while the download count is above zero. Clicks on the manage and
 * back buttons go to their listeners. The test changes the count on the already bound model and
 * calls update() again, so the dot follows the model at each update, not only at bind time.
 */
package com.netease.edu.coursedetail.box.title;

import android.view.View;
import android.widget.TextView;

import com.netease.edu.box.TitleBarBox;
import com.netease.edu.coursedetail.box.R;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DownloadSelectionTitleBarBoxTest {

    /**
     * Records listener calls in order, so one assertion checks both which listeners ran and their
     * sequence.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void showsTitleAndDownloadDotAndRunsButtonListeners() {
        DownloadSelectionTitleBarBox box = new DownloadSelectionTitleBarBox(RuntimeEnvironment.getApplication());
        box.setOnDownloadManageClickListener(new IBtnOnClickListener() {
            @Override
            public void onClick() {
                events.add("manage");
            }
        });
        box.setOnBoxClickListener(new TitleBarBox.OnBoxClickListener() {
            @Override
            public void onBackClicked() {
                events.add("back");
            }
        });
        DownloadSelectionTitleBarBox.ViewModel viewModel = new DownloadSelectionTitleBarBox.ViewModel();
        viewModel.setTitle("选择下载");
        viewModel.setDownloadCount(2);
        box.bindViewModel(viewModel);
        box.update();

        assertEquals("选择下载", ((TextView) box.findViewById(R.id.edu_box_titlebar_title)).getText().toString());
        View dot = box.findViewById(R.id.box_title_bar_download_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // A count of 2 and then 0 on the same model covers both branches: the dot is visible and
        // then gone after the next update.
        viewModel.setDownloadCount(0);
        box.update();
        assertEquals(View.GONE, dot.getVisibility());

        box.findViewById(R.id.box_title_bar_download_manage).performClick();
        box.findViewById(R.id.edu_box_titlebar_back).performClick();
        assertEquals(Arrays.asList("manage", "back"), events);
    }
}
