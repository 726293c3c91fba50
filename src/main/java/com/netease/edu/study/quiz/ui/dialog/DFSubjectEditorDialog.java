/*
 * Hosts a full-screen editor in which the user writes a rich-text (HTML) answer to the current
 * subjective question, adds images from the camera or the album, and submits it. onCreate builds
 * the editor logic from the host ActivityPaper and reads the countdown and the paper and question
 * ids; onCreateView binds the views and preloads any existing answer; onViewCreated focuses the
 * editor after a delay and loads the question title. The logic reports a submission back through
 * the shared Handler as message 1793 (success) or 1794 (failure), and the submitting flag blocks
 * clicks and touches in between. On every pause a draft is written, keyed by paper id and question
 * id, and the saveSucceeded and quitRequested flags decide which text is stored.
 */
package com.netease.edu.study.quiz.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.logic.ISubjectEditorLogic;
import com.netease.edu.study.quiz.logic.impl.SubjectEditorLogicImpl;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.module.QuizEvent;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.ui.activity.ActivityPaper;
import com.netease.edu.study.quiz.ui.widget.ClockWidget;
import com.netease.edu.study.quiz.ui.widget.SubjectQuestionTitleWidget;
import com.netease.edu.study.quiz.util.SubjectPaperDraftUtil;
import com.netease.framework.activity.ActivityBase;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.Util;
import com.netease.framework.util.ViewMeasureUtil;
import com.netease.framework.widget.EmojiCharacterFilter;
import com.netease.framework.widget.MenuSelector;
import com.netease.framework.widget.RichEditor;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Serves as its own Handler callback, click listener for the close, save and image buttons, and
 * touch listener for the scroll view. The RuntimePermissions annotation pairs it with the
 * dispatcher class, which runs takePhoto and pickFromAlbum only after their permissions are
 * granted.
 */
