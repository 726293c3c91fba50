/*
 * Runs the screen where a user answers or reviews a question paper, one question per page in a
 * ViewPager, with a title bar holding a countdown and a question picker, a bottom navigation bar
 * and a submit flow. Paper state and all loading, saving and submitting live in the IPaperLogic
 * taken from the host activity. That logic reports back through numbered messages in
 * handleMessage, and attachment and edit events arrive through onEventMainThread. The order is:
 * onCreateView wires the views and registers listeners, loadData asks the logic for the paper, and
 * the load-complete message builds the pager. The first page to finish loading then sets up the
 * title, timer, navigation and guide, and onDestroyView undoes the registrations. The
 * navigationLocked and autoSubmitPending flags are shared by the submit paths, the network
 * listener and the navigation refresh.
 */
package com.netease.edu.module.question.frame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.netease.edu.model.question.answer.Answer;
import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.activity.ActivityScoreSummary;
import com.netease.edu.module.question.adapter.QuestionPagerAdapter;
import com.netease.edu.module.question.box.CountDownBox;
import com.netease.edu.module.question.box.QuestionBottomNavigationBox;
import com.netease.edu.module.question.box.QuestionPickerMenuBox;
import com.netease.edu.module.question.box.QuestionTitleBox;
import com.netease.edu.module.question.box.QuestionWebView;
import com.netease.edu.module.question.box.viewmodel.QuestionPickerMenuModelImpl;
import com.netease.edu.module.question.dialog.SubmitPaperTipDialog;
import com.netease.edu.module.question.jsaction.JsViewAttachment;
import com.netease.edu.module.question.logic.IPaperLogic;
import com.netease.edu.module.question.module.QuestionEvent;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.utils.FileOpenHelper;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.TimeUtil;
import com.netease.framework.util.Util;

import java.io.File;

public class QuestionFrame extends FragmentBase implements IFrame, NetworkHelper.NetworkChangeListener {

    private View rootView;
    private ViewPager viewPager;
    private QuestionTitleBox titleBox;
    private QuestionPickerMenuBox pickerMenuBox;
    private QuestionBottomNavigationBox navigationBox;
    private ImageView subjectEditButton;

    private View dimMask;
    private LoadingView loadingView;
    private SubmitPaperTipDialog autoSubmitDialog;

    /**
     * Stays null unless the host activity is ActivityPaper (see initLogic). Most methods use it
     * without a null check, so they rely on it being set before views are used.
     */
    private IPaperLogic paperLogic;
    private InputMethodManager inputMethodManager;
    private PopupWindow pickerTipPopup;
    /**
     * Kept in a field only so the dialog's own OK button can dismiss it. A new dialog replaces it
     * each time the edit button is pressed on a non-editable question.
     */
    private AlertDialog editWarnDialog;

    /**
     * Set when the countdown ends and cleared only inside the posted auto-submit runnable. While
     * it stays true, every network reconnect calls autoSubmit again.
     */
    private boolean autoSubmitPending = false;
    /**
     * Makes the one-time setup in onLoadComplete run for the first page only. Once set, it stays
     * true for the life of this fragment object.
     */
    private boolean questionLoaded = false;
    /**
     * While true, refreshNavigation shows only the submit control instead of previous and next.
     * The auto-submit path and the in-progress and save-failure messages set it. The failure,
     * duplicate, no-attempts, deadline and time-out messages clear it.
     */
    private boolean navigationLocked = false;

    /**
     * Index of the page whose data is pushed to the web views when the user leaves it. Only
     * setCurrentPage changes it.
     */
    private int currentPage = 0;

    private QuestionPagerAdapter pagerAdapter;

    @Override
    public void initLogic() {
        // If the host is any other activity, paperLogic keeps its previous value, which is null on
        // a fresh fragment.
        if (getActivity() != null && getActivity() instanceof ActivityPaper) {
            paperLogic = ((ActivityPaper) getActivity()).getPaperLogic();
        }
    }

    /**
     * The scope goes into the arguments bundle under the key "SceneScope", so it survives the
     * fragment being recreated from its arguments.
     */
    public static QuestionFrame newInstance(SceneScope sceneScope) {
        QuestionFrame questionFrame = new QuestionFrame();
        Bundle args = new Bundle();
        args.putParcelable("SceneScope", sceneScope);
        questionFrame.setArguments(args);
        return questionFrame;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.frame_question, null);

