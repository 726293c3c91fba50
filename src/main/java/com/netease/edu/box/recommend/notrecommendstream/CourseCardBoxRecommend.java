/*
 * A clickable course card. bindViewModel and bindCommandContainer store the data and the click
 * command, and update draws the data. update fills in the image, name and description, then
 * branches on the view model's ykt flag: true shows a CourseGradeBox with the score and learner
 * count, false shows a progress text instead. A click runs the bound command only when both the
 * container and its command exist. The course type and name carry NodeData annotations, and the
 * command container carries the Action annotation, in this AutoStat-annotated class.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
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
import com.netease.edu.box.course.CourseGradeBox;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.NumUtil;

@AutoStat
public class CourseCardBoxRecommend
        extends RelativeLayout
        implements View.OnClickListener,
        IBox2<CourseCardBoxRecommend.ViewModel, CourseCardBoxRecommend.CommandContainer>,NoProguard {

    private ViewModel mViewModel;
    @Action
    private CommandContainer mCommandContainer;
    private TextView vTitle;
    private ImageView vCourseImage;
    private TextView vDescription;
    private CourseGradeBox vGradeBox;
    private TextView vCourseProgress;
    /**
     * Copied from the view model at the start of each update, and read by updateSpecialPart to
     * choose between the grade view and the progress view.
     */
    private boolean isYkt;

    public static class ViewModel implements IViewModel {
        @NodeData
        private String type = NodeDataType.Course.getValueStr();
        private String imageUrl;
        @NodeData
        private String name;
        private String description;
        private long studentCount;
        private double grade;
        private String progressText;
        private boolean ykt;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public long getStudentCount() {
            return studentCount;
        }

        public double getGrade() {
            return grade;
        }

        public String getDescription() {
            return description;
        }

        public String getProgressText() {
            return progressText;
        }

        public boolean isYkt() {
            return ykt;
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

    public CourseCardBoxRecommend(Context context) {
        this(context, null);
    }

    public CourseCardBoxRecommend(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCardBoxRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout must be attached before initSpecialPart and the lookups below, because they
        // all find children by id.
        LayoutInflater.from(context).inflate(R.layout.edu_box_course_card_recommend, this, true);
        initSpecialPart();
        vTitle = (TextView) findViewById(R.id.course_name);
        vCourseImage = (ImageView) findViewById(R.id.course_image_view);
        vDescription = (TextView) findViewById(R.id.course_description);
        // The whole card is the click target; no child view gets its own listener.
        setOnClickListener(this);
    }

    private void initSpecialPart() {
        vGradeBox = (CourseGradeBox) findViewById(R.id.course_grade);
        vCourseProgress = (TextView) findViewById(R.id.course_progress);
    }


    @Override
    public void onClick(View v) {
        // Both null checks are needed, because a card can be clicked before a container is bound
        // or while the bound container holds no command. In either case the click does nothing.
        if (mCommandContainer != null) {
            if (mCommandContainer.getCommand() != null) {
                mCommandContainer.getCommand().execute();
            }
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
        // With no view model bound, update changes nothing and the views keep whatever they showed
        // before.
        if (mViewModel != null) {
            // isYkt must be set before updateSpecialPart runs, because that method reads the field
            // rather than the view model.
            isYkt = mViewModel.isYkt();
            updateCommonPart();
            updateSpecialPart();
        }
    }

    private void updateSpecialPart() {
        // Exactly one of the grade box and the progress text is visible, and each is set
        // explicitly in both branches so an earlier update's choice cannot linger.
        if (isYkt) {
            vGradeBox.setVisibility(VISIBLE);
            vCourseProgress.setVisibility(GONE);
            updateGradeBox();
        } else {
            vGradeBox.setVisibility(GONE);
            vCourseProgress.setVisibility(VISIBLE);
            updateProgressBox();
        }
    }

    private void updateProgressBox() {
        vCourseProgress.setText(mViewModel.getProgressText());
    }

    private void updateGradeBox() {
        // A new grade model is built on every update from the current course's grade and student
        // count.
        CourseGradeBox.ViewModel gradeViewModel = new CourseGradeBox.ViewModel();
        gradeViewModel.setScore(mViewModel.getGrade());
        // hasScore is always true, so the grade box is told a score exists even when the grade is
        // 0.
        gradeViewModel.setHasScore(true);
        // A studentCount of 0 or less gives empty learned text. A positive count is formatted by
        // NumUtil.formatCount and followed by a fixed suffix.
        gradeViewModel.setLearnedText(mViewModel.getStudentCount() > 0 ? NumUtil.formatCount(mViewModel.getStudentCount()) + "人学过" : "");
        gradeViewModel.setShowRatingSize(true);
        // The rating range is 8dp for both values of the pair.
        gradeViewModel.setRatingRange(new Pair<Integer, Integer>(DensityUtils.dpToPx(8), DensityUtils.dpToPx(8)));
        vGradeBox.setViewModel(gradeViewModel);
        // The grade box is given its model before update is called, so it redraws with the new
        // values.
        vGradeBox.update();
    }


    private void updateCommonPart() {
        // The plain load call uses no display config, unlike the cover loads in the other item
        // boxes.
        ImageLoaderManager.getImageLoader().load(getContext(), mViewModel.getImageUrl(), vCourseImage);
        vTitle.setText(mViewModel.getName());
        vDescription.setText(mViewModel.getDescription());
    }


    @Override
    public void bindCommandContainer(CommandContainer commandContainer) {
        mCommandContainer = commandContainer;
    }

}
