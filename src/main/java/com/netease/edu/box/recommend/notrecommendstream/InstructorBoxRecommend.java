/*
 * An instructor card that shows an avatar, a name and a description, and runs a bound command when
 * clicked. The constructor inflates the instructor layout and caches its views. bindViewModel
 * stores the data and update copies it into those views, loading the avatar as a thumbnail.
 * bindCommandContainer supplies the command that onClick executes.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.NoProguard;

public class InstructorBoxRecommend
        extends RelativeLayout
        implements View.OnClickListener,
        IBox2<InstructorBoxRecommend.ViewModel, InstructorBoxRecommend.CommandContainer>,NoProguard {

    private ViewModel mViewModel;
    private CommandContainer mCommandContainer;

    /**
     * The construction context, kept so updateAvator can pass it to the image loader.
     */
    private Context mContext;

    private ImageView vHeadImageView;
    private TextView vInstructorName;
    private TextView vInstructorDesc;

    public static class CommandContainer implements ICommandContainer {
        /**
         * There is no setter here, so the command can be null; onClick checks for that.
         */
        private ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

    public static class ViewModel implements IViewModel {
        private String imageUrl;
        private String name;
        private String description;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }


        public String getDescription() {
            return description;
        }
    }

    public InstructorBoxRecommend(Context context) {
        this(context, null);
    }

    public InstructorBoxRecommend(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstructorBoxRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // This is the same layout InstructorRecommendBox uses, but this class never touches that
        // layout's identification view.
        LayoutInflater.from(context).inflate(R.layout.edu_box_recommend_instructor, this, true);
        initView();
    }

    private void initView() {
        vHeadImageView = (ImageView) findViewById(R.id.instructor_avator);
        vInstructorName = (TextView) findViewById(R.id.instructor_name);
        vInstructorDesc = (TextView) findViewById(R.id.instructor_introduce);
        // Clicks anywhere on the card go to onClick.
        setOnClickListener(this);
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
        // With no view model bound, update changes nothing and the views keep their previous
        // content.
        if (mViewModel != null) {
            updateAvator(mViewModel.getImageUrl());
            vInstructorName.setText(mViewModel.getName());
            vInstructorDesc.setText(mViewModel.getDescription());
        }
    }

    private void updateAvator(String avatorUrl) {
        // Loaded with loadThumbnail and no custom display config, so no corner rounding is
        // requested here.
        ImageLoaderManager.getImageLoader().loadThumbnail(mContext, avatorUrl, vHeadImageView);
    }


    @Override
    public void bindCommandContainer(CommandContainer commandContainer) {
        mCommandContainer = commandContainer;
    }


    @Override
    public void onClick(View v) {
        // The click is ignored unless a container is bound and that container holds a command.
        if (mCommandContainer != null) {
            if (mCommandContainer.getCommand() != null) {
                mCommandContainer.getCommand().execute();
            }
        }
    }

}
