/*
 * Builds the download dialog body from a layout. Its cancel button is wired to the given listener,
 * and progress shows both as the bar position and as a percent label.
 */
package com.netease.edu.study.enterprise.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;

/**
 * 安装包下载进度对话框的内容：进度条、百分比和取消按钮
 */
public class DialogApkDownloadingView extends LinearLayout {

    /**
     * Told when the user presses the cancel button in this view.
     */
    public interface CancelDownloadListener {
        void onCancelDownload();
    }

    private ProgressBar progressBar;
    private TextView progressText;

    public DialogApkDownloadingView(Context context, final CancelDownloadListener listener) {
        super(context);
        inflate(context, R.layout.dialog_apk_downloading, this);
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progress);
        progressText = (TextView) findViewById(R.id.upgrade_progress_text);
        findViewById(R.id.upgrade_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing.
                if (listener != null) {
                    listener.onCancelDownload();
                }
            }
        });
        // Starts at 0 so the bar and the label agree before the first update.
        setProgress(0);
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        // For example, 42 sets the bar to 42 and the label to "42%".
        progressText.setText(percent + "%");
    }
}
