package com.netease.edu.study.player.scope.yoc;

import com.netease.framework.scope.IScope;

/**
 * yoc 课程的依赖
 */
public interface IYocScope extends IScope {
}
