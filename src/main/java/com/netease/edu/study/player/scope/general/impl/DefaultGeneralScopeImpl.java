package com.netease.edu.study.player.scope.general.impl;

import com.netease.edu.study.player.scope.general.IGeneralScope;

/**
 * 宿主没有提供 IPlayerScope 时使用
 */
public class DefaultGeneralScopeImpl implements IGeneralScope {
}
