/*
 * One host hook that opens the unit page from a context, given the unit model and the unit
 * information, both Serializable.
 */
package com.netease.edu.study.player.scope;

import android.content.Context;

import com.netease.framework.scope.IScope;

import java.io.Serializable;

/**
 * 从后台播放回到单元页
 */
public interface IUnitPageScope extends IScope {

    void launchUnitPage(Context context, Serializable unitModel, Serializable unitInfo);
}
