/*
 * Paper content for answering: question nodes plus the answer form id, deadline, time limit and
 * publish flags. check accepts the result only when there is at least one node and every node
 * passes its own check. getNodes never returns null.
 */
package com.netease.edu.module.question.request.result;

import com.netease.edu.model.question.constant.SubmitEffectStatus;
import com.netease.edu.module.question.model.dto.PaperNodeDto;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

public class GetPaperResult implements LegalModel {

    /** 答卷id */
    private long answerFormId;
    /** 是否生效 */
    private int effectStatus;
    /** 截至时间 */
    private long deadlineTime;
    /** 解析是否公布 */
    private int announceAnalysis;
    /** 评分是否公布 */
    private int scorePublished;
    /** 试题列表 */
    private List<PaperNodeDto> nodes;
    /** 答卷限时 */
    private long answerLimitTime;
    /** 试卷类型 */
    private int paperType;
    /** 批改导师 */
    private String correctingPeople;

    public long getAnswerFormId() {
        return answerFormId;
    }

    public SubmitEffectStatus getEffectStatus() {
        // The raw int is converted through SubmitEffectStatus.fromInt on every call. It is not
        // cached.
        return SubmitEffectStatus.fromInt(effectStatus);
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public List<PaperNodeDto> getNodes() {
        // A missing list becomes a fresh empty list on each call, so anything added to it is not
        // kept.
        return nodes == null ? new ArrayList<PaperNodeDto>() : nodes;
    }

    /** 是否展示解析 */
    public boolean isShowAnalysis() {
        // Needs a published score and an announced analysis: (1, 1) gives true, while (1, 0) and
        // (0, 1) give false.
        return isScorePublish() && announceAnalysis != 0;
    }

    /** 是否展示成绩 */
    public boolean isScorePublish() {
        // Only exactly 1 counts as published. For example, 2 gives false here.
        return scorePublished == 1;
    }

    /** 答卷限时 */
    public long getAnswerLimitTime() {
        return answerLimitTime;
    }

    public String getCorrectingPeople() { return correctingPeople; }

    @Override
    public boolean check() {
        // A paper with no questions is rejected, whether the list is null or empty.
        if(nodes == null || nodes.isEmpty()) {
            return false;
        }
        // Stops at the first node that fails its check.
        for(PaperNodeDto paperNodeDto : nodes) {
            if(!paperNodeDto.check()) {
                return false;
            }
        }
        return true;
    }

    private boolean isContainsSubject() { return paperType == 2 || paperType == 3; }

}
