/*
 * Immutable pair of EDS authorization and scene scope, stored per live id by
 * LiveInstance.putLiveEdsInfo and read back through LiveInstance's getEdsAuthorization and
 * getSceneScope.
 */
package com.netease.edu.study.live.model.vo;

import com.netease.framework.scope.SceneScope;

/**
 * 一个直播间的 EDS 鉴权数据与所在场景
 */
public class LiveEdsInfo {

    private final String edsAuthorization;
    private final SceneScope sceneScope;

    public LiveEdsInfo(String edsAuthorization, SceneScope sceneScope) {
        this.edsAuthorization = edsAuthorization;
        this.sceneScope = sceneScope;
    }

    public String getEdsAuthorization() {
        return edsAuthorization;
    }

    public SceneScope getSceneScope() {
        return sceneScope;
    }
}
