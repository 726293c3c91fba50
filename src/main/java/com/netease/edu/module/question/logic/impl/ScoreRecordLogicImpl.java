/*
 * Loads a paper's score records through a data source and keeps the last non-empty list for
 * getScoreRecords. The handler gets 1281 once records are stored, 1282 for a null or empty result,
 * and 1283 when the load fails.
 */
package com.netease.edu.module.question.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.module.question.datatsource.PaperScoreRecordsListDataSource;
import com.netease.edu.module.question.logic.IScoreRecordLogic;
import com.netease.edu.module.question.model.dto.ScoreRecordsDto;
import com.netease.edu.module.question.request.result.GetAnswerFormList;
import com.netease.edu.module.question.utils.Injection;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.Cancelable;

import java.util.List;

public class ScoreRecordLogicImpl extends LogicBase implements IScoreRecordLogic {

    private final SceneScope scope;

    /**
     * Null until the first non-empty load. Empty or failed loads leave the previous list in place.
     */
    private List<ScoreRecordsDto> records;

    private PaperScoreRecordsListDataSource dataSource;

    public ScoreRecordLogicImpl(Context context, SceneScope scope,  Handler handler) {
        super(context, handler);
        this.scope = scope;
        this.dataSource = Injection.providePaperScoreRecordsListDataSource();
    }

    @Override
    public List<ScoreRecordsDto> getScoreRecords() {
        return records;
    }

    @Override
    public SceneScope getScene() {
        return scope;
    }

    @Override
    public void loadScoreRecords(long paperId) {
        dataSource.loadScoreRecords(paperId, scope,
                new PaperScoreRecordsListDataSource.OnPaperScoreRecordsLoadCallback() {

                    @Override
                    public void onLoaded(GetAnswerFormList result) {
                        // A null result, a null list and an empty list all go to 1282, so records
                        // are only replaced alongside 1281.
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            records = result.getList();
                            sendMessage(1281);
                        } else {
                            sendMessage(1282);
                        }

                    }

                    @Override
                    public void onLoadFailed(VolleyError error) {
                        sendMessage(1283);
                    }
                });
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }
}
