/*
 * Same as the general unit group; requestDetail loads with the stored parameters, then checks
 * local files.
 */
package com.netease.edu.study.player.data;

import com.netease.edu.study.player.PlayerLaunchDataCourse;

/**
 * yoc 课程的单元，资源与学习记录同常规课程
 */
public class PlayerDataGroupYoc extends PlayerDataGroupGeneral {

    public PlayerDataGroupYoc(PlayerLaunchDataCourse launchData) {
        super(launchData);
    }

    @Override
    public PlayerDataGroupYoc getYocDataGroup() {
        return this;
    }

    public void requestDetail() {
        loadPlayData();
    }
}
