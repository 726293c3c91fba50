package com.netease.edu.study.player.scope.general;

import com.netease.framework.scope.IScope;

/**
 * 常规课程的依赖
 */
public interface IGeneralScope extends IScope {
}
