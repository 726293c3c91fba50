/*
 * Single host hook that opens a Uri in a web view.
 */
package com.netease.edu.study.live.dependency;

import android.content.Context;
import android.net.Uri;

/**
 * 打开网页（由应用实现）
 */
public interface IWebViewProvider {

    void launchWebView(Context context, Uri uri);
}
