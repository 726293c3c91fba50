/*
 * Shows a publisher card: a title and, for the first item of the model's list, an avatar, an
 * action text, and a description that collapses to five lines with an expand control. The context
 * constructor inflates the layout, looks up the views, wires ExpandClickListener and builds the
 * avatar image config. ExpandClickListener reaches back into the package-visible tvDesc and
 * tvExpand fields. Taps on the avatar or the action text pass the item's targetId to the item's
 * own listener. update hides the box when the title, the list or the action text is missing.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;

import java.util.List;

public class CoursePublisherBox extends RelativeLayout implements IBox {

    private TextView tvName;

    private TextView tvAction;

    private ImageView avatar;

    private DisplayImageConfig imageConfig;

    private ViewModel viewModel;

    /**
     * Package-visible so ExpandClickListener can lift the line limit and hide the expand control.
     */
    TextView tvDesc;

    TextView tvExpand;

    protected CoursePublisherBox() {
        super(null);
    }

    public CoursePublisherBox(Context context) {
        super(context);
        // Inflating with this box as root attaches the layout before the views are looked up.
        inflate(context, R.layout.box_course_publisher, this);
        tvName = (TextView) findViewById(R.id.publisher_name);
        tvAction = (TextView) findViewById(R.id.publisher_action);
        avatar = (ImageView) findViewById(R.id.publisher_avatar);
        tvDesc = (TextView) findViewById(R.id.publisher_desc);
        tvExpand = (TextView) findViewById(R.id.publisher_expand);
        // The listener gets a back-reference to this box, which must be assigned before any click
        // reaches it.
        ExpandClickListener expandListener = new ExpandClickListener();
        expandListener.box = this;
        tvExpand.setOnClickListener(expandListener);
        // Placeholder and error both use the same default circular head image, so a loading avatar
        // and a failed one look the same.
        imageConfig = new DisplayImageConfig.Builder()
                .setPlaceholderResId(R.drawable.default_evaluate_head_circle)
                .setErrorResId(R.drawable.default_evaluate_head_circle)
                .build();
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel)viewModel);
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

            // A title, a non-null list and at least one item are all required; for example, an
            // empty list hides the box even when a title is present.
            if (TextUtils.isEmpty(viewModel.getTitle()) || viewModel.getItems() == null || viewModel.getItems().size() <= 0) {
                setVisibility(GONE);
                return;
            }

            setVisibility(VISIBLE);
            tvName.setText(viewModel.getTitle());

            // Only the first item is shown, and it is final so the anonymous click listeners can
            // capture it.
            final CoursePublisherBox.ItemData item = viewModel.getItems().get(0);

            ImageLoaderManager.getImageLoader().loadThumbnailWithConfig(getContext(), item.getAvatarUrl(), avatar, imageConfig);
            // Without an item listener, the avatar's click listener is left as it was.
            if (item.getListener() != null) {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.getListener().onClick(item.getTargetId());
                    }
                });

            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvAction.setText(item.getTitle());
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at click time because the action text is wired even when the
                        // item has no listener.
                        if (item.getListener() != null) {
                            item.getListener().onClick(item.getTargetId());
                        }
                    }
                });
            } else {
                // A missing action text hides the whole box, though the steps below still fill the
                // description.
                setVisibility(GONE);
            }

            String desc = StringUtil.nullToEmpty(item.getDescription());
            // Only a description that is non-empty after StringUtil.nullToEmpty is shown and
            // measured.
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
                // collapse long descriptions to 5 lines once laid out and offer the expand button
                tvDesc.post(new Runnable() {

                    @Override
                    public void run() {
                        // getLineCount needs a finished layout, which is why this runs in a posted
                        // Runnable. For example, 8 lines are clamped to 5 and the expand control
                        // is shown, while 5 lines hide it.
                        if (tvDesc.getLineCount() > 5) {
                            tvDesc.setMaxLines(5);
                            tvExpand.setVisibility(View.VISIBLE);
                        } else {
                            tvExpand.setVisibility(View.GONE);
                        }
                    }
                });

            } else {
                // A single space replaces the previous description, and the expand control is
                // hidden.
                tvDesc.setText(" ");
                tvExpand.setVisibility(View.GONE);
            }

        } else {
            NTLog.info(CoursePublisherBox.class.getSimpleName(), "mModel=null");
            setVisibility(GONE);
        }
    }

    public static class ViewModel implements IViewModel{

        private String title;

        private List<CoursePublisherBox.ItemData> items;

        public String getTitle() {
            return title;
        }

        public List<CoursePublisherBox.ItemData> getItems() {
            return items;
        }
    }

    /**
     * Holds one publisher entry with package-visible fields; the box reads them only through the
     * getters.
     */
    public static class ItemData{

        String avatarUrl;
        String title;
        String description;

        String targetId;
        OnAvatorClickListenr listener;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getTargetId() {
            return targetId;
        }

        public OnAvatorClickListenr getListener() {
            return listener;
        }
    }

    /**
     * Receives the item's targetId from either the avatar tap or the action-text tap.
     */
    public interface OnAvatorClickListenr{
        void onClick(String targetId);
    }
}
