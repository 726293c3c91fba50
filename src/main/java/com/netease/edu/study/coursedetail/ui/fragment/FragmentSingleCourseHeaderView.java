/*
 * Fills in the single-course variant of the course header: a term tip banner, a graduation badge,
 * the learn progress lines and the cover image, on top of the base header. findViews binds the
 * extra views and a click handler on the tip banner; initLogic reads the player courseware logic
 * from an ActivityCourseDetail host. updateHeaderState, showLearnProgressState and refreshHeaderUi
 * read the base courseLogic and return early while it is null. animateHeader moves the scroll
 * container by translation, either at once or through one retargetable animator.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICoursewareLogic;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.ResourcesUtils;

public class FragmentSingleCourseHeaderView extends FragmentCourseHeaderView {

    private TextView liveRoomContent;
    private TextView liveRoomTitle;
    private View liveRoomContainer;
    private TextView graduateView;
    private TextView progressView;
    /**
     * Only used for the first unit name; when it is null, getCoursewareUrl yields an empty string.
     */
    private ICoursewareLogic coursewareLogic;

    public static FragmentSingleCourseHeaderView newInstance() {
        FragmentSingleCourseHeaderView fragment = new FragmentSingleCourseHeaderView();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_course_header_view;
    }

    @Override
    protected void findViews() {
        super.findViews();
        liveRoomContainer = rootView.findViewById(R.id.unit_live_room_container);
        liveRoomTitle = (TextView) rootView.findViewById(R.id.unit_live_room_title);
        liveRoomContent = (TextView) rootView.findViewById(R.id.unit_live_room_content);
        graduateView = (TextView) rootView.findViewById(R.id.icon_head_view_isGraduate);
        progressView = (TextView) rootView.findViewById(R.id.course_header_learn_progress_single);
        // Tips are read again at click time; only target type 1 with an ActivityCourseDetail host
        // plays the target courseware.
        liveRoomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseLogic == null || courseLogic.getTermTips() == null) {
                    return;
                }
                if (courseLogic.getTermTips().getTargetType() == 1 && getActivity() != null
                        && getActivity() instanceof ActivityCourseDetail) {
                    ((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic().playCoursewareAt(courseLogic
                            .getTermTips().getTargetId(), null, true);
                }
            }
        });
    }

    @Override
    public void initLogic() {
        // The cast is unchecked, so this header requires an ActivityCourseDetail host.
        coursewareLogic = ((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic();
    }

    @Override
    protected void updateHeaderState(boolean isGraduated) {
        super.updateHeaderState(isGraduated);
        if (courseLogic == null || getActivity() == null || getActivity().isFinishing() || courseLogic.getTermTips() == null) {
            return;
        }

        // Nothing here hides the banner, so once tips have been shown it stays visible.
        liveRoomContainer.setVisibility(View.VISIBLE);
        // The title is wrapped in square brackets, e.g. Live becomes [Live].
        liveRoomTitle.setText('[' + courseLogic.getTermTips().getTitle() + ']');
        liveRoomContent.setText(courseLogic.getTermTips().getContent());
    }

    @Override
    protected void showLearnProgressState() {
        if (courseLogic == null) return;

        // playLayout is reset to visible, and progressView when it has text. Other views hidden
        // below stay hidden on later calls.
        playLayout.setVisibility(View.VISIBLE);
        // An online-scheduled, learnable term gets progress text, a start or continue prompt and
        // the term time; other terms hide the play entry.
        if (!courseLogic.getTerm().isTermScheduleOfflineType() && courseLogic.isTermLearnable()) {
            if (courseLogic.hasStartedLearning() && !TextUtils.isEmpty(courseLogic.getLearnProgressText())) {
                progressView.setText(courseLogic.getLearnProgressText());
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.GONE);
            }

            // Both last-learned ids at 0 means no resume point: the text is not-started or
            // start-at-first-unit, and the tag is 2 here and 3 in the resume branch.
            if ((courseLogic.getLastLearnedUnitId() == 0) && (courseLogic.getLastLearnedSubTermId() == 0)) {
                if (!courseLogic.hasStartedLearning()) {
                    learnProgressText.setText(R.string.coursedetail_you_not_start_learn);
                } else {
                    // With no first unit name the progress line is hidden and is not made visible
                    // again by this method.
                    if (!TextUtils.isEmpty(getCoursewareUrl())) {
                        learnProgressText.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_start_learn_unit,
                                new Object[]{getCoursewareUrl()}));
                    } else {
                        learnProgressText.setVisibility(View.GONE);
                    }
                }
                playDescText.setText(ResourcesUtils.getString(R.string.coursedetail_start_learn));
                playDescLayout.setTag(2);
                // When the player logic exists but reports nothing playable, the play button is
                // hidden even though its prompt was set.
                if (((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic() != null
                        && !((ActivityCourseDetail) getActivity()).getPlayerCoursewareLogic().isPlayable()) {
                    playLayout.setVisibility(View.GONE);
                    playBackground.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                // Uses the unit name, or the sub-course name when the unit name is empty.
                learnProgressText.setText(ResourcesUtils.getFormattedString(
                        R.string.coursedetail_last_learned, new Object[]{
                        TextUtils.isEmpty(courseLogic.getLastLearnedUnitName())
                                ? courseLogic.getLastLearnedSubCourseName() : courseLogic.getLastLearnedUnitName()}));
                playDescText.setText(R.string.coursedetail_enter_learn);
                playDescLayout.setTag(3);
            }

            // The term time line appears only for ended terms that have time text.
            if (courseLogic.isTermEnded() && !TextUtils.isEmpty(courseLogic.getTermTimeText())) {
                courseProgressText.setText(courseLogic.getTermTimeText());
            } else {
                courseProgressText.setVisibility(View.GONE);
            }
        } else {
            // Online but not learnable: no play entry, only a learning or not-started line.
            if (!courseLogic.getTerm().isTermScheduleOfflineType()) {
                playDescLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                if (courseLogic.hasStartedLearning()) {
                    learnProgressText.setText(R.string.coursedetail_learning);
                } else {
                    learnProgressText.setText(R.string.coursedetail_you_not_start_learn);
                }
                if (courseLogic.isTermEnded() && !TextUtils.isEmpty(courseLogic.getTermTimeText())) {
                    courseProgressText.setText(courseLogic.getTermTimeText());
                } else {
                    courseProgressText.setVisibility(View.GONE);
                }
            } else {
                // 线下课程
                playDescLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                courseProgressText.setVisibility(View.GONE);
                learnProgressText.setText(courseLogic.getOfflineScheduleDesc());
            }
        }
        // The listener is set again on each call; setting it more than once is harmless.
        playDescLayout.setOnClickListener(this);
    }

    @Override
    protected void refreshHeaderUi() {
        if(courseLogic == null)return;
        graduateView.setVisibility(View.VISIBLE);
        // Status 2 shows graduated, 1 ungraduated, and any other value hides the badge but keeps
        // its space.
        if (courseLogic.getGraduateStatus() == 2) {
            graduateView.setText(R.string.coursedetail_graduated);
            graduateView.setBackgroundResource(R.drawable.bg_head_view_graduate);
        } else if (courseLogic.getGraduateStatus() == 1) {
            graduateView.setText(R.string.coursedetail_ungraduated);
            graduateView.setBackgroundResource(R.drawable.bg_head_view_ungraduate);
        } else {
            graduateView.setVisibility(View.INVISIBLE);
        }
        if (courseLogic.getCourse() != null && !TextUtils.isEmpty(courseLogic.getCourse().getBigPhoto())) {
            TermMobVo term = courseLogic.getTerm();
            // Not enrolled, or an online term still waiting to learn or waiting for verification,
            // loads with the config only; other cases go through loadFull with the cover size.
            if (!courseLogic.isEnrolled() || (term != null && term.isTermScheduleOnlineType()
                    && (term.getEnrollStatusEnum() == EnrollStatus.WAITING_LEARN
                    || term.getEnrollStatusEnum() == EnrollStatus.WAITING_VERIFY))) {
                ImageLoaderManager.getImageLoader().loadWithConfigAndListener(getContext(),
                        courseLogic.getCourse().getBigPhoto(),
                        coverImage, displayImageConfig,
                        coverLoadListener);
            } else {
                ImageLoaderManager.getImageLoader().loadFull(getContext(),
                        courseLogic.getCourse().getBigPhoto(),
                        coverImage, displayImageConfig,
                        coverLoadListener, coverWidthPx, coverHeightPx, 25, false);
            }
        }
    }

    /**
     * The last animator started; kept so a non-animated request made while it runs retargets it
     * instead of jumping.
     */
    ObjectAnimator translationAnimator;
    @Override
    protected void animateHeader(int targetHeight, boolean animate) {
        // A non-animated request only jumps when no animation is running, e.g. a running slide to
        // 300 told to go to 0 animates to 0.
        if (animate) {
            animateTranslationTo(targetHeight);
        } else {
            if (translationAnimator != null && translationAnimator.isRunning()) {
                animateTranslationTo(targetHeight);
            } else {
                scrollContainer.setTranslationY(targetHeight);
            }
        }
    }

    private void animateTranslationTo(final int targetHeight) {
        // Both the view's property animation and the previous animator are cancelled so they do
        // not fight over translationY.
        scrollContainer.animate().cancel();
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        // Starting from the current translation keeps motion continuous, e.g. 120 to 0 over 200
        // ms.
        float current = scrollContainer.getTranslationY();
        translationAnimator = ObjectAnimator.ofFloat(
                        scrollContainer, "translationY", new float[]{current, targetHeight}).setDuration(200);
        translationAnimator.start();
    }

    private String getCoursewareUrl() {
        // Returns the first unit's name, not a link; an empty result hides the start line.
        return coursewareLogic != null ? coursewareLogic.getFirstUnitName() : "";
    }
}
