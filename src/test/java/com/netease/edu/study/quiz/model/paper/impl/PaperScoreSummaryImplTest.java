/*
 * Builds PaperScoreSummaryImpl objects from small JSON fragments and checks the score text, final
 * score, tips and type name they derive. The summary helper parses each fragment into a
 * PaperScoreSummaryDto through LegalModelParser. Each case sets only the fields it tests, and the
 * rest keep their parsed defaults. One test covers type 4 summaries and the other covers type 2
 * summaries.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.model.dto.PaperScoreSummaryDto;
import com.netease.framework.app.TestApplication;
import com.netease.framework.model.LegalModelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PaperScoreSummaryImplTest {

    /**
     * A deadline of 1000 ms after the epoch, so any clock reading taken during the test is later
     * and the deadline counts as passed.
     */
    private static final long PAST = 1000L;

    @Test
    public void examScoreAndTipsFollowEffectDeadlineAndFullMarks() {
        // A score of 8 out of 10, with one of two results flagged true, gives the text "8/10分" and
        // a final score equal to the raw 8. This score is not full, so it produces the
        // keep-reviewing tip.
        PaperScoreSummaryImpl exam = summary("\"type\":4,\"userScore\":8,\"testTotalScore\":10,\"effectStatus\":1,"
                + "\"simpleResultList\":[{\"flag\":true},{\"flag\":false}]");
        assertEquals("8/10分", exam.getScoreText());
        assertEquals(8.0, exam.getFinalScore(), 0);
        assertEquals(Collections.singletonList("继续努力，好好复习"), exam.getTips());
        assertEquals(Collections.singletonList("恭喜你获得满分"),
                summary("\"type\":4,\"effectStatus\":1,\"simpleResultList\":[{\"flag\":true}]").getTips());
        assertEquals(Collections.singletonList("考试已结束"),
                summary("\"type\":4,\"deadline\":" + PAST).getTips());
        // With no deadline, effect status or results set, the tip falls through to offering
        // another attempt.
        assertEquals(Collections.singletonList("你还可以再做一次"), summary("\"type\":4").getTips());
        // 成绩未公布：按批改方式提示
        assertEquals("老师正在批改试卷", summary("\"type\":4,\"judgeType\":1").getTypeName());
        // Once scoreReleaseStatus is true, the grading message goes away and the type name is
        // null.
        assertNull(summary("\"type\":4,\"judgeType\":1,\"scoreReleaseStatus\":true").getTypeName());
    }

    @Test
    public void exerciseTipsFollowAttemptsLeftAndDeadline() {
        PaperScoreSummaryImpl exercise = summary("\"type\":2,\"userScore\":8,\"userScorePercent\":80,\"testTotalScore\":10,"
                + "\"effectStatus\":1,\"tryTime\":3,\"surplusTimes\":2,\"simpleResultList\":[{\"flag\":false}]");
        // For type 2 the score text also shows userScorePercent, and getFinalScore returns the
        // percent, 80, rather than the raw 8.
        assertEquals("8/10分（百分制 80分）", exercise.getScoreText());
        assertEquals(80.0, exercise.getFinalScore(), 0);
        assertEquals(Arrays.asList("想得满分？你还可以", "查看答案", "查看答案后再提交不计入成绩"), exercise.getTips());
        // 次数用完
        assertEquals(Collections.singletonList("继续努力，多做练习"),
                summary("\"type\":2,\"effectStatus\":1,\"tryTime\":3,\"surplusTimes\":0,\"simpleResultList\":[{\"flag\":false}]").getTips());
        // Attempts count as used up when submitTimes reaches tryTime, as in 3 of 3. The next case
        // shows the same tip when timesZeroResetCode is 2.
        assertEquals(Collections.singletonList("提交次数已用完，继续作答<font color=\"#e45050\">不计入成绩</font>"),
                summary("\"type\":2,\"tryTime\":3,\"submitTimes\":3").getTips());
        assertEquals(Collections.singletonList("提交次数已用完，继续作答<font color=\"#e45050\">不计入成绩</font>"),
                summary("\"type\":2,\"timesZeroResetCode\":2").getTips());
        // 过了截止时间
        assertEquals(Collections.singletonList("已过截止时间，继续作答<font color=\"#e45050\">不计入成绩</font>"),
                summary("\"type\":2,\"tryTime\":3,\"submitTimes\":1,\"deadline\":" + PAST).getTips());
        // Only 1 of 3 submissions used and no deadline set, so another attempt is offered.
        assertEquals(Collections.singletonList("你还可以再做一次"), summary("\"type\":2,\"tryTime\":3,\"submitTimes\":1").getTips());
    }

    /**
     * Wraps the member list in braces so callers write only the fields. For example, "\"type\":4"
     * becomes {"type":4} before it is parsed.
     */
    private static PaperScoreSummaryImpl summary(String fields) {
        return new PaperScoreSummaryImpl(new LegalModelParser().fromJson("{" + fields + "}", PaperScoreSummaryDto.class));
    }
}
