/*
 * Draws the header of a composite course: a cover and play background sized from the screen width,
 * a cover image loaded by one of two image-loader calls, and a title bar and overlay whose opacity
 * follows the scroll offset. updatePlayerSize and refreshHeaderUi set up the images, and
 * animateHeader, called with each new offset, either moves the three header views at once or
 * animates them through animateTranslation.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.PlatformUtil;

public class FragmentCompositeCourseHeaderView extends FragmentCourseHeaderView {


    private ImageView layerBgView;

    public static FragmentCompositeCourseHeaderView newInstance() {
        return new FragmentCompositeCourseHeaderView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        layerBgView = (ImageView)view.findViewById(R.id.composite_course_layer_bg);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_composite_course_header_view;
    }

    @Override
    protected void updatePlayerSize() {
        super.updatePlayerSize();
        if(coverImage == null || playBackground == null) {
            return;
        }
        // Height is the width divided by about 16/9, cast down, plus the tab bar; a 1080-px screen
        // gives 607 plus tabBarHeight.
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
        // Without a course or a cover URL, nothing is loaded and the title bar keeps its state.
        if (courseLogic.getCourse() == null
                || TextUtils.isEmpty(courseLogic.getCourse().getBigPhoto())) {
            return;
        }

        TermMobVo term = courseLogic.getTerm();
        // && binds tighter than ||: true when enrolled and there is no term, or the term is not
        // schedule-online, or the status is neither WAITING_LEARN nor WAITING_VERIFY; that case
        // goes through loadFull.
        boolean isFilterHeaderImg =
                courseLogic.isEnrolled()
                        && (term == null
                        || !term.isTermScheduleOnlineType()
                        || term.getEnrollStatusEnum() != EnrollStatus.WAITING_LEARN
                        && term.getEnrollStatusEnum()
                                != EnrollStatus.WAITING_VERIFY);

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
        // A user who is not enrolled, with no playback or replay, starts with a clear title bar
        // and an opaque overlay.
        if (!courseLogic.isEnrolled() && !playing && !replay) {
            titleBar.setTitleBackgroundAlpha(0);
            layerBgView.setAlpha(1.0f);
        }
    }

    @Override
    protected void animateHeader(int offset, boolean shouldAnimate) {
        // Animates when asked or while an earlier set is still running; otherwise the three views
        // jump straight to the offset.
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
            // Integer alpha: with playerHeight 500 and offset -100 it is 25500 / 500 = 51, and the
            // overlay becomes 1 - 10 / 500 = 0.98.
            titleBar.setTitleBackgroundAlpha(Math.abs(offset) * 255 / playerHeight);
            layerBgView.setAlpha(1 - (Math.abs(offset) * 0.1f) / playerHeight);
        } else {
            // In the other cases only the header's return to offset 0 changes anything: the bar
            // becomes opaque and the overlay is hidden.
            if (offset == 0) {
                titleBar.setTitleBackgroundAlpha(255);
                layerBgView.setAlpha(0.0f);
            }
        }
    }

    /**
     * Each call cancels the running set and plays the three new animators in a new set.
     */
    AnimatorSet animatorSet;
    ObjectAnimator headerAnimator;
    ObjectAnimator coverAnimator;
    ObjectAnimator thirdAnimator;

    private void animateTranslation(int offset) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // Property animations on the three views are cancelled too, so the new set is the only
        // thing driving translationY.
        scrollContainer.animate().cancel();
        coverImage.animate().cancel();
        playBackground.animate().cancel();
        // Every animator starts from the scroll container's current translation, which relies on
        // the three views having moved together.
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
}
