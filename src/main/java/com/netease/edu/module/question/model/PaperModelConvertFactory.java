/*
 * Turns a fetched paper result into a Paper model by walking its nodes in order and converting
 * each one into zero or more Question objects. buildPaper passes each node to convertNode along
 * with the order index of the last question produced so far, so numbering runs on across
 * standalone questions and section children. Standalone nodes go through convertQuestion, which
 * picks one builder per question type. Section nodes go through convertPartQuestions, which
 * converts every child the same way and wraps each result in a PartQuestion. Combination questions
 * are flattened into one ComponentQuestion per sub question, so one source node can yield several
 * list entries.
 */
package com.netease.edu.module.question.model;

import com.netease.edu.model.question.answer.impl.ObjectAnswerAnalysisImpl;
import com.netease.edu.model.question.answer.impl.ObjectAnswerImpl;
import com.netease.edu.model.question.answer.impl.SubjectAnswerImpl;
import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.paper.Paper;
import com.netease.edu.model.question.paper.impl.PaperImpl;
import com.netease.edu.model.question.question.BlankQuestion;
import com.netease.edu.model.question.question.ComponentQuestion;
import com.netease.edu.model.question.question.JudgementQuestion;
import com.netease.edu.model.question.question.MultiChoiceQuestion;
import com.netease.edu.model.question.question.PartQuestion;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.model.question.question.SingleChoiceQuestion;
import com.netease.edu.model.question.question.SubjectQuestion;
import com.netease.edu.model.question.question.impl.BlankQuestionImpl;
import com.netease.edu.model.question.question.impl.ComponentQuestionImpl;
import com.netease.edu.model.question.question.impl.JudgementQuestionImpl;
import com.netease.edu.model.question.question.impl.MultiChoiceQuestionImpl;
import com.netease.edu.model.question.question.impl.PartQuestionImpl;
import com.netease.edu.model.question.question.impl.SingleChoiceQuestionImpl;
import com.netease.edu.model.question.question.impl.SubjectQuestionImpl;
import com.netease.edu.module.question.model.dto.BasicQuestionDto;
import com.netease.edu.module.question.model.dto.PaperNodeDto;
import com.netease.edu.module.question.model.dto.PartQuestionDto;
import com.netease.edu.module.question.request.result.GetPaperResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields and only static methods, so separate conversions share no state.
 */
public class PaperModelConvertFactory {

    /**
     * Returns a default PaperImpl when the result is null or has no nodes. Otherwise the builder
     * gets the flattened question list and copies the paper-level flags from the result.
     */
    public static Paper buildPaper(GetPaperResult paperResult) {
        Paper paper;

        if (paperResult != null && paperResult.getNodes() != null && !paperResult.getNodes().isEmpty()) {
            List<Question> questionList = new ArrayList<Question>();
            int questionNode = paperResult.getNodes().size();
            for (int i = 0; i < questionNode; i++) {
                // The running number passed on is the order index of the last question added, or 0
                // before any. For example, after a standalone question numbered 1, a following
                // section numbers its children from 2; after two children (inner indices 2 and 3),
                // the next standalone question gets 4.
                questionList.addAll(convertNode(i, questionList.isEmpty() ? 0 : getOrderNumber(questionList
                        .get(questionList.size() - 1)), paperResult.getNodes().get(i)));
            }
            // A limit time of zero or more marks the paper as time-limited, so -1 gives
            // hasLimitTime false while 0 gives true. The raw value is stored either way.
            paper = new PaperImpl.CREATOR().setAnswerFormId(paperResult.getAnswerFormId())
                    .setEffectStatus(paperResult.getEffectStatus())
                    .setScorePublish(paperResult.isScorePublish())
                    .setShowAnalysis(paperResult.isShowAnalysis())
                    .setQuestions(questionList)
                    .setHasLimitTime(paperResult.getAnswerLimitTime() >= 0)
                    .setAnswerLimitTime(paperResult.getAnswerLimitTime())
                    .setCorrectingPeople(paperResult.getCorrectingPeople())
                    .build();
        } else {
            paper = new PaperImpl();
        }
        return paper;
    }

