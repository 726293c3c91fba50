/*
 * Verifies the display strings PaperDetailsDecorator builds from paper detail JSON: the
 * remaining-attempts text and the time-limit text. Each case parses a small quizDetail object with
 * LegalModelParser, wraps it in PaperDetailsImpl and then in the decorator, and compares the
 * output of one getter.
 */
package com.netease.edu.study.quiz.util;

import com.netease.edu.study.quiz.model.paper.impl.PaperDetailsImpl;
import com.netease.edu.study.quiz.request.result.GetPaperDetailsResult;
import com.netease.framework.app.TestApplication;
import com.netease.framework.model.LegalModelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PaperDetailsDecoratorTest {

    @Test
    public void attemptsAndTimeLimitAreDescribed() {
        assertEquals("2次（共3次）", details("\"questionType\":1,\"tryTime\":3,\"surplusTimes\":2").getSurplusPostTime());
        // tryTime 0 with surplusTimes -1 is shown as unlimited attempts, with no count.
        assertEquals("不限次数", details("\"questionType\":1,\"tryTime\":0,\"surplusTimes\":-1").getSurplusPostTime());
        // 次数清零的原因
        assertEquals("0次（共3次）（截止后清零）", details("\"questionType\":1,\"tryTime\":3,\"surplusTimes\":0,\"timesZeroResetCode\":1").getSurplusPostTime());
        // With tryTime 0 the zero count is written as 0/unlimited, followed by the reason for
        // reset code 2 (cleared after viewing answers).
        assertEquals("0/不限次数（查看答案后清零）", details("\"questionType\":1,\"tryTime\":0,\"surplusTimes\":0,\"timesZeroResetCode\":2").getSurplusPostTime());
        // 主观题不显示次数
        assertEquals("", details("\"questionType\":2,\"tryTime\":3,\"surplusTimes\":2").getSurplusPostTime());
        // testTime is in seconds: 0 means no limit, and 1800 seconds becomes 30 minutes.
        assertEquals("不限时", details("\"testTime\":0").getLimitTime());
        assertEquals("30分钟", details("\"testTime\":1800").getLimitTime());
    }

    private static PaperDetailsDecorator details(String fields) {
        GetPaperDetailsResult result = new LegalModelParser().fromJson("{\"quizDetail\":{" + fields + "}}", GetPaperDetailsResult.class);
        return new PaperDetailsDecorator(new PaperDetailsImpl(result));
    }
}
