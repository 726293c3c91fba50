/*
 * Collects a folder name and reports the user's choice through a listener: confirm passes the
 * trimmed name, and any other click reaches cancel.
 */
package com.netease.edu.box;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 新建文件夹：输入名称后确认或取消
 */
public class NewFolderBox extends LinearLayout implements View.OnClickListener {

    private EditText nameEdit;
    private OnButtonClickListener listener;

    public NewFolderBox(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.edu_box_new_folder, this);
        nameEdit = (EditText) findViewById(R.id.edu_box_new_folder_name);
        findViewById(R.id.edu_box_new_folder_confirm).setOnClickListener(this);
        findViewById(R.id.edu_box_new_folder_cancel).setOnClickListener(this);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, both buttons do nothing.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.edu_box_new_folder_confirm) {
            // 名称去掉首尾空白后为空时不确认
            String name = nameEdit.getText().toString().trim();
            // Whitespace-only input, such as three spaces, trims to empty, so no callback fires at
            // all.
            if (!name.isEmpty()) {
                listener.onConfirm(name);
            }
        } else {
            listener.onCancel();
        }
    }

    public interface OnButtonClickListener {
        void onConfirm(String folderName);

        void onCancel();
    }
}
