/*
 * Base dialog fragment for menus. onCreate sets a translucent, untitled, cancelable style, and
 * onCreateView has the subclass build its content and then configure it through initView. show
 * adds the fragment only when it is not yet added, and logs failures instead of throwing. Create
 * calls are wrapped in trace enter and exit pairs, and start and stop are reported to a state
 * monitor.
 */
package com.netease.framework.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.framework.log.NTLog;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

/**
 * Base class for UI-based menu.
 */
@Instrumented
public abstract class MenuFragmentBase extends DialogFragment {
    /**
     * Listeners kept for subclasses to invoke; both may stay null.
     */
    protected MenuItemAction menuItemAction;
    protected OnDialogDismiss onDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(true);
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        // initView receives the view that createContentView returned, so subclasses can look up
        // its children before it is shown.
        View v = createContentView(inflater, container);
        initView(v);
        TraceMachine.exitMethod();
        return v;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Showing after the host saved its state throws IllegalStateException; here it is caught
        // and only logged, so the menu is simply not shown.
        if (!isAdded()) {
            try {
                super.show(fragmentManager, tag);
            } catch (Exception e) {
                NTLog.error("MenuFragmentBase", e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void initView(View contentView);

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public interface MenuItemAction {
        void onClick(int id);
    }

    public interface OnDialogDismiss {
        void onDismiss(Bundle data);
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
    }
}
