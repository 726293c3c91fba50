/*
 * Turns a ScoreSummaryResult into the score line, the waiting tip, the link text and the paper
 * style code for the result view after an exam. Score publication, the announce-analysis flag and
 * the effect status decide together what the user may see. The text getters and getPaperStyleCode
 * walk the same condition chain, so the link text and the style chosen match. If the context or
 * result is null, nothing is stored.
 */
package com.netease.edu.module.question.box.viewmodel;

import android.content.Context;

import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.box.ScoreSummaryBox;
import com.netease.edu.module.question.request.result.ScoreSummaryResult;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.StringUtil;

/**
 * 考试分数数据模型实现
 */
public class ScoreSummaryModelImpl implements ScoreSummaryBox.ViewModel {

    private ScoreSummaryResult result;

    private Context context;

    public ScoreSummaryModelImpl(Context context, ScoreSummaryResult summaryResult) {
        if(context == null || summaryResult == null) {
            return;
        }
        this.result = summaryResult;
        this.context = context;
    }

    @Override
    public long getPaperId() {
        return result.getPaperId();
    }

    @Override
    public String getScoreText() {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.current_score_no_colon)).append(" ");
        // An unpublished score, or a user score of exactly -1, shows the "--" placeholder instead
        // of a number.
        if (result.getScorePublished() == 0 || -1 == result.getUserScore()) {
            builder.append("  -- ")
                    .append(context.getString(R.string.score_unit_no_need_point));
        } else {
            builder.append(" ")
                    .append(ScoreFormatUtil.formatScore(result.getUserScore()))
                    .append(" ")
                    .append(context.getString(R.string.score_unit_no_need_point));
        }
        // The total is appended after a full-width slash only when it is positive. For example,
        // published 85 of 100 reads as the label, "85", the unit, then "／100" and the unit.
        if (result.getTotalScore() > 0.0) {
            builder.append("／")
                    .append(ScoreFormatUtil.formatScore(result.getTotalScore()))
                    .append(context.getString(R.string.score_unit_no_need_point));
        }
        return builder.toString();
    }

    @Override
    public long getAnswerFormId() {
        return result.getAnswerFormId();
    }

    @Override
    public String getScoreTip() {
        String tip = "";
        // Judge status 1 and 2 each pick their own waiting tip; any other value gives no tip.
        if(result.getMobJudgeStatus() == 1) {
            tip = context.getString(R.string.score_waiting_tip);
        } else if(result.getMobJudgeStatus() == 2) {
            tip = context.getString(R.string.question_score_waiting_tip);
        }
        return tip;
    }

    @Override
    public String getDetailHtml() {
        // The chain checks in order: analysis not announced, then score published, then effect
        // status 1; the first match picks the text, and the record-only text is the fallback.
        String detail = result.getAnnounceAnalysis() == 0 ?
                context.getString(R.string.view_answer_record_only) :
                    1 == result.getScorePublished() ?
                context.getString(R.string.view_answer_record_answer_analysis) : 1 == result.getEffectStatus()?
                context.getString(R.string.view_answer_record) : context.getString(R.string.view_answer_record_only);
        return StringUtil.nullToEmpty(detail);
    }

    @Override
    public int getPaperStyleCode() {
        // ANALYSIS is returned only when analysis is announced and the score is published; every
        // other path returns ANSWERED.
        return result.getAnnounceAnalysis() == 0 ?
                PaperStyle.ANSWERED.getStyle() : 1 == result.getScorePublished() ?
                PaperStyle.ANALYSIS.getStyle() : 1 == result.getEffectStatus()?
                PaperStyle.ANSWERED.getStyle() : PaperStyle.ANSWERED.getStyle();
    }
}