    // Order number of the given question; for a part question the wrapped question's order is used.
    private static int getOrderNumber(Question question) {
        if (question != null) {
            // A part question's own order is built from the section's order, whose index is the
            // section's node position. The running count is therefore read from the wrapped child,
            // whose index follows the paper-wide numbering.
            if (question instanceof PartQuestion) {
                question = ((PartQuestion) question).getQuestion();
            }
            if (question != null) {
                return question.getOrder().index;
            }
        }
        // A null question, or a part question with no wrapped question, counts as 0, so the next
        // standalone question is numbered 1.
        return 0;
    }

    /**
     * questionColumnNumber is the last number used so far and nodePosition is the node's
     * zero-based position in the paper's node list. Returns an empty list for a null node.
     */
    private static List<Question> convertNode(int nodePosition, int questionColumnNumber, PaperNodeDto paperNode) {
        List<Question> list = new ArrayList<Question>();
        if (paperNode != null) {
            Question.QuestionOrder questionOrder = new Question.QuestionOrder();
            switch (paperNode.getResourceType()) {
                // Resource type 0 is a single question, numbered one past the last number used.
                case 0:
                    questionOrder.index = questionColumnNumber + 1;
                    list.addAll(convertQuestion(questionOrder, paperNode.getQuestionData()));
                    break;
                // Resource type 1 is a section. Its index is the node's one-based position and its
                // subIndex is where its children's numbering starts; for example, the third node
                // following question 4 gets index 3 and subIndex 5.
                case 1:
                    questionOrder.index = nodePosition + 1;
                    questionOrder.subIndex = questionColumnNumber + 1;
                    list.addAll(convertPartQuestions(questionOrder, paperNode, paperNode.getSectionData()));
                    break;
                // Any other resource type produces no questions, so the running number is left as
                // it was for the next node.
                default:
                    break;
            }
        }
        return list;
    }

    /**
     * Maps the DTO's numeric type through QuestionType.fromInt and dispatches on it. Each type
     * except COMPONENT adds exactly one question; COMPONENT adds one entry per flattened sub
     * question. Null data or an unmatched type gives an empty list.
     */
    private static List<Question> convertQuestion(Question.QuestionOrder questionOrder, BasicQuestionDto questionData) {
        List<Question> questionList = new ArrayList<Question>();
        if (questionData != null) {
            QuestionType type = QuestionType.fromInt(questionData.getType());
            switch (type) {
                case SINGLE_CHOICE:
                    questionList.add(convertSingleChoice(questionOrder, questionData));
                    break;
                case MULTI_CHOICE:
                    questionList.add(convertMultiChoice(questionOrder, questionData));
                    break;
                case BLANK:
                    questionList.add(convertBlank(questionOrder, questionData));
                    break;
                case SUBJECT:
                    questionList.add(convertSubject(questionOrder, questionData));
                    break;
                case JUDGEMENT:
                    questionList.add(convertJudgement(questionOrder, questionData));
                    break;
                case COMPONENT:
                    questionList.addAll(convertComponent(questionOrder, questionData));
                    break;
                default:
                    break;
            }
        }
        return questionList;
    }

