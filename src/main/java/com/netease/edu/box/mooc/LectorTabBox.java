/*
 * Displays one lecturer's photo, name, title and school, and runs the view model's command when
 * the box is tapped. initView inflates the layout, caches the four child views and builds an image
 * config once. bindViewModel stores the model, and update copies its fields into the views. Both
 * the click handler and update check for a missing model, so an unbound box shows its layout
 * defaults and ignores taps. The command container is accepted but not used.
 */
package com.netease.edu.box.mooc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;

public class LectorTabBox extends RelativeLayout implements View.OnClickListener, IBox2<LectorTabBox.ViewModel, LectorTabBox.CommandContainer>, NoProguard {

    private ViewModel mViewModel;

    private ImageView mImageView;
    private TextView lectorName;
    private TextView lectorTitle;
    private TextView lectorSchool;

    private DisplayImageConfig mDisplayConfig;

    public LectorTabBox(Context context) {
        this(context, null);
    }

    public LectorTabBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.edu_lector_box, this);
        mImageView = (ImageView) findViewById(R.id.lector_image);
        lectorName = (TextView) findViewById(R.id.lector_name);
        lectorTitle = (TextView) findViewById(R.id.lector_title);
        lectorSchool = (TextView) findViewById(R.id.lector_school);
        setOnClickListener(this);

        // Built once here and reused on every update, so each photo load applies the same
        // rounded-corner transformation.
        mDisplayConfig = new DisplayImageConfig.Builder()
                .setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(110), 0))
                .build();
    }

    @Override
    public void onClick(View view) {
        // The model or its command may be null; either one makes the tap do nothing.
        if (mViewModel != null && mViewModel.getCommand() != null) {
            mViewModel.getCommand().execute();
        }
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void update() {
        if (null == mViewModel) return;

        // With no URL the default head drawable is loaded, which also replaces a photo left from
        // an earlier model.
        if (!TextUtils.isEmpty(mViewModel.getImageUrl())) {
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), mViewModel.getImageUrl(), mImageView, mDisplayConfig);
        } else {
            ImageLoaderManager.getImageLoader().loadResource(getContext(), R.drawable.default_head_circle, mImageView);
        }

        // Empty values are written as "" rather than skipped, so a box bound to a new model never
        // keeps the previous model's text; a lecturer with no school, for example, clears the old
        // school line.
        if (!TextUtils.isEmpty(mViewModel.getSchool())) {
            lectorSchool.setText(mViewModel.getSchool());
        } else {
            lectorSchool.setText("");
        }

        if (!TextUtils.isEmpty(mViewModel.getName())) {
            lectorName.setText(mViewModel.getName());
        } else {
            lectorName.setText("");
        }

        if (!TextUtils.isEmpty(mViewModel.getTitle())) {
            lectorTitle.setText(mViewModel.getTitle());
        } else {
            lectorTitle.setText("");
        }
    }

    @Override
    public void bindCommandContainer(CommandContainer commandContainer) {
    }

    /**
     * Any field may be null; update treats null and empty text the same way.
     */
    public static class ViewModel implements IViewModel {

        private String imageUrl;
        private String name;
        private String title;
        private String school;
        private ICommand command;

        public ICommand getCommand() {
            return command;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getSchool() {
            return school;
        }
    }

    /**
     * Declares no commands, so bindCommandContainer has nothing to store.
     */
    public static class CommandContainer implements ICommandContainer {

    }
}
