/*
 * Title bar for the download-selection screen, built on the edu box TitleBarBox. Construction
 * inflates a layout that holds a download-management button and a dot view. The button forwards
 * clicks to an optional listener, and update() shows the dot whenever the bound model's download
 * count is above zero.
 */
package com.netease.edu.coursedetail.box.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.edu.coursedetail.box.R;

/**
 * 下载选择页的标题栏控件，带下载管理入口和提示点
 */
public class DownloadSelectionTitleBarBox extends com.netease.edu.box.TitleBarBox {

    private View dotView;

    private IBtnOnClickListener downloadManageListener;

    public DownloadSelectionTitleBarBox(Context context) {
        this(context, null);
    }

    public DownloadSelectionTitleBarBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadSelectionTitleBarBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Casts to this class's ViewModel, which update() relies on when it reads downloadCount; any
     * other type throws ClassCastException here.
     */
    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Runs the base title bar update, then shows the dot for counts of 1 or more: 3 gives VISIBLE,
     * while 0 or a negative count gives GONE.
     */
    @Override
    public void update() {
        super.update();
        dotView.setVisibility(((ViewModel) viewModel).downloadCount > 0 ? View.VISIBLE : View.GONE);
    }

    public void setOnDownloadManageClickListener(IBtnOnClickListener downloadManageListener) {
        this.downloadManageListener = downloadManageListener;
    }

    /**
     * The listener is read when the click happens, so it may be set before or after inflation; a
     * click with no listener set is ignored.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_title_bar_downlaod_selection, this, true);
        findViewById(R.id.box_title_bar_download_manage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadManageListener != null) downloadManageListener.onClick();
            }
        });
        dotView = findViewById(R.id.box_title_bar_download_dot);
    }

    public static class ViewModel extends com.netease.edu.box.TitleBarBox.ViewModel {

        int downloadCount;

        public void setDownloadCount(int downloadCount) {
            this.downloadCount = downloadCount;
        }
    }
}
