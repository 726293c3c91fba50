/*
 * Shows a one-button dialog whose text depends on enrollSupported. When that flag is false, the
 * default for a boolean field, the title is hidden, and the body and button switch to the
 * not-supported tip and an acknowledgement label. Tapping the button dismisses the dialog, then
 * calls the callback if one is set. Creation steps are bracketed by TraceMachine, and start and
 * stop are reported to ApplicationStateMonitor.
 */
package com.netease.edu.study.coursedetail.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.study.coursedetail.R;
import com.netease.framework.dialog.DialogCallback;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

@Instrumented
public class DFEnrollAgreeDialog extends DialogFragment {

    private boolean enrollSupported;
    private TextView titleView;
    private TextView contentView;
    private TextView agreeButton;
    private DialogCallback callback;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TraceMachine.enterMethod opens a trace that exitMethod closes, so the two must stay
        // paired around the whole method body.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's own title bar; the inflated layout supplies the title
        // view instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        setCancelable(true);
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        View view = inflater.inflate(R.layout.dialog_course_enroll_agree, container, false);

        titleView = (TextView)view.findViewById(R.id.title);
        if(!enrollSupported){
            contentView = (TextView)view.findViewById(R.id.content);
            agreeButton = (TextView)view.findViewById(R.id.agreen_button);

            titleView.setVisibility(View.GONE);
            contentView.setText(R.string.coursedetail_no_support_enroll_tip);
            agreeButton.setText(R.string.coursedetail_get_it);
        }

        // The button is looked up again instead of using agreeButton, because agreeButton is only
        // assigned inside the branch above and stays null when enrollSupported is true.
        view.findViewById(R.id.agreen_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback is never assigned here, so a click without one still runs dismiss().
                if(null != callback){
                    callback.onConfirm();
                }
            }
        });

        TraceMachine.exitMethod();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with activityStopped in onStop, so every start reported for this fragment has a
        // matching stop.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
