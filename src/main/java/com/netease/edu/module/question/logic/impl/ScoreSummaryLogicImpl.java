/*
 * Loads the score summary of one answer form and stores it. When built with applyScore, it also
 * passes the final score on through QuestionInstance. Success sends 1537 after the summary is
 * stored and applied; failure sends 1538 and keeps any earlier summary.
 */
package com.netease.edu.module.question.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.module.question.datatsource.PaperScoreSummaryDataSource;
import com.netease.edu.module.question.logic.IScoreSummaryLogic;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.ScoreSummaryResult;
import com.netease.edu.module.question.utils.Injection;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.Cancelable;

public class ScoreSummaryLogicImpl extends LogicBase implements IScoreSummaryLogic {

    private final SceneScope scope;

    private PaperScoreSummaryDataSource dataSource;

    private ScoreSummaryResult summary;

    /**
     * Fixed at construction. When false, loaded summaries are only stored and never forwarded.
     */
    private boolean applyScore;

    public ScoreSummaryLogicImpl(Context context, SceneScope scope, Handler handler, boolean applyScore) {
        super(context, handler);
        this.scope = scope;
        this.applyScore = applyScore;
        this.dataSource = Injection.providePaperScoreSummaryDataSource();
    }

    @Override
    public ScoreSummaryResult getSummaryResult() {
        return summary;
    }

    @Override
    public void loadSummary(long paperId, long answerId) {
        dataSource.loadScoreSummary(paperId, answerId, scope, new PaperScoreSummaryDataSource.OnPaperScoreSummaryLoadCallback() {

            @Override
            public void onLoaded(ScoreSummaryResult result) {
                // Stored before applySummary and the message, so handlers reading getSummaryResult
                // see the new value. A null result is stored too and still sends 1537.
                summary = result;
                applySummary(result);
                sendMessage(1537);
            }

            @Override
            public void onLoadFailed(VolleyError error) {
                sendMessage(1538);
            }
        });
    }

    private void applySummary(ScoreSummaryResult summary) {
        if (summary != null) {
            // The score is forwarded only with applyScore set and effect status 1, keyed by the
            // summary's own paper id.
            if (applyScore && summary.getEffectStatus() == 1) {
                QuestionInstance.getInstance().notifyScoreUpdate(
                        summary.getPaperId(), summary.getFinalScore());
            }
        }
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }
}
