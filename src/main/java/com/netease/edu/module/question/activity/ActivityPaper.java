/*
 * Hosts the question-answering screen for one paper. The static starters pack the paper id, answer
 * id, paper style and a submit flag into the launch intent. readSceneScope keeps the whole extras
 * bundle so that initData can hand it to a PaperLogicImpl, together with the scene scope and the
 * activity handler. onCreate adds one QuestionFrame, and handler messages and activity results are
 * forwarded to it. Pausing may auto-save the paper, and finish may stop to confirm leaving while a
 * timed paper still has time left.
 */
package com.netease.edu.module.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.dialog.SubmitPaperTipDialog;
import com.netease.edu.module.question.frame.QuestionFrame;
import com.netease.edu.module.question.logic.IPaperLogic;
import com.netease.edu.module.question.logic.impl.PaperLogicImpl;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.scope.SceneScope;

public class ActivityPaper extends BaseActivityEdu {

    private static final String KEY_PAPER_ID = "key_paper_id";

    private static final String KEY_ANSWER_ID = "key_answer_id";

    private static final String KEY_PAPER_STYLE = "key_paper_style";

    private static final String KEY_IS_SUBMIT_VALID = "key_is_submit_valid";

    /**
     * Opens a fresh attempt, filling in answer id 0 and PaperStyle.UNANSWERED; isPaperLimitedTime
     * is stored under the submit-valid key.
     */
    public static void start(Context context,
        long paperId,
        SceneScope scope,
        boolean isPaperLimitedTime) {
        ActivityPaper.startWithStyle(context,
            scope,
            paperId,
            0L,
            PaperStyle.UNANSWERED,
            isPaperLimitedTime);
    }

    public static void startWithStyle(Context context,
        SceneScope scope,
        long paperId,
        long answerId,
        PaperStyle paperStyle,
        boolean isPaperLimitedTime) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_PAPER_ID, paperId);
        bundle.putLong(KEY_ANSWER_ID, answerId);
        bundle.putBoolean(KEY_IS_SUBMIT_VALID, isPaperLimitedTime);
        bundle.putSerializable(KEY_PAPER_STYLE, paperStyle);

        Intent intent = new Intent(context, ActivityPaper.class);
        // NEW_TASK lets a non-activity context, such as an application context, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("SceneScope", scope);
        context.startActivity(intent);
    }

    private IPaperLogic paperLogic;

    /**
     * Set by markExit so that finish closes at once, without the leave confirmation.
     */
    private boolean isExiting;

    private boolean submitValid = false;

    /**
     * When true, the next finish closes directly and the next onPause skips its auto-save; onPause
     * and showQuestionFrame set it back to false.
     */
    private boolean skipAutoSave = false;

    private long paperId;

    private Bundle paperExtras;

    private QuestionFrame questionFrame;

    public IPaperLogic getPaperLogic() {
        return paperLogic;
    }

    /**
     * Exit path for callers that must leave unconditionally: the flag makes the finish override
     * below close at once.
     */
    public void markExit() {
        this.isExiting = true;
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        // paperExtras must already hold the launch extras from readSceneScope, because the logic
        // is built from that bundle.
        paperLogic = new PaperLogicImpl(this, sceneScope, paperExtras, handler);
    }

    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        // The whole bundle is kept, not only the two values read here, because it is handed on to
        // the paper logic.
        paperExtras = intent.getExtras();
        paperId = paperExtras.getLong(KEY_PAPER_ID);
        submitValid = paperExtras.getBoolean(KEY_IS_SUBMIT_VALID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paper);
        setupPaperFrame();
    }

    private void setupPaperFrame() {
        showQuestionFrame(submitValid);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message unhandled when the screen is closing or there is no
        // message.
        if (isFinishing() || null == msg) {
            return false;
        }

        // Messages are forwarded only once the frame is added. Earlier ones are dropped but still
        // return true.
        if (questionFrame != null && questionFrame.isAdded()) {
            questionFrame.handleMessage(msg);//通知题目handle message
        }

        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(questionFrame != null){
            questionFrame.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the first call creates and commits the frame and passes the submit flag to the logic;
     * any later call changes nothing, even with a different flag.
     */
    public void showQuestionFrame(boolean isSubmitValid) {
        if (questionFrame == null) {
            questionFrame = QuestionFrame.newInstance(sceneScope);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_paper, questionFrame).commit();
            skipAutoSave = false;
            if(paperLogic != null) {
                paperLogic.setSubmitEffective(isSubmitValid);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (paperLogic != null) {
            // Questions of type SUBJECT are not auto-saved on pause; any other current question is
            // saved, with false passed to autoSavePaper.
            if (!skipAutoSave && paperLogic.getCurrentQuestion() != null
                    && paperLogic.getCurrentQuestion().getQuestionType() != QuestionType.SUBJECT) {
                paperLogic.autoSavePaper(false);
            }
            // Cleared whatever the outcome, so a set flag suppresses at most one pause.
            skipAutoSave = false;
        }
    }

    @Override
    public void finish() {
        // markExit or a pending skip closes the screen before any time checks run.
        if (isExiting || skipAutoSave) {
            super.finish();
            return;
        }
            // Only a time-limited paper with time left asks before leaving. Every other state leaves
            // directly.
            if (paperLogic.isTimeLimited() && !paperLogic.hasRemainingTime()) {
                // A timed paper whose time has run out has nothing left to protect, so it closes
                // directly.
                super.finish();
            } else if(paperLogic.isTimeLimited() && paperLogic.hasRemainingTime()){
                // ask for confirmation before leaving while the timer is running
                final SubmitPaperTipDialog dialog = new SubmitPaperTipDialog(SubmitPaperTipDialog.Style.LEAVE_TIME_COUNTING_CONFIRM);
                dialog.showWithListener(this, new SubmitPaperTipDialog.OnButtonClickListener() {
                    @Override
                    public void onContinue() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSubmit() {
                        dialog.dismiss();
                        // Calls the base finish directly, so this override's checks do not run
                        // again and the dialog does not reopen.
                        ActivityPaper.super.finish();
                    }
                });
            } else {
                super.finish();
            }
    }
}
