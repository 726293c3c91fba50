/*
 * Turns catalog results into the flat row list the course detail page shows. convertCatalog maps
 * each catalog DTO to a Unit domain object. convertUnits walks those units in order: every Stage
 * becomes a group row followed by rows for its children, and top-level sub-sessions, quizzes,
 * exams and questionnaires become rows directly. The fill methods copy unit fields into the
 * matching data model, taking the join type from the logic's enrolled flag and mapping taken type
 * and schedule through the two converter methods.
 */
package com.netease.edu.study.coursedetail.util;

import com.netease.edu.coursedetail.box.assembledsession.model.CommDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.ExamDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.QuestionnaireDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.QuizDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.SubSessionDataModel;
import com.netease.edu.coursedetail.box.courseware.model.GroupItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.model.content.unit.Exam;
import com.netease.edu.model.content.unit.Questionnaire;
import com.netease.edu.model.content.unit.Quiz;
import com.netease.edu.model.content.unit.Stage;
import com.netease.edu.model.content.unit.SubSession;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICourseDetailLogic;
import com.netease.edu.study.coursedetail.model.dto.AssembledSessionCatalogNodeDto;
import com.netease.edu.study.coursedetail.request.result.AssembledSessionCatalogResult;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 将通过请求返回的对象转换成model类的ItemData
 */

public class ConvertDataFactory {

    /**
     * 将目录获取到的dto对象转换成domain
     */
    public static ArrayList<Unit> convertCatalog(AssembledSessionCatalogResult mResult) {
        ArrayList<Unit> units = new ArrayList<Unit>();
        if (mResult != null) {
            if (!mResult.getCatalogList().isEmpty()) {
                for (AssembledSessionCatalogNodeDto dto : mResult.getCatalogList()) {
                    Unit unit = dto.toDomain();
                    units.add(unit);
                }
            }
        }
        return units;
    }

    /**
     * 转换成课程在页面中展示需要的数据
     */
    public static ArrayList<ItemData> convertUnits(List<Unit> unitList, ICourseDetailLogic logic) {
        ArrayList<ItemData> itemDatas = new ArrayList<ItemData>();
        // Returns an empty list for null units or null logic. index numbers the non-stage rows
        // across the whole course, starting at 1 and never reset per stage, while stageIndex
        // numbers only the stages. E.g. units [Stage A with two sub-sessions, Quiz, Stage B with
        // one exam] give rows: group 1, session 1, session 2, quiz 3, group 2, exam 4.
        int index = 1;

        if (unitList != null && logic != null) {
            int stageIndex = 1;

            if (!unitList.isEmpty()) {
                SubSessionDataModel sessionDataModel;
                QuizDataModel quizDataModel;
                QuestionnaireDataModel questionnaireDataModel;
                ExamDataModel examDataModel;

                for (Unit unit : unitList) {
                    // A unit that is none of the handled types, at top level or inside a stage,
                    // produces no row and takes no number.
                    if (unit instanceof Stage) {
                        Stage stage = (Stage) unit;
                        // A new group row per stage; its position is the stage number, not the
                        // running row number.
                        GroupItemData groupItemData = new GroupItemData();
                        groupItemData.setPosition(stageIndex); // 阶段号
                        groupItemData.setItemId(stage.getId());
                        int tempID = R.string.coursedetail_stage;
                        // Group text is the stage-format string filled with the 1-based stage
                        // number and the stage name.
                        groupItemData.setText(ResourcesUtils.getFormattedString(tempID, stageIndex, stage.getName()));
                        stageIndex++;
                        itemDatas.add(groupItemData); // 阶段

                        // i counts handled children; setValid(true) runs only when i equals the
                        // stage's child count, so it marks the row of the stage's last child, and
                        // only when every child is one of the four handled types.
                        int i = 0;
                        for (Unit unit1 : stage.getChildren()) {
                            if (unit1 instanceof SubSession) {
                                // 课程类型
                                sessionDataModel = new SubSessionDataModel();
                                // Only rows built from stage children get the group row as parent;
                                // rows for top-level units get no parent.
                                sessionDataModel.setParent(groupItemData);
                                sessionDataModel.setPosition(index++); // 课程号
                                fillSubSession(unit1, sessionDataModel, logic);
                                i++;
                                if (i == stage.getChildren().size()) {
                                    sessionDataModel.setValid(true);
                                }
                                itemDatas.add(sessionDataModel);
                            } else if (unit1 instanceof Quiz) {
                                quizDataModel = new QuizDataModel();
                                quizDataModel.setPosition(index++); // 课程号
                                quizDataModel.setParent(groupItemData);
                                fillQuiz(unit1, quizDataModel, logic);
                                i++;
                                if (i == stage.getChildren().size()) {
                                    quizDataModel.setValid(true);
                                }
                                itemDatas.add(quizDataModel);
                            } else if (unit1 instanceof Exam) {
                                examDataModel = new ExamDataModel();
                                examDataModel.setParent(groupItemData);
                                examDataModel.setPosition(index++); // 课程号
                                fillExam(unit1, examDataModel, logic);
                                i++;
                                if (i == stage.getChildren().size()) {
                                    examDataModel.setValid(true);
                                }
                                itemDatas.add(examDataModel);
                            } else if (unit1 instanceof Questionnaire) {
                                questionnaireDataModel = new QuestionnaireDataModel();
                                questionnaireDataModel.setPosition(index++); // 课程号
                                questionnaireDataModel.setParent(groupItemData);
                                fillQuestionnaire(unit1, questionnaireDataModel, logic);
                                i++;
                                if (i == stage.getChildren().size()) {
                                    questionnaireDataModel.setValid(true);
                                }
                                itemDatas.add(questionnaireDataModel);
                            }
                        }
                    } else if (unit instanceof SubSession) {
                        // 课程类型
                        sessionDataModel = new SubSessionDataModel();
                        sessionDataModel.setPosition(index++); // 课程号
                        fillSubSession(unit, sessionDataModel, logic);
                        itemDatas.add(sessionDataModel);
                    } else if (unit instanceof Quiz) {
                        // 测验类型
                        quizDataModel = new QuizDataModel();
                        quizDataModel.setPosition(index++); // 课程号
                        fillQuiz(unit, quizDataModel, logic);
                        itemDatas.add(quizDataModel);
                    } else if (unit instanceof Exam) {
                        examDataModel = new ExamDataModel();
                        examDataModel.setPosition(index++); // 课程号
                        fillExam(unit, examDataModel, logic);
                        itemDatas.add(examDataModel);
                    } else if (unit instanceof Questionnaire) {
                        questionnaireDataModel = new QuestionnaireDataModel();
                        questionnaireDataModel.setPosition(index++); // 课程号
                        fillQuestionnaire(unit, questionnaireDataModel, logic);
                        itemDatas.add(questionnaireDataModel);
                    }

                }

            }

        }
        return itemDatas;
    }

