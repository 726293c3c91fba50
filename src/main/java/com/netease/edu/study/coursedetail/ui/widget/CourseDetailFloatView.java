/*
 * Drives a floating course-detail panel. setOnClickListener sends one listener to the note,
 * question, detail, disk-info, no-download-tip and teach views, and the other setters switch
 * button visibility, resize the top bar and fill the disk bar. Once setDiskbarGone(true) is
 * called, setNum and setDiskInfo do nothing. After setCanDownload(false) hides the download label,
 * setDiskInfo also leaves the text alone.
 */
package com.netease.edu.study.coursedetail.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.coursedetail.R;

public class CourseDetailFloatView extends LinearLayout{

    private ImageView yocTeachBtn;
    private ImageView detailBtn;
    private ImageView noteBtn;
    private ImageView questionBtn;
    private View.OnClickListener clickListener;
    private TextView diskInfoText;
    private View topBarView;
    private View bottomBarView;
    private TextView numText;
    private TextView downloadText;
    private View noDownloadTip;
    private boolean diskbarGone;
    private boolean detailBtnVisible;
    private boolean yocTeachBtnVisible;

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        noteBtn.setOnClickListener(clickListener);
        questionBtn.setOnClickListener(clickListener);
        detailBtn.setOnClickListener(clickListener);
        diskInfoText.setOnClickListener(clickListener);
        noDownloadTip.setOnClickListener(clickListener);
        yocTeachBtn.setOnClickListener(clickListener);
        // The bottom bar gets no listener but is made clickable, so it takes taps itself instead
        // of letting them reach views beneath it.
        bottomBarView.setClickable(true);
    }

    public void setDiskInfo(String text) {
        if (diskbarGone || downloadText.getVisibility() == View.GONE) {
            return;
        }
        diskInfoText.setText(text);
    }

    public void setNum(int num) {
        if (diskbarGone) {
            return;
        }
        // Counts of zero or below hide the number but keep its space. For example, 3 is shown as
        // "3".
        if (num <= 0) {
            numText.setVisibility(View.INVISIBLE);
        } else {
            numText.setVisibility(View.VISIBLE);
            numText.setText(num + "");
        }
    }

    public void setTopBarHeight(int height) {
        LayoutParams params = (LayoutParams)topBarView.getLayoutParams();
        // Missing params are created with MATCH_PARENT width. Existing params only get the new
        // height.
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        }  else {
            params.height = height;
        }
        topBarView.setLayoutParams(params);
    }

    public void setDiskbarGone(boolean gone) {
        diskbarGone = gone;
    }

    public void setCanDownload(boolean can) {
        if (can) {
            downloadText.setVisibility(View.VISIBLE);
        } else {
            // When downloads are not supported, the label is removed, the disk text changes to the
            // no-download message and the tip is hidden. setDiskInfo will not overwrite that
            // message later. Passing true afterwards only shows the label again.
            downloadText.setVisibility(View.GONE);
            diskInfoText.setText(R.string.coursedetail_video_no_support_download);
            noDownloadTip.setVisibility(View.GONE);
        }
    }

    public void setDetailBtnVisibility(boolean visibility) {
        detailBtnVisible = visibility;
        detailBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setYocTeachBtnVisibility(boolean visibility) {
        yocTeachBtnVisible = visibility;
        yocTeachBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    protected CourseDetailFloatView() {
        super(null);
    }
}
