/*
 * Loads the details of one paper, asks the server whether it may be started, and opens
 * ActivityPaper. loadPaperDetails stores the details and sends 513, or sends 514 on failure.
 * checkPaper and startPaper read the stored details, so a load must have succeeded before
 * checkPaper is called. A successful check may show a time-limit confirmation before starting. A
 * failed check with a StudyBaseError shows a tip for codes 101 to 103 and then reloads the
 * details.
 */
package com.netease.edu.module.question.logic.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.model.question.paper.PaperDetails;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.datatsource.PaperDetailDataSource;
import com.netease.edu.module.question.dialog.CommonTipDialog;
import com.netease.edu.module.question.logic.IPaperDetailLogic;
import com.netease.edu.module.question.utils.Injection;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;

public class PaperDetailLogicImpl extends LogicBase implements IPaperDetailLogic {

    private PaperDetails paperDetails;

    /**
     * Passed to every data source call and to ActivityPaper.
     */
    private final SceneScope scope;

    private PaperDetailDataSource dataSource;

    public PaperDetailLogicImpl(Context context, SceneScope scene, Handler handler) {
        super(context, handler);
        this.scope = scene;
        dataSource = Injection.providePaperDetailDataSource();
    }

    @Override
    public void loadPaperDetails(long paperId) {
        dataSource.loadPaperDetails(paperId, scope, new PaperDetailDataSource.OnPaperDetailsLoadCallback() {
            @Override
            public void onLoaded(PaperDetails details) {
                paperDetails = details;
                sendMessage(513);
            }

            @Override
            public void onLoadFailed(VolleyError error) {
                sendMessage(514);
            }
        });
    }

    @Override
    public PaperDetails getPaperDetails() {
        return paperDetails;
    }

    public void showTip(String strTip) {
        CommonTipDialog dialog = new CommonTipDialog();
        // The tip appears only while the context is an Activity that is not finishing. Otherwise
        // it is dropped and nothing is reported.
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity && !((Activity) contextRef.get()).isFinishing()) {
            dialog.showTip(contextRef.get(), strTip);
        }
    }

    @Override
    public void checkPaper(final boolean showQuestionFrame) {
        // Reads the paper id from the stored details, so paperDetails must not be null here.
        dataSource.checkPaper(paperDetails.getPaperId(), scope, new PaperDetailDataSource.OnCheckPaperCallback() {
            @Override
            public void onChecked() {
                startPaper(showQuestionFrame);
            }

            @Override
            public void onCheckFailed(VolleyError error) {
                handleError(error);
            }
        });
    }

    private void startPaper(final boolean showQuestionFrame) {
        if (contextRef != null) {
            // A positive answer time limit means the user must confirm first, with the limit
            // formatted into the tip text. With a limit of 0 or less, the paper starts at once.
            if (paperDetails.getAnswerLimitTime() > 0) {
                CommonTipDialog dialog = new CommonTipDialog();
                final String timeLimit = String.format(ResourcesUtils.getString(R.string.time_limit_tip), paperDetails.getAnswerLimitTime());
                if (contextRef.get() != null && contextRef.get() instanceof Activity && !((Activity) contextRef.get()).isFinishing()) {
                    dialog.showConfirmTip(contextRef.get(), timeLimit, new CommonTipDialog.OnBtnClickListenr() {
                        @Override
                        public void onConfirm() {
                            // The paper starts only on confirm, and contextRef is read again at
                            // click time.
                            ActivityPaper.start(contextRef.get(), paperDetails.getPaperId(), scope, showQuestionFrame);
                        }
                    });
                }
            } else {
                ActivityPaper.start(contextRef.get(), paperDetails.getPaperId(), scope, showQuestionFrame);
            }

            // 515 is sent as soon as the dialog is shown or the paper is started, without waiting
            // for the confirm button.
            sendMessage(515);
        }

    }

    private void handleError(VolleyError error) {
        // Errors that are not StudyBaseError show nothing and trigger no reload.
        if (error instanceof StudyBaseError) {
            StudyBaseError baseError = (StudyBaseError) error;
            switch (baseError.getErrorCode()) {
                case 101:
                    showTip(ResourcesUtils.getString(R.string.exam_not_start_tip));
                    break;

                case 102:
                    showTip(ResourcesUtils.getString(R.string.submit_deadline_tip));
                    break;

                case 103:
                    showTip(ResourcesUtils.getString(R.string.submit_no_times_tip));
                    break;

                default:
                    break;
            }

            // After every StudyBaseError, codes without a tip included, the details are reloaded,
            // which ends again in 513 or 514.
            loadPaperDetails(paperDetails.getPaperId());
        }
    }


    @Override
    protected Cancelable getCancelable() {
        return null;
    }
}
