/*
 * Same as the general unit group; requestData without arguments loads with the stored parameters,
 * then checks local files.
 */
package com.netease.edu.study.player.data;

import com.netease.edu.study.player.PlayerLaunchDataCourse;

/**
 * ykt 课程的单元，资源与学习记录同常规课程
 */
public class PlayerDataGroupYkt extends PlayerDataGroupGeneral {

    public PlayerDataGroupYkt(PlayerLaunchDataCourse launchData) {
        super(launchData);
    }

    @Override
    public PlayerDataGroupYkt getYktDataGroup() {
        return this;
    }

    public void requestData() {
        loadPlayData();
    }
}