    private static List<PartQuestion> convertPartQuestions(
            Question.QuestionOrder questionOrder, PaperNodeDto paperNode, PartQuestionDto partQuestionData) {
        List<PartQuestion> result = new ArrayList<PartQuestion>();

        // Returns an empty list when the node, its section data or its children list is
        // missing.
        if (paperNode == null || partQuestionData == null || paperNode.getChildren() == null) {
            return result;
        }

        result = new ArrayList<PartQuestion>();

        // Counts every child, including ones without question data. This count becomes each
        // wrapper's questionCount.
        int questionCount = paperNode.getChildren().size();
        double questionScore = 0;
        // First pass: convert every child and sum up the section's total score.
        Map<Integer, List<Question>> tempQuestionMap = new LinkedHashMap<Integer, List<Question>>();
        for (int i = 0; i < questionCount; i++) {
            Question.QuestionOrder questionOrderTmp = new Question.QuestionOrder();
            // Children are numbered one after another from the section's subIndex; subIndex 5
            // gives 5, 6, 7.
            questionOrderTmp.index = questionOrder.subIndex + i;
            // A child without question data adds nothing to the total and converts to an empty
            // list. It therefore gets no wrapper, yet it still uses up a number and counts in
            // questionCount.
            if (paperNode.getChildren().get(i).getQuestionData() != null) {
                questionScore += paperNode.getChildren().get(i).getQuestionData().getQuestionScore();
            }
            List<Question> questionList = convertQuestion(questionOrderTmp, paperNode.getChildren().get(i)
                    .getQuestionData());
            // Keyed by child position, in insertion order, so the second pass gets back each
            // child's converted list together with its position.
            tempQuestionMap.put(i, questionList);
        }
        // Second pass: wrap each converted question into a part question.
        for (int i = 0; i < questionCount; i++) {
            // The total must be complete before any wrapper is built, because every wrapper in the
            // section carries the same total. Children worth 5 and 10 each give wrappers with
            // totalScore 15.
            List<Question> childQuestionList = tempQuestionMap.get(i);
            // A combination child yields several converted questions here. Each is wrapped
            // separately with the same subIndex and partIndex.
            for (int j = 0; j < childQuestionList.size(); j++) {
                // Built from the section's order, so index keeps the section's one-based node
                // position while subIndex and partIndex are set per child.
                Question.QuestionOrder questionOrderTmp = new Question.QuestionOrder(questionOrder);
                questionOrderTmp.subIndex = questionOrder.subIndex + i;
                // partIndex is the child's one-based position inside the section, while subIndex
                // repeats the paper-wide number given to the child in the first pass.
                questionOrderTmp.partIndex = i + 1;
                PartQuestion tempQuestion =
                        new PartQuestionImpl.CREATOR().setOrder(questionOrderTmp).setTitle(partQuestionData.getName())
                                .setDescription(partQuestionData.getDescription()).setTotalScore(questionScore)
                                .setQuestionCount(questionCount)
                                .setQuestion(childQuestionList.get(j)).build();
                result.add(tempQuestion);
            }
        }

        return result;
    }

    /**
     * Builds a single-choice question from the DTO's single-choice content block. The content
     * block and answer detail are dereferenced without checks, so both must be non-null. The
     * option list goes onto the answer, the analysis goes into a separate answer-analysis object,
     * and the answer status is mapped from the DTO's flag.
     */
    private static SingleChoiceQuestion convertSingleChoice(Question.QuestionOrder questionOrder,
                                                            BasicQuestionDto singleChoiceQuestionData) {
        BasicQuestionDto.SingleChoiceQuestionContent choiceQuestion =
                singleChoiceQuestionData.getSingleChoiceQuestionContent();
        SingleChoiceQuestion singleChoiceQuestion =
                new SingleChoiceQuestionImpl.CREATOR().setId(singleChoiceQuestionData.getId())
                        .setQuestionAuthStatus(singleChoiceQuestionData.getQuestionAuthStatus())
                        .setOrder(questionOrder)
                        .setScore(singleChoiceQuestionData.getQuestionScore())
                        .setUserScore(singleChoiceQuestionData.getUserScore())
                        .setTitle(choiceQuestion.getTitle())
                        .setTitleAnalyse(choiceQuestion.getTitleAnalyse())
                        .setAnswer(new ObjectAnswerImpl.CREATOR()
                                .setQuestionId(singleChoiceQuestionData.getAnswerDetail().getQuestionId())
                                .setContent(singleChoiceQuestionData.getAnswerDetail().getContent())
                                .setComment(singleChoiceQuestionData.getAnswerDetail().getComment())
                                .setJudgingStatus(singleChoiceQuestionData.getAnswerDetail().getJudgingStatus())
                                .setQuestionType(QuestionType.SINGLE_CHOICE)
                                .setOptions(choiceQuestion.getOptionList()).build())
                        .setAnswerAnalysis(new ObjectAnswerAnalysisImpl.CREATOR()
                                .setAnalysis(choiceQuestion.getAnswerAnalysis()).build())
                        .setAnswerStatus(AnswerStatusType.fromInt(singleChoiceQuestionData.getFlag()))
                        .setStemAttachments(singleChoiceQuestionData.getStemAttachmentList())
                        .build();
        // The source DTO and its answer detail are stored under the key "extra_raw_data" on the
        // question and on its answer, so holders of the model can read fields the builder did not
        // map.
        singleChoiceQuestion.putExtra("extra_raw_data", singleChoiceQuestionData);
        if (singleChoiceQuestion.getAnswer() != null) {
            singleChoiceQuestion.getAnswer().putExtra("extra_raw_data", singleChoiceQuestionData.getAnswerDetail());
        }
        return singleChoiceQuestion;
    }

