/*
 * Shows the score summary for one answer to a paper in a fragment, and gets its data through
 * IScoreSummaryLogic. newInstance packs the paper id, answer id, scene and update flag into the
 * arguments. readArguments restores the ids and the flag, and initLogic builds the logic on the
 * fragment's handler. onCreateView calls loadingView.reload(), and onReload, which is registered
 * as the loading listener, starts loadSummary. handleMessage then hides the loader and binds the
 * result on 1537, or shows the error state on 1538. A button in the box opens ActivityPaper in the
 * style that the box reports.
 */
package com.netease.edu.module.question.frame;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.box.ScoreSummaryBox;
import com.netease.edu.module.question.box.viewmodel.ScoreSummaryModelImpl;
import com.netease.edu.module.question.logic.IScoreSummaryLogic;
import com.netease.edu.module.question.logic.impl.ScoreSummaryLogicImpl;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.ui.view.LoadingView;

public class ScoreSummaryFrame extends FragmentBase implements ScoreSummaryBox.OnButtonClickListener, IFrame, LoadingView.OnLoadingListener {

    private static final String ARG_PAPER_ID = "key_paper_id";

    private static final String ARG_ANSWER_ID = "key_answer_id";

    private static final String ARG_NEED_UPDATE_SCORE = "key_need_update_score";

    /**
     * Read from the arguments and passed with answerId to loadSummary on every reload.
     */
    private long paperId;

    private long answerId;

    private boolean needUpdateScore;// 是否需要更新答题记录中的分数

    private View rootView;

    private LoadingView loadingView;

    private ScoreSummaryBox summaryBox;

    private IScoreSummaryLogic scoreSummaryLogic;

    /**
     * readArguments reads paperId, answerId and needUpdateScore back under these same keys.
     */
    public static ScoreSummaryFrame newInstance(long paperId, long answerId, SceneScope scene, boolean needUpdateScore) {
        Bundle args = new Bundle();
        args.putLong(ARG_PAPER_ID, paperId);
        args.putLong(ARG_ANSWER_ID, answerId);
        // The scene uses the literal key "SceneScope", and readArguments below does not read it.
        // The sceneScope used in initLogic and onButtonClick is inherited from FragmentBase.
        args.putParcelable("SceneScope", scene);
        args.putBoolean(ARG_NEED_UPDATE_SCORE, needUpdateScore);

        ScoreSummaryFrame frame = new ScoreSummaryFrame();
        frame.setArguments(args);

        return frame;
    }

    @Override
    public void initLogic() {
        super.initLogic();

        // Passes needUpdateScore as readArguments set it. If readArguments has not run yet, the
        // flag is still false.
        scoreSummaryLogic = new ScoreSummaryLogicImpl(getActivity(), sceneScope, handler, needUpdateScore);
    }

    @Override
    public void readArguments(Bundle outState) {
        super.readArguments(outState);
        // A null bundle leaves both ids at 0 and the flag false.
        if (outState != null) {
            paperId = outState.getLong(ARG_PAPER_ID);
            answerId = outState.getLong(ARG_ANSWER_ID);
            needUpdateScore = outState.getBoolean(ARG_NEED_UPDATE_SCORE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent is null, so the root's layout_ attributes are not resolved against container.
        rootView = inflater.inflate(R.layout.frame_score_summary, null);

        initViews();

        return rootView;
    }

    private void initViews() {
        summaryBox = (ScoreSummaryBox) rootView.findViewById(R.id.score_summary_box);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        // The listener is registered before showLoading, so it is already set when reload is
        // called.
        loadingView.setOnLoadingListener(this);

        summaryBox.setButtonClickListener(this);

        showLoading();
    }

    private void showLoading() {
        loadingView.reload();
    }

    @Override
    public void onReload() {
        // Answers arrive on the shared handler, and handleMessage reacts only to 1537 and 1538.
        scoreSummaryLogic.loadSummary(paperId, answerId);
    }

    private void updateSummary() {
        // Binding is skipped when the fragment is detached or its activity is finishing, because
        // the view model needs a live activity as its context.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        summaryBox.setViewModel(new ScoreSummaryModelImpl(getActivity(), scoreSummaryLogic.getSummaryResult()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1537:
                loadingView.hideLoading();
                updateSummary();
                break;

            case 1538:
                loadingView.showError();
                break;

            default:
                break;
        }

        // Returns true for every message, unknown ones included.
        return true;
    }

    @Override
    public void onButtonClick(long paperId, long answerId, int paperStyleCode) {
        // The ids come from the box, not from this fragment's fields. The int code is converted to
        // a PaperStyle before ActivityPaper starts.
        ActivityPaper.startWithStyle(getActivity(), sceneScope, paperId, answerId, PaperStyle.fromInt(paperStyleCode), true);
    }

}
