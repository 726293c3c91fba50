/*
 * Shows a course description that can be collapsed or expanded, with a toggle view below the text.
 * The constructor inflates the layout and hooks the toggle to a DescriptionToggleListener, which
 * keeps a reference back to this box and reads its package-visible toggleView and listener fields.
 * update sets the text and then acts on the model's expand status: unknown sends a height report
 * to the OnDescriptionListener later, while expand and packUp set the line limit and the toggle's
 * visibility. The listener receives both the measured height and the toggle click.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;

public class DescriptionBox extends LinearLayout implements IBox {

    private TextView contentView;

    private ViewModel viewModel;

    /**
     * Package-visible so that DescriptionToggleListener can hide it when it is clicked.
     */
    TextView toggleView;

    /**
     * Package-visible so that DescriptionToggleListener can forward the toggle click. When it is
     * null, height reports and toggle clicks are dropped.
     */
    OnDescriptionListener listener;

    @Override
    public void bindViewModel(Object mViewModel) {
        setViewModel((ViewModel)mViewModel);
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
            if (! TextUtils.isEmpty(viewModel.getContent())) {
                String realContent = StringUtil.nullToEmpty(viewModel.getContent());
                // If the status is null, none of the branches below match: the text changes, but
                // the line limit and the toggle keep their earlier state.
                contentView.setText(realContent);
                // 展收的可能性为展开、收起、未知
                if (viewModel.getExpandStatus() == ViewModel.ExpandStatus.unknown) {
                    // Posting to the content view's queue delays reading the height until after
                    // the new text has been set, so the report is based on the current content.
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 未知状态，检查没有实际高度，检测真实高度
                            if (listener != null) {
                                listener.onHeightMeasured(contentView.getMeasuredHeight());
                            }
                        }
                    });
                } else if (viewModel.getExpandStatus() == ViewModel.ExpandStatus.expand) {
                    // 需要展开的状态
                    contentView.setMaxLines(100);
                    // In the expanded state the text may take up to 100 lines and the toggle is
                    // hidden, because there is nothing left to expand.
                    toggleView.setVisibility(View.GONE);
                } else if (viewModel.getExpandStatus() == ViewModel.ExpandStatus.packUp) {
                // 需要收缩的状态
                    contentView.setMaxLines(15);
                    // In the collapsed state the text is cut to 15 lines and the toggle is shown
                    // so the user can ask for the rest.
                    toggleView.setVisibility(View.VISIBLE);
                }
            } else {
                // Empty content shows a single space and hides the toggle, since there is nothing
                // to expand.
                contentView.setText(" ");
                toggleView.setVisibility(View.GONE);
            }
        } else {
            NTLog.error("DescriptionBox", "mModel = null");
            setVisibility(View.GONE);
        }
    }

    public void setOnDescriptionListener(OnDescriptionListener listener) {
        this.listener = listener;
    }

    protected DescriptionBox() {
        super(null);
    }

    public DescriptionBox(Context context) {
        super(context);
        // The layout must provide description_content and description_toggle. If it does not,
        // findViewById returns null and later calls on these views fail.
        inflate(context, R.layout.box_course_description, this);
        contentView = (TextView) findViewById(R.id.description_content);
        toggleView = (TextView) findViewById(R.id.description_toggle);
        // The listener gets a reference back to this box and reaches toggleView and listener
        // through package access.
        DescriptionToggleListener toggleListener = new DescriptionToggleListener();
        toggleListener.box = this;
        toggleView.setOnClickListener(toggleListener);
    }

    public static class ViewModel implements IViewModel {

        /**
         * 课程介绍
         */
        private String content;

        /**
         * With unknown, update reports the measured height. With expand, the line limit is lifted.
         * With packUp, the text is cut to 15 lines and the toggle is shown.
         */
        public enum ExpandStatus {
            unknown, expand, packUp;
        }

        /**
         * 展收的可能性为展开、收起、未知
         */
        private ExpandStatus expandStatus;

        public String getContent() {
            return content;
        }

        public ExpandStatus getExpandStatus() {
            return expandStatus;
        }

    }

    public interface OnDescriptionListener {
        /**
         * Called with the content view's measured height in pixels, and only while the status is
         * unknown.
         */
        public void onHeightMeasured(int height);

        /**
         * Called after the toggle has hidden itself in response to a click.
         */
        public void onMoreClick();
    }

}
