/*
 * Unlike the other results here, check() validates the content. It fails when scoreSummary is null
 * and otherwise defers to the summary's own check(). The field is package-visible and also
 * settable.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.edu.study.quiz.model.dto.PaperScoreSummaryDto;
import com.netease.framework.model.LegalModel;

public class GetPaperScoreSummaryResult implements LegalModel {
    PaperScoreSummaryDto scoreSummary;

    public PaperScoreSummaryDto getScoreSummary() {
        return scoreSummary;
    }

    public void setScoreSummary(PaperScoreSummaryDto scoreSummary) {
        this.scoreSummary = scoreSummary;
    }

    @Override
    public boolean check() {
        return scoreSummary != null && scoreSummary.check();
    }
}
