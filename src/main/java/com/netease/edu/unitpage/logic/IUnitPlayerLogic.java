package com.netease.edu.unitpage.logic;

import android.content.Context;

import com.netease.edu.unitpage.scope.IUnitPlayerController;

public interface IUnitPlayerLogic {

    void setup(Context context, String url, String tag);

    void addCallback(IUnitPlayerController.PlayerCallback callback);

    void removeCallback(IUnitPlayerController.PlayerCallback callback);

    String getSourceUrl();
}