        initViews();
        // This is balanced by the removal in onDestroyView(). Adding a listener without removing it would
        // deliver events twice if the view is created again.
        QuestionInstance.getInstance().getScope().addNetworkChangeListener(this);
        // Registers for QuestionEvent delivery to onEventMainThread. onDestroyView unregisters it,
        // in the same pairing as the network listener.
        QuestionInstance.getInstance().getEventBus().register(this);

        return rootView;
    }

    @Override
    public void loadData() {
        // Chooses the load path from the paper style. An UNANSWERED paper is refreshed for
        // answering, and any other style loads the answer form. The result comes back as a message
        // to handleMessage.
        super.loadData();

        // Dereferences paperLogic directly, so initLogic must have set it. The reload listener in
        // initViews also lands here.
        if (paperLogic.getPaperStyle() == PaperStyle.UNANSWERED) {
            paperLogic.refresh();
        } else {
            paperLogic.loadPaperForAnswerForm();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every code listed below and false for any other, so an unmatched
        // message is reported as unhandled to the caller.
        boolean handled = true;

        switch (msg.what) {
            case 768: { // 数据加载完成
                initPager();
                break;
            }
            case 769: { // 加载失败
                resetLoadingState();
                break;
            }
            case 770: { // 提交成功
                // Opens the score summary for this paper and answer, then asks the host to mark
                // the activity for exit when it is an ActivityPaper.
                ActivityScoreSummary.start(getActivity(), sceneScope, paperLogic.getPaperId(), paperLogic.getAnswerId(), true);

                if (getActivity() instanceof ActivityPaper) {
                    ((ActivityPaper) getActivity()).markExit();
                }
                break;
            }
            case 771: { // 提交失败
                // An auto-submit may have left its progress dialog open. It is closed before the
                // failure toast so the user can act again.
                if (autoSubmitDialog != null && autoSubmitDialog.isShowing()) {
                    autoSubmitDialog.dismiss();
                }

                ToastUtil.showToast(R.string.question_submit_failed_toast);

                // Unlocking and then refreshing restores the previous and next buttons from the
                // logic's current state.
                navigationLocked = false;

                refreshNavigation();
                break;
            }
            case 772: { // 更新答题进度
                // With the picker open, only the current question's entry is redrawn. Otherwise
                // the title's section progress is updated instead.
                if (pickerMenuBox.getVisibility() == View.VISIBLE) {
                    pickerMenuBox.updateQuestion(paperLogic.getCurrentIndex(), paperLogic.getQuestionAt(paperLogic.getCurrentIndex()));
                } else {
                    titleBox.updateSectionProgress();
                }
                break;
            }

            case 773: { // 已经提交过
                navigationLocked = false;

                refreshNavigation();

                // The dialog variable is final so the listener below can dismiss it. Its submit
                // button leads to the score summary, and continue only closes nothing.
                final SubmitPaperTipDialog dialog = new SubmitPaperTipDialog(SubmitPaperTipDialog.Style.SUBMIT_DUPLICATE);
                dialog.showWithListener(getActivity(), new SubmitPaperTipDialog.OnButtonClickListener() {
                    @Override
                    public void onSubmit() {
                        dialog.dismiss();

                        // 跳转到成绩单
                        if (getActivity() != null) {
                            ActivityScoreSummary.start(getActivity(), sceneScope, paperLogic.getPaperId(), paperLogic.getAnswerId(), true);

                            if (getActivity() instanceof ActivityPaper) {
                                ((ActivityPaper) getActivity()).markExit();
                            }
                        }
                    }

                    @Override
                    public void onContinue() {
                    }
                });
                break;
            }
            // Like the duplicate case, this unlocks the navigation before the dialog. Here the
            // dialog's submit button only dismisses it.
            case 774: { // 没有可用的提交次数
                navigationLocked = false;

                refreshNavigation();

                final SubmitPaperTipDialog dialog = new SubmitPaperTipDialog(SubmitPaperTipDialog.Style.NO_SUBMIT_TIMES);
                dialog.showWithListener(getActivity(), new SubmitPaperTipDialog.OnButtonClickListener() {
                    @Override
                    public void onSubmit() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onContinue() {
                    }
                });
                break;
            }
            case 775: { // 超过截止时间
                // The deadline flag is set before the refreshes below so that they read it.
                paperLogic.setDeadlinePassed(true);
                navigationLocked = false;
                refreshNavigation();
                // The picker is refreshed too so its submit button reflects the deadline.
                // refreshPickerMenu does nothing while the picker is hidden.
                refreshPickerMenu();

                final SubmitPaperTipDialog dialog = new SubmitPaperTipDialog(SubmitPaperTipDialog.Style.EXCEED_DEADLINE);
                dialog.showWithListener(getActivity(), new SubmitPaperTipDialog.OnButtonClickListener() {
                    @Override
                    public void onSubmit() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onContinue() {
                    }
                });
                break;
            }
            case 776: { // 自动保存失败
                // A showing loading view leads to a progress check stamped with the current time.
                // Otherwise the user gets a retry toast. In both cases the navigation is locked to
                // submit only.
                if (loadingView.isLoadingShowing()) {
                    paperLogic.checkSubmitProgress(TimeUtil.getCurrentTime());
                } else {
                    ToastUtil.showToast(R.string.question_submit_error_and_retry_toast).show();
                }
                navigationLocked = true;
                refreshNavigation();
                break;
            }
            case 777: // 后台提交中
                // Locking and refreshing hides previous and next while a background submit is in
                // progress.
                navigationLocked = true;
                refreshNavigation();
                break;
            case 778: // 超过答题时间
                final SubmitPaperTipDialog dialog = new SubmitPaperTipDialog(SubmitPaperTipDialog.Style.EXCEED_ANSWER_TIME);
                dialog.showWithListener(getActivity(), new SubmitPaperTipDialog.OnButtonClickListener() {
                    @Override
                    public void onSubmit() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onContinue() {
                    }
                });
                // The flag is cleared here without calling refreshNavigation, so the bar keeps its
                // current look until the next refresh.
                navigationLocked = false;
                break;
            default: {
                handled = false;
                break;
            }
        }

        return handled;
    }

    public void onEventMainThread(QuestionEvent event) {
        // Null events are ignored. Type 1 refreshes the edit button, type 2 handles an attachment
        // tap, and any other type is dropped.
        if (event == null) {
            return;
        }

        switch (event.type) {
            case 1: // 主观题编辑
                refreshEditButton();
                break;
            case 2: { // 点击附件

                if (event.data != null && event.data instanceof JsViewAttachment.Params) {
                    final String url = ((JsViewAttachment.Params) event.data).url;
                    String nosKey = ((JsViewAttachment.Params) event.data).nosKey;

                    // An empty local path means the attachment has not been downloaded. A download
                    // dialog then opens if the network is up, or a network-error toast shows if
                    // not. A non-empty path is opened directly as a file.
                    String path = paperLogic.getAttachmentLocalPath(url, nosKey);

                    if (TextUtils.isEmpty(path)) {

                        // 附件下载
                        if (NetworkHelper.getInstance().isNetworkAvailable()) {
                            // The dialog receives the attachment's url, name, size and key, and is
                            // shown as a child fragment tagged "QuestionFrame".
                            DFAttachmentDownload.newInstance(url, ((JsViewAttachment.Params) event.data).name, ((JsViewAttachment.Params) event.data).size, ((JsViewAttachment.Params) event.data).nosKey)
                                    .show(getChildFragmentManager(), "QuestionFrame");
                        } else {
                            ToastUtil.showToast(R.string.network_error);
                        }
                    } else {
                        // 直接打开
                        FileOpenHelper.getInstance().openFile(getContext(), new File(path));
                    }
                }
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded only to the last editor dialog opened. If none has been opened,
        // only the base class sees it.
        super.onActivityResult(requestCode, resultCode, data);
        // 传递result到主观题编辑界面
        if (subjectEditorFrame != null)
            subjectEditorFrame.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        titleBox = (QuestionTitleBox) rootView.findViewById(R.id.question_title_box);
        pickerMenuBox = (QuestionPickerMenuBox) rootView.findViewById(R.id.question_picker_box);
        subjectEditButton = (ImageView) rootView.findViewById(R.id.subject_edit_btn);
        navigationBox = (QuestionBottomNavigationBox) rootView.findViewById(R.id.question_navigation_box);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        dimMask = rootView.findViewById(R.id.question_dim_mask);
        // Needs an attached activity. initViews runs from onCreateView, where getActivity() is
        // available.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);

        // Reloads requested by the loading view's error state go back through loadData.
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {

            @Override
            public void onReload() {
                loadData();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // setCurrentPage must run before paperLogic.setCurrentIndex, because its comparison
            // reads the old index from the logic. The title, edit button and navigation refreshes
            // that follow read the new index. Each page change also hides the keyboard and
            // triggers a non-forced auto-save.
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);

                paperLogic.setCurrentIndex(position);

                updateTitle();
                refreshEditButton();
                refreshNavigation();
                hideKeyboard();
                paperLogic.autoSavePaper(false);
            }
        });

        titleBox.setOnTitleBarClickListener(new QuestionTitleBox.OnTitleBarClickListener() {

            @Override
            public void onPickerMenuClick() {
                // The toggle is ignored unless the fragment is resumed. This keeps the animated
                // menu from changing while the screen is paused.
                if (isResumed()) {
                    if (pickerMenuBox != null) {
                        if (pickerMenuBox.getVisibility() == View.VISIBLE) {
                            hidePickerMenu();
                        } else {
                            showPickerMenu();
                        }
                    }
                }
            }

            @Override
            public void onBackClick() {
                finishActivity();
            }
        });

        titleBox.setOnTimerListener(new CountDownBox.OnQuestionTimerListener() {

            @Override
            public void onFinished() {
                // The flag must be set before autoSubmit, which does nothing without it. If the
                // device is offline the flag stays set, and onNetworkChanged retries once a
                // connection appears.
                autoSubmitPending = true;
                autoSubmit(); // 尝试自动提交
                // autoSubmit posts its work to handler, so the remaining-time flag is already
                // false when submitPaper(true) runs.
                paperLogic.setHasRemainingTime(false);
            }
        });

        pickerMenuBox.setOnButtonClickListener(new QuestionPickerMenuBox.OnButtonClickListener() {

            @Override
            public void onItemSelected(long questionId, int index) {
                // setCurrentItem fires onPageSelected, which syncs the logic's index and the bars.
                // The menu then closes with its exit animation.
                viewPager.setCurrentItem(index);
                hidePickerMenu();
            }

            @Override
            public void onSubmitClick() {
                // The menu is closed first, so any confirm dialog from confirmSubmit appears over
                // the question page.
                hidePickerMenu();

                confirmSubmit();
            }
        });

        dimMask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePickerMenu();
            }
        });

        subjectEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When isCurrentQuestionEditable() is false a warning dialog opens instead of the
                // editor. The dialog is stored in a field so its button can dismiss it.
                if (!paperLogic.isCurrentQuestionEditable()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    DialogCommonView dialogView = new DialogCommonView(getContext());
                    dialogView.setMessage(getString(R.string.edit_dialog_tip_warn_format));
                    dialogView.setPositiveButton(getString(R.string.edit_dialog_ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            editWarnDialog.dismiss();
                        }
                    });
                    dialogView.setTitle(getString(R.string.subject_confirm_dialog_title));
                    builder.setView(dialogView);
                    editWarnDialog = builder.create();
                    editWarnDialog.show();

                } else {
                    // The editor receives the title's current clock time and is kept in
                    // subjectEditorFrame so activity results can be forwarded to it.
                    subjectEditorFrame = DFSubjectEditorFrame.create(titleBox.getCurrentClockTime());
                    subjectEditorFrame.show(getChildFragmentManager(), "DFSubjectEditorFrame");
                }
            }
        });

        navigationBox.setOnNavigationClickListener(new QuestionBottomNavigationBox.OnNavigationClickListener() {

            @Override
            public void onSubmitClick() {
                // This checks the network before confirmSubmit, which checks it again and posts
                // its own toast.
                if (paperLogic != null && NetworkHelper.getInstance().isNetworkAvailable()) {
                    confirmSubmit();
                } else {
                    ToastUtil.showToast(R.string.network_error);
                }
            }

            @Override
            public void onPreviousClick() {
                if (paperLogic != null) {
                    if (paperLogic.hasPreviousQuestion()) {
                        paperLogic.previousQuestion();
                        // The logic is moved first, then the pager goes to one page back, clamped
                        // at 0. The resulting onPageSelected calls setCurrentIndex with the same
                        // position.
                        int position = Math.max(viewPager.getCurrentItem() - 1, 0);
                        viewPager.setCurrentItem(position);
                    }
                }
            }

            @Override
            public void onNextClick() {
                if (paperLogic != null) {
                    if (paperLogic.hasNextQuestion()) {
                        if (paperLogic.hasNextQuestion()) {
                            paperLogic.nextQuestion();
                            // Clamped to the last page. For example, with 5 pages and the current
                            // item at 4, min(5, 4) keeps the pager on page 4.
                            int position = Math.min(viewPager.getCurrentItem() + 1, pagerAdapter.getCount() - 1);
                            viewPager.setCurrentItem(position);
                        }
                    }
                }
            }
        });

        // 初始化状态
        titleBox.resetTitleBar();
        // Puts the loading view into its loading state while the paper is requested.
        loadingView.reload();
    }

    /**
     * The editor dialog opened most recently. It is null until the first open and is used only to
     * forward onActivityResult.
     */
    private DFSubjectEditorFrame subjectEditorFrame;

    private void setCurrentPage(int index) {
        if (viewPager != null && paperLogic != null) {
            // The page being left is pushed only when a question exists at currentPage and the
            // target index differs from getCurrentIndex(). Otherwise currentPage keeps its old value.
            // Every QuestionWebView child receives the push: with an offscreen limit of 2 the
            // pager can hold up to five pages (current plus two on each side).
            if (paperLogic.getQuestionAt(currentPage) != null && paperLogic.getCurrentIndex() != index) {
                // The id comes from the page being left (currentPage), not the target page.
                long questionId = paperLogic.getQuestionAt(currentPage).getId();

                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    View view = viewPager.getChildAt(i);
                    if (view != null && view instanceof QuestionWebView) {
                        ((QuestionWebView) view).pushQuestionData(questionId);
                    }
                }

                currentPage = index;
            }
        }
    }

    private void initPager() {
        // The touch callback turns a downward drag on a page scrolled to its top into a hint, and
        // then into opening the picker. Any scroll offset dismisses the hint instead.
        pagerAdapter = new QuestionPagerAdapter(getContext(), paperLogic,
                new QuestionWebView.OnWebViewTouchEventCallback() {
                    private float touchStartY;

                    @Override
                    public void onWebViewTouch(View v, MotionEvent event, int scrollOffset) {
                        if (scrollOffset != 0) {
                            dismissTipPopup();
                        } else {
                            switch (event.getActionMasked()) {
                                case MotionEvent.ACTION_DOWN: // 当手指在屏幕上点下时
                                    // The down position is the reference for both later checks.
                                    // For example, if 60 dp is 120 px, a down at y = 100 and a
                                    // move to y = 230 give 130 > 120, so the hint shows. Releasing
                                    // there opens the picker.
                                    touchStartY = event.getY();
                                    break;
                                case MotionEvent.ACTION_MOVE: // 当手指在屏幕上移动时
                                    if (event.getY() - touchStartY > Util.dpToPx(getActivity(), 60.0F)) {
                                        showTipPopup();
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL: // 手势结束，可能完成也可能取消
                                    if (event.getY() - touchStartY > Util.dpToPx(getActivity(), 60.0F)) {
                                        showPickerMenu();
                                    }
                                    break;
                            }
                        }
                    }
                },
                new QuestionWebView.OnQuestionLoadCompleteCallback() {

                    @Override
                    public void onLoadComplete() {
                        // Only the first page to finish loading runs this setup. Later page loads
                        // skip it, so the countdown is not restarted on every page.
                        if (!questionLoaded) {
                            // 更新题目顶部信息
                            updateTitle();
                            restoreCountDown();
                            refreshNavigation();
                            refreshEditButton();
                            showGuideIfNeeded();

                            questionLoaded = true;
                        }
                    }
                });

        titleBox.setLogic(paperLogic);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps two pages alive on each side of the current one. setCurrentPage
        // depends on this when it loops over all children.
        viewPager.setOffscreenPageLimit(2); // 缓存
        // The pager opens at the index returned by getCurrentIndex().
        viewPager.setCurrentItem(paperLogic.getCurrentIndex());
        // Hiding the loading view last leaves the pager hidden until the adapter and start
        // position are set.
        loadingView.hideLoading();
    }

    private void autoSubmit() {
        // This needs the pending flag, an attached activity, isResumed() and a logic object; otherwise it
        // does nothing and the flag keeps its value. When offline it only shows a toast.
        if (autoSubmitPending && getActivity() != null) {
            if (isResumed() && paperLogic != null) {
                if (NetworkHelper.getInstance().isNetworkAvailable()) {
                    // The dialog, submit and unlock run on a posted runnable, not inline. The
                    // pending flag is cleared inside it, so a second call before it runs posts
                    // another submit.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            autoSubmitDialog = new SubmitPaperTipDialog(SubmitPaperTipDialog.Style.AUTO_SUBMIT);
                            autoSubmitDialog.show(getActivity());

                            paperLogic.submitPaper(true);
                            autoSubmitPending = false;
                            navigationLocked = true;
                            refreshNavigation();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(R.string.network_error);
                        }
                    });
                }
            }
        }
    }

    private void confirmSubmit() {
        // The checks run in order. Without network there is only a toast. An unsaved answer, or a
        // time-limited paper with no time left, goes straight to submitPaper(false) with no dialog.
        // Every other case gets a confirm dialog.
        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.network_error);
                }
            });
        } else if (!paperLogic.isSubmitEffective()) {
            paperLogic.submitPaper(false);
        } else if (paperLogic.isTimeLimited() && !paperLogic.hasRemainingTime()) {
            paperLogic.submitPaper(false);
        } else {

            // The dialog style depends on whether unanswered questions remain. Both styles submit
            // non-forced on confirm. Only the incomplete style also switches the bar to submit
            // only.
            if (paperLogic.getUnansweredCount() > 0) {
                final SubmitPaperTipDialog dialog = new SubmitPaperTipDialog(SubmitPaperTipDialog.Style.SUBMIT_NOT_COMPLETE_CONFIRM);
                dialog.showWithListener(getContext(), new SubmitPaperTipDialog.OnButtonClickListener() {
                    @Override
                    public void onSubmit() {
                        dialog.dismiss();
                        paperLogic.submitPaper(false);
                        navigationBox.showSubmitOnly();
                    }

                    @Override
                    public void onContinue() {
                        dialog.dismiss();
                    }
                });

            } else {
                final SubmitPaperTipDialog dialog = new SubmitPaperTipDialog(SubmitPaperTipDialog.Style.SUBMIT_CONFIRM);
                dialog.showWithListener(getContext(), new SubmitPaperTipDialog.OnButtonClickListener() {
                    @Override
                    public void onSubmit() {
                        dialog.dismiss();
                        paperLogic.submitPaper(false);
                    }

                    @Override
                    public void onContinue() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private void showGuideIfNeeded() {
        // The guide runs only while the preference still asks for it, and only for a paper with at
        // least one question. Clearing the preference inside the first step makes it a one-time
        // sequence.
        if (StudyPrefHelper.isShowPickerMenuGuide() && handler != null && paperLogic != null
                && paperLogic.getQuestionCount() > 0) {
            // Timeline from the first page load: the picker opens at 200 ms and closes at 1700 ms.
            // The hint popup then shows and is dismissed at 2700 ms.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showPickerMenu();
                    StudyPrefHelper.setShowPickerMenuGuide(false);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Delayed steps may run after the screen is leaving, so each one
                            // rechecks the activity and isResumed() before touching views.
                            if (getActivity() != null && !getActivity().isFinishing() && isResumed()) {
                                hidePickerMenu();
                                playGuideSequence();
                            }
                        }
                    }, 1500);
                }
            }, 200);
        }
    }

    private void playGuideSequence() {
        // Section progress is hidden while the hint popup covers the top of the pager, and
        // restored when the popup goes.
        hideSectionProgress();
        showTipPopup();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && isResumed()) {
                    dismissTipPopup();
                    showSectionProgress();
                }
            }
        }, 1000);
    }

    private void dismissTipPopup() {
        // Dismissing a popup while the activity is finishing is skipped. This keeps the window
        // from being touched as it goes away.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (pickerTipPopup != null && pickerTipPopup.isShowing()) {
                pickerTipPopup.dismiss();
            }
        }
    }

    private void showTipPopup() {
        if (getActivity() != null) {
            // Built once and reused. It is non-focusable so the page keeps input. It is
            // outside-touchable with a background drawable so a tap outside can dismiss it.
            if (pickerTipPopup == null) {
                View view = View.inflate(getActivity(), R.layout.view_tip_show_picker_menu, null);

                pickerTipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pickerTipPopup.setFocusable(false);
                pickerTipPopup.setAnimationStyle(com.netease.edu.module.question.R.style.PopupAnimation);
                pickerTipPopup.setBackgroundDrawable(new BitmapDrawable());
                pickerTipPopup.setOutsideTouchable(true);
            }

            if (!pickerTipPopup.isShowing()) {
                int[] location = new int[2];
                // The popup is placed at the pager's top-left screen coordinates, so it sits just
                // below the title bar.
                viewPager.getLocationOnScreen(location);
                pickerTipPopup.showAtLocation(viewPager, Gravity.NO_GRAVITY, location[0], location[1]);
            }
        }
    }

    private void showPickerMenu() {
        // Does nothing if the menu is already visible, the fragment is detached or there is no
        // logic. This makes repeated drag or guide triggers harmless.
        if (pickerMenuBox.getVisibility() != View.VISIBLE && getActivity() != null && paperLogic != null) {
            hideKeyboard();
            hideSectionProgress();
            dismissTipPopup();

            pickerMenuBox.setVisibility(View.VISIBLE);
            // A fresh view model is built on each open from the current questions. The second
            // argument is true only for a paper that is not UNANSWERED and has analysis shown.
            pickerMenuBox.setViewModel(new QuestionPickerMenuModelImpl(paperLogic.getQuestions(),
                    paperLogic.getPaperStyle() != PaperStyle.UNANSWERED && paperLogic.isShowAnalysis()));
            pickerMenuBox.update();
            // Must follow setVisibility(VISIBLE), because refreshPickerMenu only acts on a visible
            // menu.
            refreshPickerMenu();
            fadeInMask();

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.question_pickermenu_in_from_up);
            pickerMenuBox.startAnimation(animation);
        }
    }

    private void refreshPickerMenu() {
        if (pickerMenuBox.getVisibility() == View.VISIBLE) {
            pickerMenuBox.updateSubmitButton(paperLogic.isDeadlinePassed(), paperLogic.getPaperStyle() == PaperStyle.UNANSWERED);
        }
    }

    private void hidePickerMenu() {
        // The tag marks a running exit animation. It is set at animation start and cleared at the
        // end, so a second hide during the animation does nothing.
        if (pickerMenuBox.getVisibility() == View.VISIBLE && pickerMenuBox.getTag() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.question_pickermenu_out_to_up);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    pickerMenuBox.setTag(this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    pickerMenuBox.setVisibility(View.GONE);
                    pickerMenuBox.setTag(null);

                    // Section progress comes back only after the menu is fully gone, because
                    // showPickerMenu hid it while the menu was open.
                    showSectionProgress();
                }
            });

            pickerMenuBox.startAnimation(animation);
            fadeOutMask();
        }
    }

    private void hideSectionProgress() {
        titleBox.setSectionProgressVisible(View.GONE);
    }

    private void showSectionProgress() {
        // Shown only when the paper has at least one question. Otherwise the progress stays
        // hidden.
        if (paperLogic != null && paperLogic.getQuestionCount() > 0) {
            titleBox.setSectionProgressVisible(View.VISIBLE);
            titleBox.updateSectionProgress();
        }
    }

    private void fadeInMask() {
        dimMask.setVisibility(View.VISIBLE);
        // The alpha starts at 0 so the mask fades in over 300 ms. fadeOutMask mirrors this and
        // sets GONE only when its animation ends, so the mask stays tappable while fading.
        dimMask.setAlpha(0.0f);
        dimMask.animate().setDuration(300).alpha(1.0f).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                dimMask.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    private void fadeOutMask() {
        dimMask.setVisibility(View.VISIBLE);
        dimMask.setAlpha(1.0f);
        dimMask.animate().setDuration(300).alpha(0.0f).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                dimMask.setVisibility(View.GONE);
            }
        }).start();
    }

    private void updateTitle() {
        if (paperLogic.getQuestionCount() <= 0) {
            titleBox.resetTitleBar();
        } else {
            // The title is the "question" string followed by the order and count. For example,
            // order 3 of 10 gives that string plus "3/10".
            titleBox.setTitle(getString(R.string.question) + paperLogic.getCurrentQuestionOrder() + "/" + paperLogic.getQuestionCount());

            // While the picker is open the progress bar is hidden, so it is only updated when the
            // picker is closed.
            if (pickerMenuBox.getVisibility() != View.VISIBLE) {
                titleBox.updateSectionProgress();
            }

            titleBox.showPickerMenu();
        }
    }

    private void restoreCountDown() {
        if (paperLogic != null) {
            if (paperLogic.isTimeLimited()) {
                // Only time-limited papers get a countdown, started from the logic's duration.
                // When it finishes, the onFinished listener in initViews runs.
                titleBox.setCountDown(paperLogic.getDuration(), true);
            }
        }
    }

    private void refreshNavigation() {
        if (paperLogic != null) {
            if (navigationLocked) {
                navigationBox.showSubmitOnly();
            } else {
                // The arguments decide which buttons show: whether previous and next exist,
                // whether the paper is still UNANSWERED and whether the deadline has passed.
                navigationBox.updateState(paperLogic.hasPreviousQuestion(), paperLogic.hasNextQuestion(), paperLogic.getPaperStyle() == PaperStyle.UNANSWERED,
                        paperLogic.isDeadlinePassed());
            }
        }
    }

    private void refreshEditButton() {
        // The edit button appears only for an unanswered paper before the deadline whose current
        // question is SUBJECT. Its icon depends on whether the answer has content.
        if (paperLogic.getPaperStyle() == PaperStyle.UNANSWERED && !paperLogic.isDeadlinePassed()) {
            // The question lookup uses the logic's current index, which onPageSelected updates
            // before calling this.
            if (paperLogic.getQuestionAt(paperLogic.getCurrentIndex()) != null
                    && paperLogic.getQuestionAt(paperLogic.getCurrentIndex()).getQuestionType() == QuestionType.SUBJECT) {
                subjectEditButton.setVisibility(View.VISIBLE);
                Answer answer = paperLogic.getQuestionAt(paperLogic.getCurrentIndex()).getAnswer();
                if (answer != null && !TextUtils.isEmpty(answer.getContent())) {
                    subjectEditButton.setBackgroundResource(R.drawable.selector_edit);
                } else {
                    subjectEditButton.setBackgroundResource(R.drawable.selector_answer);
                }
            } else {
                subjectEditButton.setVisibility(View.GONE);
            }
        } else {
            subjectEditButton.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        if (inputMethodManager != null && viewPager != null) {
            // The keyboard is hidden using the pager's window token, so this works whichever
            // page's field held focus.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void resetLoadingState() {
        // Shows the loading view's error state, whose reload goes back to loadData. The title bar
        // is also reset.
        loadingView.showError();
        titleBox.resetTitleBar();
    }

    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo info) {
        // 监听网络的变化，回来的时候马上提交
        if (info != null && info.isConnectedOrConnecting()) {
            // Only a pending auto-submit is retried. autoSubmit still requires the fragment to be
            // resumed, so a reconnect while paused does nothing until a later attempt.
            if (autoSubmitPending) {
                autoSubmit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复视图操作

        if (paperLogic != null && paperLogic.getPaperId() > 0 && paperLogic.isTimeLimited()) {
            // Only time-limited papers with a positive id ask the logic to refresh the remaining
            // time after the screen returns.
            paperLogic.refreshSurplusTime();
        }
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Each QuestionWebView child is released before the view tree goes away.
        if (viewPager != null && viewPager.getChildCount() > 0) {
            // 释放所有页面
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view != null && view instanceof QuestionWebView) {
                    ((QuestionWebView) view).release();
                }
            }
        }

        if (handler != null) {
            // Clearing every pending callback stops delayed guide steps and posted submit or toast
            // runnables from running against a destroyed view.
            handler.removeCallbacksAndMessages(null);
        }

        if (titleBox != null) {
            titleBox.stopCountDown();
        }

        // Pairs with the registrations in onCreateView, so a recreated view does not receive
        // events twice.
        QuestionInstance.getInstance().getScope().removeNetworkChangeListener(this);
        QuestionInstance.getInstance().getEventBus().unregister(this);

        super.onDestroyView();
    }
}
