/*
 * Shows a full-screen dialog with a paper's details as a list header and, for objective exercises,
 * a paged list of past scores below it. onCreateView reads the arguments and builds two logic
 * objects that report back to this fragment's Handler. onViewCreated then adds the header and
 * footer, wires the adapter and calls loadingView.reload(), whose listener requests the data.
 * handleMessage joins the two results through the dataLoaded and resumed flags, so content appears
 * only once both loads succeed, in either order. onResume and onPause send start and end
 * statistics and tell QuizInstance that the quiz was entered or exited.
 */
package com.netease.edu.study.quiz.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IExerciseHistoryListLogic;
import com.netease.edu.study.quiz.logic.IPaperDetailsLogic;
import com.netease.edu.study.quiz.logic.impl.ExerciseHistoryListLogic;
import com.netease.edu.study.quiz.logic.impl.PaperDetailsLogicImpl;
import com.netease.edu.study.quiz.model.paper.ExerciseHistory;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.staticstic.QuizStatistics;
import com.netease.edu.study.quiz.ui.activity.ActivityScoreSummary;
import com.netease.edu.study.quiz.ui.adapter.ScoreHistoryItemAdapter;
import com.netease.edu.study.quiz.ui.widget.PaperDetailView;
import com.netease.edu.study.quiz.util.PaperDetailsDecorator;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.edu.study.quiz.util.QuizType;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class DFPaperDetailDialog extends DialogFragment implements Handler.Callback {

    /**
     * Argument keys written by newInstance and read back in initLogic.
     */
    private static final String KEY_TERM_ID = "key_term_id";
    private static final String KEY_PAPER_ID = "key_paper_id";
    private static final String KEY_QUIZ_TYPE = "key_quiz_type";
    private static final String KEY_PAPER_TYPE = "key_paper_type";

    /**
     * Created in onCreate and handed to both logic objects; this fragment is its callback, so
     * results arrive in handleMessage.
     */
    private Handler handler;
    private IPaperDetailsLogic paperDetailsLogic;
    private IExerciseHistoryListLogic exerciseHistoryLogic;

    private long termId;
    private long paperId;
    private QuizType quizType;
    private PaperType paperType;

    /**
     * quizType is stored as an int and turned back into a QuizType in initLogic; PaperType is
     * stored as a Serializable.
     */
    public static DFPaperDetailDialog newInstance(long paperId, long termId, int quizType, PaperType type) {
        Bundle args = new Bundle();
        args.putLong(KEY_PAPER_ID, paperId);
        args.putLong(KEY_TERM_ID, termId);
        args.putInt(KEY_QUIZ_TYPE, quizType);
        args.putSerializable(KEY_PAPER_TYPE, type);
        DFPaperDetailDialog fragment = new DFPaperDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shortcut for the objective paper type, the only paper type whose exercise history this
     * dialog loads.
     */
    public static DFPaperDetailDialog newObjectiveInstance(long paperId, long termId, int quizType) {
        return newInstance(paperId, termId, quizType, PaperType.OBJECTIVE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        // The no-title theme leaves only the layout's own titlebar, which dismisses the dialog
        // when tapped.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
        handler = new Handler(this);
        TraceMachine.exitMethod();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.diaglog_paper_detail, container, false);
        // initLogic has to run first: it reads the arguments that decide which header, footer and
        // loads bindListeners sets up later.
        initLogic();
        initViews(view);
        TraceMachine.exitMethod();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.QuizPaperDetailDialogAnimTheme;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens once the view exists, because bindListeners attaches headers to the list
        // found in initViews and starts the first load.
        bindListeners();
    }

    /**
     * Timestamps for the start and end statistics; both stay -1 until onResume sets them.
     */
    private long startTime = -1;
    private long endTime = -1;

    @Override
    public void onResume() {
        super.onResume();
        QuizInstance.getInstance().notifyQuizEntered();
        startTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        // endTime is also set here but is replaced in onPause, so the end event reports the pause
        // time.
        endTime = System.currentTimeMillis();
        putTermParams(params);
        // The start event carries only learnType and termId, with no times.
        QuizStatistics.getInstance().sendStatistics(0, "0", "user_learn_start", params);
    }

    @Override
    public void onPause() {
        super.onPause();
        Map<String, String> params = new HashMap<>();
        endTime = System.currentTimeMillis();
        putTimeParams(params);
        QuizStatistics.getInstance().sendStatistics(0, "0", "user_learn_end", params);
        StudyPrefHelper.putLong(BaseApplication.getInstance(), "DFENDTIME", endTime);
        QuizInstance.getInstance().notifyQuizExited();
    }


    /**
     * dataLoaded records that the paper details arrived and resumed records that the history page
     * arrived; objective-exercise content is shown only when both are true.
     */
    private boolean dataLoaded = false;
    private boolean resumed = false;

    private ListView listView;

    private LoadingView loadingView;
    private View titleBar;
    private PaperDetailView paperDetailView;
    private ScoreHistoryItemAdapter scoreAdapter;

    /**
     * footerView is the load-more row under the history; footerLoadingView takes its place to show
     * the no-history tip.
     */
    private View footerView;
    private LoadingView footerLoadingView;

    private void initLogic() {
        // Without arguments the ids stay 0 and the types stay null, so neither header branch in
        // bindListeners runs.
        if (getArguments() != null) {
            termId = getArguments().getLong(KEY_TERM_ID);
            paperId = getArguments().getLong(KEY_PAPER_ID);
            quizType = QuizType.fromInt(getArguments().getInt(KEY_QUIZ_TYPE));
            paperType = (PaperType) getArguments().getSerializable(KEY_PAPER_TYPE);
        }
        // The handler is created in onCreate(). Both logic objects post their results to it, so
        // handleMessage receives them.
        paperDetailsLogic = new PaperDetailsLogicImpl(getContext(), handler);
        exerciseHistoryLogic = new ExerciseHistoryListLogic(getContext(), handler, paperId);
    }

    private void initViews(View view) {
        titleBar = view.findViewById(R.id.titlebar);
        listView = (ListView) view.findViewById(R.id.list_view);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);

        paperDetailView = new PaperDetailView(getContext());
        // Inflated with no parent, so it can be attached later as a list footer.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_footer_load_more, null);
        footerLoadingView = new LoadingView(getContext());
    }

    private void bindListeners() {
        // Headers and footers are added here, before listView.setAdapter further down in this
        // method.
        if (quizType == QuizType.EXAM) {
            addExamHeader();
        } else if (quizType == QuizType.EXERCISE) {
            addExerciseHeader();
        }

        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // The provider reads straight from exerciseHistoryLogic, so the list shows whatever pages
        // that logic has loaded so far.
        scoreAdapter = new ScoreHistoryItemAdapter(getContext(), new ScoreHistoryItemAdapter.DataProvider() {
            @Override
            public List<ExerciseHistory.Item> getItems() {
                return exerciseHistoryLogic.getItems();
            }
        });
        scoreAdapter.setItemClickListener(new ScoreHistoryItemAdapter.OnClickListener() {
            @Override
            public void onHistoryItemClick(ExerciseHistory.Item item) {
                if (item != null) {
                    // Opens the score summary for the tapped attempt, then dismisses this dialog.
                    ActivityScoreSummary.startSummary(getContext(), termId, item.getExamId(),
                            item.getTestId(), item.getId(), quizType.getValue(), true, paperType.isSubjectType());
                    dismiss();
                }
            }
        });

        listView.setAdapter(scoreAdapter);
        // Tapping a row itself does nothing; only the details view inside each row reacts, through
        // the adapter's listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Matches whenever the last row, counting header and footer, is on screen. For
                // example, 1 header + 10 items + 1 footer gives 12, and first 5 plus 7 visible
                // also gives 12. Because onScroll can fire many times at the bottom, whether a
                // request goes out depends on canLoadMore.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    NTLog.debug("DFPaperDetailDialog", "onScroll Last Item");
                    if (exerciseHistoryLogic.canLoadMore()) {
                        exerciseHistoryLogic.loadNextPage();
                    }
                }
            }
        });

        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                // Details are always requested, but history only for objective exercises, matching
                // the branch in handleMessage.
                paperDetailsLogic.loadDetails(termId, paperId);
                if (quizType == QuizType.EXERCISE && paperType == PaperType.OBJECTIVE) {
                    exerciseHistoryLogic.loadFirstPage();
                }
            }
        });
        // Starts the first load through the loading view.
        loadingView.reload();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each result sets one flag, and whichever success arrives second shows the content. If
        // details come first, case 769 waits because resumed is false; case 1281 then finds
        // dataLoaded true and shows both.
        switch (msg.what) {
            // paper details loaded
            case 769:
                dataLoaded = true;
                // Only objective exercises have a history list, so for anything else the details
                // are shown right away, marked as having no history.
                if (!(quizType == QuizType.EXERCISE && paperType == PaperType.OBJECTIVE)) {
                    showPaperDetail(false);
                } else if (resumed) {
                    // History has already arrived, so this message completes the pair.
                    if (exerciseHistoryLogic.hasItems()) {
                        showPaperDetail(true);
                        refreshScoreList();
                    } else {
                        showNoHistoryTip();
                    }
                }
                break;
            // paper details failed
            case 770:
                hideLoading();
                // Clearing the flag stops a later history success from showing details that never
                // arrived.
                dataLoaded = false;
                break;
            // exercise history loaded
            case 1281:
                // Set even while details are still pending; case 769 then does the showing.
                resumed = true;
                if (dataLoaded) {
                    // The details are marked as reviewed only when at least one history item
                    // exists.
                    showPaperDetail(exerciseHistoryLogic.hasItems());
                    if (exerciseHistoryLogic.hasItems()) {
                        refreshScoreList();
                    } else {
                        showNoHistoryTip();
                    }
                }
                break;
            // exercise history failed
            case 1282:
                // Clearing the flag makes a later details success wait until history loads again.
                resumed = false;
                hideLoading();
                break;
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }

    private void addExamHeader() {
        listView.addHeaderView(paperDetailView);
    }

    private void addExerciseHeader() {
        listView.addHeaderView(paperDetailView);

        // Only objective exercises get the load-more footer, since only they page through history.
        if (paperType == PaperType.OBJECTIVE) {
            listView.addFooterView(footerView);
            listView.setAdapter(scoreAdapter);
        }
    }

    private void refreshScoreList() {
        loadingView.hideLoading();
        scoreAdapter.notifyDataSetChanged();
        // Once no more pages remain, the load-more footer is removed.
        if (!exerciseHistoryLogic.canLoadMore()) {
            listView.removeFooterView(footerView);
        }
    }


    private void showPaperDetail(boolean hasHistory) {
        PaperDetails details = paperDetailsLogic.getDetails();
        // If no details are available, the header keeps its previous content, but the loading view
        // is still hidden.
        if (details != null) {
            PaperDetailsDecorator decorator = new PaperDetailsDecorator(details);
            decorator.setQuizType(quizType);
            decorator.setReviewed(hasHistory);
            paperDetailView.setPaperDetails(decorator);
        }
        loadingView.hideLoading();
    }

    private void hideLoading() {
        // Switches the loading view to its error state; both failure cases call this.
        loadingView.showError();
    }

    private void showNoHistoryTip() {
        // Replaces the load-more footer with a footer that shows the no-history tip, then shows
        // the details as not reviewed.
        listView.removeFooterView(footerView);
        loadingView.hideLoading();
        listView.addFooterView(footerLoadingView);
        footerLoadingView.showNoContent(ResourcesUtils.getString(R.string.quiz_no_history_score_tip));
        showPaperDetail(false);
    }

    private void putTimeParams(Map<String, String> params) {
        // Times are sent as millisecond values converted to strings.
        params.put("startTime", "" + startTime);
        params.put("endTime", "" + endTime);
        putTermParams(params);
    }

    private void putTermParams(Map<String, String> params) {
        // Quiz types other than exercise and exam get no learnType entry; termId is always added.
        if (quizType == QuizType.EXERCISE) {
            params.put("learnType", "102");
        }
        if (quizType == QuizType.EXAM) {
            params.put("learnType", "103");
        }
        params.put("termId", "" + termId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the start to the monitoring agent, paired with the activityStopped call in
        // onStop.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
