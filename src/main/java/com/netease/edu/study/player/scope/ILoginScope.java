package com.netease.edu.study.player.scope;

import com.netease.framework.scope.IScope;

/**
 * 播放器的登录依赖
 */
public interface ILoginScope extends IScope {
}
