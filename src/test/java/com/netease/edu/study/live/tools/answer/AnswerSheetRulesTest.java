/*
 * Builds answer sheets from JSON with LegalModelParser and QuizDtoConvert, then checks the rules
 * that QuestionData, AnswerResultData, JudgeResultData and Utils apply. The sheet helper always
 * makes the same four questions and takes only the status and each question's answer fragment, so
 * each test changes just the answers. One test covers checks before hand-in (answered, submitted,
 * blank format), one covers the report after marking, and one covers the default answer of an
 * untouched true/false question.
 */
package com.netease.edu.study.live.tools.answer;

import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.model.covert.QuizDtoConvert;
import com.netease.edu.study.live.tools.answer.model.dto.LiveQuizDto;
import com.netease.edu.study.live.tools.answer.model.impl.StudentAnswer;
import com.netease.edu.study.live.tools.answer.ui.box.model.AnswerResultData;
import com.netease.edu.study.live.tools.answer.ui.box.model.JudgeResultData;
import com.netease.edu.study.live.tools.answer.ui.box.model.QuestionData;
import com.netease.edu.study.live.tools.answer.ui.box.model.QuestionResultData;
import com.netease.edu.study.live.tools.answer.util.Utils;
import com.netease.framework.app.TestApplication;
import com.netease.framework.model.LegalModelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AnswerSheetRulesTest {

    /** A choice (71 right), a true/false (true right), a two-blank completion and an unanswered choice. */
    private static ILiveAnswerSheet sheet(int status, String choice, String judge, String blanks, String last) {
        // Each answer fragment is appended right after its question's question object, so passing
        // an empty string leaves that question with no questionAnswer at all.
        String json = "{\"id\":12,\"liveId\":5,\"status\":" + status + ",\"questionList\":["
                + "{\"questionId\":1,\"type\":2,\"question\":{\"title\":\"q1\",\"multiChoice\":{\"choicesAnswers\":"
                + "[{\"id\":71,\"correct\":true},{\"id\":72}]}}" + choice + "},"
                + "{\"questionId\":2,\"type\":4,\"question\":{\"title\":\"q2\",\"trueOrFalse\":{\"stdAnswer\":true}}" + judge + "},"
                + "{\"questionId\":3,\"type\":3,\"question\":{\"title\":\"q3\",\"blanks\":[{\"answerList\":[\"a\"]},"
                + "{\"answerList\":[\"b\"]}]}" + blanks + "},"
                + "{\"questionId\":4,\"type\":2,\"question\":{\"title\":\"q4\",\"multiChoice\":{\"choicesAnswers\":"
                + "[{\"id\":81},{\"id\":82,\"correct\":true}]}}" + last + "}]}";
        return QuizDtoConvert.toAnswerSheetFromQuiz(new LegalModelParser().fromJson(json, LiveQuizDto.class));
    }

    private static List<QuestionData> questions(ILiveAnswerSheet sheet) {
        List<QuestionData> questions = new ArrayList<QuestionData>();
        // One QuestionData per question, in sheet order, so list indexes match question positions.
        for (int i = 0; i < sheet.getQuestions().size(); i++) {
            questions.add(new QuestionData(sheet.getQuestions().get(i)));
        }
        return questions;
    }

    @Test
    public void sheetIsCheckedBeforeItIsHandedIn() {
        // Status 1 gives START_ANSWER; only the first question has an answer, choice 72, already
        // submitted.
        ILiveAnswerSheet sheet = sheet(1, ",\"questionAnswer\":{\"answer\":[\"72\"],\"submitted\":true}", "", "", "");
        assertEquals(ILiveAnswerSheet.AnswerSheetStatus.START_ANSWER, sheet.getAnswerSheetStatus());
        List<QuestionData> questions = questions(sheet);

        // 已提交的选择带回答题板
        assertTrue(questions.get(0).isSubmitted());
        // Options follow the choicesAnswers order, so 72 is the second option and is the only one
        // selected.
        assertFalse(questions.get(0).getOptions().get(0).isSelected());
        assertTrue(questions.get(0).getOptions().get(1).isSelected());
        assertTrue(questions.get(0).isAnswered());
        // Three questions are still unanswered, so neither check holds yet.
        assertFalse(Utils.isAllAnswered(questions));
        assertFalse(Utils.isAllSubmitted(questions));

        // 空着的空不算格式错误，只能有汉字、字母、数字、点和空白
        assertEquals(-1, Utils.findUnstandardAnswerIndex(questions));
        questions.get(2).getOptions().get(0).setContent("第 1.5 章");
        questions.get(2).getOptions().get(1).setContent("a+b");
        // The result is the index of the completion question, 2; "a+b" breaks the rule with its
        // plus sign.
        assertEquals(2, Utils.findUnstandardAnswerIndex(questions));

        // Forces every flag on, so both whole-sheet checks must pass.
        for (QuestionData question : questions) {
            question.setAnswered(true);
            question.setSubmitted(true);
        }
        assertTrue(Utils.isAllAnswered(questions));
        assertTrue(Utils.isAllSubmitted(questions));
    }

    @Test
    public void reportShowsEachAnswerAndItsResult() {
        // Status 2 gives CHECK_REPORT; the choice holds 71 with status 0, the true/false holds
        // "0", and the blanks hold "a" and "c" with statuses 0 and 10.
        ILiveAnswerSheet sheet = sheet(2, ",\"questionAnswer\":{\"answer\":[\"71\"],\"status\":[0],\"submitted\":true}",
                ",\"questionAnswer\":{\"answer\":[\"0\"],\"status\":[10],\"submitted\":true}",
                ",\"questionAnswer\":{\"answer\":[\"a\",\"c\"],\"status\":[0,10],\"submitted\":true}", "");
        assertEquals(ILiveAnswerSheet.AnswerSheetStatus.CHECK_REPORT, sheet.getAnswerSheetStatus());
        List<QuestionResultData> results = new AnswerResultData(sheet).getResults();

        QuestionResultData choice = results.get(0);
        assertEquals(1, choice.getSequence());
        // Result 1 is the correct one, with text "回答正确"; results are numbered from 1 by sequence.
        assertEquals(1, choice.getResult());
        assertEquals("回答正确", Utils.getResultText(choice.getResult()));
        // Options are labelled by letter in choicesAnswers order, so 71 shows as "A" and is both
        // selected and correct.
        assertEquals("A", choice.getOptions().get(0).getContent());
        assertTrue(choice.getOptions().get(0).isSelected() && choice.getOptions().get(0).isCorrect());
        assertFalse(choice.getOptions().get(1).isSelected() || choice.getOptions().get(1).isCorrect());

        // 判断题选了"错"
        assertEquals(Boolean.FALSE, new JudgeResultData(results.get(1)).getAnswer());
        assertEquals("回答错误", Utils.getResultText(results.get(1).getResult()));

        // 一空对一空错算错
        assertEquals(2, results.get(2).getResult());
        // Both blank answers are kept in the report even though the question counts as wrong.
        assertEquals(2, results.get(2).getAnswers().size());

        // 未作答
        assertEquals("未作答", Utils.getResultText(results.get(3).getResult()));
        // With no questionAnswer, the fourth question has no answers and is reported as
        // unanswered.
        assertTrue(results.get(3).getAnswers().isEmpty());
    }

    @Test
    public void anUnansweredTrueOrFalseQuestionGetsAnEmptyAnswerAndAnUnansweredResult() {
        ILiveAnswerSheet sheet = sheet(1, "", ",\"questionAnswer\":{\"answer\":[],\"submitted\":false}", "", "");
        StudentAnswer answer = sheet.getQuestions().get(1).getStudentAnswer();
        // An empty answer list still gives one judge result, 3, and no submit answers.
        assertEquals(Collections.singletonList(3), answer.getJudgeResults());
        assertTrue(answer.getSubmitAnswers().isEmpty());
    }
}
