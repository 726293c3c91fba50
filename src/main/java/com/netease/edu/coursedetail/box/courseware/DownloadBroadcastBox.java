/*
 * Shows a top info bar on the courseware download screen with free-space text and a count of
 * downloads in progress. A caller binds a ViewModel through bindViewModel or setViewModel and then
 * calls update. update reads the model's visible flag, text and count to show or hide the bar and
 * its count badge. Setting a model redraws nothing by itself; only update touches the views.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox;
import com.netease.skinswitch.SkinManager;

/**
 * 课程详情下载页面的顶部信息条
 */
public class DownloadBroadcastBox extends RelativeLayout implements IBox {
    /**
     * Resolved once from SkinManager when the class loads and shared by every instance; applied to
     * the count badge each time it is shown.
     */
    private static int countTextColor = SkinManager.getInstance().getColor2("color_2cc17b");
    private static Drawable countBackground = SkinManager.getInstance().getDrawable2("btn_course_detail_download_count_bg");

    private View infoView;
    private TextView availableSpaceText;
    private TextView downloadingCountText;

    private ViewModel viewModel;

    public DownloadBroadcastBox(Context context) {
        this(context, null, 0);
    }

    public DownloadBroadcastBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.box_download_broadcast, this);
        infoView = findViewById(R.id.courseware_download_info);
        availableSpaceText = (TextView) findViewById(R.id.courseware_download_available_space);
        downloadingCountText = (TextView) findViewById(R.id.courseware_downloading_count);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // A missing model and a hidden one both collapse only the inner info view, not the box
        // itself. A new ViewModel starts with visible false, so the bar stays hidden until
        // setVisible(true).
        if (viewModel == null || !viewModel.visible) {
            infoView.setVisibility(View.GONE);
            return;
        }

        // 视图控件的显示和隐藏
        infoView.setVisibility(View.VISIBLE);

        // 填充剩余空间文本
        availableSpaceText.setText(viewModel.text);

        // Zero or negative counts hide the badge; a count of 3 makes the badge read 3.
        if (viewModel.count > 0) {
            downloadingCountText.setVisibility(View.VISIBLE);

            // 填充正在下载数量
            downloadingCountText.setText(viewModel.count + "");
            downloadingCountText.setTextColor(countTextColor);
            downloadingCountText.setBackgroundDrawable(countBackground);
        } else {
            // 隐藏正在下载提示
            downloadingCountText.setVisibility(View.GONE);
        }
    }

    public static class ViewModel {
        private String text = "";
        private int count = 0;
        private boolean visible;

        public void setText(String text) {
            this.text = text;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

}
