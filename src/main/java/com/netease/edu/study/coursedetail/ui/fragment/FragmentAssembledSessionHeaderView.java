/*
 * Draws the course header for an assembled session: a cover sized from the screen, a graduation
 * tag, a learning-progress line and a play button whose tag picks the action on click. The
 * graduation flag given to newInstance is saved in the arguments and read back in onCreateView.
 * updatePlayerSize sizes the cover and play background, refreshHeaderUi sets the tag and loads the
 * cover, and showLearnProgressState picks the texts and tags the button 2 or 3, which
 * handlePlayDescClick then dispatches to the container logic or the activity. animateHeader moves
 * the three header views with the scroll offset and fades the title bar and overlay.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.IAssembledSessionContainerLogic;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;

public class FragmentAssembledSessionHeaderView extends FragmentCourseHeaderView {

    private IAssembledSessionContainerLogic containerLogic;
    private TextView graduateTagView;
    private TextView learnProgressView;
    /**
     * Per instance, kept in the fragment arguments. 2 shows graduated, 1
     * shows ungraduated, and any other value hides the tag.
     */
    private int graduateStatus;
    private static final String ARG_GRADUATE_STATUS = "graduate_status";
    private ImageView layerBgView;
    /**
     * The flag is stored in the arguments as well as the field, because Android re-creates
     * fragments with the no-argument constructor and restores only their arguments.
     */
    public static FragmentAssembledSessionHeaderView newInstance(int graduateStatusFlag) {
        FragmentAssembledSessionHeaderView fragment = new FragmentAssembledSessionHeaderView();
        Bundle args = new Bundle();
        args.putInt(ARG_GRADUATE_STATUS, graduateStatusFlag);
        fragment.setArguments(args);
        fragment.graduateStatus = graduateStatusFlag;
        return fragment;
    }

    private ObjectAnimator headerAnimator;
    private ObjectAnimator coverAnimator;
    private ObjectAnimator thirdAnimator;
    private AnimatorSet animatorSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the flag from the arguments and keeps the field's value when the key is absent.
        if (getArguments() != null) {
            graduateStatus = getArguments().getInt(ARG_GRADUATE_STATUS, graduateStatus);
        }
        // The base class inflates getLayoutId's layout, so the extra views are looked up in it
        // afterwards.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        layerBgView = (ImageView)view.findViewById(R.id.composite_course_layer_bg);
        graduateTagView = (TextView)view.findViewById(R.id.icon_head_view_isGraduate);
        learnProgressView = (TextView)view.findViewById(R.id.header_learn_progress_new);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_assembled_session_header_view;
    }

    @Override
    public void initLogic() {
        // The cast is unchecked, so a host other than ActivityCourseDetail throws
        // ClassCastException here.
        containerLogic = ((ActivityCourseDetail) getActivity()).getAssembledSessionLogic();
    }

    @Override
    protected void updatePlayerSize() {
        super.updatePlayerSize();
        if(coverImage == null || playBackground == null) {
            return;
        }
        // Height is the screen width divided by about 16/9, cast down, plus the tab bar: a 1080-px
        // screen gives 607 plus tabBarHeight.
        int dw = PlatformUtil.getScreenWidth(getActivity());
        float dp = 1.7777778f;
        int dh = (int) (dw / dp);
        dh += tabBarHeight;
        //设置封面背景布局大小
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // Existing layout params are changed in place; new ones are created only when the view has
        // none.
        if (param1 == null) {
            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(dw, dh);
            coverImage.setLayoutParams(coverParams);
        } else {
            param1.width = dw;
            param1.height = dh;
        }
        //设置封面播放按钮背景大小
        RelativeLayout.LayoutParams param2 =
                (RelativeLayout.LayoutParams) playBackground.getLayoutParams();
        if (param2 == null) {
            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(dw, dh);
            playBackground.setLayoutParams(coverParams);
        } else {
            param2.width = dw;
            param2.height = dh;
        }
    }

    @Override
    protected void refreshHeaderUi() {
        // The tag is shown first and hidden again only when the flag is neither 2 nor 1.
        graduateTagView.setVisibility(View.VISIBLE);
        if (graduateStatus == 2) {
            graduateTagView.setText(R.string.coursedetail_graduated);
            graduateTagView.setBackgroundResource(R.drawable.bg_head_view_graduate);
        } else if (graduateStatus == 1) {
            graduateTagView.setText(R.string.coursedetail_ungraduated);
            graduateTagView.setBackgroundResource(R.drawable.bg_head_view_ungraduate);
        } else {
            graduateTagView.setVisibility(View.INVISIBLE);
        }
        // Without a course or a cover URL, the cover and the title bar are left as they are.
        if (courseLogic.getCourse() == null
                || TextUtils.isEmpty(courseLogic.getCourse().getBigPhoto())) {
            return;
        }

        TermMobVo term = courseLogic.getTerm();
        // && binds tighter than ||, so the last two tests form one group: true when enrolled and
        // there is no term, or the term is not schedule-online, or the enroll status is neither
        // WAITING_LEARN nor WAITING_VERIFY.
        boolean isFilterHeaderImg =
                courseLogic.isEnrolled()
                        && (term == null
                        || !term.isTermScheduleOnlineType()
                        || term.getEnrollStatusEnum() != EnrollStatus.WAITING_LEARN
                        && term.getEnrollStatusEnum()
                                != EnrollStatus.WAITING_VERIFY);

        // In that case loadFull is called with the cover's pixel size and fixed extra arguments;
        // otherwise the plain load with the same config and listener is used.
        if (isFilterHeaderImg) {
            ImageLoaderManager.getImageLoader().loadFull(
                    getContext(), courseLogic.getCourse().getBigPhoto(),
                    coverImage, displayImageConfig, coverLoadListener,
                    coverWidthPx, coverHeightPx, 25, false);
        } else {
            ImageLoaderManager.getImageLoader().loadWithConfigAndListener(
                    getContext(), courseLogic.getCourse().getBigPhoto(),
                    coverImage, displayImageConfig, coverLoadListener);
        }
        // A user who is not enrolled, with no playback or replay, gets a transparent title bar and
        // a fully opaque overlay.
        if (!courseLogic.isEnrolled() && !playing && !replay) {
            titleBar.setTitleBackgroundAlpha(0);
            layerBgView.setAlpha(1.0f);
        }
    }

    @Override
    protected void animateHeader(int offset, boolean shouldAnimate) {
        // Animates when asked, and also while an earlier set is still running so a direct jump
        // does not fight it; otherwise the three views jump at once.
        if (shouldAnimate) {
            animateTranslation(offset);
        } else if (animatorSet != null && animatorSet.isRunning()) {
            animateTranslation(offset);
        } else {
            scrollContainer.setTranslationY(offset);
            coverImage.setTranslationY(offset);
            playBackground.setTranslationY(offset);
        }
        //修改titlebar背景透明度
        if (!courseLogic.isEnrolled() && !playerAttached && !replay) {
            // The title alpha uses integer math: with playerHeight 600 and offset -300 it is 76500
            // / 600 = 127, and the overlay alpha is 1 - 30 / 600 = 0.95.
            titleBar.setTitleBackgroundAlpha(Math.abs(offset) * 255 / playerHeight);
            layerBgView.setAlpha(1 - Math.abs(offset) * 0.1f / playerHeight);
        } else {
            // In the other cases the bar and overlay change only when the header is back at offset
            // 0, where the bar becomes opaque and the overlay disappears.
            if (offset == 0) {
                titleBar.setTitleBackgroundAlpha(255);
                layerBgView.setAlpha(0.0f);
            }
        }
    }

    @Override
    public void handlePlayDescClick(int type) {
        NTLog.debug("FragmentAssembledSessionHeaderView", "override onClickPlayBtn tag = " + type);
        if (getActivity() == null || !(getActivity() instanceof ActivityCourseDetail)) {
            return;
        }
        ActivityCourseDetail activity = (ActivityCourseDetail) getActivity();
        // Tag 1 records a replay statistic and restarts the player, tag 2 records a start
        // statistic and starts learning, tag 3 continues learning and then records the statistic,
        // and any other tag does nothing.
        if (type == 1) {
            applySkin();
            activity.restartPlayer();
        } else if (type == 2) {
            updatePlayerLayout();
            containerLogic.startLearn();
        } else if (type == 3) {
            containerLogic.continueLearn();
            updatePlayerLayout();
        }
    }

    @Override
    protected void showLearnProgressState() {
        super.showLearnProgressState();

        // The extra progress line is set only after learning has started and when the container
        // exposes a course-detail logic.
        if (containerLogic != null && containerLogic.getCourseDetailLogic() != null && courseLogic.hasStartedLearning()) {
            learnProgressView.setText(containerLogic.getCourseDetailLogic().getLearnProgressText());
        }

        // 学员未学习时
        if (!courseLogic.hasStartedLearning()) {
            playLayout.setVisibility(View.VISIBLE);
            learnProgressText.setText(R.string.coursedetail_you_not_start_learn);
            playDescText.setText(R.string.coursedetail_start_learn);
            playDescLayout.setTag(2);
            //有任务学习数据时
        } else {
            playLayout.setVisibility(View.VISIBLE);

            //进入学习按钮有几种状态
            if (courseLogic.hasLastLearned()) {
                // A last-learned record whose unit and sub-term ids are both 0 is handled like no
                // record: the text names the container's unit and the button starts learning (tag
                // 2) instead of continuing (tag 3).
                if (courseLogic.getLastLearnedUnitId() == 0 && courseLogic.getLastLearnedSubTermId() == 0) {
                    learnProgressText.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_last_learned,
                            showNoticeDialog()));
                    playDescLayout.setTag(2);
                } else {
                    learnProgressText.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_last_learned,
                            updateWindowFlags()));
                    playDescLayout.setTag(3);
                }
            } else {
                learnProgressText.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_start_learn_unit,
                        showNoticeDialog()));
                playDescLayout.setTag(2);
            }
            playDescText.setText(R.string.coursedetail_enter_learn);
        }

        //针对被删除情况
        if (TextUtils.isEmpty(courseLogic.getLastLearnedUnitName())) {
            // This block runs after both branches above and overrides them whenever the
            // last-learned unit name is empty, even before learning starts; it hides the button
            // and tints the cover.
            playLayout.setVisibility(View.VISIBLE);
            learnProgressText.setText(R.string.coursedetail_last_learned_deleted);
            playDescLayout.setVisibility(View.GONE);
            coverImage.setBackgroundColor(Color.parseColor("#95000000"));
        }
    }

    /**
     * Builds a task label from the container's current unit name for the progress text, or returns
     * an empty string when the container or unit is missing.
     */
    private String showNoticeDialog() {
        if( containerLogic != null && containerLogic.getUnit() != null )
            return "任务 " +  containerLogic.getUnit().getName();
        return "";
    }


    /**
     * Returns the last-learned unit name, or an empty string when there is no course logic.
     */
    private String updateWindowFlags() {
        return courseLogic != null ?  courseLogic.getLastLearnedUnitName()  : "";
    }

    private void animateTranslation(int offset) {
        // Cancels both the earlier set and any property animations on the three views, so that one
        // animation at a time drives their translationY.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        scrollContainer.animate().cancel();
        coverImage.animate().cancel();
        playBackground.animate().cancel();
        // All three animators start from the scroll container's current translation, which relies
        // on the three views having moved together.
        float y = scrollContainer.getTranslationY();
        //动画时长
        long duration = 200;
        headerAnimator = ObjectAnimator.ofFloat(scrollContainer, "translationY", y, offset)
                .setDuration(duration);
        coverAnimator = ObjectAnimator.ofFloat(coverImage, "translationY", y, offset)
                .setDuration(duration);
        thirdAnimator =
                ObjectAnimator.ofFloat(playBackground, "translationY", y, offset)
                        .setDuration(duration);
        animatorSet.playTogether(headerAnimator, coverAnimator, thirdAnimator);
        animatorSet.start();
    }

    private void updatePlayerLayout() {
        // Only records a fixed statistics event with its label.
        CourseDetailStatistics.getInstance().record(
                1104,
                1304,
                "开始学习");
    }

    private void applySkin() {
        // Only records a fixed statistics event with its label.
        CourseDetailStatistics.getInstance().record(
                1107,
                1308,
                "重新播放视频");
    }
}
