package com.netease.edu.model.constant;

import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.constant.SubmitEffectStatus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ModelConstantsTest {

    /**
     * 服务器码与常量双向对应；未知码落到兜底值，可直接用于 switch
     */
    @Test
    public void serverCodesMapBothWaysAndUnknownCodesFallBack() {
        for (EnrollStatus status : EnrollStatus.values()) {
            assertEquals(status, EnrollStatus.fromInt(status.getValue()));
        }
        assertEquals(EnrollStatus.LEARNING, EnrollStatus.fromInt(7));
        assertEquals(EnrollStatus.UNKNOWN, EnrollStatus.fromInt(42));
        assertEquals(ChargeType.PERSONAL, ChargeType.fromInt(2));
        assertEquals(ChargeType.UNKNOWN, ChargeType.fromInt(0));
        assertEquals(Unit.UnitType.STAGE, Unit.UnitType.fromInt(Unit.UnitType.STAGE.getValue()));
        assertEquals(Unit.UnitType.UNKNOWN, Unit.UnitType.fromInt(3));
        assertEquals(Unit.TakenType.NONE, Unit.TakenType.fromInt(9));
        assertEquals(QuestionType.SUBJECT, QuestionType.fromInt(QuestionType.SUBJECT.getValue()));
        assertEquals(QuestionType.UNKNOWN, QuestionType.fromInt(99));
        assertEquals(AnswerStatusType.DEFAULT, AnswerStatusType.fromInt(99));
        assertEquals(SubmitEffectStatus.INVALID, SubmitEffectStatus.fromInt(2));
        assertEquals(SubmitEffectStatus.UNKNOWN, SubmitEffectStatus.fromInt(7));
        assertEquals(PaperStyle.ANALYSIS, PaperStyle.fromInt(PaperStyle.ANALYSIS.getStyle()));
        assertNull(PaperStyle.fromInt(9));
    }
}
