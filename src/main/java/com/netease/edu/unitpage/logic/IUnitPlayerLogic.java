/*
 * Player-side operations for a unit: opening a URL in a web view with a title, adding and removing
 * player callbacks, and reading the provider name.
 */
package com.netease.edu.unitpage.logic;

import android.content.Context;

import com.netease.edu.unitpage.scope.IUnitPlayerController;

public interface IUnitPlayerLogic {

    void launchWebView(Context context, String url, String title);

    void addCallback(IUnitPlayerController.PlayerCallback callback);

    void removeCallback(IUnitPlayerController.PlayerCallback callback);

    String getProviderName();
}
