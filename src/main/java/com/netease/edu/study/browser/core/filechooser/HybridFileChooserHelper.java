/*
 * Connects web page file chooser requests to a system content picker limited to images, and
 * returns the picked Uri to the page. openFileChooser or openLegacyFileChooser stores the page's
 * callback and starts the picker, and handleActivityResult later answers it. The callbacks are
 * static fields, so every helper instance shares them.
 */
package com.netease.edu.study.browser.core.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.netease.edu.study.browser.R;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.util.ResourcesUtils;

/**
 * Hybrid图片选择工具类
 *
 */
public class HybridFileChooserHelper implements IHybridFileChooserHelper {

    /** 文件选择的callback对象 */
    private static ValueCallback<Uri> uriCallback;

    /** 文件选择的callback对象Array */
    private static ValueCallback<Uri[]> uriArrayCallback;

    @Override
    public boolean handleActivityResult(int resultCode, Intent data) {
        // The array callback is checked before the single one. Each pending callback is answered
        // once, with null when the result is not OK or has no Uri, and then cleared, so a repeated
        // result returns false.
        if (uriArrayCallback != null) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                uriArrayCallback.onReceiveValue(new Uri[]{data.getData()});
            } else {
                uriArrayCallback.onReceiveValue(null);
            }
            uriArrayCallback = null;
        } else if (uriCallback != null) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                uriCallback.onReceiveValue(data.getData());
            } else {
                uriCallback.onReceiveValue(null);
            }
            uriCallback = null;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> uriArrayCall) {
        uriArrayCallback = uriArrayCall;
        launchChooser();
    }

    @Override
    public void openLegacyFileChooser(ValueCallback uriCall) {
        uriCallback = uriCall;
        launchChooser();
    }

    private void launchChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        // The picker is started from the application's current activity. That activity's
        // onActivityResult must forward to handleActivityResult for the callback to be answered.
        BaseApplication.getInstance().getCurrentActivity().startActivityForResult(
                Intent.createChooser(i, ResourcesUtils.getString(R.string.browser_file_chooser_title)), 10000);
    }

}
