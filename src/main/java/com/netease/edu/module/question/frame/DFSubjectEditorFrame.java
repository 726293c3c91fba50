/*
 * Full-screen dialog fragment where a student writes a rich-text answer to a subject question of
 * the paper held by the hosting ActivityPaper, with an optional countdown, image insertion from
 * camera or gallery, and an exit confirmation. onCreate builds the Handler first and then the
 * editor logic, which receives that Handler and later posts save results back to handleMessage.
 * onCreateView loads the saved answer into the editor, starts the countdown and registers for
 * question events, and onDestroyView unregisters them. Saves go through submitData in one of two
 * ways: interactively from the save button, which shows a progress view until handleMessage resets
 * it, or silently from onPause and from a type-3 question event. mPrevText keeps the answer loaded
 * at open, and mContentSaved records whether the editor has moved away from it, which decides
 * whether leaving needs a confirmation dialog.
 */
package com.netease.edu.module.question.frame;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.netease.edu.model.question.answer.SubjectAnswer;
import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.ComponentQuestion;
import com.netease.edu.model.question.question.PartQuestion;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.model.question.question.SubjectQuestion;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.box.CountDownBox;
import com.netease.edu.module.question.box.SubjectQuestionTitleBox;
import com.netease.edu.module.question.logic.IPaperLogic;
import com.netease.edu.module.question.logic.ISubjectEditorLogic;
import com.netease.edu.module.question.logic.impl.SubjectEditorLogicImpl;
import com.netease.edu.module.question.module.QuestionEvent;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.utils.TipLengthFilter;
import com.netease.framework.activity.ActivityBase;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.IFrame;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.Util;
import com.netease.framework.util.ViewMeasureUtil;
import com.netease.framework.widget.MenuSelector;
import com.netease.framework.widget.RichEditor;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Runtime-permission annotations on this class are serviced by
 * DFSubjectEditorFramePermissionsDispatcher, which calls back into the annotated methods at the
 * end of the class.
 */
