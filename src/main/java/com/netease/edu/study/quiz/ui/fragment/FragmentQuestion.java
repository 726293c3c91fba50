/*
 * Shows one quiz paper as a swipeable pager of question web views, driven by an IPaperLogic taken
 * from the hosting ActivityPaper. loadData asks the logic to load questions or results, and the
 * replies arrive as message codes in handleMessage, which either builds the pager through
 * setupPager or puts the loading view into an error or empty state. Each page change goes through
 * onPageSelected, which writes the position back to the logic, saves the paper and refreshes the
 * title, navigation bar and edit button. The fields questionLoaded, timeUp and questionStartTime
 * carry state between callbacks. Listeners registered in onCreateView are released in
 * onDestroyView, which also stops the clock, pending handler callbacks and the tip popup.
 */
package com.netease.edu.study.quiz.ui.fragment;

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
import android.support.v4.view.PagerAdapter;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.module.QuizEvent;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.ui.activity.ActivityPaper;
import com.netease.edu.study.quiz.ui.dialog.DFSubjectEditorDialog;
import com.netease.edu.study.quiz.ui.widget.ClockWidget;
import com.netease.edu.study.quiz.ui.widget.DialogAutoSubmitPaperView;
import com.netease.edu.study.quiz.ui.widget.QuestionMenuPickerWidget;
import com.netease.edu.study.quiz.ui.widget.QuestionNavigationBar;
import com.netease.edu.study.quiz.ui.widget.QuestionTitleBar;
import com.netease.edu.study.quiz.ui.widget.QuestionWebView;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentQuestion extends FragmentBase implements ViewPager.OnPageChangeListener, View.OnClickListener,NetworkHelper.NetworkChangeListener {

    /**
     * Created in setupPager, so it stays null until the first load message arrives; later messages
     * replace it with a fresh adapter.
     */
    private ViewPagerAdapter pagerAdapter;
    private QuestionTitleBar titleBar;
    private QuestionNavigationBar navigationBar;
    private LoadingView loadingView;
    private ViewPager viewPager;
    private View dimMask;
    private QuestionMenuPickerWidget menuPicker;
    private IPaperLogic paperLogic;
    /**
     * Set once, by the first load-complete callback of the current page. After that no page gets
     * the callback, so the guide tips and the timer start only once per fragment instance.
     */
    private boolean questionLoaded;
    /**
     * Built lazily by showPickerTip and then reused for every later show and dismiss.
     */
    private PopupWindow tipPopup;
    /**
     * Set by the clock's time-up callback and cleared only inside the runnable that submits the
     * paper. While it stays true, a reconnect in onNetworkChanged retries the automatic
     * submission.
     */
    private boolean timeUp;
    private ImageView editButton;
    /**
     * The most recently opened editor dialog. Activity results are forwarded to it, and a
     * timed-out submission dismisses it.
     */
    private DFSubjectEditorDialog subjectEditorDialog;
    private InputMethodManager inputMethodManager;
    /**
     * Stays 0 until setupPager reads it from the loaded paper, so question parameters recorded
     * earlier carry termId 0.
     */
    private long termId;
    /**
     * Start of the current question-viewing span in epoch milliseconds; -1 means no span has
     * started yet. Each place that closes a span through fillTimeParams resets this to the current
     * time at once, so spans follow one another without gaps.
     */
    private long questionStartTime = -1;

    public static FragmentQuestion newInstance() {
        return new FragmentQuestion();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLogic() {
        // paperLogic is taken only when getActivity() is an ActivityPaper. Otherwise it stays null, and the
        // null-guarded paths do nothing.
        if (getActivity() != null && getActivity() instanceof ActivityPaper) {
            paperLogic = ((ActivityPaper) getActivity()).getPaperLogic();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLogic must already have set paperLogic, because initViews hands it to the title bar
        // and menu picker and ends with loadData, which does nothing while it is null.
        View root = inflater.inflate(R.layout.fragment_question, null);
        initViews(root);
        inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The key "FragmentQuestion" is the same one passed to removeSkinView in onDestroyView().
        SkinManager.getInstance().applySkin("FragmentQuestion", root);
        // Registered here and unregistered in onDestroyView(). The two sets of calls must stay paired.
        QuizInstance.getInstance().getScope().addNetworkChangeListener(this);
        QuizInstance.getInstance().getEventBus().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each live page is a QuestionWebView created by the adapter, so each one is released
        // here.
        if (viewPager != null && viewPager.getChildCount() > 0) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                if (page != null && page instanceof QuestionWebView) {
                    ((QuestionWebView) page).release();
                }
            }
        }
        // Removes the pending guide, tip and auto-submit runnables so they cannot run against a
        // destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (titleBar != null) {
            titleBar.stopClock();
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        QuizInstance.getInstance().getScope().removeNetworkChangeListener(this);
        QuizInstance.getInstance().getEventBus().unregister(this);
        SkinManager.getInstance().removeSkinView("FragmentQuestion");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false only when the activity is gone or finishing or the message is null. Any
        // other message, unknown codes included, reports true.
        boolean handled = false;
        if (getActivity() == null || getActivity().isFinishing() || msg == null) {
            return handled;
        }

        handled = true;
        switch (msg.what) {
            // All three codes rebuild the pager from the logic's current question list.
            case 1025:
            case 1028:
            case 1033:
                setupPager();
                break;
            // A non-string payload becomes "", which shows the generic no-content state unless the
            // network is down.
            case 1026:
            case 1034:
                String error = msg.obj != null && msg.obj instanceof String ? (String) msg.obj : "";
                showLoadingOrError(error, false);
                break;
            // Passes the string payload when there is one and null otherwise.
            case 1035:
            case 1037:
                if (msg.obj != null && msg.obj instanceof String) {
                    showDuplicateSubmitDialog((String) msg.obj);
                } else {
                    showDuplicateSubmitDialog(null);
                }
                break;
            case 1027:
                paperLogic.showScoreSummary();
                break;
            // Refreshes the navigation bar and the section progress without rebuilding the pager.
            case 1029:
                updateNavigationBar();
                titleBar.updateSectionProgress();
                break;
            // A missing or empty payload falls back to the default submit-error text, then the
            // navigation bar is redrawn from the logic's state.
            case 1036:
                String msgStr = "";
                if (msg.obj != null && msg.obj instanceof String) {
                    msgStr = (String) msg.obj;
                }
                if (TextUtils.isEmpty(msgStr)) {
                    ToastUtil.showToast(R.string.navbar_submit_question_error);
                } else {
                    ToastUtil.showToast(msgStr);
                }
                updateNavigationBar();
                break;
            // Passing true forces the error view with its reload action even while the network is
            // up.
            case 1038:
                String err = msg.obj != null && msg.obj instanceof String ? (String)msg.obj : "";
                showLoadingOrError(err, true);
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the latest editor dialog. If none was ever opened, they are dropped.
        if (subjectEditorDialog != null) {
            subjectEditorDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(final QuizEvent event) {
        if(event == null){
            return;
        }
        switch (event.type) {
            // Acts only when the pager and the logic agree on the current position. The edit icon
            // is then refreshed when the current subject question has an answer and reports itself
            // not visible.
            case 4101:
                if (paperLogic != null && viewPager.getCurrentItem() == paperLogic.getQuestionPosition()) {
                    SubjectQuestion question = paperLogic.getSubjectQuestion(viewPager.getCurrentItem());
                    if (question != null && question.getAnswer() != null && !question.isVisible()) {
                        updateEditButtonImage();
                    }
                }
                break;
        }
    }

    private void initViews(View root) {
        titleBar = (QuestionTitleBar) root.findViewById(R.id.question_titlebar);
        navigationBar = (QuestionNavigationBar) root.findViewById(R.id.question_navigationbar);
        loadingView = (LoadingView)root.findViewById(R.id.loading_view);
        viewPager = (ViewPager) root.findViewById(R.id.question_viewpager);
        dimMask = root.findViewById(R.id.question_dim_mask);
        menuPicker = (QuestionMenuPickerWidget) root.findViewById(R.id.question_menu_picker);
        editButton = (ImageView)root.findViewById(R.id.subject_question_edit_button);
        // Starts hidden. Only updateEditButton, called from setupPager, can make it visible.
        editButton.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(this);
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
        titleBar.setLogic(paperLogic);
        titleBar.setTitleBarClickListener(new QuestionTitleBar.OnTitleBarClickListener() {

            public void onBackClick() {
                exitPaper();
            }

            public void onPickerMenuClick() {
                if (isResumed() && menuPicker != null) {
                    if (menuPicker.getVisibility() == View.VISIBLE) {
                        hidePickerMenu();
                    } else {
                        showPickerMenu();
                    }
                }
            }
        });
        titleBar.setTimerListener(new ClockWidget.OnQuestionTimerListener() {

            @Override
            public void onTimeUp() {
                // The flag is set before the attempt so that a skipped attempt, for example while
                // offline, can be retried when the network comes back.
                timeUp = true;
                autoSubmitOnTimeout();
            }
        });
        navigationBar.setNavigationClickListener(new QuestionNavigationBar.OnQuestionNavigationClickListener() {

            @Override
            public void onPreviousClick() {
                // The span for the question being left is closed and restarted first. The logic
                // moves before the pager, so if its position then equals the new page,
                // onPageSelected sees no change and records no second span.
                if (paperLogic != null && paperLogic.hasPrevious()) {
                    HashMap<String,String> map = new HashMap<String,String>();
                    fillTimeParams(map);
                    questionStartTime = System.currentTimeMillis();
                    paperLogic.moveToPrevious();
                    // Clamped at 0, so pressing previous on the first page keeps page 0.
                    viewPager.setCurrentItem(Math.max(viewPager.getCurrentItem() - 1, 0));
                }
            }

            @Override
            public void onNextClick() {
                if (paperLogic != null && paperLogic.hasNext()) {
                    HashMap<String,String> map = new HashMap<String,String>();
                    fillTimeParams(map);
                    questionStartTime = System.currentTimeMillis();
                    paperLogic.moveToNext();
                    // Clamped to the last index. With 10 pages, next on page 9 stays on page 9.
                    viewPager.setCurrentItem(Math.min(viewPager.getCurrentItem() + 1, pagerAdapter.getCount() - 1));
                }
            }

            @Override
            public void onSubmitClick() {
                // Submitting needs both a loaded logic and a network connection; otherwise only
                // the network-error toast appears.
                if(paperLogic != null && NetworkHelper.getInstance().isNetworkAvailable())//判断网络状态
                    showSubmitDialog();
                else
                    ToastUtil.showToast(R.string.quiz_network_error);
            }
        });
        menuPicker.setLogic(paperLogic);
        menuPicker.setOnQuestionGridItemClickListener(new QuestionMenuPickerWidget.OnQuestionGridItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker closes before the jump, and onPageSelected then handles timing and
                // saving for the chosen page.
                hidePickerMenu();
                viewPager.setCurrentItem(position);
            }
        });
        menuPicker.setOnSubmitBtnClick(new QuestionMenuPickerWidget.OnSubmitBtnClick(){
            public void onSubmitClick(){
                // The picker closes in both branches, so the toast or dialog is never covered by
                // it.
                if(NetworkHelper.getInstance().isNetworkAvailable()) {
                    hidePickerMenu();
                    showSubmitDialog();
                } else{
                    hidePickerMenu();
                    ToastUtil.showToast(R.string.quiz_network_error);
                }
            }
        });
        dimMask.setOnClickListener(this);

        loadData();
    }

    public void loadData() {
        if (paperLogic != null) {
            // Quiz type 6 always loads questions, whatever the paper style. ANSWERED and ANYLISIS
            // both load the stored result, and any other style, null included, loads nothing.
            if (paperLogic.getQuizType() == 6 || paperLogic.getPaperStyle() == Paper.PaperStyle.UNANSWER) {
                paperLogic.loadQuestions();
            } else if (paperLogic.getPaperStyle() == Paper.PaperStyle.ANSWERED) {
                paperLogic.loadPaperResult();
            } else if(paperLogic.getPaperStyle() == Paper.PaperStyle.ANYLISIS){
                paperLogic.loadPaperResult();
            }
        }
    }

    private void setupPager() {
        navigationBar.setVisibility(View.VISIBLE);
        titleBar.showPickerMenu();
        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so their web views are not
        // rebuilt when swiping nearby.
        viewPager.setOffscreenPageLimit(5);
        updateNavigationBar();
        titleBar.updateSectionProgress();
        // The adapter must be set before this line because the title reads its count. At logic
        // position 2 of 10 questions the title ends in "3/10".
        titleBar.setTitle(ResourcesUtils.getString(R.string.quiz_subject) + (paperLogic.getQuestionPosition() + 1) + "/" + pagerAdapter.getCount());
        // Restores the position the logic holds, so a reloaded paper reopens on the saved
        // question.
        viewPager.setCurrentItem(paperLogic.getQuestionPosition());
        loadingView.hideLoading();
        // updateEditButton must run first, since updateEditButtonImage does nothing unless the
        // button is already visible.
        updateEditButton();
        updateEditButtonImage();
        if(paperLogic.getPaper() != null){
            termId = paperLogic.getPaper().getTermId();
        }
    }

    private void updateEditButton() {
        if (paperLogic == null || paperLogic.getPaper() == null) {
            return;
        }
        // The edit button is considered only for papers with subject questions shown in UNANSWER
        // style. In every other case it keeps the GONE set in initViews.
        if(paperLogic.getPaper().hasSubjectQuestions() && paperLogic.getPaperStyle() == Paper.PaperStyle.UNANSWER) {

            // A locked paper hides the button. Otherwise it is shown and its clicks go to onClick.
            if (isEditLocked()){
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Locked only when the paper has subject questions, its times-zero reset code is exactly 1 and
     * it may not be submitted after the deadline.
     */
    private boolean isEditLocked() {
        return paperLogic != null
                && paperLogic.getPaper() != null
                && paperLogic.getPaper().hasSubjectQuestions()
                && paperLogic.getPaper().getTimesZeroResetCode() == 1
                && !paperLogic.getPaper().isSubmitAfterDeadline();
    }


    private void showLoadingOrError(String msg, boolean isSubmitNetworkError) {
        // No network or a submit network error shows the error view, whose reload calls loadData
        // again. Otherwise a non-empty message is shown as no-content text, and an empty one gives
        // the default no-content view.
        if (!NetworkHelper.getInstance().isNetworkAvailable() || isSubmitNetworkError){
            loadingView.showError();
        } else if (!TextUtils.isEmpty(msg)) {
            loadingView.showNoContent(msg);
        } else {
            loadingView.showNoContentType();
        }

        // Navigation and the picker button are hidden in all three cases, because no pager content
        // is usable.
        navigationBar.setVisibility(View.GONE);
        titleBar.hidePickerMenu();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixel) {
    }

    @Override
    public void onPageSelected(int position) {
        // A differing position means the change came from a swipe or a picker jump rather than the
        // previous/next buttons, so the span for the old question is closed here.
        if(position != paperLogic.getQuestionPosition()){
            fillTimeParams(new HashMap<String, String>());
            questionStartTime = System.currentTimeMillis();
        }
        // The logic's position must be updated before the calls below, because fillQuestionParams
        // and updateEditButtonImage read it back from the logic.
        paperLogic.setQuestionPosition(position);
        fillQuestionParams(new HashMap<String, String>());
        updateNavigationBar();
        updateEditButtonImage();
        hideSoftInput();
        titleBar.setTitle(ResourcesUtils.getString(R.string.quiz_subject) + (position + 1) + "/" + pagerAdapter.getCount());
        // The paper is saved on every page selection, so the current position is stored each time
        // it changes.
        paperLogic.savePaper();
    }

    private void hideSoftInput() {
        if(inputMethodManager != null && viewPager != null){
            // HIDE_NOT_ALWAYS leaves a keyboard the user explicitly forced open.
            inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void updateNavigationBar() {
        if (navigationBar == null || paperLogic == null || paperLogic.getPaperStyle() == null) {
            return;
        }

        navigationBar.updateNavigationState(paperLogic.hasPrevious(), paperLogic.hasNext());
        // Only the last question of an unanswered paper turns the right button into the submit
        // button. On other pages or in other styles only the previous/next state is updated.
        if (!paperLogic.hasNext() && paperLogic.getPaperStyle() == Paper.PaperStyle.UNANSWER) {
            int answerCount = paperLogic.getAnsweredQuestions() == null ? 0 : paperLogic.getAnsweredQuestions().size();
            int totalCount = paperLogic.getQuestions() == null ? 0 : paperLogic.getQuestions().size();

            // With 10 questions and 7 answered, the unfinished text is formatted with "3". Once
            // every question is answered, the plain submit text is used.
            String rightText = answerCount < totalCount ? getResources().getString(R.string.navbar_submit_question_unfinish, (totalCount - answerCount) + "") : getResources().getString(R.string.navbar_submit_question);

            // A locked paper shows the deadline text with the button disabled (false). Otherwise
            // the button stays enabled.
            if(isEditLocked()){
                rightText = getResources().getString(R.string.navbar_submit_question_deadline);
                navigationBar.setRightButton(rightText, false);
            }else{
                navigationBar.setRightButton(rightText, true);
            }
        }
    }

    private void updateEditButtonImage() {
        if (editButton.getVisibility() != View.VISIBLE) {
            return;
        }
        if(paperLogic.getPaper().hasSubjectQuestions()) {
            SubjectQuestion currentQuestion = paperLogic.getSubjectQuestion(paperLogic.getQuestionPosition());
            if(currentQuestion != null) {
                // An empty or missing answer shows the answer icon; any existing content shows the
                // modify icon.
                if(currentQuestion.getAnswer() == null || TextUtils.isEmpty(currentQuestion.getAnswer().getContent())){
                    //解答
                    editButton.setImageResource(R.drawable.ic_subject_question_edit);
                }else{
                    //修改
                    editButton.setImageResource(R.drawable.ic_subject_question_modify);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_dim_mask) {
            hidePickerMenu();
        } else if (v.getId() == R.id.subject_question_edit_button) {
            // While the picker is open, tapping edit only closes the picker. The editor dialog
            // receives the clock's current time when it is created.
            if (menuPicker != null && menuPicker.getVisibility() == View.VISIBLE) {
                hidePickerMenu();
            }else if(paperLogic.isQuestionEditable()){
                subjectEditorDialog = DFSubjectEditorDialog.newInstance(titleBar.getCurrentClockTime());
                subjectEditorDialog.show(getChildFragmentManager(), "DFSubjectEditorDialog");
            } else{//判断是否支持自编辑
                showNoSupportEditDialog();
            }
        }
    }
    @Override
    public void onNetworkChanged(Intent intent, NetworkInfo info) {
        // Only connecting or connected states count. A pending timed-out submission is then
        // retried.
        if (info != null && info.isConnectedOrConnecting()) {
            if (timeUp){
                autoSubmitOnTimeout();
            }
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count always comes from the logic, so a setupPager rebuild reflects any
            // change in the question list.
            return paperLogic.getQuestionCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only QuestionWebView pages are handled. Each is released before it leaves the
            // container.
            if (object == null || !(object instanceof QuestionWebView)) {
                return;
            }
            ((QuestionWebView) object).release();
            container.removeView((QuestionWebView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new web view is created for every page instantiation. Nothing is recycled.
            QuestionWebView webView = new QuestionWebView(FragmentQuestion.this.getActivity());
            webView.loadQuestion(paperLogic, position);
            // Only the page that is current when it is built gets the callback, and only until the
            // first completion. The callback checks the flag again so the guide and timer still
            // start at most once.
            if (position == viewPager.getCurrentItem() && !questionLoaded) {
                webView.setQuestionLoadCompleteCallback(new QuestionWebView.OnQuestionLoadCompleteCallback() {

                    @Override
                    public void onQuestionLoadComplete() {
                        if(!questionLoaded){
                            showGuideTips();
                            updateTimer();
                            questionLoaded = true;
                        }
                    }
                    
                });
            }
            webView.setOnWebViewTouchEventCallback(new QuestionWebView.OnWebViewTouchEventCallback() {
                // Stores the Y position of the last finger-down on this web view, for the drag
                // distance checks below.
                private float downY;

                @Override
                public void onTouchEvent(View v, MotionEvent event, int webViewScrollOffsetY) {
                    // Drag gestures count only while the web view is scrolled to its top.
                    // Otherwise the touch is left to normal scrolling.
                    if (webViewScrollOffsetY != 0){
                        return;
                    }
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Dragging down more than 60dp while the finger moves shows the tip.
                            // If 60dp converts to 180px, a drag from y=100 to y=300 (200px) passes
                            // the check.
                            if (event.getY() - downY > Util.dpToPx(FragmentQuestion.this.getActivity(), 60.0f)) {
                                showPickerTip();
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Releasing or cancelling after the same 60dp downward drag opens the
                            // picker menu.
                            if (event.getY() - downY > Util.dpToPx(FragmentQuestion.this.getActivity(), 60.0f)) {
                                showPickerMenu();
                            }
                            break;
                    }
                }
            });
            container.addView(webView);
            return webView;
        }
    }

    private void showPickerMenu() {
        // Opening twice is a no-op, and nothing runs once the fragment is detached.
        if (menuPicker.getVisibility() == View.VISIBLE || getActivity() == null) {
            return;
        }

        // The section progress and the tip are hidden so they do not show through the sliding
        // menu.
        hideSectionProgress();
        dismissPickerTip();

        menuPicker.setVisibility(View.VISIBLE);
        menuPicker.refresh();
        showDimMask();
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.question_pickermenu_in_from_up);
        menuPicker.startAnimation(anim);
    }

    private void hidePickerMenu() {
        // The tag is non-null only while the hide animation runs, so a second hide request during
        // it is ignored. The tag is set when the animation starts and cleared at its end.
        if (menuPicker.getVisibility() != View.VISIBLE || menuPicker.getTag() != null) {
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.question_pickermenu_out_to_up);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                menuPicker.setTag(this);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The picker becomes GONE only when the slide-out finishes, so it stays visible
                // while it animates.
                menuPicker.setVisibility(View.GONE);
                menuPicker.setTag(null);
                showSectionProgress();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuPicker.startAnimation(anim);
        // The mask fades out at the same time as the menu slides up, without waiting for it.
        hideDimMask();
    }

    private void showDimMask() {
        dimMask.setVisibility(View.VISIBLE);
        // Fades from fully clear to opaque over 300 ms.
        dimMask.setAlpha(0.0f);
        dimMask.animate().setDuration(300).alpha(1.0f).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                dimMask.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    private void hideDimMask() {
        // Starts from fully visible so the fade-out always runs from alpha 1, even if the fade-in
        // was cut short. It becomes GONE at the end so it no longer takes the clicks that close
        // the picker.
        dimMask.setVisibility(View.VISIBLE);
        dimMask.setAlpha(1.0f);
        dimMask.animate().setDuration(300).alpha(0.0f).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                dimMask.setVisibility(View.GONE);
            }
        }).start();
    }

    private void showPickerTip() {
        if (getActivity() == null) {
            return;
        }
        if (tipPopup == null) {
            View contentView = View.inflate(getActivity(), R.layout.view_question_picker_tip, null);
            // Not focusable, so the pager keeps input focus; outside touches are allowed.
            tipPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setFocusable(false);
            tipPopup.setAnimationStyle(R.style.PopupAnimation);
            tipPopup.setBackgroundDrawable(new BitmapDrawable());
            tipPopup.setOutsideTouchable(true);
        }
        if (!tipPopup.isShowing()) {
            int[] location = new int[2];
            viewPager.getLocationOnScreen(location);
            // Anchored at the pager's top-left screen position, so the tip lies over the top of
            // the question area.
            tipPopup.showAtLocation(viewPager, Gravity.NO_GRAVITY, location[0], location[1]);
        }
    }

    private void dismissPickerTip() {
        // Skipped once the activity is gone or finishing. onDestroyView dismisses the popup on its
        // own.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    private void showSectionProgress() {
        if (titleBar != null) {
            titleBar.setSectionProgressVisible(View.VISIBLE);
        }
    }

    private void hideSectionProgress() {
        if (titleBar != null) {
            titleBar.setSectionProgressVisible(View.GONE);
        }
    }

    private void showSubmitDialog() {
        // Nothing is shown unless the fragment is attached and resumed.
        if (getActivity() == null || !isResumed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DialogCommonView view = new DialogCommonView(getActivity());
        builder.setView(view);
        final AlertDialog a = builder.create();
        // The left ids and listeners go to the positive button and the right ones to the negative
        // button (see the setters below). By default, confirm submits and cancel only closes the
        // dialog.
        int promptId = R.string.dialog_submit_exercise_message;
        int leftId = R.string.dialog_ensure;
        int rightId = R.string.dialog_cancel;
        View.OnClickListener leftListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loading text is set before submitting so the bar shows progress while the
                // request runs.
                navigationBar.setLoadingText(getResources().getString(R.string.navbar_submit_question_loading));
                paperLogic.submitPaper();
                a.dismiss();
            }
        };
        View.OnClickListener rightListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (paperLogic.getQuizType() == 6) {
                    jumpToFirstUnanswered();
                }
                a.dismiss();
            }
        };

        if (paperLogic.getQuizType() == 6) {
            int answerCount = paperLogic.getAnsweredQuestions() == null ? 0 : paperLogic.getAnsweredQuestions().size();
            int totalCount = paperLogic.getQuestions() == null ? 0 : paperLogic.getQuestions().size();
            // 全部答完时直接提交，不弹对话框
            if (answerCount >= totalCount) {
                navigationBar.setLoadingText(getResources().getString(R.string.navbar_submit_question_loading));
                paperLogic.submitPaper();
                return;
            }
            // For quiz type 6 with questions left, the positive button becomes continue, which
            // jumps to the first unanswered question, and the negative button submits at once.
            promptId = R.string.dialog_submit_paper_message;
            leftId = R.string.dialog_paper_continue;
            rightId = R.string.dialog_paper_submit_now;
            leftListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (paperLogic.getQuizType() == 6) {
                        jumpToFirstUnanswered();
                    }
                    a.dismiss();
                }
            };

            rightListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationBar.setLoadingText(getResources().getString(R.string.navbar_submit_question_loading));
                    paperLogic.submitPaper();
                    a.dismiss();
                }
            };
        } else {
            // Only the prompt text changes for types 4 and 2. The buttons keep the default
            // confirm/cancel behaviour.
            if (paperLogic.getQuizType() == 4) {
                promptId = R.string.dialog_submit_exam_message;
            } else if (paperLogic.getQuizType() == 2) {
                promptId = R.string.dialog_submit_exercise_message;
            }
        }
        view.setTitle("");
        view.setMessage(promptId);
        view.setNegativeButton(rightId, rightListener);
        view.setPositiveButton(leftId, leftListener);
        a.show();
    }

    private void jumpToFirstUnanswered() {
        if (paperLogic == null || paperLogic.getQuestions() == null || paperLogic.getQuestions().size() <= 0){
            return;
        }
        List questionList = paperLogic.getQuestions();
        // Questions are scanned in order, and the pager moves to the first unanswered one that
        // lies within the page count. Questions of other classes are skipped.
        for (int i = 0; i < questionList.size(); i++){
            if(questionList.get(i) instanceof ObjectQuestion) {
                ObjectQuestion objectQuestion= (ObjectQuestion)questionList.get(i);
                // An objective question counts as unanswered when it has no user answer or its
                // option list is null or empty.
                if ((objectQuestion.getUserAnswer() == null || objectQuestion.getUserAnswer().getOptions() == null || objectQuestion.getUserAnswer().getOptions().size() == 0)) {
                    if (i < pagerAdapter.getCount()){
                        viewPager.setCurrentItem(i);
                        return;
                    }
                }
            }else if(questionList.get(i) instanceof SubjectQuestion) {
                SubjectQuestion subjectQuestion = (SubjectQuestion) questionList.get(i);
                // A subjective question counts as unanswered when it has no answer or the answer's
                // content is empty. For [answered objective, subjective with empty content, …],
                // the pager moves to page 1.
                if ((subjectQuestion.getAnswer() == null || TextUtils.isEmpty(subjectQuestion.getAnswer().getContent()))) {
                    if (i < pagerAdapter.getCount()){
                        viewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    }



    private void autoSubmitOnTimeout() {
        // The time-up flag is checked again because this also runs from onNetworkChanged. Attempts
        // made while paused or detached are dropped with the flag still set.
        if (!timeUp || getActivity() == null || !isResumed() || paperLogic == null){
            return;
        }
        if(NetworkHelper.getInstance().isNetworkAvailable()) {
            // Runs through the handler so the dialog work happens after the current callback
            // returns. The editor is dismissed allowing state loss, because the submission must go
            // ahead even after state is saved.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (subjectEditorDialog != null && subjectEditorDialog.isAdded()) {
                        subjectEditorDialog.dismissAllowingStateLoss();
                    }
                    showAutoSubmitDialog();
                    paperLogic.submitPaper();
                    // Cleared only after submitPaper is called, so an offline attempt leaves the
                    // flag set for the next reconnect.
                    timeUp = false;
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Offline, only a toast is shown. timeUp stays true, so onNetworkChanged tries
                    // again on reconnect.
                    ToastUtil.showToast(R.string.quiz_network_error);
                }
            });
        }
    }

    private void showAutoSubmitDialog() {
        if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
            return;
        }

        // The dialog gets only the custom view and no buttons from this code.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogAutoSubmitPaperView view = new DialogAutoSubmitPaperView(getActivity());
        builder.setView(view);
        AlertDialog a = builder.create();
        a.show();
    }

    private void showGuideTips() {
        // Runs only while the preference asks for the guide and the paper has more than one
        // question. The picker opens at 200 ms, closes at 1700 ms, and the tip then stays until
        // 2700 ms.
        if(StudyPrefHelper.isShowQuestionGuide() && handler != null && paperLogic.getQuestions() != null && paperLogic.getQuestions().size() > 1){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPickerMenu();
                    // The preference is cleared as soon as the picker opens, so the guide plays at
                    // most once, even if the later steps are skipped.
                    StudyPrefHelper.setShowQuestionGuide(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed steps check the activity and resumed state again,
                            // because the user may leave during the delays.
                            if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
                                return;
                            }
                            hidePickerMenu();
                            showPickerTipBriefly();
                        }
                    }, 1500);
                }
            }, 200);
        }
    }

    private void showPickerTipBriefly() {
        hideSectionProgress();
        showPickerTip();
        // The tip is dismissed and the section progress restored after 1000 ms, unless the
        // fragment is no longer resumed by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
                    return;
                }
                dismissPickerTip();
                showSectionProgress();
            }
        },1000);

    }

    private void updateTimer() {
        if (paperLogic == null || titleBar == null) {
            return;
        }
        // A countdown from the logic's remaining time runs only for a time-limited, unanswered
        // paper. Any other case passes -1 with false.
        if (paperLogic.isTimeLimited() && paperLogic.getPaperStyle() == Paper.PaperStyle.UNANSWER) {
            // 制定了闹钟效果并且是答卷
            titleBar.setClockTime(paperLogic.getRemainingTime(), true);
        } else {
            titleBar.setClockTime(-1, false);
        }
    }

    private void showDuplicateSubmitDialog(String error) {
        if(getActivity() == null || !isResumed()){
            return;
        }
        // Defaults to the exercise text. Only quiz type 4 switches to the exam text.
        int promptId = R.string.dialog_exercise_duplicate_submit_message;
        int buttonId = R.string.dialog_paper_duplicate_submit_button;
        if (paperLogic.getQuizType() == 2){
            promptId = R.string.dialog_exercise_duplicate_submit_message;
        } else if (paperLogic.getQuizType() == 4){
            promptId = R.string.dialog_exam_duplicate_submit_message;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DialogCommonView view = new DialogCommonView(getActivity());
        builder.setView(view);
        final AlertDialog a = builder.create();
        // Outside touches cannot dismiss it, so leaving it requires the button, which opens the
        // score summary.
        a.setCanceledOnTouchOutside(false);

        view.setTitle("");
        view.setMessage(promptId);
        view.setPositiveButton(buttonId, new View.OnClickListener() {
            public void onClick(View v) {
                paperLogic.showScoreSummary();
                a.dismiss();
            }
        });
        a.show();

    }


    private void showNoSupportEditDialog() {
        if(getActivity() == null || !isResumed()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final DialogCommonView view = new DialogCommonView(getActivity());
        builder.setView(view);
        final AlertDialog a = builder.create();
        // Outside touches cannot dismiss it; only its single button closes it.
        a.setCanceledOnTouchOutside(false);

        view.setTitle(R.string.dialog_paper_nosupport_edit_title);
        view.setMessage(R.string.dialog_paper_nosupport_edit_message);
        view.setPositiveButton(R.string.dialog_paper_nosupport_edit_button, new View.OnClickListener() {
            public void onClick(View v) {
                a.dismiss();
            }
        });
        a.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new viewing span and records the current question's parameters.
        questionStartTime = System.currentTimeMillis();
        fillQuestionParams(new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A span is closed only if one has started. Leaving questionStartTime at -1 prevents a
        // span from being recorded before any start time exists.
        if (questionStartTime > 0){
            fillTimeParams(new HashMap<String, String>());
            questionStartTime = System.currentTimeMillis();
        }
    }

    private void fillTimeParams(Map<String, String> map){
        // Both times are epoch milliseconds written as strings, and the question parameters are
        // then added to the same map.
        map.put("startTime", "" + questionStartTime);
        map.put("endTime", "" + System.currentTimeMillis());
        fillQuestionParams(map);
    }

    private void fillQuestionParams(Map<String, String> map){
        // learnType is always "107".
        map.put("learnType", "107");
        // termId stays 0 until setupPager reads it from the paper.
        map.put("termId", "" + termId);
        int questionIndex = paperLogic.getQuestionPosition();
        // The question id is added only for an index in [0, count), so an unset or out-of-range
        // position leaves it out.
        if (questionIndex >= 0 && questionIndex < paperLogic.getQuestionCount()) {
            map.put("questionId", "" + ((Question) paperLogic.getQuestions().get(questionIndex)).getId());
        }
    }

    private void exitPaper() {
        // Does nothing once the fragment is detached. Otherwise it closes the whole paper
        // activity.
        if (getActivity() != null)
            getActivity().finish();
    }
}
