/*
 * Checks question models built with the CREATOR builders: when a question counts as answered or
 * editable, and how the part and component wrappers report data from the question they hold.
 */
package com.netease.edu.model.question.question.impl;

import com.netease.edu.model.question.answer.impl.ObjectAnswerImpl;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.ComponentQuestion;
import com.netease.edu.model.question.question.PartQuestion;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.model.question.question.SubjectQuestion;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class QuestionModelTest {

    @Test
    public void answeredMeansNonEmptyContentAndSubjectNeedsEditPlatform() {
        // An answer whose content is the empty string counts as not answered. Setting content on
        // that same answer object is enough to make isAnswered true.
        Question choice = new SingleChoiceQuestionImpl.CREATOR().setId(1)
                .setAnswer(new ObjectAnswerImpl.CREATOR().setContent("").build()).build();
        assertFalse(choice.isAnswered());
        choice.getAnswer().setContent("[3]");
        assertTrue(choice.isAnswered());
        assertTrue(choice.isEditable());

        // A subject question with auth status set is not editable until supportEdit is also set.
        SubjectQuestion subject = new SubjectQuestionImpl.CREATOR().setQuestionAuthStatus(true).build();
        assertFalse(subject.isEditable());
        SubjectQuestion editable = new SubjectQuestionImpl.CREATOR().setQuestionAuthStatus(true).setSupportEdit(true).build();
        assertTrue(editable.isEditable());
    }

    @Test
    public void wrappersTakeIdAndAnswerFromWrappedQuestion() {
        Question inner = new BlankQuestionImpl.CREATOR().setId(21).setAnswer(new ObjectAnswerImpl.CREATOR()
                .setContent("x").setJudgingStatus(JudgingStatus.JUDGED).build()).build();
        // The part wrapper takes its id, its answer (the same instance), its answered state, its
        // judging status and its question type from the inner blank question; its own title
        // affects none of them.
        PartQuestion part = new PartQuestionImpl.CREATOR().setTitle("一、填空").setQuestion(inner).build();
        assertEquals(21, part.getId());
        assertSame(inner.getAnswer(), part.getAnswer());
        assertTrue(part.isAnswered());
        assertEquals(JudgingStatus.JUDGED, part.getJudgingStatus());
        assertEquals(QuestionType.BLANK, part.getQuestionType());

        // The component wrapper takes its id from the sub-question but reports its own COMPONENT
        // type.
        ComponentQuestion component = new ComponentQuestionImpl.CREATOR().setSubQuestion(inner).build();
        assertEquals(21, component.getId());
        assertEquals(QuestionType.COMPONENT, component.getQuestionType());
    }
}