    private static void fillQuestionnaire(Unit unit,
                                          QuestionnaireDataModel questionnaireDataModel, ICourseDetailLogic logic) {
        // convertUnits calls each fill method only after the matching instanceof check, so these
        // casts succeed for units coming from there.
        Questionnaire questionnaire = (Questionnaire) unit;
        // For every item type, the join type depends only on logic.isEnrolled(), not on the unit
        // itself.
        questionnaireDataModel
                .setAssembleJoinType(logic.isEnrolled() ? CommDataModel.AssembleSessionJoinType.ASSEMBLEJOIN
                        : CommDataModel.AssembleSessionJoinType.NOJOIN);
        questionnaireDataModel.setText(questionnaire.getName());
        questionnaireDataModel.setItemId(questionnaire.getId());
        questionnaireDataModel.setContentId(questionnaire.getContentId());
        // Exams, quizzes and questionnaires each take their count or duration value from their own
        // status getter.
        questionnaireDataModel.setQuestionCount(questionnaire.getQuestionnaireStatus());
        questionnaireDataModel.setEndTime(questionnaire.getSubmitDeadLine());
        questionnaireDataModel.setLocked(questionnaire.isLocked());
        questionnaireDataModel.setTakenType(toTakenType(questionnaire.getTakenType()));
        questionnaireDataModel.setStartText(questionnaire.getUnitTimeProgressDes());
        // The description field carries the questionnaire URL.
        questionnaireDataModel.setDescription(questionnaire.getQuestionnaireUrl());
        // Finished only when the learn status is exactly 3; every other value leaves the row
        // unfinished, and exams and quizzes use the same test.
        questionnaireDataModel.setFinished(questionnaire.getQuestionnaireLearnStatus() == 3);
    }

    private static void fillExam(Unit unit, ExamDataModel examDataModel, ICourseDetailLogic logic) {

        Exam exam = (Exam) unit;
        examDataModel.setItemId(exam.getId());
        examDataModel.setContentId(exam.getContentId());
        examDataModel.setAssembleJoinType(logic.isEnrolled() ? CommDataModel.AssembleSessionJoinType.ASSEMBLEJOIN
                : CommDataModel.AssembleSessionJoinType.NOJOIN);
        examDataModel.setExamDuration(exam.getExamStatus());
        examDataModel.setText(exam.getName());
        examDataModel.setEndTime(exam.getSubmitDeadLine());
        examDataModel.setLocked(exam.isLocked());
        examDataModel.setTakenType(toTakenType(exam.getTakenType()));
        examDataModel.setStartText(exam.getUnitTimeProgressDes());
        examDataModel.setFinished(exam.getExamLearnStatus() == 3);
    }

