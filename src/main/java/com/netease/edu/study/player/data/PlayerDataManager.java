/*
 * One process-wide instance holds the data groups. Lesson groups sit in a map by lesson key; intro
 * and common groups have one slot each. The create methods build and register a group, find and
 * get look it up, and remove and release drop the reference; nothing is dropped automatically.
 */
package com.netease.edu.study.player.data;

import com.netease.edu.study.player.PlayerLaunchDataCourse;
import com.netease.edu.study.player.PlayerLaunchDataCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放数据组的登记处：PlayerInstance 按启动参数创建数据组，播放 Fragment 用同样的参数取出。
 * 课程单元按 PlayerLaunchDataCourse.getLessonKey 登记，宣传片与通用视频各只有一个
 */
public class PlayerDataManager {

    /**
     * Created eagerly when the class loads.
     */
    private static PlayerDataManager instance = new PlayerDataManager();

    private Map<String, PlayerDataGroupLesson> lessonDataGroups = new HashMap<String, PlayerDataGroupLesson>();

    private PlayerDataGroupIntro introDataGroup;

    private PlayerDataGroupCommon commonDataGroup;

    public static PlayerDataManager getInstance() {
        return instance;
    }

    /**
     * 按课程类型创建：0 ykt，1 yoc，其余为常规课程
     */
    public PlayerDataGroupLesson createLessonDataGroup(PlayerLaunchDataCourse launchData) {
        PlayerDataGroupLesson dataGroup;
        // ykt is checked before yoc, so a launch flagged as both gets the ykt group.
        if (launchData.isYktCourse()) {
            dataGroup = new PlayerDataGroupYkt(launchData);
        } else if (launchData.isYocCourse()) {
            dataGroup = new PlayerDataGroupYoc(launchData);
        } else {
            dataGroup = new PlayerDataGroupGeneral(launchData);
        }
        // A group with an existing key replaces the earlier one.
        lessonDataGroups.put(launchData.getLessonKey(), dataGroup);
        return dataGroup;
    }

    public PlayerDataGroupLesson findLessonDataGroup(String lessonKey) {
        // Null when nothing is registered under the key.
        return lessonDataGroups.get(lessonKey);
    }

    public void removeLessonDataGroup(String lessonKey) {
        lessonDataGroups.remove(lessonKey);
    }

    public PlayerDataGroupIntro createIntroVideoDataGroup(PlayerLaunchDataCourse launchData) {
        // Replaces any earlier intro group.
        introDataGroup = new PlayerDataGroupIntro(launchData);
        return introDataGroup;
    }

    public PlayerDataGroupIntro getIntroDataGroup() {
        return introDataGroup;
    }

    public void releaseIntroDataGroup() {
        introDataGroup = null;
    }

    public PlayerDataGroupCommon createCommonDataGroup(PlayerLaunchDataCommon launchData) {
        // Replaces any earlier common group.
        commonDataGroup = new PlayerDataGroupCommon(launchData);
        return commonDataGroup;
    }

    public PlayerDataGroupCommon getCommonDataGroup() {
        return commonDataGroup;
    }

    public void releaseCommonDataGroup() {
        commonDataGroup = null;
    }
}