    /**
     * Same shape as the single-choice builder, but reading the multiple-choice content block. The
     * same non-null requirements apply to the content block and answer detail.
     */
    private static MultiChoiceQuestion convertMultiChoice(Question.QuestionOrder questionOrder,
                                                          BasicQuestionDto multipleChoiceQuestionData) {
        BasicQuestionDto.MultiChoiceQuestionContent choiceQuestion =
                multipleChoiceQuestionData.getMultipleChoiceQuestionContent();
        MultiChoiceQuestion multipleChoiceQuestion =
                new MultiChoiceQuestionImpl.CREATOR().setId(multipleChoiceQuestionData.getId())
                        .setQuestionAuthStatus(multipleChoiceQuestionData.getQuestionAuthStatus())
                        .setOrder(questionOrder)
                        .setScore(multipleChoiceQuestionData.getQuestionScore())
                        .setUserScore(multipleChoiceQuestionData.getUserScore())
                        .setTitle(choiceQuestion.getTitle())
                        .setTitleAnalyse(choiceQuestion.getTitleAnalyse())
                        .setAnswer(new ObjectAnswerImpl.CREATOR()
                                .setQuestionId(multipleChoiceQuestionData.getAnswerDetail().getQuestionId())
                                .setContent(multipleChoiceQuestionData.getAnswerDetail().getContent())
                                .setComment(multipleChoiceQuestionData.getAnswerDetail().getComment())
                                .setQuestionType(QuestionType.SINGLE_CHOICE)
                                .setJudgingStatus(multipleChoiceQuestionData.getAnswerDetail().getJudgingStatus())
                                .setOptions(choiceQuestion.getOptionList()).build())
                        .setAnswerAnalysis(new ObjectAnswerAnalysisImpl.CREATOR()
                                .setAnalysis(choiceQuestion.getAnswerAnalysis()).build())
                        .setAnswerStatus(AnswerStatusType.fromInt(multipleChoiceQuestionData.getFlag()))
                        .setStemAttachments(multipleChoiceQuestionData.getStemAttachmentList())
                        .build();
        // Attaches the raw DTO and answer detail under the same extra key as the other builders.
        multipleChoiceQuestion.putExtra("extra_raw_data", multipleChoiceQuestionData);
        if (multipleChoiceQuestion.getAnswer() != null) {
            multipleChoiceQuestion.getAnswer().putExtra("extra_raw_data", multipleChoiceQuestionData.getAnswerDetail());
        }
        return multipleChoiceQuestion;
    }

    /**
     * Reads the fill-in-the-blanks content block. Unlike the choice builders, the answer gets no
     * option list and no answer analysis is set.
     */
    private static BlankQuestion convertBlank(Question.QuestionOrder questionOrder,
                                              BasicQuestionDto blankQuestionData) {
        BasicQuestionDto.BlankQuestionContent questionContent = blankQuestionData
                .getFillInTheBlanksQuestionContent();
        BlankQuestion blankQuestion = new BlankQuestionImpl.CREATOR()
                .setId(blankQuestionData.getId())
                .setQuestionAuthStatus(blankQuestionData.getQuestionAuthStatus())
                .setOrder(questionOrder)
                .setScore(blankQuestionData.getQuestionScore())
                .setUserScore(blankQuestionData.getUserScore())
                .setTitle(questionContent.getTitle())
                .setTitleAnalyse(questionContent.getTitleAnalyse())
                .setAnswer(new ObjectAnswerImpl.CREATOR()
                        .setQuestionId(blankQuestionData.getAnswerDetail().getQuestionId())
                        .setContent(blankQuestionData.getAnswerDetail().getContent())
                        .setComment(blankQuestionData.getAnswerDetail().getComment())
                        .setJudgingStatus(blankQuestionData.getAnswerDetail().getJudgingStatus())
                        .setQuestionType(QuestionType.SINGLE_CHOICE)
                        .build())
                .setAnswerStatus(AnswerStatusType.fromInt(blankQuestionData.getFlag()))
                .setStemAttachments(blankQuestionData.getStemAttachmentList())
                .build();
        // Keeps the raw DTO and answer detail as extras, matching the other question builders.
        blankQuestion.putExtra("extra_raw_data", blankQuestionData);
        if (blankQuestion.getAnswer() != null) {
            blankQuestion.getAnswer().putExtra("extra_raw_data", blankQuestionData.getAnswerDetail());
        }
        return blankQuestion;
    }

