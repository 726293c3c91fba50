/*
 * Launch parameters for course content. An int course type picks one of three families through
 * isYktCourse, isYocCourse and isGeneralCourse, and an int resource type picks the content kind.
 * getFactoryType turns that pair into a PlayerFactory.Type, and
 * PlayerInstance.createCourseDataGroup uses the same matrix to pick a data group, so the two must
 * change together. isValid checks the ids each family needs, and the remaining getters expose
 * bundle values read once in the constructor.
 */
package com.netease.edu.study.player;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.edu.player.resources.service.OnDemandClient;
import com.netease.edu.study.player.ui.PlayerFactory;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerLaunchDataCourse extends PlayerLaunchData {

    /**
     * -1 matches no course family, so without a bundle isValid is false and getFactoryType returns
     * Type.none.
     */
    private int courseType = -1;
    /**
     * A missing key reads as 0, which no resource predicate matches.
     */
    private int resourceType = 0;

    private long termId = 0;
    private long courseId = 0;
    private long lessonId = 0;
    private long unitId = 0;
    private long contentId = 0;
    private boolean bindWithAssembleSession = false;

    /**
     * Bundle.getString returns null for a missing key, so with a bundle present these defaults can
     * become null. The getters pass them through StringUtil.nullToEmpty.
     */
    private String filePath = "";
    private String lessonName;
    private String introCourseName = "";
    private String introCourseUrl = "";
    private String wapUrl = "";
    /**
     * Stays -1 also when the bundle lacks key_player_start_time.
     */
    private long startTime = -1;

    private boolean joined = false;

    private boolean showOrientationChangeButton = true;

    private boolean handleImmersiveOutside = false;
    private boolean showChooseVideoButton = false;

    private Serializable unitPageLaunchData;
    private String videoPhotoUrl;
    private long videoStartPosition;
    private ArrayList<Integer> anchorTimes;

    /**
     * Package-private; built through PlayerLaunchData.create when key_type is 0 or missing.
     */
    PlayerLaunchDataCourse(Bundle bundle) {
        super(bundle);

        if (null != launchBundle) {
            courseType = launchBundle.getInt("key_course_type", -1);
            resourceType = launchBundle.getInt("key_resource_type");
            termId = launchBundle.getLong("key_term_id");
            courseId = launchBundle.getLong("key_course_id");
            lessonId = launchBundle.getLong("key_lession_id");
            unitId = launchBundle.getLong("key_unit_id");
            filePath = launchBundle.getString("key_file_path");
            lessonName = launchBundle.getString("key_lesson_name");
            introCourseName = launchBundle.getString("key_intro_course_name");
            introCourseUrl = launchBundle.getString("key_intro_course_url");
            contentId = launchBundle.getLong("key_content_id", 0);
            bindWithAssembleSession = launchBundle.getBoolean("key_bind_with_assemble_session", false);
            startTime = launchBundle.getLong("key_player_start_time", -1);
            wapUrl = launchBundle.getString("key_wap_url");
            // Kept as an opaque Serializable; this class never looks inside it.
            unitPageLaunchData = launchBundle.getSerializable("key_unit_page_launch_data");
            videoPhotoUrl = launchBundle.getString("key_video_photo_url");

            joined = launchBundle.getBoolean("key_is_joined", false);
            showOrientationChangeButton = launchBundle
                    .getBoolean("key_show_orientation_change_btn", true);
            handleImmersiveOutside = launchBundle.getBoolean("key_handle_immersive_outside", false);
            showChooseVideoButton = launchBundle.getBoolean("key_show_choose_video_button", false);

            // Defaults to 0 when absent and can later be overwritten through
            // setVideoStartPosition.
            videoStartPosition = launchBundle.getLong("key_video_start_position");
            // Null when the key is absent, and getAnchorTimes passes that null through.
            anchorTimes = launchBundle.getIntegerArrayList("key_anchor_times");
        }
    }

    @Override
    public PlayerLaunchDataCommon asCommon() {
        return null;
    }

    @Override
    public boolean isJoined() {
        return joined;
    }

    @Override
    public boolean isOrientationChangeButtonShown(){
        return showOrientationChangeButton;
    }

    @Override
    public boolean isHandleImmersiveOutside(){
        return handleImmersiveOutside;
    }

    @Override
    public boolean isShowChooseVideoButton(){
        return showChooseVideoButton;
    }

    @Override
    public PlayerLaunchDataCourse asCourse() {
        return this;
    }

    /**
     * Prefers the lesson name, then the intro course name; a null or empty value falls through,
     * ending at an empty string.
     */
    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(lessonName)) {
            return lessonName;
        } else if (!TextUtils.isEmpty(introCourseName)) {
            return introCourseName;
        }

        return "";
    }

    /**
     * Resource checks run in order inside each family and the first match wins, with unmatched
     * pairs giving Type.none. Example: course type 1 with resource type 70 gives yoc_audio, while
     * course type 2 with resource type 70 gives none because general courses have no audio branch.
     */
    @Override
    public PlayerFactory.Type getFactoryType() {
        PlayerFactory.Type type = PlayerFactory.Type.none;
        if (isYktCourse()) {
            if (isPdf()) {
                type = PlayerFactory.Type.ykt_pdf;
            } else if (isVideo()) {
                type = PlayerFactory.Type.ykt_video;
            } else if (isIntroVideo()) {
                type = PlayerFactory.Type.ykt_intro_video;
            } else if (isRichText()) {
                type = PlayerFactory.Type.ykt_rich_text;
            } else if (isAudio()) {
                type = PlayerFactory.Type.ykt_audio;
            }
        } else if (isYocCourse()) {

            if (isPdf()) {
                type = PlayerFactory.Type.yoc_pdf;
            } else if (isVideo()) {
                type = PlayerFactory.Type.yoc_video;
            } else if (isIntroVideo()) {
                type = PlayerFactory.Type.yoc_intro_video;
            } else if (isRichText()) {
                type = PlayerFactory.Type.yoc_rich_text;
            } else if (isAudio()) {
                type = PlayerFactory.Type.yoc_audio;
            }
        } else if (isGeneralCourse()) {
            if (isPdf()) {
                type = PlayerFactory.Type.general_pdf;
            } else if (isVideo()) {
                type = PlayerFactory.Type.general_video;
            } else if (isIntroVideo()) {
                type = PlayerFactory.Type.general_intro_video;
            } else if (isDiscuss()) {
                type = PlayerFactory.Type.general_discuss;
            }
        }
        return type;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public long getTermId() {
        return termId;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getUnitId() {
        return unitId;
    }

    public String getFilePath() {
        return StringUtil.nullToEmpty(filePath);
    }

    public long getContentId() {
        return contentId;
    }

    /**
     * 数据组在 PlayerDataManager 中的登记键：课程类型与各级 id
     */
    public String getLessonKey() {
        // With course type 1, course 10, term 20, lesson 0 and unit 30 this gives 1_10_20_0_30.
        // The resource type is not part of the key, so launches differing only in resource type
        // share it.
        return courseType + "_" + courseId + "_" + termId + "_" + lessonId + "_" + unitId;
    }

    public String getResolvedIntroUrl() {
        // The secret is the one PlayerInstance's constructor gives OnDemandClient. Because &&
        // short-circuits, Util.buildUrl runs only for a non-empty secret, and its result is
        // returned only when it is not blank.
        String secret = OnDemandClient.getInstance().getVideoSecret();
        String substitute = introCourseUrl;

        if (!TextUtils.isEmpty(secret)
                && !Util.isBlank(substitute = Util.buildUrl(introCourseUrl, secret))) {
            return substitute;
        }
        // fall back to the plain intro url when no usable signed url was produced
        return introCourseUrl;
    }

    /**
     * Unlike the name and path getters, returns the raw value, which is null when the bundle lacks
     * key_wap_url.
     */
    public String getWapUrl() {
        return wapUrl;
    }

    /**
     * Resource type 501 is checked before the course type, so such a launch needs only a non-empty
     * intro name and URL and passes with any course type, even -1. Course type 0 needs positive
     * course and lesson ids and a positive resource type. Types 1 and 2 need positive course, term
     * and unit ids and do not check the resource type.
     */
    @Override
    public boolean isValid() {
        if (resourceType == 501) {
            return !TextUtils.isEmpty(introCourseName) && !TextUtils.isEmpty(introCourseUrl);
        } else if (courseType == 0) {
            if (courseId <= 0) {
                return false;
            } else if (lessonId <= 0) {
                return false;
            } else if (resourceType <= 0) {
                return false;
            }
        } else if (courseType == 1) {
            if (courseId <= 0) {
                return false;
            } else if (termId <= 0) {
                return false;
            } else if (unitId <= 0) {
                return false;
            }
        } else if (courseType == 2) {
            if (courseId <= 0) {
                return false;
            } else if (termId <= 0) {
                return false;
            } else if (unitId <= 0) {
                return false;
            }

        } else {
            return false;
        }

        return true;
    }

    /**
     * Course-family checks compare courseType only, so at most one of the three is true.
     */
    public boolean isYktCourse() {
        return courseType == 0;
    }

    public boolean isYocCourse() {
        return courseType == 1;
    }

    public boolean isGeneralCourse() {
        return courseType == 2;
    }

    /**
     * Each resource kind is a single int code, so at most one of these predicates holds for a
     * given launch.
     */
    public boolean isPdf() {
        return resourceType == 3;
    }

    public boolean isVideo() {
        return resourceType == 1;
    }

    public boolean isIntroVideo() {
        return resourceType == 501;
    }

    public boolean isRichText() {
        return resourceType == 4;
    }

    public boolean isDiscuss() {
        return resourceType == 6;
    }

    public boolean isAudio() {
        return resourceType == 70;
    }

    public String getLessonName() {
        return StringUtil.nullToEmpty(lessonName);
    }

    public String getIntroCourseName() {
        return StringUtil.nullToEmpty(introCourseName);
    }

    public long getStartTime() {
        return startTime;
    }

    public Serializable getUnitPageLaunchData(){
        return unitPageLaunchData;
    }

    public String getVideoPhotoUrl(){
        return videoPhotoUrl;
    }

    public long getVideoStartPosition(){
        return videoStartPosition;
    }

    /**
     * The only setter; lets a caller replace the bundle's start position after the launch data is
     * built.
     */
    public void setVideoStartPosition(long pos){
        videoStartPosition = pos;
    }

    @Override
    public ArrayList<Integer> getAnchorTimes() {
        return anchorTimes;
    }
}
