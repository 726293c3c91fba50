/*
 * Lesson video controller bar. It inflates its extra buttons into the inherited container, and
 * bindData casts the controller data to a lesson group and binds each button to it. The
 * choose-video button shows only for playable lessons, and the subtitle button is bound but kept
 * hidden.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.VideoControllerDataInterface;

/**
 * 视频课播放器控制栏
 */
public class LessonVideoControllerViewGroup extends VideoControllerViewGroup {

    private PlayerCDNPointBtn cdnPointBtn;
    private PlayerSubtitleBtn subtitleBtn;
    private PlayerQualityBtn qualityBtn;

    private PlayerDataGroupLesson lesson;
    private PlayerChooseVideoBtn chooseVideoBtn;


    public LessonVideoControllerViewGroup(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The layout goes into the inherited container rather than this view, so the findViewById
        // lookups below search the whole group.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_lesson_video_controller, container);
        qualityBtn = (PlayerQualityBtn) findViewById(R.id.quality_btn);
        cdnPointBtn = (PlayerCDNPointBtn) findViewById(R.id.cdn_point_btn);
        subtitleBtn = (PlayerSubtitleBtn) findViewById(R.id.player_subtitle_btn);
        chooseVideoBtn = (PlayerChooseVideoBtn) findViewById(R.id.choose_video_btn);

    }

    @Override
    public void bindData(VideoControllerDataInterface controllerData, PlayerControllerBase controller) {
        super.bindData(controllerData, controller);
        // The cast requires the controller data to be a PlayerDataGroupLesson; any other
        // implementation throws ClassCastException.
        lesson = (PlayerDataGroupLesson) controllerData;

        if (lesson.isPlayable()) {
            chooseVideoBtn.setVisibility(VISIBLE);
            chooseVideoBtn.setupView(lesson);
        } else {
            chooseVideoBtn.setVisibility(GONE);
        }
        // These buttons receive this.controller, while infoView and subtitleBtn receive the
        // parameter.
        qualityBtn.bind(lesson, this.controller);
        infoView.bindCourse(((PlayerDataGroupBase) controllerData).getLessonGroup(), controller);
        cdnPointBtn.bind(lesson, this.controller);
        // The subtitle button may be missing from the layout. When present it is hidden but still
        // bound.
        if (subtitleBtn != null) {
            subtitleBtn.setVisibility(GONE);
            subtitleBtn.bind(lesson, controller);
        }
    }
}
