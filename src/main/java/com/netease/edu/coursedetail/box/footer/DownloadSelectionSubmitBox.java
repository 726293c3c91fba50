/*
 * Footer for a download selection screen, showing the free-space text, a select-all checkbox and a
 * submit button. It follows the IBox contract, so it gets its model through bindViewModel and its
 * callbacks from an OnBoxClickListener set directly, with no command container. update pushes the
 * model into the three views. This class is also the click listener for both the checkbox and the
 * button and routes clicks by view id.
 */
package com.netease.edu.coursedetail.box.footer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox;

public class DownloadSelectionSubmitBox extends LinearLayout implements View.OnClickListener, IBox {

    public static class ViewModel {
        private boolean selectAll;
        private int selectedCount;
        /**
         * Starts as an empty string, so update shows blank text until setAvailableSpace supplies a
         * value.
         */
        private String availableSpace = "";

        public void setAvailableSpace(String availableSpace) {
            this.availableSpace = availableSpace;
        }

        public void setSelectAll(Boolean selectAll) {
            this.selectAll = selectAll;
        }

        public void setSelectedCount(int selectedCount) {
            this.selectedCount = selectedCount;
        }
    }

    TextView availableSpaceText;
    CheckBox selectAllCheckBox;
    Button submitButton;
    ViewModel viewModel;
    OnBoxClickListener boxClickListener;

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public DownloadSelectionSubmitBox(Context context) {
        this(context, null);
    }

    public DownloadSelectionSubmitBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadSelectionSubmitBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            availableSpaceText.setText(viewModel.availableSpace);
            // setChecked does not fire the click listener, so refreshing from the model never
            // calls back onSelectAllChanged.
            selectAllCheckBox.setChecked(viewModel.selectAll);
            // Submit is enabled only for a positive count, e.g. 0 selected disables it and 3
            // enables it.
            submitButton.setEnabled(viewModel.selectedCount > 0);
        }
    }

    private void initViews(Context context) {
        inflate(context, R.layout.box_download_selection_submit, this);
        selectAllCheckBox = (CheckBox) findViewById(R.id.download_select_all);
        // Both this listener and the submit button's point at this box; onClick tells them apart
        // by view id.
        selectAllCheckBox.setOnClickListener(this);
        availableSpaceText = (TextView) findViewById(R.id.download_available_space);
        submitButton = (Button) findViewById(R.id.download_submit);
        submitButton.setOnClickListener(this);
    }

    public interface OnBoxClickListener {
        void onSelectAllChanged(boolean selectAll);

        void onSubmitClick();
    }

    public void setOnBoxClickListener(OnBoxClickListener boxClickListener) {
        this.boxClickListener = boxClickListener;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so isChecked gives the new
        // state, e.g. ticking an unticked box reports true. Clicks are dropped while no listener
        // is set.
        if (v.getId() == R.id.download_select_all && boxClickListener != null) {
            boxClickListener.onSelectAllChanged(selectAllCheckBox.isChecked());
        } else if (v.getId() == R.id.download_submit && boxClickListener != null) {
            boxClickListener.onSubmitClick();
        }
    }
}
