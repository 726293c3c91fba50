/*
 * A variant of the instructor card that adds an optional identification line and loads the avatar
 * with only its top corners rounded. The call flow is the same as the other boxes: bindViewModel
 * stores the data, update copies it into the views, and a click runs the command from the bound
 * container if there is one. The instructor type and name carry NodeData annotations, and the
 * command container carries the Action annotation.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.autostat.NodeDataType;
import com.netease.autostat.annotation.Action;
import com.netease.autostat.annotation.AutoStat;
import com.netease.autostat.annotation.NodeData;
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

@AutoStat
public class InstructorRecommendBox extends RelativeLayout
        implements View.OnClickListener,
        IBox2<InstructorRecommendBox.ViewModel, InstructorRecommendBox.CommandContainer>,NoProguard {
    private ViewModel mViewModel;

    @Action
    private CommandContainer mCommandContainer;


    private Context mContext;
    private ImageView vHeadImageView;
    private TextView vInstructorName;
    private TextView vInstructorDesc;
    private TextView vInstructorIdent;
    /**
     * Built once in initView and reused for every avatar load.
     */
    private DisplayImageConfig mImageConfig;

    public static class ViewModel implements IViewModel {
        @NodeData
        private String type = NodeDataType.Instructor.getValueStr();
        private String avatarUrl;
        @NodeData
        private String name;
        private String description;
        /**
         * Optional: when it is null or empty, update hides the identification view.
         */
        private String identification;


        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }


        public String getDescription() {
            return description;
        }

        public String getIdentification() {
            return identification;
        }
    }

    public static class CommandContainer implements ICommandContainer {
        /**
         * There is no setter here, so the command can be null; onClick checks for that.
         */
        private ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }


    public InstructorRecommendBox(Context context) {
        this(context, null);
    }

    public InstructorRecommendBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstructorRecommendBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.edu_box_recommend_instructor, this, true);
        initView();
    }

    private void initView() {
        vHeadImageView = (ImageView) findViewById(R.id.instructor_avator);
        vInstructorName = (TextView) findViewById(R.id.instructor_name);
        vInstructorDesc = (TextView) findViewById(R.id.instructor_introduce);
        vInstructorIdent = (TextView) findViewById(R.id.instructor_identification);

        // Gives a 3dp corner radius and applies it only to the top corners of the avatar.
        mImageConfig = new DisplayImageConfig.Builder()
                .setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(3), 0, RoundedCornersTransformation.CornerType.TOP))
                .build();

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
            updateAvatar(mViewModel.getAvatarUrl());
            vInstructorName.setText(mViewModel.getName());
            vInstructorDesc.setText(mViewModel.getDescription());
            // TextUtils.isEmpty treats null and "" alike, so either one hides the view. The
            // explicit GONE means a repeated update with no identification does not leave the
            // previous text showing.
            if (!TextUtils.isEmpty(mViewModel.getIdentification())) {
                vInstructorIdent.setVisibility(VISIBLE);
                vInstructorIdent.setText(mViewModel.getIdentification());
            } else {
                vInstructorIdent.setVisibility(GONE);
            }
        }
    }

    private void updateAvatar(String avatarUrl) {
        // Uses the shared top-rounded config rather than the thumbnail loader that
        // InstructorBoxRecommend uses.
        ImageLoaderManager.getImageLoader().loadWithConfig(mContext, avatarUrl, vHeadImageView, mImageConfig);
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