    /**
     * Reads the true-or-false content block. Like blank questions, its answer has no option list
     * and the question gets no answer analysis.
     */
    private static JudgementQuestion convertJudgement(Question.QuestionOrder questionOrder,
                                                      BasicQuestionDto judgementQuestionData) {
        BasicQuestionDto.CheckQuestionContent questionContent = judgementQuestionData.getTrueOrFalseQuestionContent();
        JudgementQuestion judgementQuestionQuestion = new JudgementQuestionImpl.CREATOR()
                .setId(judgementQuestionData.getId())
                .setQuestionAuthStatus(judgementQuestionData.getQuestionAuthStatus())
                .setOrder(questionOrder)
                .setScore(judgementQuestionData.getQuestionScore())
                .setUserScore(judgementQuestionData.getUserScore())
                .setTitle(questionContent.getTitle())
                .setTitleAnalyse(questionContent.getTitleAnalyse())
                .setAnswer(new ObjectAnswerImpl.CREATOR()
                        .setQuestionId(judgementQuestionData.getAnswerDetail().getQuestionId())
                        .setContent(judgementQuestionData.getAnswerDetail().getContent())
                        .setComment(judgementQuestionData.getAnswerDetail().getComment())
                        .setJudgingStatus(judgementQuestionData.getAnswerDetail().getJudgingStatus())
                        .setQuestionType(QuestionType.SINGLE_CHOICE)
                        .build())
                .setAnswerStatus(AnswerStatusType.fromInt(judgementQuestionData.getFlag()))
                .setStemAttachments(judgementQuestionData.getStemAttachmentList())
                .build();
        // Keeps the raw DTO and answer detail as extras, matching the other question builders.
        judgementQuestionQuestion.putExtra("extra_raw_data", judgementQuestionData);
        if (judgementQuestionQuestion.getAnswer() != null) {
            judgementQuestionQuestion.getAnswer().putExtra("extra_raw_data", judgementQuestionData.getAnswerDetail());
        }
        return judgementQuestionQuestion;
    }

    /**
     * Builds a SubjectAnswerImpl that also carries the user's attachment list, and takes the
     * support-edit flag from the DTO. This builder sets no stem attachments.
     */
    private static SubjectQuestion convertSubject(Question.QuestionOrder questionOrder,
                                                  BasicQuestionDto subjectQuestionData) {
        BasicQuestionDto.SubjectQuestionContent questionContent = subjectQuestionData
                .getSubjectiveQuestionContent();
        SubjectQuestion subjectQuestion = new SubjectQuestionImpl.CREATOR()
                .setId(subjectQuestionData.getId())
                .setQuestionAuthStatus(subjectQuestionData.getQuestionAuthStatus())
                .setOrder(questionOrder)
                .setScore(subjectQuestionData.getQuestionScore())
                .setUserScore(subjectQuestionData.getUserScore())
                .setTitle(questionContent.getTitle())
                .setTitleAnalyse(questionContent.getTitleAnalyse())
                .setAnswer(new SubjectAnswerImpl.CREATOR()
                        .setQuestionId(subjectQuestionData.getAnswerDetail().getQuestionId())
                        .setContent(subjectQuestionData.getAnswerDetail().getContent())
                        .setComment(subjectQuestionData.getAnswerDetail().getComment())
                        .setJudgingStatus(subjectQuestionData.getAnswerDetail().getJudgingStatus())
                        .setQuestionType(QuestionType.SINGLE_CHOICE)
                        .setAttachments(subjectQuestionData.getUserAttachmentList())
                        .build())
                .setAnswerStatus(AnswerStatusType.fromInt(subjectQuestionData.getFlag()))
                .setSupportEdit(subjectQuestionData.isSupportEdit())
                .build();
        // Keeps the raw DTO and answer detail as extras, matching the other question builders.
        subjectQuestion.putExtra("extra_raw_data", subjectQuestionData);
        if (subjectQuestion.getAnswer() != null) {
            subjectQuestion.getAnswer().putExtra("extra_raw_data", subjectQuestionData.getAnswerDetail());
        }
        return subjectQuestion;
    }

