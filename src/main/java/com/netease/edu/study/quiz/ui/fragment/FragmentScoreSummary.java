/*
 * Shows the score summary of a submitted paper, with a header of scores and tips above a list of
 * questions. Arguments from newInstance are read into fields, and initLogic builds a
 * ScoreSummaryLogicImpl that reports back through this fragment's handler. Once the view exists,
 * the list and header are wired, any saved subjective draft for the paper is deleted and loading
 * starts, which calls loadSummary. Messages 1537 and 1538 feed onDataLoaded, which refreshes the
 * header, list and analysis button. The fragment is also the view model for both header kinds,
 * answering their queries from the logic's loaded summary.
 */
package com.netease.edu.study.quiz.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IScoreSummaryLogic;
import com.netease.edu.study.quiz.logic.impl.ScoreSummaryLogicImpl;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.paper.PaperScoreSummary;
import com.netease.edu.study.quiz.ui.widget.ObjectScoreSummaryHeaderView;
import com.netease.edu.study.quiz.ui.widget.ScoreSummaryPopupWindow;
import com.netease.edu.study.quiz.ui.widget.SubjectScoreSummaryHeaderView;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.edu.study.quiz.util.SubjectPaperDraftUtil;
import com.netease.edu.widgets.AbstractListPopupWindow;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.TimeUtil;
import com.netease.framework.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentScoreSummary extends FragmentBase implements
        ObjectScoreSummaryHeaderView.ViewModel,
        SubjectScoreSummaryHeaderView.ViewModel {

    /**
     * Recreated by initLogic, which releases any previous instance first; also released in
     * onDestroy.
     */
    private IScoreSummaryLogic logic;
    private TextView analysisButton;
    private ListView listView;
    private View headerView;
    private QuestionListAdapter adapter;
    private View footerView;
    private LoadingView loadingView;
    /**
     * Raw int turned into a PaperType by isSubjectPaper.
     */
    private int paperType;
    private long termId;
    private long quizId;
    private long paperId;
    private long answerCommitId;
    /**
     * Read with a false default and passed to the logic constructor.
     */
    private boolean notifyFromHistory;
    /**
     * Created on first use by showFilterPopup and reused afterwards, with the same listeners.
     */
    private ScoreSummaryPopupWindow popupWindow;


    /**
     * Built once when the class loads. The popup shows these labels in FilterType.values() order,
     * so a popup position is taken directly as the enum index.
     */
    private static HashMap<IScoreSummaryLogic.FilterType, String> filterLabels = new HashMap<IScoreSummaryLogic.FilterType, String>();

    static {
        filterLabels.put(IScoreSummaryLogic.FilterType.ALL, ResourcesUtils.getString(R.string.view_all_questions));
        filterLabels.put(IScoreSummaryLogic.FilterType.WRONG, ResourcesUtils.getString(R.string.quiz_see_only_wrong_question));
        filterLabels.put(IScoreSummaryLogic.FilterType.RIGHT, ResourcesUtils.getString(R.string.quiz_see_only_right_question));
    }

    /**
     * The bundle keys written here must match those read in readArguments exactly, including the
     * key used for the paper id.
     */
    public static FragmentScoreSummary newInstance(long termId, long quizId, long paperId, long answerCommitId, boolean notifyFromHistory, int paperType) {
        FragmentScoreSummary f = new FragmentScoreSummary();
        Bundle bundle = new Bundle();
        bundle.putInt("key_paper_type", paperType);
        bundle.putLong("key_term_id", termId);
        bundle.putLong("key_quiz_id", quizId);
        bundle.putLong("key_papaer_id", paperId);
        bundle.putLong("key_answer_commit_id", answerCommitId);
        bundle.putBoolean("key_notify_fromhistory", notifyFromHistory);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Only inflates and binds; listeners are attached later in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_score_summary, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        paperType = savedInstanceState.getInt("key_paper_type");
        termId = savedInstanceState.getLong("key_term_id");
        quizId = savedInstanceState.getLong("key_quiz_id");
        paperId = savedInstanceState.getLong("key_papaer_id");
        answerCommitId = savedInstanceState.getLong("key_answer_commit_id");
        notifyFromHistory = savedInstanceState.getBoolean("key_notify_fromhistory", false);

    }

    @Override
    public void initLogic() {

        if (logic != null) {
            logic.release();
        }

        // Passes the fragment's handler so load results come back through handleMessage.
        logic = new ScoreSummaryLogicImpl(getActivity(), handler, notifyFromHistory);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
        // Deletes the stored subjective draft for this paper each time the view is created.
        clearDraft();
        // Starts loading through the listener set in initListeners, so that listener must exist
        // first.
        loadingView.reload();
    }

    @Override
    public void onDestroy() {

        // Pending handler messages are dropped too, so a late 1537 or 1538 cannot touch the views
        // after destroy.
        if (logic != null) {
            logic.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both codes go to onDataLoaded; every message, known or not, reports as handled.
        switch (msg.what) {
            case 1537:
                onDataLoaded(true);
                break;

            case 1538:
                onDataLoaded(false);
                break;

            default:
                break;
        }
        return true;
    }


    //implements SubjectScoreSummaryHeaderView.ViewModel
    @Override
    public double getFinalScore() {
        // Returns 0 until a summary exists.
        return logic.getSummary() != null ? logic.getSummary().getFinalScore() : 0;
    }

    @Override
    public String getOriginScore() {
        // With quiz type 4, the formatted test total score is shown. Otherwise it shows the
        // volume-score label followed by the score text. Before loading it is empty.
        return logic.getSummary() != null ?
                logic.getSummary().getQuizType() == 4 ?
                        "" + ScoreFormatUtil.formatScore(logic.getSummary().getTestTotalScore())
                        : ResourcesUtils.getString(R.string.quiz_volume_score) + logic.getSummary().getScoreText()
                : "";
    }

    @Override
    public String getCommitTime() {
        // Empty before the summary loads; otherwise the submit time is formatted to minutes and
        // inserted into the commit-time string.
        return logic.getSummary() != null ?
                ResourcesUtils.getFormattedString(R.string.quiz_paper_commit_time,
                        new Object[]{TimeUtil.formatTime(logic.getSummary().getSubmitPaperTime(), "yyyy-MM-dd HH:mm")})
                : "";
    }

    @Override
    public boolean isViewAllVisible() {
        // True only with two or more items under the current filter; one item hides the control.
        return logic.getFilteredItems().size() > 1;
    }

    @Override
    public String getViewAllText() {
        // Label of the filter currently set on the logic.
        return filterLabels.get(logic.getFilterType());
    }

    @Override
    public List<String> getDescriptions() {
        List<String> descriptions = new ArrayList<String>();
        // Falls back to a new empty list when the logic or summary is missing.
        return logic != null && logic.getSummary() != null ?
                logic.getSummary().getTips() : descriptions;
    }

    @Override
    public int getScoreStyle() {
        // Reads the summary with no null check, so callers need the summary to be loaded; the same
        // holds for isScoreReady and getCheckTip.
        return logic.getSummary().getQuizType();
    }

    @Override
    public boolean isScoreReady() {
        return logic.getSummary().isScoreReleased();
    }

    @Override
    public String getPublishTime() {
        // Empty unless getScoreReleaseTime() is positive.
        return logic.getSummary() != null && logic.getSummary().getScoreReleaseTime() > 0L ?
                ResourcesUtils.getFormattedString(R.string.quiz_score_publish_data,
                        new Object[]{TimeUtil.formatTime(logic.getSummary().getScoreReleaseTime(), "yyyy-MM-dd HH:mm")})
                : "";
    }

    @Override
    public String getCheckTip() {
        return logic.getSummary().getTypeName();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private Methods
    ///////////////////////////////////////////////////////////////////////////


    private void initViews(View view) {
        // Before any summary loads, only the paperType argument decides which header is built, and
        // it is not rebuilt later.
        if (isSubjectPaper()) {
            headerView = new SubjectScoreSummaryHeaderView(getContext());
        } else
            headerView = new ObjectScoreSummaryHeaderView(getContext());
        // Footer view, removed by refreshList once the logic reports no more pages.
        footerView = View.inflate(getContext(), R.layout.widget_footer_load_more, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        analysisButton = (TextView) view.findViewById(R.id.view_answer_ayalysis);
    }

    private void initListeners() {
        setupListView();
        setupHeader();
        loadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onReload() {
                // Retry and the first load both request the summary with the ids read from the
                // arguments.
                logic.loadSummary(termId, quizId, paperId, answerCommitId);
            }
        });

        // Subjective papers never show the analysis button; objective ones open analysis from
        // index 0.
        if (isSubjectPaper()) {
            analysisButton.setVisibility(View.GONE);
        } else {
            analysisButton.setVisibility(View.VISIBLE);
            analysisButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logic.openPaper(0, false, Paper.PaperStyle.ANYLISIS);
                }
            });
        }

    }

    private void setupListView() {
        // The adapter reads its rows straight from the logic's filtered items.
        adapter = new QuestionListAdapter(getContext(), logic);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //if it's the last item
                if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    NTLog.log("FragmentScoreSummary", "onScroll Last Item");
                    if (logic.hasMore()) {
                        logic.loadMore();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header, so list position 3 opens item index 2; the style
                // depends on whether analysis is allowed.
                if (position > 0)
                    if (logic.canViewAnalysis()) {
                        logic.openPaper(position - 1, false, Paper.PaperStyle.ANYLISIS);
                    } else {
                        logic.openPaper(position - 1, false, Paper.PaperStyle.ANSWERED);
                    }
            }
        });

        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void setupHeader() {

        // The instanceof checks keep setup matched to the header actually built, even if
        // isSubjectPaper changes after the summary loads.
        if (isSubjectPaper() && headerView instanceof SubjectScoreSummaryHeaderView) {
            ((SubjectScoreSummaryHeaderView) headerView).setViewModel(this);
            analysisButton.setVisibility(View.GONE);
        } else if (headerView instanceof ObjectScoreSummaryHeaderView) {
            analysisButton.setVisibility(View.VISIBLE);
            ((ObjectScoreSummaryHeaderView) headerView).setViewModel(this);
            ((ObjectScoreSummaryHeaderView) headerView).setOnClickListener(new ObjectScoreSummaryHeaderView.OnClickListener() {

                @Override
                public void onViewAllQuestionsClick(View view) {
                    // The filter popup opens only when the logic reports mixed results.
                    if (logic != null && logic.hasMixedResults()) {
                        showFilterPopup(view);
                    }
                }

                @Override
                public void onDescriptionLinkClick() {
                    showConfirmDialog();
                }
            });
        }
    }

    private void showFilterPopup(View v) {
        if (!isSubjectPaper() && headerView instanceof ObjectScoreSummaryHeaderView) {
            if (popupWindow == null) {
                popupWindow = new ScoreSummaryPopupWindow(getActivity());
                popupWindow.setOnItemListener(new AbstractListPopupWindow.OnListPopupItemListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions beyond the enum are ignored; otherwise the header label, the
                        // logic's filter and the list are all updated.
                        if (logic == null || position >= IScoreSummaryLogic.FilterType.values().length) {
                            return;
                        }
                        ((ObjectScoreSummaryHeaderView) headerView).setViewAllText(filterLabels.get(IScoreSummaryLogic.FilterType.values()[position]));
                        logic.setFilterType(IScoreSummaryLogic.FilterType.values()[position]);
                        adapter.notifyDataSetChanged();
                    }
                });
                popupWindow.setDismissListener(new ScoreSummaryPopupWindow.ScoreSummaryPopupWindowDismissListener() {
                    @Override
                    public void onPopupDismiss() {
                        ((ObjectScoreSummaryHeaderView) headerView).setArrowIcon(false);
                    }
                });
            }

            // Defaults to the first entry unless the logic's current filter matches a later one.
            int selection = 0;
            String[] filterStrings = new String[filterLabels.size()];

            for (int i = 0; i < IScoreSummaryLogic.FilterType.values().length; i++) {
                filterStrings[i] = filterLabels.get(IScoreSummaryLogic.FilterType.values()[i]);
                if (logic.getFilterType() == IScoreSummaryLogic.FilterType.values()[i]) {
                    selection = i;
                }
            }

            popupWindow.setItemsWithSelection(filterStrings, selection);
            ((ObjectScoreSummaryHeaderView) headerView).setArrowIcon(true);
            // Offsets the popup 2 dp left and 2 dp down from the anchor.
            popupWindow.show(v, -Util.dpToPx(getActivity(), 2), Util.dpToPx(getActivity(), 2));
        }
    }

    private void onDataLoaded(boolean success) {

        // Failure only switches the loading view to its error state and leaves the list untouched.
        if (!success) {
            loadingView.showError();
            return;
        }

        loadingView.hideLoading();
        refreshHeader();
        refreshList();
        updateAnalysisButton();
    }

    private void updateAnalysisButton() {
        // Visible only when the logic allows analysis and the paper is not subjective.
        if (!logic.canViewAnalysis() || isSubjectPaper()) {
            analysisButton.setVisibility(View.GONE);
        } else {
            analysisButton.setVisibility(View.VISIBLE);
        }
    }

    private void refreshList() {
        // Once the footer is removed it is not added back in this class.
        if (!logic.hasMore()) {
            listView.removeFooterView(footerView);
        }
        adapter.notifyDataSetChanged();
    }

    private void refreshHeader() {
        // Refreshes whichever header was built, so it re-reads the view-model getters.
        if (isSubjectPaper() && headerView instanceof SubjectScoreSummaryHeaderView) {
            ((SubjectScoreSummaryHeaderView) headerView).refresh();
        } else if (headerView instanceof ObjectScoreSummaryHeaderView) {
            ((ObjectScoreSummaryHeaderView) headerView).refresh();
        }
    }


    private void showConfirmDialog() {
        final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        DialogCommonView dialogCommonView = new DialogCommonView(getActivity());
        dlgBuilder.setView(dialogCommonView);
        final AlertDialog dialog = dlgBuilder.create();

        dialogCommonView.setTitle("");
        dialogCommonView.setMessage(R.string.dialog_score_summary_message);
        dialogCommonView.setNegativeButton(R.string.dialog_score_summary_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialogCommonView.setPositiveButton(R.string.dialog_score_summary_ensure, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming opens the paper from index 0 in analysis style with the flag set to
                // true, then dismisses.
                logic.openPaper(0, true, Paper.PaperStyle.ANYLISIS);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isSubjectPaper() {
        // True if the argument says subjective, or if a loaded summary's paper type is a subject
        // type.
        return PaperType.fromInt(paperType) == PaperType.SUBJECTIVE || (logic != null && logic.getSummary() != null && logic.getSummary().getPaperType().isSubjectType());
    }

    private void clearDraft() {
        SubjectPaperDraftUtil.deleteDraft(paperId);

    }

    private class QuestionListAdapter extends AdapterBase<IScoreSummaryLogic> {

        public QuestionListAdapter(Context context, IScoreSummaryLogic data) {
            super(context, data);
        }

        @Override
        protected void rebuildItems() {
            items.clear();
            // Rebuilds from the logic's filtered items, so a filter change alters which rows
            // appear.
            items.addAll(data.getFilteredItems());
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A view without a tag is inflated again rather than reused.
            if (view == null || view.getTag() == null) {
                view = inflater.inflate(R.layout.item_score_summary, null);
            }

            ViewHolder.ensureHolderTag(view);

            TextView title = ViewHolder.findView(view, R.id.title);
            ImageView evaluateIcon = ViewHolder.findView(view, R.id.ico_evaluate);

            PaperScoreSummary.Item item = (PaperScoreSummary.Item) items.get(position);
            // Numbers rows from 1 and strips paragraph tags, so content "<p>Sum</p>" at position 0
            // shows "1. Sum".
            title.setText((position + 1 + ". " + item.getContent()).replace("<p>", "").replace("</p>", ""));

            //主观题无需显示对错icon
            if (isSubjectPaper())
                evaluateIcon.setVisibility(View.GONE);
            else if (item.isRight())
                evaluateIcon.setImageResource(R.drawable.ico_right_answer);
            else
                evaluateIcon.setImageResource(R.drawable.ico_wrong_answer);

            // Stores the row's item on the view under a separate tag key.
            view.setTag(R.id.tag_obj_one, item);
            return view;
        }
    }
}