    private static void fillQuiz(Unit unit, QuizDataModel quizDataModel, ICourseDetailLogic logic) {
        Quiz quiz = (Quiz) unit;
        quizDataModel.setItemId(quiz.getId());
        quizDataModel.setStartTime(quizDataModel.getStartTime());
        quizDataModel
                .setAssembleJoinType(logic.isEnrolled() ? CommDataModel.AssembleSessionJoinType.ASSEMBLEJOIN
                        : CommDataModel.AssembleSessionJoinType.NOJOIN);
        quizDataModel.setQuizQuestionCount(quiz.getQuizStatus());
        quizDataModel.setText(quiz.getName());
        quizDataModel.setLocked(quiz.isLocked());
        quizDataModel.setTakenType(toTakenType(quiz.getTakenType()));
        quizDataModel.setStartText(quiz.getUnitTimeProgressDes());
        quizDataModel.setFinished(quiz.getQuizLearnStatus() == 3);
    }

    private static void fillSubSession(Unit unit,
                                       SubSessionDataModel sessionDataModel, ICourseDetailLogic logic) {
        SubSession subSession = (SubSession) unit;
        sessionDataModel
                .setAssembleJoinType(logic.isEnrolled() ? CommDataModel.AssembleSessionJoinType.ASSEMBLEJOIN
                        : CommDataModel.AssembleSessionJoinType.NOJOIN);
        sessionDataModel.setText(subSession.getName());
        sessionDataModel.setItemId(subSession.getId());
        sessionDataModel.setContentId(subSession.getContentId());
        sessionDataModel.setGraduate(subSession.isGraduate());
        sessionDataModel.setGraduateStatus(subSession.getGraduateStatus());
        sessionDataModel.setLocked(subSession.isLocked());
        // getLearnProgressInfo must return non-null here; its time value fills both the end time
        // and, below, the start time.
        sessionDataModel.setEndTime(subSession.getLearnProgressInfo().getTime());
        sessionDataModel.setSessionId(subSession.getSessionId());

        sessionDataModel.setStartTime(subSession.getLearnProgressInfo().getTime());
        // 小节的状态
        sessionDataModel.setSubJoinType(subSession.isEnroll() ? CommDataModel.SubSessionJoinType.SINGELJOIN
                : CommDataModel.SubSessionJoinType.NOJOIN);
        sessionDataModel.setContent(subSession.getDescription());
        // 课程作业类型
        sessionDataModel.setTakenType(toTakenType(subSession.getTakenType()));
        // 课程类型
        sessionDataModel.setSchedule(toSessionSchedule(subSession.getTermType(), subSession.getOnlineFlag()));
        // 起始文案
        sessionDataModel.setStartText(subSession.getUnitTimeProgressDes());
        // 课程文案
        sessionDataModel.setEndText(subSession.getUnitScheduleTypeDes());
        // 课程是否是互斥

        sessionDataModel.setExclusive(subSession.isEnroll());
    }

    /**
     * onlineFlag 2 maps to Offline whatever the type; onlineFlag 1 picks OnDemand for type 0 and
     * TimeLimited for type 1; every other combination maps to NONE. E.g. (type 1, onlineFlag 1)
     * gives TimeLimited, while (type 1, onlineFlag 0) gives NONE.
     */
    private static CommDataModel.SessionSchedule toSessionSchedule(int type, int onlineFlag) {
        if(onlineFlag==2){
            return CommDataModel.SessionSchedule.Offline;
        }else if(onlineFlag==1){
            if(type==0){
                return CommDataModel.SessionSchedule.OnDemand;
            }else if(type==1){
                return CommDataModel.SessionSchedule.TimeLimited;
            }else{
                return CommDataModel.SessionSchedule.NONE;
            }
        }else{
            return CommDataModel.SessionSchedule.NONE;
        }
    }

    /**
     * REQUIRED and OPTION map to their CommDataModel namesakes; every other value, null included,
     * maps to NONE.
     */
    private static CommDataModel.TakenType toTakenType(Unit.TakenType status) {

        return status == Unit.TakenType.REQUIRED ? CommDataModel.TakenType.REQUIRED
                : (status == Unit.TakenType.OPTION ? CommDataModel.TakenType.OPTION
                        : CommDataModel.TakenType.NONE);
    }

}
