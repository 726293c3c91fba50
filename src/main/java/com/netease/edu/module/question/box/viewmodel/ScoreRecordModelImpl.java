/*
 * Formats one past submission of a paper for a score history list: its submit time, its ids and
 * its score text. The getters read the stored records object on each call. A null records object
 * makes the constructor return before storing anything.
 */
package com.netease.edu.module.question.box.viewmodel;

import android.content.Context;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.box.ScoreRecordBox;
import com.netease.edu.module.question.model.dto.ScoreRecordsDto;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.TimeUtil;

public class ScoreRecordModelImpl implements ScoreRecordBox.ViewModel {

    private Context context;

    private ScoreRecordsDto records;

    public ScoreRecordModelImpl(Context context, ScoreRecordsDto scoreRecordsDto) {
        if (scoreRecordsDto == null) {
            return;
        }
        this.records = scoreRecordsDto;
        this.context = context;
    }

    @Override
    public long getPaperId() {
        return records.getPaperId();
    }

    @Override
    public String getTimeText() {
        // Uses a slash date pattern, such as "2020/01/31 09:05"-shaped text, unlike the dash
        // pattern of the paper views.
        return TimeUtil.formatTime(records.getSubmitTime(), "yyyy/MM/dd HH:mm");
    }

    @Override
    public long getAnswerFormId() {
        return records.getAnswerFormId();
    }

    @Override
    public String getScoreText() {
        StringBuilder buffer = new StringBuilder();
        // A negative user score means there is no score, shown as "-- " plus the unit.
        if (records.getUserScore() < 0) {
            buffer.append("-- ").append(context.getString(R.string.score_unit));
        } else {
            buffer.append(ScoreFormatUtil.formatScore(records.getUserScore()))
                    .append(context.getString(R.string.score_unit));
            // The valid mark is added only to a real score whose aggregate counts, for example 85
            // points becoming the formatted score, the unit, then "(valid)".
            if (records.isAggreScoreEffective()) {
                buffer.append("(").append(context.getString(R.string.valid)).append(")");
            }
        }
        return buffer.toString();
    }
}