@RuntimePermissions
public class DFSubjectEditorFrame extends AppCompatDialogFragment implements Handler.Callback,
        View.OnClickListener, View.OnTouchListener,
        IFrame {

    private static final String TAG = "DFSubjectEditorFrame";

    /**
     * 倒计时时间参数的key
     */
    private static final String KEY_COUNTDOWN_TIME = "key_countdown_time";

    /**
     * 题目区域高度：屏幕高度减去状态栏和144dp
     */
    private final int mEditorHeight = PlatformUtil.getScreenHeight(BaseApplication.getInstance())
            - Util.getStatusBarHeight(BaseApplication.getInstance())
            - Util.dpToPx(BaseApplication.getInstance(), 144.0F);

    /**
     * Created in onCreate before the logic, because SubjectEditorLogicImpl is handed this Handler
     * to deliver save results; it also runs the delayed UI runnables, all of which onDestroy
     * clears.
     */
    private Handler mHandler;

    /**
     * Stays null when the host is not an ActivityPaper; most paths check for that before use.
     */
    private ISubjectEditorLogic mLogic;

    private RelativeLayout mTitleBar;
    private RichEditor mEditor;
    private SubjectQuestionTitleBox mTitleBox;
    private ImageView mCloseView;
    private TextView mSaveView;
    private CountDownBox mCountDown;
    private ImageView mImageView;
    private ScrollView mScrollView;
    private FrameLayout mProgressBar;

    private InputMethodManager mIMM;

    /**
     * Value handed to CountDownBox.startCountDown, read from the arguments set by create; 0 when
     * absent.
     */
    private long mCountDownTime;

    /**
     * Paper duration and current question time, captured by restoreTimer only when the paper has a
     * positive duration.
     */
    private long mPaperTime;
    private long mQuestionTime;

    /** 判断文本是否已经保存 **/
    private boolean mContentSaved = true;
    /**
     * Answer content loaded in setAnswer, empty when there is none. It is compared with the
     * editor's uploaded form to detect edits, written back to the paper logic when a save fails,
     * and restored when the user quits without saving.
     */
    private String mPrevText = "";

    /**
     * Set true when the user leaves and false when they cancel the exit dialog.
     */
    private boolean mQuitConfirmed;

    /**
     * Kept so that confirmExit does not open a second dialog while one is already showing.
     */
    private AlertDialog mConfirmDialog;
    /**
     * Time of the last ACTION_DOWN on the scroll view, or -1 once the finger moves, so a drag
     * never counts as a short tap.
     */
    private long mTouchDownTime;
    // 保存防抖动点击时间
    private long mLastClickTime;

    // 保存中，防止多次点击
    private boolean mSaving;
    /**
     * Character cap for the editor's input filter; insertImage keeps 20 characters of headroom
     * below it.
     */
    private int mMaxContentLength = 5000;

    /**
     * Stores the countdown in the fragment arguments rather than in a field, so the value survives
     * the fragment being recreated from saved state.
     */
    public static DFSubjectEditorFrame create(long mCountDownTime) {
        DFSubjectEditorFrame frame = new DFSubjectEditorFrame();
        Bundle data = new Bundle();
        data.putLong(KEY_COUNTDOWN_TIME, mCountDownTime);
        frame.setArguments(data);
        return frame;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, paired with a theme that has no title bar.
        setStyle(0, android.R.style.Theme_NoTitleBar);

        mIMM = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The Handler must exist before initLogic, which passes it to the logic; restoreTimer
        // reads the logic, so it runs last.
        mHandler = new Handler(this);
        initLogic();
        readFromArguments();
        restoreTimer();
    }

    private void readFromArguments() {
        Bundle args = getArguments();
        if (args != null)
            mCountDownTime = args.getLong(KEY_COUNTDOWN_TIME, 0);
    }

    private void restoreTimer() {
        // Only a positive paper duration triggers the copy; otherwise both time fields stay 0.
        if (mLogic != null && mLogic.getPaperLogic() != null && mLogic.getPaperLogic().getDuration() > 0) {
            mPaperTime = mLogic.getPaperLogic().getDuration();

            int questionIndex = mLogic.getPaperLogic().getCurrentIndex();
            Question question = mLogic.getPaperLogic().getQuestionAt(questionIndex);
            if (question != null) {
                mQuestionTime = question.getTime();
            }

        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The entry animation comes from this style; onViewCreated clears window animations once
        // the dialog is up.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PaperDetailDialogTheme;
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed only when the keyboard looks hidden and the editor is idle.
                // Otherwise, returning false leaves the key to the default handling.
                if (!isKeyboardShown() && keyCode == KeyEvent.KEYCODE_BACK && !mEditor.isProcessing()) {
                    confirmExit();
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frame_subject_editor, container, false);
        bindView(view);

        // Runs after bindView because it writes into mEditor and attaches the text watcher.
        setAnswer();
        initCountDown();
        // Paired with the unregister in onDestroyView.
        QuestionInstance.getInstance().getEventBus().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After 800 ms the editor gets focus with the cursor at the end, and window animations are
        // cleared so later window changes do not replay the entry style. The host check skips all
        // of this if the frame is no longer resumed by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isHostActive() || mIMM == null || mEditor == null){
                    return;
                }
                mEditor.requestFocus();
                mEditor.setSelection(mEditor.getText().length());
                getDialog().getWindow().setWindowAnimations(0);
            }
        }, 800);
        // Needs mLogic; with no logic the title box is left untouched.
        setupTitleBox();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsaved edits are submitted silently on pause: no toasts and no progress view.
        // handleMessage will not dismiss the frame afterwards, because the save button stays
        // visible.
        if (!mContentSaved) {
            onSaveRequested(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks stops the delayed focus, image-menu and toast runnables from
        // touching views after teardown.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mEditor != null){
            mEditor.release();
        }

        if(mTitleBox != null){
            mTitleBox.release();
        }

        if(mCountDown != null){
            mCountDown.cancelTimer();
        }
        if(mLogic != null) mLogic.release();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A paused or stopped frame still handles a save result.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()){
            return false;
        }
        // A hidden save button means submitData ran interactively, so only those saves toast,
        // close the frame or reset the button; silent saves skip that part.
        switch (msg.what) {
            case 1024:
                // QuestionEvent(1) is posted for every result of this kind, silent or interactive.
                QuestionInstance.getInstance().getEventBus().post(new QuestionEvent(1));
                if (mSaveView.getVisibility() == View.GONE) {
                    ToastUtil.showToast(R.string.question_save_succeed_toast);
                    dismissAllowingStateLoss();
                    resetSaveView();
                    mContentSaved = true;
                }
                break;
            case 1025:
                if (mSaveView.getVisibility() == View.GONE) {
                    ToastUtil.showToast(R.string.question_save_failed_toast);
                    resetSaveView();
                }
                // For this result the paper logic's answer content is set back to the text loaded
                // at open, whether or not the save was interactive.
                mLogic.getPaperLogic().setAnswerContent(mPrevText);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!isHostActive() || mSaving){
            return;
        }
        // Clicks within 1000 ms of the last accepted click are dropped. For example, with a click
        // at 5000 ms and another at 5600 ms, only the first is handled.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        final int viewId = v.getId();
        // If the title dropdown is open, the click is deferred until its hide animation finishes,
        // so the two transitions do not overlap.
        if (mTitleBox != null && mTitleBox.isDropdownShown()){
            mTitleBox.hideDropdown(new SubjectQuestionTitleBox.SubjectAnimatorListener() {
                @Override
                public void onAnimationFinished() {
                    handleClick(viewId);
                }
            });
        } else {
            handleClick(viewId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() == null || !isAdded()){
            return;
        }
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode != AppCompatActivity.RESULT_OK){
            return;
        }
        try {
            switch (requestCode) {
                // Code 1 reads an image Uri from the result Intent, resolves it to a file path,
                // decodes it scaled to the editor width and saves it through the logic. An empty
                // path or an empty URL stops here without inserting anything.
                case 1:
                    Uri uri = data.getData();
                    if (uri == null || mLogic == null){
                        return;
                    }
                    String path = mLogic.getPathFromUri(uri);
                    if (TextUtils.isEmpty(path)){
                        return;
                    }
                    Bitmap bitmap = ImageUtil.decodeBitmap(path,
                            mEditor.getWidth());
                    String imgUrl = mLogic.saveImage(bitmap, path);
                    if (TextUtils.isEmpty(imgUrl)){
                        return;
                    }
                    insertImage(imgUrl);
                    break;
                // Code 2 reads nothing from the Intent; the logic produces the image itself
                // through saveImage(null, null).
                case 2:
                    if (mLogic == null){
                        return;
                    }
                    String url = mLogic.saveImage(null, null);
                    if (TextUtils.isEmpty(url)){
                        return;
                    }
                    insertImage(url);
                    break;
            }
        } catch (Exception ex) {
            // Any exception, including a null Intent under code 1, is only logged, and nothing is
            // inserted.
            NTLog.log(TAG, ex.getMessage());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a save is in progress, touches are ignored here, and returning false leaves
        // scrolling to the ScrollView.
        if (mSaving){
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownTime = SystemClock.elapsedRealtime();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchDownTime = -1;
                break;
            case MotionEvent.ACTION_UP:
                // On release, the editor gets focus and the keyboard if the finger lifts outside
                // the editor's hit rect, or if it was a tap under 100 ms with the keyboard hidden.
                // For example, down at 2000 ms and up at 2060 ms with no move qualifies. A move in
                // between sets the start to -1, so the elapsed time is huge and only the
                // outside-editor test can trigger.
                if (!isTouchInsideEditor(event.getX(), event.getY()) || (SystemClock.elapsedRealtime() - mTouchDownTime < 100
                        && !isKeyboardShown())) {
                    mEditor.requestFocus();
                    mEditor.setSelection(mEditor.getSelectionStart());
                    showKeyboard();
                }
                break;
            default:
                break;
        }
        // Always returns false, so the ScrollView still handles every event normally.
        return false;
    }

    public void onEventMainThread(QuestionEvent event) {
        if (event != null) {
            switch (event.type) {
                // Type 3 forces a final silent save with isFinish set to true, which bypasses the
                // time-up check in submitData.
                case 3:
                    submitData(false, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Enables the editor, reads its hit rect, then tests the event point against that rect.
     */
    private boolean isTouchInsideEditor(float x, float y) {
        final Rect rect = new Rect();
        mEditor.setEnabled(true);
        mEditor.getHitRect(rect);
        return rect.contains((int) x, (int) y);
    }

    private void initLogic() {
        // Outside an ActivityPaper, mLogic stays null, and callers check for that.
        if (getActivity() == null || !(getActivity() instanceof ActivityPaper)){
            return;
        }
        // 得到logic
        IPaperLogic paperLogic = ((ActivityPaper) getActivity()).getPaperLogic();
        mLogic = new SubjectEditorLogicImpl(getActivity(), paperLogic, mHandler);
    }

    private void initCountDown() {
        if (mLogic == null || mLogic.getPaperLogic() == null){
            return;
        }

        if (mCountDown == null){
            return;
        }

        // The clock shows only for a time-limited paper in the UNANSWERED style; otherwise it is
        // hidden and never started.
        if (mLogic.getPaperLogic().isTimeLimited() && mLogic.getPaperLogic().getPaperStyle() == PaperStyle.UNANSWERED) {
            mCountDown.setStyle(CountDownBox.Style.ORANGE);
            mCountDown.setVisibility(View.VISIBLE);
            mCountDown.startCountDown(mCountDownTime);
        } else {
            mCountDown.setVisibility(View.GONE);
        }
    }

    private void bindView(View v) {
        mTitleBar = (RelativeLayout) v.findViewById(R.id.subject_titlebar);
        mCountDown = (CountDownBox) v.findViewById(R.id.paper_clock_widget);

        mCloseView = (ImageView) v.findViewById(R.id.subject_close);
        mCloseView.setOnClickListener(this);

        mSaveView = (TextView) v.findViewById(R.id.subject_editor_save);
        mSaveView.setOnClickListener(this);

        mProgressBar = (FrameLayout) v.findViewById(R.id.subject_editor_progress);
        mProgressBar.setVisibility(View.GONE);

        mTitleBox = (SubjectQuestionTitleBox) v.findViewById(R.id.subject_title_widget);

        mScrollView = (ScrollView) v.findViewById(R.id.subject_editor_scrollview);
        mScrollView.setOnTouchListener(this);

        mEditor = (RichEditor) v.findViewById(R.id.subject_rich_editor);
        // Focus is cleared here and given back by the delayed runnable in onViewCreated.
        mEditor.clearFocus();

        mImageView = (ImageView) v.findViewById(R.id.subject_editor_image);
        mImageView.setOnClickListener(this);
    }

    private void setAnswer() {
        // 设置答案，如果有的话
        if (mLogic != null
                && mLogic.getPaperLogic() != null) {
            // The current question may be wrapped; unwrapQuestion reaches the inner question
            // before the type check.
            Question question = mLogic.getPaperLogic().getCurrentQuestion();

            if (question != null){
                question = unwrapQuestion(question);
            }

            // Anything other than a SUBJECT question returns before the length filter and the text
            // watcher are attached.
            if (question == null || question.getQuestionType() != QuestionType.SUBJECT){
                return;
            }

            SubjectQuestion subjectQuestion = (SubjectQuestion) question;

            if(subjectQuestion != null
                    && subjectQuestion.getAnswer() != null){
                SubjectAnswer mLatestAnswer = (SubjectAnswer) subjectQuestion.getAnswer();
                String content = mLatestAnswer.getContent();
                // An empty saved answer leaves mPrevText empty and the editor as laid out.
                if (!TextUtils.isEmpty(content)) {
                    mPrevText = content;
                    mEditor.setHtml(content);
                }
            }

            //限制编辑框输入长度
            mEditor.setFilters(new InputFilter[] {new TipLengthFilter(mMaxContentLength)});

            //根据答案判断是否被修改
            mEditor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    NTLog.log(TAG, "beforeTextChanged");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    NTLog.log(TAG, "beforeTextChanged");
                    // The flag only moves from saved to unsaved here. Each change made while still
                    // saved compares the uploaded form of the formatted HTML with mPrevText. The
                    // watcher is attached after setHtml, so loading the stored answer does not
                    // trip it.
                    if (mContentSaved && mPrevText != null) {
                        if (!mPrevText.equals(mLogic
                                .uploadFile(mEditor.getContentAfterFormatHtml()))) {
                            mContentSaved = false;
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    NTLog.log(TAG, "afterTextChanged");
                }
            });
        }


    }

    /**
     * A ComponentQuestion yields its sub-question one level deep, a PartQuestion is unwrapped
     * recursively, and any other question is returned unchanged.
     */
    private Question unwrapQuestion(Question question){
        if (question == null){
            return null;
        }
        if (question instanceof ComponentQuestion){
            question = ((ComponentQuestion) question).getSubQuestion();
        } else if (question instanceof PartQuestion){
            question = unwrapQuestion(((PartQuestion) question).getQuestion());
        }
        return question;
    }

    private void setupTitleBox() {
        //重新设定标题栏内容高度
        if (mLogic != null) {
            // Passes the fixed editor height derived from the screen size. For example, a 1920 px
            // screen with a 72 px status bar at density 3 gives 1920 - 72 - 432 = 1416 px.
            mTitleBox.setQuestionHeight(mEditorHeight);
            mTitleBox.setLogic(mLogic);
            mTitleBox.reloadEditor();

            // After the title box animation finishes, the editor loses focus.
            mTitleBox.setSubjectAnimatorListener(new SubjectQuestionTitleBox.SubjectAnimatorListener() {
                @Override
                public void onAnimationFinished() {
                    mEditor.clearFocus();
                }
            });
        }
    }

    private void handleClick(int viewId) {
        if (viewId == R.id.subject_editor_save) {
            hideKeyboard();
            onSaveRequested(true);
        } else if (viewId == R.id.subject_close) {
            onCloseRequested();
        } else if (viewId == R.id.subject_editor_image) {
            hideKeyboard();
            // The menu opens 200 ms after the keyboard is hidden; with 10 or more images already
            // inserted, a toast is shown instead.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEditor != null && mEditor.getImageCount() >= 10) {
                        ToastUtil.showToast(R.string.question_upload_ten_pic_limit_toast);
                    } else {
                        showInsertImageMenu();
                    }
                }
            }, 200);
        } else if (viewId == R.id.subject_editor_scrollview) {
            if (!mSaving){
                mEditor.requestFocus();
                showKeyboard();
            }
        }
    }

    private void onSaveRequested(boolean interactive) {
        if (mLogic == null
                || mLogic.getPaperLogic() == null){
            // Without the paper logic, nothing is submitted.
            return;
        }
        submitData(interactive, false);
    }

    private void submitData(boolean interactive, boolean isFinish) {
        // Unless finishing, a time-limited paper with no remaining time refuses to save, and only
        // interactive saves show a toast about it.
        if (!isFinish && mLogic.getPaperLogic().isTimeLimited()&& !mLogic.getPaperLogic()
                .hasRemainingTime()) {
            if (interactive)
                ToastUtil.showToast(R.string.question_time_up_toast);
            return;
        }

        String text = mEditor.getContentAfterFormatHtml();
        // Empty or blank content, or an editor still processing, is not submitted.
        if (TextUtils.isEmpty(text) || mEditor.isProcessing() || StringUtil.isBlank(text)) {
            if (interactive)
                ToastUtil.showToast(R.string.question_empty_content_forbidden_toast);
            return;
        }

        // uploadFile converts the formatted HTML before submission; the outcome arrives later
        // through handleMessage.
        String newText = mLogic.uploadFile(text);
        mLogic.submitSubject(interactive, isFinish, newText);
        // Only interactive saves swap the save button for the progress view and set mSaving.
        // mSaving blocks clicks and touches until resetSaveView clears it.
        if (interactive) {
            mSaveView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mSaving = true;
        }
    }

    private void onCloseRequested() {
        confirmExit();
    }

    private boolean isHostActive() {
        // Requires the fragment to be resumed, so delayed runnables and clicks arriving after
        // onPause are dropped.
        return getActivity() != null && !getActivity().isFinishing() && isResumed();
    }

    /** 唤起键盘 **/
    private void showKeyboard() {
        if (mIMM != null && mEditor != null) {
            mIMM.showSoftInput(mEditor, 0);
        }
    }

    /** Hides the input method. */
    private void hideKeyboard() {
        if (mIMM != null && mEditor != null) {
            mIMM.hideSoftInputFromWindow(mEditor.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void resetSaveView() {
        mSaveView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mSaving = false;
    }

    /** 获取键盘是否显示 **/
    private boolean isKeyboardShown() {
        // Treats the keyboard as shown when the gap below the scroll view exceeds 100 dp. For
        // example, with a 1920 px screen, a scroll bottom at 1200 px and 100 dp = 300 px at
        // density 3, the gap is 720 > 300, so the result is true.
        int scollViewBottom = mScrollView.getBottom();
        int marginScreen = PlatformUtil.getScreenHeight(getContext());
        if (marginScreen - scollViewBottom > Util.dpToPx(getContext(), 100.0F)) {
            return true;
        }
        return false;
    }

    private void showInsertImageMenu() {
        if (!isHostActive()){
            return;
        }
        // Menu positions follow the order of these items: 0 opens the camera path and 1 opens the
        // gallery path.
        List<String> items = new ArrayList<String>();
        items.add(ResourcesUtils.getString(R.string.question_camera));
        items.add(ResourcesUtils.getString(R.string.question_gallery));
        new MenuSelector.MenuBuilder(getContext())
                .setTitle(R.string.subject_menu_title)
                .setCancel(R.string.subject_menu_cancel)
                .setMenus(items)
                .setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (position == 0 && mLogic != null) {
                            DFSubjectEditorFramePermissionsDispatcher.openCameraWithPermissionCheck
                                    (DFSubjectEditorFrame.this);
                        } else if (position == 1 && mLogic != null) {
                            DFSubjectEditorFramePermissionsDispatcher.openGalleryWithPermissionCheck
                                    (DFSubjectEditorFrame.this);
                        }
                    }
                }).build().show(getFragmentManager(), "DFSubjectEditorFrame");
    }

    private void insertImage(final String imgUrl) {
        if (imgUrl == null || mLogic == null)
            return;
        // Measuring first gives the editor a width even before layout, and decodeBitmap uses that
        // width to scale the image.
        ViewMeasureUtil.measureView(mEditor);
        // 根据Editor实际宽度缩放图片
        Bitmap bitmap = ImageUtil.decodeBitmap(imgUrl, mEditor.getWidth());
        // Refuses the insert when the text plus the URL would pass the cap minus 20, which is 4980
        // with the default 5000. For example, 4900 characters plus a 90-character URL makes 4990,
        // so a long toast appears after 800 ms instead.
        if (mEditor.getText().length() + imgUrl.length() > mMaxContentLength - 20) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showLongToast(R.string.question_no_pic_insert);
                }
            }, 800);
        } else {
            mEditor.insertImage(imgUrl, bitmap);
            // The logic records each URL that the editor actually received.
            mLogic.addImage(imgUrl);
        }

    }

    @Override
    public void onDestroyView() {
        QuestionInstance.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    private void confirmExit() {
        // Acts only when the host is an ActivityBase that is not finishing and the frame is
        // resumed.
        if(getContext() == null
                || !(getContext() instanceof ActivityBase)
                || ((ActivityBase)getContext()).isFinishing()
                || !isResumed()){
            return;
        }
        if (mConfirmDialog != null && mConfirmDialog.isShowing()){
            return;
        }
        // Without logic, the comparison text falls back to mPrevText, which then counts as
        // unchanged.
        String newText = mLogic != null ? mLogic.uploadFile(mEditor.getContentAfterFormatHtml()) : mPrevText;
        // Leaves without asking when nothing was edited, when the uploaded text equals the loaded
        // answer, or when both the loaded answer and the editor are blank; otherwise it asks
        // first.
        if (mContentSaved || mPrevText != null && mPrevText.equals(newText) || (
                TextUtils.isEmpty(mPrevText) && StringUtil
                        .isBlank(mEditor.getContentAfterFormatHtml()))) {
            mQuitConfirmed = true;
            dismissAllowingStateLoss();
        } else {
            // 显示对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final DialogCommonView dialogCommon = new DialogCommonView(getContext());
            builder.setView(dialogCommon);
            mConfirmDialog = builder.create();

            dialogCommon.setMessage(getResources().getString(
                    R.string.subject_confirm_dialog_message));

            dialogCommon.setNegativeButton(
                    R.string.subject_confirm_dialog_cancel,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mQuitConfirmed = false;
                            mConfirmDialog.dismiss();
                        }
                    });

            dialogCommon.setPositiveButton(R.string.subject_confirm_dialog_quit,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Quitting resubmits the loaded answer, puts it back in the editor and
                            // marks the content saved, so the edits made in this session are
                            // discarded.
                            mQuitConfirmed = true;
                            if (mLogic != null) {
                                mLogic.submitSubject(true, false, mPrevText);
                                mEditor.setText(mPrevText);
                                mContentSaved = true;
                            }
                            mConfirmDialog.dismiss();
                            dismissAllowingStateLoss();
                        }
                    });

            mConfirmDialog.show();
        }
    }

    @NeedsPermission
    protected void openGallery() {
        // Reached only through the dispatcher once the permissions are held; the menu checks
        // mLogic before starting that path.
        mLogic.openGallery((AppCompatActivity) getActivity());
    }

    @NeedsPermission
    protected void openCamera() {
        mLogic.openCamera((AppCompatActivity) getActivity());
    }

    /**
     * Called on refusal when the system may still ask again; its body is empty.
     */
    @OnPermissionDenied
    protected void onCameraPermissionDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the dispatcher can complete or refuse the pending camera or gallery open.
        DFSubjectEditorFramePermissionsDispatcher.onRequestPermissionsResult(
                DFSubjectEditorFrame.this, requestCode, grantResults);
    }

    @OnNeverAskAgain
    protected void showPermissionDeniedMessage() {
        // Called when the user refused and asked not to be prompted again; it shows a dialog about
        // the camera and storage permissions.
        PermissionDialogUtils.showPermissionDialog(getContext(), ResourcesUtils
                .getString(R.string.question_camera_storage_permissions));
    }

}
