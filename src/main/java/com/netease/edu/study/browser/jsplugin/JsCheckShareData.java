/*
 * Decides whether the share button is visible by polling the page for its share data. onStart
 * resets the counter, cancels any pending check and hides the button. onStop sends the first
 * query, and each null reply schedules another query one second later on the container's handler,
 * until five replies have arrived. A non-null reply shows the button.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;

import com.netease.edu.study.browser.container.IFragmentHybridContainer;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;

public class JsCheckShareData extends AbstractJsPlugin
{
    /**
     * Counts replies since the last onStart, the successful one included; for example, the fifth
     * null reply raises it to 5, and then no further check is scheduled.
     */
    private int retryCount = 0;

    /**
     * Created on first use and reused for every retry, so cancelShareCheck removes the same
     * instance that was posted.
     */
    private Runnable shareCheckTask;

    @Override
    public void onMessage(Object message)
    {
        ++retryCount;
        if (message != null) {
            updateShareState(true);
        }
        else if (retryCount < 5) {
            scheduleShareCheck();
        }
    }

    @Override
    public String getPluginName()
    {
        return "checkShareInfo";
    }

    @Override
    public Class getMessageType()
    {
        return Object.class;
    }

    @Override
    public void onStart()
    {
        retryCount = 0;
        this.cancelShareCheck();
        this.updateShareState(false);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        checkShareInfo();
    }

    @Override
    protected boolean shouldMonitor()
    {
        return false;
    }

    private void updateShareState(boolean enable)
    {
        Context context = this.getAndroidContext();
        // The null check is on the bridge context, but the cast uses the Android context, so the
        // button is only changed when the host implements IFragmentHybridContainer.
        if (this.context != null && context instanceof IFragmentHybridContainer) {
            ((IFragmentHybridContainer) context).setShareButtonVisible(enable);
        }
    }

    private void cancelShareCheck()
    {
        if (shareCheckTask != null && context != null && context.getHandler() != null) {
            context.getHandler().removeCallbacks(shareCheckTask);
            // Cleared only when a removal was actually made; scheduleShareCheck then builds a new
            // task.
            shareCheckTask = null;
        }
    }

    private void scheduleShareCheck()
    {
        if (context != null && context.getHandler() != null) {
            if (shareCheckTask == null) {
                shareCheckTask = new Runnable() {
                    @Override
                    public void run() {
                        checkShareInfo();
                    }
                };
            }

            context.getHandler().postDelayed(shareCheckTask, 1000);
        }
    }

    private void checkShareInfo()
    {
        if (context != null && context.getWebView() != null) {
            context.getWebView().executeJs(
                "!!window.YixinJSBridge && window.YixinJSBridge.call('checkShareInfo', !!window.appShareData ? window.appShareData : '')");
        }
    }

}
