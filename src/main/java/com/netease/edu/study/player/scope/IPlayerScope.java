/*
 * Single object through which the host gives the player all its dependencies. These are
 * configuration, learning-record storage, the per-course-type scopes, and the share, browser, unit
 * page, login and resource size services, each from its own getter.
 */
package com.netease.edu.study.player.scope;

import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;
import com.netease.edu.study.player.moduleconfig.IPlayerConfig;
import com.netease.edu.study.player.scope.general.IGeneralScope;
import com.netease.edu.study.player.scope.ykt.IYktScope;
import com.netease.edu.study.player.scope.yoc.IYocScope;
import com.netease.framework.scope.IScope;

/**
 * 宿主一次提供播放器的全部依赖
 */
public interface IPlayerScope extends IScope {

    IPlayerConfig getPlayerConfig();

    ILearnRecordProvider getLearnRecordProvider();

    IYktScope getYktScope();

    IYocScope getYocScope();

    IGeneralScope getGeneralScope();

    IShareScope getShareScope();

    IBrowserScope getBrowserScope();

    IUnitPageScope getUnitPageScope();

    ILoginScope getLoginScope();

    IResourceSizeScope getResourceSizeScope();
}