@Instrumented
@RuntimePermissions
public class DFSubjectEditorDialog extends DialogFragment implements Handler.Callback, View.OnClickListener,
        View.OnTouchListener {
    /**
     * Created only when the host activity is ActivityPaper and otherwise stays null, which is why
     * most methods check it first.
     */
    private ISubjectEditorLogic         editorLogic;
    private ClockWidget                 clockWidget;
    private ImageView                   closeButton;
    private RelativeLayout              titleBar;
    private ImageView                   editorImageButton;
    private SubjectQuestionTitleWidget  titleWidget;
    private ScrollView scrollView;
    private RichEditor richEditor;
    private TextView                    saveButton;
    private FrameLayout                 progressLayout;
    private InputMethodManager          inputMethodManager;
    private Handler                     handler;
    private AlertDialog                 confirmDialog;

    /**
     * Elapsed time of the last ACTION_DOWN on the scroll view. It is set to -1 on any move, so the
     * elapsed time since down becomes huge and a drag never counts as a quick tap.
     */
    private long                        touchDownTime;
    /**
     * Time of the last accepted click, used to drop clicks that arrive less than 1000 ms later.
     */
    private long                        lastClickTime;
    /**
     * Screen height minus the status bar minus 144 dp, handed to the title widget as its question
     * height. For example, a 1920 px screen with a 72 px status bar at density 3 gives 1920 - 72 -
     * 432 = 1416 px.
     */
    private final int                   editorHeight = PlatformUtil.getScreenHeight(BaseApplication.getInstance())
            - Util.getStatusBarHeight(BaseApplication.getInstance())
            - Util.dpToPx(BaseApplication.getInstance(), 144.0F);
    private long                        countdownTime;
    /**
     * Answer HTML present when the dialog opened, or null if there was none. persistDraft uses it
     * to detect an unchanged draft and to restore the draft when the user quits.
     */
    private String                      originalContent;
    /**
     * Together with questionId, this is the key under which drafts are stored and removed. Both
     * stay 0 when the paper or question cannot be read.
     */
    private long                        paperId;
    private long                        questionId;
    /**
     * True from submitAnswer until the logic's success or failure message resets it.
     */
    private boolean submitting;
    /**
     * Set on successful submission so that persistDraft writes nothing afterwards.
     */
    private boolean                     saveSucceeded;
    /**
     * True only after the user confirms quitting in the exit dialog. persistDraft then restores
     * the original content.
     */
    private boolean                     quitRequested;

    /**
     * The countdown is stored in the arguments so that it survives fragment recreation;
     * readCountdownArgs reads it back.
     */
    public static DFSubjectEditorDialog newInstance(long countdownTime) {
        DFSubjectEditorDialog subjectEditorDialog = new DFSubjectEditorDialog();
        Bundle args = new Bundle();
        args.putLong("key_countdown_time", countdownTime);
        subjectEditorDialog.setArguments(args);
        return subjectEditorDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(),
                "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // The handler must exist before createEditorLogic runs, because the logic is given this
        // handler to post its results. createEditorLogic in turn must run before loadPaperInfo,
        // which reads editorLogic.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler(this);

        createEditorLogic();
        readCountdownArgs();
        loadPaperInfo();
        TraceMachine.exitMethod();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_subject_editor, container, false);
        bindViews(rootView);
        // Runs after bindViews because it writes into richEditor and saveButton.
        loadQuestionContent();
        updateClockVisibility();
        TraceMachine.exitMethod();
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.QuizPaperDetailDialogAnimTheme;
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed only when the keyboard is hidden and the editor has text, and
                // then the exit confirmation opens. Otherwise false lets the dialog's default back
                // handling run. The listener sees both key down and key up, and showExitConfirm
                // refuses to open a second dialog while one is showing.
                if (!isKeyboardShown() && keyCode == KeyEvent.KEYCODE_BACK && !richEditor.isTextEmpty()) {
                    showExitConfirm();
                } else {
                    return false;
                }
                return true;
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Focus and the keyboard wait 800 ms. Window animations are then cleared, so later window
        // changes do not animate until the success path restores the style before dismissing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 800 ms may elapse after the dialog has left the resumed state or its views
                // are gone, so the runnable does nothing then.
                if (!isDialogActive() || inputMethodManager == null || richEditor == null) {
                    return;
                }
                richEditor.requestFocus();
                // Places the caret at the end of any preloaded answer.
                richEditor.setSelection(richEditor.getText().length());
                getDialog().getWindow().setWindowAnimations(0);
                showKeyboard();
            }
        }, 800);

        initTitleWidget();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including the one caused by dismissing, so the flags set before a
        // dismiss decide what gets stored.
        persistDraft();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Drops the pending focus and image-picker runnables and any undelivered result
            // messages, so none of them reaches the views released below.
            handler.removeCallbacksAndMessages(null);
        }
        if (richEditor != null) {
            richEditor.release();
        }
        if (titleWidget != null) {
            titleWidget.releaseWebView();
        }
        if (clockWidget != null) {
            clockWidget.cancelTimer();
        }
        if (editorLogic != null) {
            editorLogic.release();
        }
    }

    /**
     * Receives the submit results posted by the editor logic. It always returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Messages arriving after the activity has gone away are ignored. A paused or stopped
        // dialog still handles them.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return false;
        }

        switch (message.what) {
            // 提交成功
            case 1793:
                // Announces the successful submission on the quiz event bus with event code 4101.
                QuizInstance.getInstance().getEventBus().post(new QuizEvent(4101));
                getDialog().getWindow().setWindowAnimations(R.style.QuizPaperDetailDialogAnimTheme);
                // The submitted answer no longer needs a draft. saveSucceeded is set before the
                // dismiss so that the onPause that follows skips persistDraft's writes.
                SubjectPaperDraftUtil.removeDraft(paperId, questionId);
                saveSucceeded = true;
                resetSubmitState();
                // The state-loss variant is used because this message may arrive after the
                // fragment's state has been saved.
                dismissAllowingStateLoss();
                break;

            // 提交失败
            case 1794:
                // On failure only the button and progress state are restored; the content stays so
                // the user can retry.
                resetSubmitState();
                break;

            default:
                break;

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A click counts only while resumed, not submitting, and at least 1000 ms after the last
        // accepted one. For example, clicks at 5000 and 5600 ms give 600 < 1000, so the second is
        // ignored.
        if (!isDialogActive() || submitting || SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        final int viewId = v.getId();
        // An open drop-down is collapsed first, and the click is handled when its animation
        // finishes. The view id is captured as final for that callback.
        if (titleWidget != null && titleWidget.isDropDownShown()) {
            titleWidget.hideWithListener(new SubjectQuestionTitleWidget.SubjectAnimatorListener() {
                @Override
                public void onFinished() {
                    handleViewClick(viewId);
                }
            });
        } else {
            handleViewClick(viewId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the image results started by the editor logic. Cancelled results and results
        // arriving while detached are ignored.
        if (getActivity() == null || !isAdded() || resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            String imagePath = "";
            Bitmap bitmap = null;
            switch (requestCode) {
                // Request code 1 carries an image Uri. The Uri is resolved to a file path, decoded
                // to a bitmap scaled to the editor width, and saved through the logic, which
                // returns the path that is inserted.
                case 1:
                    Uri imageUri = data.getData();
                    if (imageUri != null && editorLogic != null) {
                        imagePath = editorLogic.getImagePath(imageUri);
                    }

                    if (TextUtils.isEmpty(imagePath)) {
                        // Returning inside the try exits the whole method, so nothing is inserted
                        // when no path could be resolved.
                        return;
                    }

                    bitmap = ImageUtil.decodeBitmap(imagePath, richEditor.getWidth());
                    imagePath = editorLogic.saveBitmap(bitmap, imagePath);

                    if (!TextUtils.isEmpty(imagePath)) {
                        insertImage(imagePath);
                    }
                    break;
                case 2:
                    // Request code 2 carries no data that is read here; the logic produces the
                    // image path itself from null arguments.
                    if (editorLogic != null) {
                        imagePath = editorLogic.saveBitmap(null, null);
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        insertImage(imagePath);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure is only logged by its message, and no image is inserted.
            NTLog.error("DFSubjectEditorDialog", e.getMessage());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false here and at the end lets the scroll view keep handling scrolling itself.
        if (submitting) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = SystemClock.elapsedRealtime();
                break;
            case MotionEvent.ACTION_UP:
                // On lift, the editor gains focus and the keyboard when the finger is outside the
                // editor's hit rectangle, or after a quick tap with the keyboard hidden. For
                // example, down at 1000 ms and up at 1060 ms with no move gives 60 < 100, so the
                // tap qualifies. After a move, touchDownTime is -1 and only the outside-the-editor
                // test can apply.
                if (!isPointInEditor(event.getX(), event.getY()) ||
                        (SystemClock.elapsedRealtime() - touchDownTime < 100 && !isKeyboardShown())) {
                    richEditor.requestFocus();
                    // Keeps the caret where it already was instead of moving it.
                    richEditor.setSelection(richEditor.getSelectionStart());
                    showKeyboard();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchDownTime = -1;
                break;
        }

        return false;
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {
        // Saves through the editor logic, unlike persistDraft, and only when the formatted HTML
        // and the visible text are both non-empty.
        String content = richEditor.getContentAfterFormatHtml();
        if (!TextUtils.isEmpty(content) && !richEditor.isTextEmpty()) {
            editorLogic.saveDraft(content);
        }
    }

    private void readCountdownArgs() {
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to 0 when the argument is missing.
            countdownTime = args.getLong("key_countdown_time", 0);
        }
    }

    private void loadPaperInfo() {
        if (editorLogic != null && editorLogic.getPaperLogic() != null
                && editorLogic.getPaperLogic().getPaper() != null) {
            // The paper id used for draft keys is the paper's term id.
            paperId = editorLogic.getPaperLogic().getPaper().getTermId();
            int questionIndex = editorLogic.getPaperLogic().getQuestionPosition();
            Question question = editorLogic.getPaperLogic().getQuestion(questionIndex);
            if (question != null) {
                questionId = question.getId();
            }
        }
    }

    private void createEditorLogic() {
        // When the host is not ActivityPaper, editorLogic stays null, and loadQuestionContent,
        // updateClockVisibility and initTitleWidget then do nothing.
        if (getActivity() == null || !(getActivity() instanceof ActivityPaper)) {
            return;
        }
        IPaperLogic paperLogic = ((ActivityPaper) getActivity()).getPaperLogic();
        editorLogic = new SubjectEditorLogicImpl(getActivity(), paperLogic, handler);
    }

    private void bindViews(View view) {
        titleBar = (RelativeLayout) view.findViewById(R.id.subject_titlebar);
        titleBar.setBackgroundColor(SkinManager.getInstance().getColor2("color_2cc17b"));

        clockWidget = (ClockWidget) view.findViewById(R.id.paper_clock_widget);
        closeButton = (ImageView) view.findViewById(R.id.subject_close);
        closeButton.setOnClickListener(this);

        saveButton = (TextView) view.findViewById(R.id.subject_editor_save);
        // Save starts disabled and gets its click listener only once content exists, either here
        // through a preloaded answer or later through typing.
        saveButton.setEnabled(false);

        progressLayout = (FrameLayout) view.findViewById(R.id.subject_editor_progress);
        progressLayout.setVisibility(View.GONE);

        titleWidget = (SubjectQuestionTitleWidget) view.findViewById(R.id.subject_title_widget);

        scrollView = (ScrollView) view.findViewById(R.id.subject_editor_scrollview);
        scrollView.setOnTouchListener(this);

        richEditor = (RichEditor) view.findViewById(R.id.subject_rich_editor);
        // Cleared so that the keyboard waits for the delayed focus in onViewCreated.
        richEditor.clearFocus();

        editorImageButton = (ImageView) view.findViewById(R.id.subject_editor_image);
        editorImageButton.setOnClickListener(this);
    }

    private void loadQuestionContent() {
        if (editorLogic != null && editorLogic.getPaperLogic() != null) {
            int index = editorLogic.getPaperLogic().getQuestionPosition();
            SubjectQuestion question = editorLogic.getPaperLogic().getSubjectQuestion(index);
            if (question != null && question.getAnswer() != null) {
                String subjectContent = question.getAnswer().getContent();
                if (!TextUtils.isEmpty(subjectContent)) {
                    originalContent = subjectContent;
                    // Preloading a non-empty answer also enables save right away.
                    richEditor.setHtml(subjectContent);
                    saveButton.setEnabled(true);
                    saveButton.setOnClickListener(this);
                }
            }

            // Save is disabled whenever the visible text becomes blank and re-enabled, with its
            // listener, when text appears again.
            richEditor.setTextChangeListener(new RichEditor.OnTextChangeListener() {
                @Override
                public void onContentChanged() {
                    if (StringUtil.isBlank(richEditor.getText().toString())) {
                        saveButton.setEnabled(false);
                    } else if (!saveButton.isEnabled()) {
                        saveButton.setEnabled(true);
                        saveButton.setOnClickListener(DFSubjectEditorDialog.this);
                    }
                }
            });

            // Replaces the editor's input filters with an emoji filter, a 5000-character limit and
            // the editor's first existing filter only. If the editor has no filters, nothing is
            // changed.
            if (richEditor.getFilters().length > 0) {
                richEditor.setFilters(new InputFilter[] {
                        new EmojiCharacterFilter(),
                        new InputFilter.LengthFilter(5000),
                        richEditor.getFilters()[0]
                });
            }
        }
    }

    private void updateClockVisibility() {
        if (editorLogic == null || editorLogic.getPaperLogic() == null || clockWidget == null) {
            return;
        }

        // The clock is shown, counting down from countdownTime, only for a time-limited paper
        // whose style is UNANSWER.
        if (editorLogic.getPaperLogic().isTimeLimited()
                && editorLogic.getPaperLogic().getPaperStyle() == Paper.PaperStyle.UNANSWER) {
            clockWidget.setVisibility(View.VISIBLE);
            clockWidget.startCountDown(countdownTime);
        } else {
            clockWidget.setVisibility(View.GONE);
        }
    }

    private void initTitleWidget() {
        if (editorLogic == null) {
            return;
        }
        titleWidget.setQuestionHeight(editorHeight);
        titleWidget.setLogic(editorLogic);
        titleWidget.loadQuestion();
        // Each time the title widget's animation finishes, the editor loses focus.
        titleWidget.setSubjectAnimatorListener(new SubjectQuestionTitleWidget.SubjectAnimatorListener() {
            @Override
            public void onFinished() {
                richEditor.clearFocus();
            }
        });
    }

    private boolean isPointInEditor(float x, float y) {
        Rect rect = new Rect();
        // Each call enables the editor before reading its hit rectangle.
        richEditor.setEnabled(true);
        richEditor.getHitRect(rect);
        return rect.contains((int) x, (int) y);
    }

    private void handleViewClick(int viewId) {
        if (viewId == R.id.subject_editor_save) {
            hideKeyboard();
            submitAnswer();
        } else if (viewId == R.id.subject_close) {
            handleClose();
        } else if (viewId == R.id.subject_editor_image) {
            hideKeyboard();
            // Waits 200 ms after hiding the keyboard, then either refuses once the editor holds 10
            // or more images or opens the picker.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (richEditor != null && richEditor.getImageCount() >= 10) {
                        ToastUtil.showToast(R.string.quiz_at_most_post_ten_photo_tip);
                    } else {
                        showImagePicker();
                    }
                }
            }, 200);
        } else if (viewId == R.id.subject_editor_scrollview) {
            if (!submitting) {
                richEditor.requestFocus();
                showKeyboard();
            }
        }
    }

    private void submitAnswer() {
        String content = richEditor.getContentAfterFormatHtml();
        // Empty content does nothing, and submitting stays false. Otherwise the button gives way
        // to the progress view until message 1793 or 1794 resets it.
        if (!TextUtils.isEmpty(content) && !richEditor.isTextEmpty()) {
            saveButton.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            submitting = true;
            editorLogic.submitAnswer(content);
        }
    }

    private void handleClose() {
        // An empty editor closes at once. Any text asks for confirmation first.
        if (richEditor.isTextEmpty()) {
            dismiss();
        } else {
            showExitConfirm();
        }
    }

    private void showImagePicker() {
        if (!isDialogActive()) {
            return;
        }

        List<String> items = new ArrayList<String>();
        items.add(ResourcesUtils.getString(R.string.quiz_take_pic));
        items.add(ResourcesUtils.getString(R.string.quiz_search_pic_in_album));
        // Menu position 0 takes a photo and position 1 picks from the album, each passing through
        // the dispatcher's permission check before running.
        new MenuSelector.MenuBuilder(getContext())
                .setTitle(R.string.subject_menu_title)
                .setCancel(R.string.subject_menu_cancel)
                .setMenus(items)
                .setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0 && editorLogic != null) {
                            // 拍照
                            DFSubjectEditorDialogPermissionsDispatcher.takePhotoWithPermissionCheck(DFSubjectEditorDialog.this);
                        } else if (position == 1 && editorLogic != null) {
                            // 从手机相册选择
                            DFSubjectEditorDialogPermissionsDispatcher.pickFromAlbumWithPermissionCheck(DFSubjectEditorDialog.this);
                        }
                    }
                }).build().show(getFragmentManager(), "DFSubjectEditorDialog");
    }

    private boolean isDialogActive() {
        // Requires the resumed state, not just attachment. It is used to gate clicks, the image
        // picker and the delayed focus.
        return getActivity() != null && !getActivity().isFinishing() && isResumed();
    }

    private void showKeyboard() {
        if (inputMethodManager == null || richEditor == null) {
            return;
        }

        inputMethodManager.showSoftInput(richEditor, 0);
    }

    private void hideKeyboard() {
        if (inputMethodManager == null || richEditor == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(richEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void resetSubmitState() {
        saveButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        submitting = false;
    }

    private boolean isKeyboardShown() {
        int scrollBottom = scrollView.getBottom();
        int threshold = Util.dpToPx(getContext(), 100.0F);
        // Treats the keyboard as shown when more than 100 dp lies between the scroll view's bottom
        // and the screen height. For example, a 1920 px screen with the bottom at 1100 px at
        // density 3 gives 820 > 300, so the keyboard counts as shown.
        return (PlatformUtil.getScreenHeight(getContext()) - scrollBottom > threshold);
    }

    private void insertImage(String imagePath) {
        if (imagePath == null || editorLogic == null) {
            return;
        }

        // Measured first so that the editor's width is set before it is used to scale the bitmap.
        ViewMeasureUtil.measureView(richEditor);
        Bitmap bitmap = ImageUtil.decodeBitmap(imagePath, richEditor.getWidth());
        richEditor.insertImage(imagePath, bitmap);
        // The image is shown locally first and queued for upload through the logic.
        editorLogic.enqueueUpload(imagePath);
    }

    private void showExitConfirm() {
        // Opens only for an ActivityBase context that is not finishing, while the dialog is
        // resumed, and when no confirmation is already showing.
        if (getContext() == null || !(getContext() instanceof ActivityBase)
                || ((ActivityBase) getContext()).isFinishing()
                || !isResumed() || (confirmDialog != null && confirmDialog.isShowing())) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogCommonView view = new DialogCommonView(getContext());
        builder.setView(view);
        confirmDialog = builder.create();

        String content = getResources().getString(R.string.subject_confirm_dialog_message);
        view.setTitle("");
        view.setMessage(content);
        view.setNegativeButton(R.string.subject_confirm_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitRequested = false;
                confirmDialog.dismiss();
            }
        });
        view.setPositiveButton(R.string.subject_confirm_dialog_quit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before dismiss so that the pause triggered by the dismiss restores the
                // original draft.
                quitRequested = true;
                confirmDialog.dismiss();
                dismiss();
            }
        });
        confirmDialog.show();
    }

    private void persistDraft() {
        if (richEditor == null || editorLogic == null) {
            return;
        }

        String currentDraft = richEditor.getContentAfterFormatHtml();
        String formattedDraft = editorLogic.formatContent(currentDraft);
        // An unchanged draft is left alone. When there was no original answer, originalContent is
        // null and the comparison never matches.
        if (StringUtil.nullToEmpty(formattedDraft).equals(originalContent)) {
            // 草稿内容未修改
            return;
        }

        // A confirmed quit writes the opening content back, replacing text that earlier pauses may
        // have stored. Any other pause stores the current formatted text. After a successful
        // submit, nothing is written.
        if (quitRequested && !saveSucceeded) {
            // 点击退出，且提交未成功，恢复为原来的草稿内容
            SubjectPaperDraftUtil.saveDraft(paperId, questionId, originalContent);
        } else if (!saveSucceeded) {
            SubjectPaperDraftUtil.saveDraft(paperId, questionId, formattedDraft);
        }
    }

    // ---------------------------- Permission dispatcher ---------------------------- //

    @NeedsPermission
    protected void pickFromAlbum() {
        // Called by the dispatcher only once the permissions are held or granted. The host
        // activity is cast to AppCompatActivity.
        editorLogic.pickFromAlbum((AppCompatActivity) getActivity());
    }

    @NeedsPermission
    protected void takePhoto() {
        editorLogic.takePhoto((AppCompatActivity) getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the grant result to the dispatcher, which maps request codes 0 and 1 back to the
        // album and photo actions.
        DFSubjectEditorDialogPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * A plain denial that may still be asked again does nothing.
     */
    @OnPermissionDenied
    protected void handlePermissionDenied() {
    }

    @OnNeverAskAgain
    protected void showPermissionDeniedHint() {
        // Runs when the permission may no longer be requested, and shows a dialog about camera and
        // storage access.
        PermissionDialogUtils.showPermissionDialog(getContext(), ResourcesUtils.getString(R.string.quiz_camera_storage));
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(),
                "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(),
                "onStop#()V", null, this);
    }
}
