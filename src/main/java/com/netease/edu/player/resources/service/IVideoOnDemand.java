package com.netease.edu.player.resources.service;

import com.netease.edu.player.resources.service.model.IVideoMediaResource;

/**
 * 视频点播资源
 */
public interface IVideoOnDemand extends IOnDemand {

    /**
     * 获取成功前为null
     */
    IVideoMediaResource getMediaResource();
}
