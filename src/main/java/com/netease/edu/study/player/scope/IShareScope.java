package com.netease.edu.study.player.scope;

import com.netease.framework.scope.IScope;

/**
 * 播放器的分享依赖
 */
public interface IShareScope extends IScope {
}
