/*
 * Shows a waiting dialog that Back press and outside touches cannot close, with a text message and
 * an optional cancel button over a dimmed window. newInstance puts the message in the arguments
 * and onCreate reads it back. onCreateView inflates the layout and initViews fills it, then
 * onActivityCreated sets the dim and the animation on the dialog window. Whether the cancel button
 * shows is decided when the views are built, so setCancelListener has to be called before showing
 * for the button to appear. Clicks reach onClick, which only forwards the cancel button to the
 * listener.
 */
package com.netease.edu.study.forum.dialog;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.R;
import com.netease.framework.log.NTLog;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.skinswitch.SkinManager;

/**
 * 答疑模块 等待弹窗
 */
@Instrumented
public class DialogProgressWaiting extends DialogFragment implements View.OnClickListener{

    /**
     * Key under which newInstance stores the text and onCreate reads it back through getArguments().
     */
    private static final String PARAM_CONTENT = "key_content";

    /**
     * Message text, read from the arguments in onCreate and put into the text view by initViews.
     */
    private String content;

    private RelativeLayout rootLayout;

    private RelativeLayout dialogLayout;

    private TextView contentText;

    private ImageView cancelButton;

    /**
     * Listener for the cancel button; null hides the button when views are built, and the dialog
     * does not dismiss itself when the listener is called.
     */
    private OnDialogCancelListener cancelListener;

    /**
     * The message travels in the arguments Bundle rather than a field, so the fragment gets it
     * back when it is recreated.
     */
    public static DialogProgressWaiting newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT, content);
        DialogProgressWaiting instance = new DialogProgressWaiting();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The TraceMachine enter and exit calls bracket the body so the monitoring agent can time
        // it; each one entered is exited before returning.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        // Translucent, untitled theme, so only the inflated layout shows over the window that
        // onActivityCreated dims.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        // Back press and outside touches leave the dialog open.
        setCancelable(false);
        // getArguments() is non-null only when the dialog was made through newInstance; a dialog
        // built with the plain constructor throws here.
        content = getArguments().getString(PARAM_CONTENT);
        TraceMachine.exitMethod();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.progress_dialog_waiting, container, true);
        initViews(rootLayout);
        TraceMachine.exitMethod();
        return rootLayout;
    }


    private void initViews(RelativeLayout rootLayout){
        dialogLayout = (RelativeLayout) rootLayout.findViewById(R.id.waiting_dialog);
        contentText = (TextView) rootLayout.findViewById(R.id.waiting_dialog_content);
        cancelButton = (ImageView) rootLayout.findViewById(R.id.waiting_dialog_cancel_btn);

        try {
            // The skin manager may supply a themed background; when it returns null or throws
            // NotFoundException, the layout keeps its own background and the error is only logged.
            Drawable drawable = SkinManager.getInstance().getDrawable2("forum_dialog_bg_selector");
            if (null != drawable) {
                // setBackground exists from API 16; older versions fall back to the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    dialogLayout.setBackground(drawable);
                } else {
                    dialogLayout.setBackgroundDrawable(drawable);
                }
            }
        } catch (Resources.NotFoundException e) {
            NTLog.error("DialogProgressWaiting", e.getMessage());
        }


        // The root gets a listener so taps on the blank area are consumed by onClick, which
        // ignores them.
        rootLayout.setOnClickListener(this);
        // The button state follows whether a listener was set before this point; a listener set
        // later does not change it here.
        if(null == cancelListener){
            cancelButton.setVisibility(View.GONE);
        }else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(this);
        }
        contentText.setText(content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // At 0.4 the window behind is covered by black at 40 percent opacity; the FLAG_DIM_BEHIND
        // added below makes the dim take effect.
        lp.dimAmount = 0.4f;
        lp.windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment through a plain transaction instead of the superclass show; commit
        // runs asynchronously, so the views do not exist yet right after show returns.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }




    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the cancel button acts, and only when a listener exists; closing the dialog is left
        // to that listener.
        if(vId == R.id.waiting_dialog_cancel_btn){  /** 点击取消按钮*/
            if(null != cancelListener){
                cancelListener.onCancel();
            }
        }else if(vId == R.id.waiting_dialog_container){ /** 默认点空白处不做任何操作*/
            //不做任何操作
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public interface OnDialogCancelListener{
        public void onCancel();
    }

    public void setCancelListener(OnDialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 更新提示文字
     * @param content
     * @param showCancelBtn 是否展示取消按钮
     * @param disableLayout 是否在更新后禁用控件
     */
    public void updateContent(String content, boolean showCancelBtn, boolean disableLayout){
        // Needs the views built by onCreateView first, since these fields stay null until then.
        contentText.setText(content);
        cancelButton.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
        if (disableLayout) {
            // Only the dialog layout itself is disabled; its children keep their own enabled
            // state.
            dialogLayout.setEnabled(false);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported to the monitoring agent's application state tracker, paired
        // between onStart and onStop.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }
    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
