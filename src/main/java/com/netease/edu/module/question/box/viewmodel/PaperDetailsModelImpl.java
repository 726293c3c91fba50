/*
 * Formats a PaperDetails into the text lines of a paper detail panel. Fields that should be hidden
 * return the literal marker "VISIBILITY_GONE" instead of display text. The visible flag hides the
 * question count, duration, total score and current score as a group, while the start time,
 * deadline and evaluation rule are hidden by their own conditions. Submit counts and the
 * past-deadline mark are worked out on each call from the current time.
 */
package com.netease.edu.module.question.box.viewmodel;

import android.content.Context;

import com.netease.edu.model.question.paper.PaperDetails;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.box.PaperDetailsBox;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.TimeUtil;

public class PaperDetailsModelImpl implements PaperDetailsBox.ViewModel{

    private Context context;

    private PaperDetails details;

    private boolean visible;

    public PaperDetailsModelImpl(Context context, PaperDetails paperDetails, boolean visible) {
        if(paperDetails == null){
            return;
        }
        this.details = paperDetails;
        this.visible = visible;
        this.context = context;
    }
    @Override
    public String getTitle() {
        return details.getName();
    }

    @Override
    public String getDescription() {
        return details.getDescription();
    }

    @Override
    public String getQuestionCount() {
        // The visible flag passed at construction decides whether this line and the duration,
        // total score and current score lines are shown at all.
        return visible ? ResourcesUtils.getFormattedString(R.string.total_question_count, (details.getPaperQuestionCount())) : "VISIBILITY_GONE";
    }

    @Override
    public String getDuration() {
        return visible ? details.getJudgeTypeStr() : "VISIBILITY_GONE";
    }

    @Override
    public String getTotalScore() {
        // Shown only when the panel is visible and the total score is positive; a zero or negative
        // total also yields the hide marker.
        return visible ? details.getPaperTotalScore()>0 ? ScoreFormatUtil.formatScore(details.getPaperTotalScore()) : "VISIBILITY_GONE" : "VISIBILITY_GONE";
    }

    @Override
    public String getSubmitCounts() {
        StringBuilder builder = new StringBuilder();
        // A positive total submit count is a limited count, shown as remaining/total; 0 or less
        // means the count is unlimited. For example, 2 left of 3 before the deadline gives "2/3".
        if (details.getTotalSubmitTimes() > 0) {
            builder.append(details.getSurplusTimes());
            builder.append("/");
            builder.append(details.getTotalSubmitTimes());
            // In the limited case, the supplementary submit tip is added only once the deadline
            // has passed, and it follows the deadline mark.
            if (details.getDeadlineTime() > 0
                    && TimeUtil.getCurrentTime() >= details.getDeadlineTime()) {
                builder.append("(").append(context.getString(R.string.deadline)).append(")");
                if(details.getAllowSupplementarySubmitTimes() > 0) {
                    builder.append(ResourcesUtils.getFormattedString(R.string.allow_supplement_tip, details.getAllowSupplementarySubmitTimes()));
                }
            }
        } else {
            // 不限制提交次数
            builder.append(context.getString(R.string.no_limit_counts));
            if (details.getDeadlineTime() > 0
                    && TimeUtil.getCurrentTime() >= details.getDeadlineTime()) {
                builder.append("(").append(context.getString(R.string.deadline)).append(")");
            }
            // In the unlimited case, the supplementary tip is added whatever the deadline state,
            // unlike the limited branch above.
            if(details.getAllowSupplementarySubmitTimes() > 0) {
                builder.append(ResourcesUtils.getFormattedString(R.string.allow_supplement_tip, details.getAllowSupplementarySubmitTimes()));
            }
        }
        return builder.toString();
    }

    @Override
    public String getEvaluateRule() {
        String rule = "";
        // A single allowed submission needs no rule for choosing among attempts, so the line is
        // hidden; an unlimited count (0) still shows the rule.
        if(details.getTotalSubmitTimes() == 1){
            rule = "VISIBILITY_GONE";
        }else{
            // Scoring way codes: 0 highest, 1 average, 2 last attempt; any other code leaves the
            // empty string.
            if(details.getJudgeSysEffectiveScoreWay() == 0){
                rule = context.getString(R.string.evaluate_rule_highest);
            }else if(1 == details.getJudgeSysEffectiveScoreWay()){
                rule = context.getString(R.string.evaluate_rule_average);
            }else if(2 == details.getJudgeSysEffectiveScoreWay()){
                rule = context.getString(R.string.evaluate_rule_last);
            }
        }
        return rule;
    }

    @Override
    public String getTimeLimit() {
        // The limit is shown as the stored number followed by the minutes unit text.
        return details.hasTimeLimit()
                ? details.getAnswerLimitTime() + context.getString(R.string.minutes)
                : context.getString(R.string.no_limit_time);
    }

    @Override
    public String getStartTime() {
        return details.getStartTime() > 0 ? TimeUtil.formatTime(details.getStartTime(), "yyyy-MM-dd HH:mm") : "VISIBILITY_GONE";
    }

    @Override
    public String getDeadline() {
        return details.getDeadlineTime() > 0 ? TimeUtil.formatTime(details.getDeadlineTime(), "yyyy-MM-dd HH:mm") : "VISIBILITY_GONE";
    }

    @Override
    public String getCurrentScore() {
       // A non-negative effective score fills the score format with that score and the total;
       // otherwise the no-submit format shows only the total. Both use getTotalScore, so they take
       // its visibility rule too.
       return visible ? (details.getEffectiveScorePlusExtra()>=0) ?
                ResourcesUtils.getFormattedString(R.string.question_score_format, ScoreFormatUtil.formatScore(details.getEffectiveScorePlusExtra()), 
                        getTotalScore()) :
                        ResourcesUtils.getFormattedString(R.string.question_score_format_no_submit, getTotalScore())
                : "VISIBILITY_GONE";
    }
}
