/*
 * Flattens one question model into a display shape made of a paper-part header, a
 * combined-question header, the leaf question's raw extra data, the user's raw answer, display
 * settings and position indexes. The constructor first adjusts the shared setting's status from
 * the judging state. buildQuestion then dispatches on the runtime type and descends from part to
 * combined question to leaf, and each level fills its own wrapper and index slots. Later index
 * assignments overwrite earlier ones, so the enclosing order's subIndex wins over the child's own
 * order. The setting is stored by reference and its status field is written here, so every holder
 * of that object sees the change.
 */
package com.netease.edu.module.question.model.wrapper;

import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.ComponentQuestion;
import com.netease.edu.model.question.question.PartQuestion;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.module.question.model.dto.AttachmentDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class QuestionWrapper implements LegalModel{

    /**
     * Per-question display flags and status, set through chained setters that each return this.
     */
    public static class QuestionSettingWrapper implements LegalModel{
        /**
         * Status codes written into questionStatus by the setters below and by the outer
         * constructor.
         */
        public static class QuestionStatus {
            public static final int QUESTION_STATUS_COMMIT = 0;
            public static final int QUESTION_STATUS_SUBJECT = 1;
            public static final int QUESTION_STATUS_PROCESSING = 2;
            public static final int QUESTION_STATUS_WRONG = 3;
            public static final int QUESTION_STATUS_RIGHT = 4;
        }
        private boolean isAnswer;
        private boolean isShowAnalyse;
        private boolean isDisabled;
        private int questionStatus;
        private String correntPerson;

        public QuestionSettingWrapper setShowAnalyse(boolean isShowAnalyse) {
            this.isShowAnalyse = isShowAnalyse;
            return this;
        }
        public QuestionSettingWrapper setDisabled(boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }
        public QuestionSettingWrapper setCorrentPerson(String correntPerson) {
            this.correntPerson = correntPerson;
            return this;
        }
        /**
         * Commit takes priority and gives QUESTION_STATUS_COMMIT whatever the answer type.
         * Otherwise OMIT_SELECT, WRONG and UNSELECTED all map to WRONG (3) and RIGHT maps to RIGHT
         * (4). A null type, or any other constant, leaves the current status unchanged. Example:
         * (RIGHT, true) gives 0 and (RIGHT, false) gives 4.
         */
        public QuestionSettingWrapper setQuestionStatus(AnswerStatusType answerStatusType, boolean isCommit) {
            if(isCommit){
                questionStatus = QuestionStatus.QUESTION_STATUS_COMMIT;
            }else if(null != answerStatusType){
                switch (answerStatusType){
                    case OMIT_SELECT:
                        questionStatus = QuestionStatus.QUESTION_STATUS_WRONG;
                        break;
                    case RIGHT:
                        questionStatus = QuestionStatus.QUESTION_STATUS_RIGHT;
                        break;
                    case WRONG:
                        questionStatus= QuestionStatus.QUESTION_STATUS_WRONG;
                        break;
                    case UNSELECTED:
                        questionStatus = QuestionStatus.QUESTION_STATUS_WRONG;
                        break;
                }
            }
            return this;
        }
        /**
         * Stores the raw code with no range check, so values outside QuestionStatus are kept as
         * given.
         */
        public QuestionSettingWrapper setQuestionStatus(int status) {
            this.questionStatus = status;
            return this;
        }

        /**
         * Accepts every instance; each check method in this file returns true the same way.
         */
        @Override
        public boolean check() {
            return true;
        }
    }

    class PaperNodeWrapper implements LegalModel{
        String name;
        String nameAnalyse;
        double score;
        int total;

        @Override
        public boolean check() {
            return true;
        }
    }

    class CombineQuestionWrapper implements LegalModel{
        private long id;
        private String title;
        private String titleAnalyse;
        private double score;
        private List<AttachmentDto> attachments;
        @Override
        public boolean check() {
            return true;
        }
    }

    /**
     * Position of the question within its paper part, combined question and leaf level; each slot
     * starts at 0 and keeps 0 when its level is absent.
     */
    class QuestionIndexWrapper implements LegalModel {
        int paperNode_index = 0;
        int combineQuestion_index = 0;
        int question_index = 0;

        @Override
        public boolean check() {
            return true;
        }
    }

    private PaperNodeWrapper paperNode;
    private CombineQuestionWrapper combineQuestion;
    /**
     * Holds the model's extra_raw_data entry rather than the model itself, and userAnswer holds
     * the answer's entry in the same way.
     */
    private Object question;
    private Object userAnswer;
    private QuestionSettingWrapper setting;
    private QuestionIndexWrapper index;

    /**
     * Does nothing when question is null, leaving every field null. When status is non-null and
     * not JUDGED, the setting's questionStatus is read, so setting must be non-null then. Setting
     * status values 5 and 6 are left untouched.
     */
    public QuestionWrapper(Question question,QuestionSettingWrapper setting, JudgingStatus status,
                           boolean isContainAnswerContent){
        if(null != question){
            this.setting = setting;
            this.index = new QuestionWrapper.QuestionIndexWrapper();
            if(null != status
                    && status != JudgingStatus.JUDGED
                    && setting.questionStatus != 5
                    && setting.questionStatus != 6){
                // Example: JUDGING_WITH_SUBJECT with a SUBJECT question sets status 1, and with
                // any other type the status is kept; any other non-JUDGED status sets 2.
                if(JudgingStatus.JUDGING_WITH_SUBJECT == status){
                    if(question.getQuestionType() == QuestionType.SUBJECT){
                        this.setting.questionStatus = QuestionSettingWrapper.QuestionStatus.QUESTION_STATUS_SUBJECT;
                    }
                }else{
                    this.setting.questionStatus = QuestionSettingWrapper.QuestionStatus.QUESTION_STATUS_PROCESSING;
                }
            }
            buildQuestion(question);
            // The answer is always built first and then dropped here, so without answer content
            // userAnswer ends null.
            if(!isContainAnswerContent){
                userAnswer = null;
            }
        }
    }

    private void buildQuestion(Question question){
        if(null != question){
            if(question instanceof PartQuestion){
                buildPartQuestion((PartQuestion)question);
            }else if(question instanceof ComponentQuestion){
                buildCombineQuestion((ComponentQuestion) question);
            }else{
                // On the leaf path, question_index comes from the question's own order, and the
                // answer is copied only when one exists and isAnswered is true.
                this.question = question.getExtra("extra_raw_data");
                index.question_index = question.getOrder().index;
                if(null != question.getAnswer() && question.isAnswered()){
                    userAnswer = question.getAnswer().getExtra("extra_raw_data");
                }
            }
        }
    }

    private void buildPartQuestion(PartQuestion partQuestion){
        this.paperNode = new PaperNodeWrapper();
        paperNode.name = partQuestion.getTitle();
        paperNode.nameAnalyse = partQuestion.getDescription();
        paperNode.total = partQuestion.getQuestionCount();
        paperNode.score = partQuestion.getTotalScore();
        index.paperNode_index = partQuestion.getOrder().index;

        Question question = partQuestion.getQuestion();
        if(null != question){
            if(question instanceof ComponentQuestion){
                // buildCombineQuestion sets combineQuestion_index from the component's order, and
                // the next line overwrites it with this part's subIndex.
                buildCombineQuestion((ComponentQuestion)question);
                index.combineQuestion_index = partQuestion.getOrder().subIndex;
            }else{
                this.question =question.getExtra("extra_raw_data");
                index.question_index = partQuestion.getOrder().subIndex;
                if(null != question.getAnswer()
                        && question.isAnswered()){
                    userAnswer = question.getAnswer().getExtra("extra_raw_data");
                }
            }
        }
    }

    private void buildCombineQuestion(ComponentQuestion component){
        this.combineQuestion = new CombineQuestionWrapper();
        combineQuestion.attachments = AttachmentDto.convertFromModels(component.getStemAttachments());
        combineQuestion.score = component.getScore();
        combineQuestion.title = component.getTitle();
        combineQuestion.titleAnalyse = component.getTitleAnalyse();
        // question_index set inside the recursive buildQuestion is replaced right after it.
        // Example: component order index 2 and subIndex 1, with a sub-question order index 7, ends
        // with combineQuestion_index 2 and question_index 1.
        index.combineQuestion_index = component.getOrder().index;
        buildQuestion(component.getSubQuestion());
        index.question_index = component.getOrder().subIndex;
    }

    @Override
    public boolean check(){
        return true;
    }
}
