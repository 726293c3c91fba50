/*
 * Provides a plain DialogFragment whose only added behaviour is reporting onStart and onStop to
 * ApplicationStateMonitor, passing its class name and the method signature.
 */
package com.netease.edu.study.quiz.ui.dialog;

import android.support.v4.app.DialogFragment;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;

@Instrumented
public class DFPaperTipsDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
