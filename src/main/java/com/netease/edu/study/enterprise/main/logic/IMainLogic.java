/*
 * Contract for a logic with init, data loading, splash bitmap saving and unread-message checks, on
 * top of ILogic.
 */
package com.netease.edu.study.enterprise.main.logic;

import android.graphics.Bitmap;

import com.netease.framework.frame.ILogic;

public interface IMainLogic extends ILogic {

    public abstract void init();

    public abstract void saveSplashImage(Bitmap bmp);

    public abstract void loadData();

    public abstract void checkUnreadMessages();
}
