/*
 * Turns one PaperCard into display strings and flags for a paper list card: formatted times,
 * credit text, score against full score, and an urgency flag for a near deadline. Only the
 * context, card and two display settings are stored, and every getter reads the card's current
 * values on each call. If the card or context is null, the constructor returns early and the
 * fields stay unset.
 */
package com.netease.edu.module.question.box.viewmodel;

import android.content.Context;

import com.netease.edu.model.question.paper.PaperCard;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.box.PaperCardBox;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.TimeUtil;

public class PaperCardModelImpl implements PaperCardBox.ViewModel {

    private PaperCard card;

    private Context context;

    private String defaultText;

    private float textSize;

    private boolean highlighted;

    public PaperCardModelImpl(Context context, PaperCard card, boolean highlighted) {
        if (card == null || context == null) {
            return;
        }
        this.context = context;
        this.card = card;
        this.defaultText = "";
        // The title size is read once from the fs4 dimension resource, and every card built this
        // way uses that value.
        this.textSize = ResourcesUtils.getDimension(R.dimen.fs4);
        this.highlighted = highlighted;
    }

    @Override
    public long getPaperId() {
        return card.getPaperId();
    }

    @Override
    public String getTitle() {
        return card.getName();
    }

    @Override
    public String getStartTime() {
        // A start time of 0 or less is treated as absent and gives an empty string instead of a
        // formatted date.
        return card.getStartTime() > 0 ? TimeUtil.formatTime(card.getStartTime(), "yyyy-MM-dd HH:mm") : "";
    }

    @Override
    public String getDeadline() {
        return card.getDeadlineTime() > 0 ? TimeUtil.formatTime(card.getDeadlineTime(), "yyyy-MM-dd HH:mm") : "";
    }

    @Override
    public String getCreditInfo() {
        // The credit line appears only when the module config enables the credit feature and the
        // score is non-negative; the value is appended right after the resource prefix text.
        return QuestionInstance.getInstance().getConfig().isEnableCreditFeature()
                && card.getCreditScore() >= 0 ? ResourcesUtils.getString(R.string.the_highest_credit_score_can_reach) + card.getCreditScore() : "";
    }

    @Override
    public String getCreditHourInfo() {
        return QuestionInstance.getInstance().getConfig().isEnableCreditFeature()
                && card.getCreditHours() >= 0 ? ResourcesUtils.getString(R.string.the_highest_credit_hour_can_reach) + card.getCreditHours() : "";
    }

    @Override
    public boolean isDeadlineUrgent() {
        // The window is 1000 * 60 * 60 = 3,600,000, one hour when times are in milliseconds. A
        // deadline 30 minutes away leaves 1,800,000 and counts as urgent. A passed deadline, or a
        // deadline of 0, leaves a value of 0 or less and does not.
        long leftTime = card.getDeadlineTime() - TimeUtil.getCurrentTime();
        return leftTime > 0 && leftTime <= 1000 * 60 * 60;
    }

    @Override
    public String getScore() {
        // A negative effective score means there is no score yet, shown as the "- -" placeholder;
        // isScoreHighlighted uses the same non-negative test, so highlighting and a real score
        // always go together.
        return card.getEffectiveScorePlusExtra() < 0 ? "- -" :
                ScoreFormatUtil.formatScore(card.getEffectiveScorePlusExtra()) + context.getResources().getString(R.string.score_unit);
    }

    @Override
    public boolean isScoreHighlighted() {
        return card.getEffectiveScorePlusExtra() >= 0;
    }

    @Override
    public String getFullScore() {
        return card.getPaperTotalScore() < 0 ? "" :
                ScoreFormatUtil.formatScore(card.getPaperTotalScore()) + context.getResources().getString(R.string.score_unit);
    }

    @Override
    public String getLabel() {
        // The label is always the empty string set in the constructor.
        return defaultText;
    }

    @Override
    public float getTitleSize() {
        return textSize;
    }

    @Override
    public boolean isDividerVisible() {
        return highlighted;
    }
}
