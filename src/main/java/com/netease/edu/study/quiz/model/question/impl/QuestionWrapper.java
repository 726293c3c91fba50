/*
 * Flattens one paper question into a plain holder object for display. The first constructor fills
 * only the basic fields. The second reads the question at a position from IPaperLogic and branches
 * on its runtime class. Subjective questions copy their text reply, attachments and subjective
 * status, and the paper supplies that status. Objective questions get a standard answer shaped by
 * their type, a comma-joined reply and a result flag. The nested holder classes are private and
 * only carry values. Everything is set once in a constructor and no setters are exposed.
 */
package com.netease.edu.study.quiz.model.question.impl;

import android.text.TextUtils;

import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.question.Attachment;
import com.netease.edu.study.quiz.model.question.JudgementQuestion;
import com.netease.edu.study.quiz.model.question.MatchesQuestion;
import com.netease.edu.study.quiz.model.question.ObjectAnswer;
import com.netease.edu.study.quiz.model.question.ObjectAnswerAnalysis;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.framework.util.NoProguard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionWrapper implements NoProguard {

    /**
     * Empty string, not null, marks an unanswered question, so readers can rely on a non-null
     * value even when no reply was copied.
     */
    private String   reply = "";        //用户作答的答案，题目未作答则为空
    /**
     * Stays -1 unless an objective question is read from a paper whose style is not UNANSWER.
     */
    private int      flag  = -1;        //题目状态，未作答时为-1
    /**
     * In the paper-backed constructor this holds SubjectQuestion.isRequired() for subjective
     * questions and false for objective ones.
     */
    private boolean  isDraft = false;   //主观题特有

    private float    replyScore;

    private BaseQuestion baseQuestion;

    private int      position;
    private String   style;
    private int      device;
    private int      subjectStatus;
    private List<Attachment> userAnswerAttachments;

    /**
     * An empty or null title returns before anything is built, leaving baseQuestion null and style
     * null; callers must handle that shell object.
     */
    public QuestionWrapper(int type, long id, String title, float score, int position) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        baseQuestion = new BaseQuestion();
        baseQuestion.type = type;
        baseQuestion.id = id;
        baseQuestion.title = title;
        baseQuestion.score = score;

        this.position = position;

        style = Paper.PaperStyle.UNANSWER.getStyle();
        device = 0;
        subjectStatus = 0;
    }

    public QuestionWrapper(IPaperLogic paperLogic, int position) {
        if (paperLogic == null || position < 0) {
            return;
        }

        // If the question is null or is neither subjective nor objective, neither branch runs:
        // baseQuestion stays null and position keeps its default of 0.
        Question questionImpl = paperLogic.getQuestion(position);
        if (questionImpl != null && questionImpl instanceof SubjectQuestion) {
            reply = ((SubjectQuestion)questionImpl).getAnswer().getContent();
            replyScore = questionImpl.getReplyScore().getValue();
            this.position = position;
            this.isDraft = ((SubjectQuestion) questionImpl).isRequired();
            this.userAnswerAttachments = ((SubjectQuestion) questionImpl).getAnswer().getAttachments();
            // The style is UNANSWER only when both the text and the attachment list are empty;
            // either one alone counts as answered.
            if (TextUtils.isEmpty(this.reply)
                    && (this.userAnswerAttachments == null || this.userAnswerAttachments.isEmpty())) {
                style = Paper.PaperStyle.UNANSWER.getStyle();
            } else {
                style = Paper.PaperStyle.ANSWERED.getStyle();
            }

            device = 0;

            // While the whole paper is still unanswered the paper's subjective status is not used,
            // and UNKONW (0) is forced instead.
            if (paperLogic.getPaperStyle() == Paper.PaperStyle.UNANSWER) {
                subjectStatus = SubjectStatus.UNKONW.value;
            } else {
                subjectStatus = paperLogic.getSubjectStatus().value;
            }

            baseQuestion = new BaseQuestion();
            baseQuestion.title = questionImpl.getTitle();
            baseQuestion.id = questionImpl.getId();
            baseQuestion.type = questionImpl.getType();
            // For quiz type 6 the score is never copied, so baseQuestion.score keeps its default
            // of 0.
            if (paperLogic.getQuizType() != 6) {
                baseQuestion.score = questionImpl.getScore().getValue();
            }
            baseQuestion.attachments = ((SubjectQuestion) questionImpl).getAttachments();

        } else if (questionImpl != null && questionImpl instanceof ObjectQuestion) {
            baseQuestion = new BaseQuestion();
            baseQuestion.id = questionImpl.getId();
            baseQuestion.type = questionImpl.getType();
            if (paperLogic.getQuizType() != 6) {
                baseQuestion.score = questionImpl.getScore().getValue();
            }
            baseQuestion.analyse = questionImpl.getAnalysis().getAnalysisText();
            baseQuestion.title = questionImpl.getTitle();
            // The type code decides which answer holder is filled: 3 a matches answer, 4 a
            // judgement answer, 1 or 2 a list of choice options; other codes leave all three null.
            if (baseQuestion.type == 3) {
                baseQuestion.matchesAnswer = getMatchesAnswer(questionImpl);
            } else if (baseQuestion.type == 4) {
                baseQuestion.judgementAnswer = getJudgementAnswer((ObjectQuestion) questionImpl);
            } else if (baseQuestion.type == 1
                    || baseQuestion.type == 2) {
                baseQuestion.choicesAnswers = getChoicesOption((ObjectQuestion) questionImpl);
            }

            reply = getReply(baseQuestion.type, (ObjectQuestion) questionImpl);
            replyScore = questionImpl.getReplyScore().getValue();
            // The flag is copied only once the paper has left the UNANSWER style; before that it
            // keeps its -1 default.
            if (paperLogic.getPaperStyle() != Paper.PaperStyle.UNANSWER) {
                flag = questionImpl.getFlag();
            }
            isDraft = false;
            this.position = position;
            style = paperLogic.getPaperStyle().getStyle();
            device = 0;
            // -1 here keeps objective questions apart from the SubjectStatus values, which start
            // at 0.
            subjectStatus = -1;
        }
    }


    private void subjectTestData(int type) {
    }

    /**
     * Keeps only the content of the first option of the standard answer, so contents holds zero or
     * one string. The match type is set only when the question really is a MatchesQuestion;
     * otherwise it stays 0.
     */
    private MatchesAnswer getMatchesAnswer(Question question) {
        MatchesAnswer matchesAnswer = new MatchesAnswer();
        List<String> strings = new ArrayList<>();

        if (question.getAnalysis() != null && question.getAnalysis() instanceof ObjectAnswerAnalysis) {
            ObjectAnswer objectAnswer = ((ObjectAnswerAnalysis) question.getAnalysis()).getAnswer();
            if (objectAnswer != null && objectAnswer.getOptions() != null && objectAnswer.getOptions().size() > 0) {
                strings.add(objectAnswer.getOptions().get(0).getContent());
            }
        }
        if (question instanceof MatchesQuestion) {
            matchesAnswer.matchType =  ((MatchesQuestion)question).getMatchType();
        }

        matchesAnswer.contents = strings;
        return matchesAnswer;
    }

    /**
     * stdAnswer is true only when the first option has the RIGHT_OPTION tag and is marked correct.
     * A first option with that tag that is not correct gives false, and no options also leaves
     * false.
     */
    private JudgementAnswer getJudgementAnswer(ObjectQuestion questionImpl) {
        JudgementAnswer judgementAnswer = new JudgementAnswer();

        if (questionImpl.getOptions() != null && questionImpl.getOptions().size() > 0) {
            Option option = questionImpl.getOptions().get(0);
            if (option.getIndex() == JudgementQuestion.JudgementType.RIGHT_OPTION.getTag()
                    && option.isCorrect()) {
                judgementAnswer.stdAnswer = true;
            } else {
                judgementAnswer.stdAnswer = false;
            }
        }

        if (questionImpl != null && questionImpl instanceof JudgementQuestion) {
            judgementAnswer.style = ((JudgementQuestion)questionImpl).getJudgementStyle();
        }

        return judgementAnswer;
    }

    /**
     * Copies every option in order, so list position i matches the option's index used by
     * getReply; an absent or empty option list gives an empty list, never null.
     */
    private List<ChoicesOption> getChoicesOption(ObjectQuestion questionImpl) {
        List<ChoicesOption> choicesOptionsList = new ArrayList<>();
        if (questionImpl.getOptions() != null && questionImpl.getOptions().size() > 0) {
            for (int i = 0; i < questionImpl.getOptions().size(); i++) {
                ChoicesOption option = new ChoicesOption();
                option.content = questionImpl.getOptions().get(i).getContent();
                option.analyse = questionImpl.getOptions().get(i).getAnalysis();
                option.correct = questionImpl.getOptions().get(i).isCorrect();
                choicesOptionsList.add(option);
            }

        }
        return choicesOptionsList;
    }

    /**
     * Joins the user's chosen options with commas: type 3 uses option content, types 1, 2 and 4
     * use option index. For example, options with indexes 0 and 2 give "0,2". For other types only
     * the separators are added. No answer gives "".
     */
    private String getReply(int type, ObjectQuestion questionImpl) {
        String reply = "";

        if (questionImpl.getUserAnswer() != null
                && questionImpl.getUserAnswer().getOptions() != null && questionImpl.getUserAnswer().getOptions().size() > 0) {
            for (int i = 0; i < questionImpl.getUserAnswer().getOptions().size(); i++) {
                if (i > 0 ) {
                    reply = reply + ",";
                }
                if (type == 3) {
                    reply = reply + questionImpl.getUserAnswer().getOptions().get(i).getContent();
                } else if (type == 2 || type == 1
                                || type == 4) {
                    reply = reply + questionImpl.getUserAnswer().getOptions().get(i).getIndex();
                }
            }
        }
        return reply;
    }

    // 0 全部正确，10 有错误选项，20 部分正确，30 未作答
    private int getAnswerResultFlag(ObjectQuestion questionImpl) {
        if(questionImpl != null && questionImpl.getAnalysis() != null
                && questionImpl.getAnalysis() instanceof ObjectAnswerAnalysis
                && ((ObjectAnswerAnalysis)questionImpl.getAnalysis()).getAnswer() !=null) {
            List<Option> answerOptions = ((ObjectAnswerAnalysis)questionImpl.getAnalysis()).getAnswer().getOptions();
            if(questionImpl.getUserAnswer() == null|| questionImpl.getUserAnswer().getOptions() == null
                    || questionImpl.getUserAnswer().getOptions().size() == 0) {
                return 30;
            }
            if (answerOptions != null && answerOptions.size() > 0) {
                List<Option> userSelectOptions = questionImpl.getUserAnswer().getOptions();
                for (int i = 0; i < userSelectOptions.size(); i++) {
                    // List.contains uses Option.equals, so this test depends on how the option
                    // implementation defines equality.
                    if (!answerOptions.contains(userSelectOptions.get(i))) {
                        return 10;
                    }
                    if (i == userSelectOptions.size() - 1 ) {
                        if (i != answerOptions.size() -1 ) {
                            return 20;
                        }else {
                            return 0;
                        }
                    }
                }
            }
        }
        return 30;
    }


    /**
     * The value field, not the ordinal, is what the constructor copies into subjectStatus.
     */
    public static enum SubjectStatus {
        UNKONW(0), SCORE_RELEASE(1), EVALUATE_TEACHER(2), EVALUATE_STUDENT(3);

        int  value;
        private SubjectStatus(int value) {
            this.value = value;
        }
    }

    /**
     * Rewrites only img tags whose text contains "eduEditor-img", inserting an onclick handler
     * before "/>" so a page script can open the image. Tags not closed with "/>" pass through
     * unchanged. String.replace swaps every identical copy of the tag at once.
     */
    private String replaceHtmlImgTag(String input) {
        String imageTag = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Pattern pattern = Pattern.compile(imageTag);
        Matcher matcher = pattern.matcher(input);
        String currTag = null;
        while(matcher.find()) {
            currTag = matcher.group();
            if (TextUtils.isEmpty(currTag) || !currTag.contains("eduEditor-img")) {
                continue;
            }
            currTag = currTag.replace("/>", " onclick=\"window.viewImages(this)\" value=\"viewImages\" />");
            input = input.replace(matcher.group(), currTag);
        }
        return input;
    }

    /**
     * Inner holders are non-static, so each one is bound to its enclosing QuestionWrapper.
     */
    private class BaseQuestion implements NoProguard {
        /* 题目类型 */
        private int type;
        private long id;
        private float score;
        private String title;

        private String analyse;

        private JudgementAnswer judgementAnswer;
        private MatchesAnswer matchesAnswer;

        private List<Attachment> attachments;
        private List<ChoicesOption> choicesAnswers;
    }

    private class ChoicesOption implements NoProguard {
        private String content;
        private String analyse;

        private boolean correct; //该选项是否为正确选项
    }

    private class MatchesAnswer implements NoProguard{
        private int matchType;
        private List<String> contents;
    }

    private class JudgementAnswer implements NoProguard{
        private boolean stdAnswer;  //标准答案
        private int style; //题目样式
    }
}
