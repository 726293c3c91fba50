package com.netease.edu.study.player.scope.ykt;

import com.netease.framework.scope.IScope;

/**
 * ykt 课程的依赖
 */
public interface IYktScope extends IScope {
}
