/*
 * Tests PaperLogicImpl on a paper served by QuizTestBackend with three questions. The first is
 * multiple-choice, with four options, a saved reply "0,2" and flag 0; the second is fill-in and
 * the third is true/false with standard answer false, both with flag 1. setUp creates
 * QuizModuleImpl with QuizTestScope and builds the logic with a quiz-type and paper-id bundle and
 * a main-looper handler that records message codes. It then loads the questions and waits for
 * message 1025. The tests check answer parsing, answered counting, the count of message 1029, and
 * filters by the server flag.
 */
package com.netease.edu.study.quiz.logic.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.edu.study.quiz.QuizTestBackend;
import com.netease.edu.study.quiz.QuizTestScope;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.edu.study.quiz.module.impl.QuizModuleImpl;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class PaperLogicImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuizTestBackend backend;
    private final List<Integer> messages = new ArrayList<Integer>();
    // LogicBase 只弱引用 handler：由测试持有（如同界面），否则被回收后消息会丢
    private Handler handler;
    private PaperLogicImpl logic;

    @Before
    public void setUp() throws Exception {
        backend = new QuizTestBackend(tmp.getRoot());
        // The module is created only for what its constructor does; the reference is not kept.
        new QuizModuleImpl(new QuizTestScope());
        // The list order gives the indexes 0 to 2 that question(i) uses.
        backend.serve("/quiz/getPaperQuestion/v1", "{\"testSnapShot\":{\"type\":2,\"answerFormId\":801,\"questionType\":1,\"questionAnswerList\":["
                + "{\"baseQuestion\":{\"id\":101,\"type\":2,\"choicesAnswers\":[{\"content\":\"A\",\"correct\":true},{\"content\":\"B\"},{\"content\":\"C\",\"correct\":true},{\"content\":\"D\"}]},\"flag\":0,\"reply\":\"0,2\"},"
                + "{\"baseQuestion\":{\"id\":102,\"type\":3},\"flag\":1},"
                + "{\"baseQuestion\":{\"id\":103,\"type\":4,\"judgementAnswer\":{\"stdAnswer\":false}},\"flag\":1}]}}");
        Bundle bundle = new Bundle();
        bundle.putInt("key_quiz_type", 2);
        bundle.putLong("key_paper_id", 31L);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        logic = new PaperLogicImpl(Robolectric.buildActivity(Activity.class).setup().get(), bundle, handler);
        logic.loadQuestions();
        // waitFor asserts, so setUp fails if 1025 has not arrived within about 5 s.
        QuizTestBackend.waitFor(new QuizTestBackend.Condition() {
            public boolean holds() {
                return messages.contains(1025);
            }
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void answersAreParsedPerQuestionTypeAndCountedOnce() {
        // 已有作答（草稿）算作已答
        assertEquals(1, logic.getAnsweredQuestions().size());
        // The indexes of the options in the saved reply.
        assertEquals("0,2", indexes(question(0)));

        // 选项序号：越界的丢掉，解析不了的记作 0
        logic.setQuestionPosition(0);
        logic.answerQuestion("3,9,x");
        // For "3,9,x", 3 is kept (the four options are 0 to 3), 9 is out of range and dropped, and
        // x becomes 0, giving "3,0".
        assertEquals("3,0", indexes(question(0)));
        // 填空：逗号分隔的每一段就是一个答案
        logic.setQuestionPosition(1);
        logic.answerQuestion("北京,上海");
        assertEquals("北京", question(1).getUserAnswer().getOptions().get(0).getContent());
        // Two comma-separated parts give two options, the first being 北京.
        assertEquals(2, question(1).getUserAnswer().getOptions().size());
        // Questions 0 and 1 are now answered.
        assertEquals(2, logic.getAnsweredQuestions().size());
        // 清空答案：不再算已答
        logic.answerQuestion("");
        // An empty string clears the answer to null, and the answered count drops back to 1.
        assertNull(question(1).getUserAnswer());
        assertEquals(1, logic.getAnsweredQuestions().size());
        // 只有真正变化才通知界面
        assertEquals(2, count(1029));
        logic.setQuestionPosition(0);
        logic.answerQuestion("1");
        // Re-answering the already answered question 0 sends no new 1029.
        assertEquals(2, count(1029));
    }

    @Test
    public void rightAndWrongFiltersFollowTheServerFlag() {
        Paper paper = logic.getPaper();
        // RIGHT holds only the flag-0 question 101; WRONG holds the two flag-1 questions.
        assertEquals(1, paper.getObjectQuestions(Paper.PaperFilterType.RIGHT).size());
        assertEquals(101, paper.getObjectQuestions(Paper.PaperFilterType.RIGHT).get(0).getId());
        assertEquals(2, paper.getObjectQuestions(Paper.PaperFilterType.WRONG).size());
        // 判断题：标准答案为“错”时，第二个选项是正确选项
        List<Option> options = question(2).getOptions();
        // With stdAnswer false, the first option is not correct and the second is.
        assertFalse(options.get(0).isCorrect());
        assertTrue(options.get(1).isCorrect());
    }

    private ObjectQuestion question(int index) {
        return (ObjectQuestion) logic.getQuestion(index);
    }

    /**
     * Joins option indexes with commas; getUserAnswer must be non-null here.
     */
    private static String indexes(ObjectQuestion question) {
        StringBuilder sb = new StringBuilder();
        for (Option option : question.getUserAnswer().getOptions()) {
            sb.append(sb.length() > 0 ? "," : "").append(option.getIndex());
        }
        return sb.toString();
    }

    private int count(int what) {
        // Idling first delivers pending messages before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (int m : messages) {
            n += m == what ? 1 : 0;
        }
        return n;
    }
}
