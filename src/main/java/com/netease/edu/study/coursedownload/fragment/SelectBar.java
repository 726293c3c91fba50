/*
 * Bottom bar for edit mode, with a select-all/deselect-all toggle, a delete button and a
 * selected-count label. Its own allSelected flag decides the toggle text and which listener
 * callback a tap fires. The two select-state callbacks bring that flag and the count back in line
 * with the list. The constructor needs all three child views to exist. Taps reach nobody until
 * setListener is called.
 */
package com.netease.edu.study.coursedownload.fragment;

import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.coursedownload.R;

/**
 * 选择操作栏
 */
public class SelectBar implements View.OnClickListener, OnListItemSelectStateChangeListener {
    public interface OnClickListener {
        void onSelectAll();
        void onDeselectAll();
        void onDelete();
    }

    private View view;

    private TextView selectAllText;
    private View deleteButton;
    private TextView countText;

    /**
     * Flipped locally on a tap and overwritten by the select-state callbacks.
     */
    private boolean allSelected = false;
    private OnClickListener listener;

    public SelectBar(View view) {
        this.view = view;

        selectAllText = (TextView) view.findViewById(R.id.select_bar_select_all);
        deleteButton = view.findViewById(R.id.select_bar_delete);
        countText = (TextView) view.findViewById(R.id.select_bar_count);

        selectAllText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onSelectStateChangedAll(boolean allSelected, int selectedCount) {
        // The text is rewritten only when the flag changes, but the count is updated on every
        // call.
        if (this.allSelected != allSelected) {
            this.allSelected = allSelected;
            updateSelectAllText();
        }
        updateCount(selectedCount);
    }

    @Override
    public void onSelectStateChanged(boolean allSelected, int selectedCount) {
        if (this.allSelected != allSelected) {
            this.allSelected = allSelected;
            updateSelectAllText();
        }
        updateCount(selectedCount);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_bar_select_all) {
            // The flag flips before the callback, so the text shows the new state. For example,
            // starting from false, a tap sets true, shows the deselect label and calls
            // onSelectAll.
            allSelected = !allSelected;
            onSelectAllClicked();
        } else if (v.getId() == R.id.select_bar_delete) {
            if (listener != null) {
                listener.onDelete();
            }
        }
    }

    private void onSelectAllClicked() {
        updateSelectAllText();
        if (listener != null) {
            if (allSelected) {
                listener.onSelectAll();
            } else {
                listener.onDeselectAll();
            }
        }
    }

    private void updateSelectAllText() {
        if (allSelected) {
            selectAllText.setText(R.string.course_download_deselect_all);
        } else {
            selectAllText.setText(R.string.course_download_select_all);
        }
    }

    private void updateCount(int selectedCount) {
        // A count of 0 hides the label; a count of 3 shows "3".
        if (selectedCount == 0) {
            countText.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText(selectedCount + "");
        }
    }

}
