/*
 * Shows the tip dialog for one paper-submission situation, chosen by a Style fixed at
 * construction. showWithListener maps the style to a message and button labels, then wires the
 * buttons to OnButtonClickListener. For the two submitting styles it shows an inflated progress
 * layout instead of the message view. Users cannot cancel the dialog and the buttons do not close
 * it, so the caller closes it through dismiss. Both views are kept between calls and detached from
 * their old dialog before reuse.
 */
package com.netease.edu.module.question.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.module.question.R;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;

public class SubmitPaperTipDialog {

    /**
     * Each tip text is read from the application instance when the object is built, so
     * BaseApplication must already be set up before any instance is created.
     */
    public final String unfinishedTip = BaseApplication.getInstance().getString(R.string.submit_dialog_tip_unfinished);
    public final String confirmTip = BaseApplication.getInstance().getString(R.string.submit_dialog_tip_confirm);
    public final String noSubmitTimesTip = BaseApplication.getInstance().getString(R.string.submit_dialog_tip_no_submit_times);
    public final String duplicateTip = BaseApplication.getInstance().getString(R.string.submit_dialog_tip_duplicate);
    public final String leaveNotCompleteTip = BaseApplication.getInstance().getString(R.string.submit_dialog_tip_leave_not_complete);
    public final String leaveTimeCountingTip = BaseApplication.getInstance().getString(R.string.submit_dialog_leave_time_counting);
    public final String exceedDeadlineTip = BaseApplication.getInstance().getString(R.string.submit_dialog_tip_exceed_deadline);
    public final String exceedAnswerTimeTip = BaseApplication.getInstance().getString(R.string.submit_dialog_tip_exceed_answer_time);

    public enum Style{ UNFINISHED, SUBMIT_CONFIRM, NO_SUBMIT_TIMES, SUBMITTING, SUBMIT_DUPLICATE, AUTO_SUBMIT,
        SUBMIT_NOT_COMPLETE_CONFIRM, LEAVE_TIME_COUNTING_CONFIRM, EXCEED_ANSWER_TIME, EXCEED_DEADLINE
    }

    /**
     * Stays null with the no-argument constructor, and a null style makes every show call return
     * without showing anything.
     */
    private Style style;

    /**
     * Holds only the dialog from the latest show call; before the first show, isShowing returns
     * false and dismiss does nothing.
     */
    private AlertDialog dialog;
    private DialogCommonView commonView;
    private View submittingView;

    public SubmitPaperTipDialog() {
    }

    public SubmitPaperTipDialog(Style style) {
        this.style = style;
    }

    public boolean isShowing(){
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss(){
        if(dialog != null) dialog.dismiss();
    }

    public void show(Context context) {
        showWithListener(context, null);
    }

    public void showWithListener(final Context context, final OnButtonClickListener listener){

        if(style == null || context == null) return;

        if(commonView == null) {
            commonView = new DialogCommonView(context);
        }

        // An empty label means that button is not set. The single-button styles leave leftBtnStr
        // empty, and the two submitting styles leave all three empty.
        String tip = "", leftBtnStr = "", rightBtnStr = "";

        switch (style){
            case UNFINISHED:
                tip = unfinishedTip;
                leftBtnStr = context.getString(R.string.submit_paper_tip_continue);
                rightBtnStr = context.getString(R.string.submit_paper_tip_confirm_submit);
                break;

            case SUBMIT_CONFIRM:
                tip = confirmTip;
                leftBtnStr = context.getString(R.string.submit_paper_tip_cancel);
                rightBtnStr = context.getString(R.string.submit_paper_tip_confirm_submit);
                break;

            case SUBMIT_NOT_COMPLETE_CONFIRM:
                tip = leaveNotCompleteTip;
                leftBtnStr = context.getString(R.string.submit_paper_tip_continue);
                rightBtnStr = context.getString(R.string.submit_paper_tip_confirm_submit);
                break;

            case LEAVE_TIME_COUNTING_CONFIRM:
                tip = leaveTimeCountingTip;
                leftBtnStr = context.getString(R.string.submit_paper_tip_continue);
                rightBtnStr = context.getString(R.string.submit_paper_tip_leave);
                break;

            case NO_SUBMIT_TIMES:
                tip = noSubmitTimesTip;
                rightBtnStr = context.getString(R.string.submit_paper_ok);
                break;

            case SUBMIT_DUPLICATE:
                tip = duplicateTip;
                rightBtnStr = context.getString(R.string.submit_paper_ok);
                break;

            case SUBMITTING:
            case AUTO_SUBMIT:
                // The progress layout is inflated once with no parent and kept, so later calls
                // reuse the same view.
                if (submittingView == null) {
                    submittingView = LayoutInflater.from(context).inflate(R.layout.dialog_common_submitting, null);
                }
                break;

            case EXCEED_DEADLINE:
                tip = exceedDeadlineTip;
                rightBtnStr = context.getString(R.string.submit_paper_ok);
                break;

            case EXCEED_ANSWER_TIME:
                tip = exceedAnswerTimeTip;
                rightBtnStr = context.getString(R.string.submit_paper_ok);
                break;

            default: break;
        }

        if(!TextUtils.isEmpty(leftBtnStr)){
            commonView.setNegativeButton(leftBtnStr, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) listener.onContinue();
                }
            });
        }

        // Every style gets a positive button reporting onSubmit, and the two-button styles also
        // get a negative one reporting onContinue; neither button dismisses the dialog.
        commonView.setPositiveButton(rightBtnStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.onSubmit();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(style == Style.AUTO_SUBMIT || style == Style.SUBMITTING){
            // A View can have only one parent, so a reused view still held by an earlier dialog is
            // removed from it first; otherwise adding it to the new dialog fails.
            detachFromParent(submittingView);
            builder.setView(submittingView);
            if(style == Style.SUBMITTING){
                // Only SUBMITTING hides the title in the progress layout; AUTO_SUBMIT keeps it
                // visible.
                submittingView.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            }
        }else{
            commonView.setMessage(tip);
            detachFromParent(commonView);
            builder.setView(commonView);
        }

        // builder.show creates and displays the dialog in one step and replaces the reference to
        // any earlier one.
        dialog = builder.show();

        // Back presses and outside touches cannot cancel it, so it closes only through dismiss.
        dialog.setCancelable(false);
    }

    /**
     * A null view, or one whose parent is not a ViewGroup, is left as it is.
     */
    private static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface OnButtonClickListener{
        void onContinue();
        void onSubmit();
    }
}