    /**
     * Flattens a combination question. Each sub question goes through convertQuestion, so a nested
     * combination expands further, and one ComponentQuestion is built per resulting entry. The
     * content block, its sub-question list and the answer detail must be non-null.
     */
    private static List<ComponentQuestion> convertComponent(Question.QuestionOrder questionOrder,
                                                            BasicQuestionDto componentQuestionData) {
        BasicQuestionDto.CombineQuestionContent questionContent = componentQuestionData
                .getCombinationQuestionContent();
        double score = 0;
        int subQuestionCount = questionContent.getSubQuestion().size();
        List<ComponentQuestion> result = new ArrayList<ComponentQuestion>();

        List<Question> subQuestionList = new ArrayList<Question>();
        for (int i = 0; i < subQuestionCount; i++) {
            Question.QuestionOrder questionOrderTmp = new Question.QuestionOrder();
            // Sub questions are numbered from 1 inside the combination, separate from the
            // paper-wide numbering.
            questionOrderTmp.index = i + 1;
            List<Question> tempQuestionList = convertQuestion(questionOrderTmp, questionContent
                    .getSubQuestion().get(i));
            subQuestionList.addAll(tempQuestionList);
            for (Question question : tempQuestionList) {
                // Adds up the scores of every converted entry. The sum becomes each wrapper's
                // totalScore.
                score += question.getScore();
            }
        }
        // Counts flattened entries rather than sub questions, so it can be larger than the
        // sub-question list when a sub question is itself a combination.
        int rowCount = 0 + subQuestionList.size();

        // One component question per converted sub question, all sharing the parent's content.
        for (int i = 0; i < rowCount; i++) {
            // Each wrapper's order is built from the combination's own order, with subIndex set to
            // the entry's one-based position. A combination numbered 4 with sub questions worth 2
            // and 3 gives two wrappers with subIndex 1 and 2, totalScore 5 and questionCount 2.
            Question.QuestionOrder questionOrderTmp = new Question.QuestionOrder(questionOrder);
            questionOrderTmp.subIndex = i + 1;
            ComponentQuestion questionImpl = new ComponentQuestionImpl.CREATOR()
                    .setQuestionAuthStatus(componentQuestionData.getQuestionAuthStatus())
                    .setOrder(questionOrderTmp)
                    .setScore(componentQuestionData.getQuestionScore())
                    .setUserScore(componentQuestionData.getUserScore())
                    .setTitle(questionContent.getTitle())
                    .setTitleAnalyse(questionContent.getTitleAnalyse())
                    .setAnswer(new ObjectAnswerImpl.CREATOR()
                            .setQuestionId(componentQuestionData.getAnswerDetail().getQuestionId())
                            .setContent(componentQuestionData.getAnswerDetail().getContent())
                            .setComment(componentQuestionData.getAnswerDetail().getComment())
                            .setJudgingStatus(componentQuestionData.getAnswerDetail().getJudgingStatus())
                            .setQuestionType(QuestionType.SINGLE_CHOICE)
                            .build())
                    .setAnswerStatus(AnswerStatusType.fromInt(componentQuestionData.getFlag()))
                    .setTotalScore(score)
                    .setStemAttachments(componentQuestionData.getStemAttachmentList())
                    .setQuestionCount(rowCount)
                    .setSubQuestion(subQuestionList.get(i))
                    .build();
            // Every wrapper shares the combination's title, answer and score and differs only in
            // subIndex and the sub question it holds.
            result.add(questionImpl);
        }
        // Empty when the combination has no sub questions, in which case the caller adds nothing
        // for this node.
        return result;
    }
}
