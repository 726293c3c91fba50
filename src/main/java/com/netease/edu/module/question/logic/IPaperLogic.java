package com.netease.edu.module.question.logic;

import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.module.question.datatsource.PaperDataSource;
import com.netease.framework.frame.ILogic;

import java.util.List;

/**
 * State for one paper session: ids, the current question index, timing, editable, review and mark
 * modes, and saving and submitting answers. Answers are passed as question JSON strings.
 */
public interface IPaperLogic extends ILogic {

    /**
     * 设置答案id
     *
     * @param answerId 答案id
     */
    void setAnswerId(long answerId);

    /**
     * 获取试卷id
     *
     * @return 试卷id
     */
    long getPaperId();

    /**
     * 查询提交进度
     *
     * @param startTime 开始查询的时间
     */
    void checkSubmitProgress(long startTime);

    /**
     * 获取答案id
     *
     * @return 答案id
     */
    long getAnswerId();

    /**
     * 获取试卷类型
     *
     * @return 试卷类型
     */
    PaperStyle getPaperStyle();

    /**
     * 提交试卷
     *
     * @param autoSubmit true:时间到自动提交，false:手动提交
     */
    void submitPaper(boolean autoSubmit);

    /**
     * 设置提交是否有效
     *
     * @param submitEffective true:有效，false:无效
     */
    void setSubmitEffective(boolean submitEffective);

    /**
     * 是否还有剩余答题时间（倒计时进行中）
     */
    boolean hasRemainingTime();

    /**
     * 设置是否已过截止时间
     *
     * @param deadlinePassed true:已过截止时间，false:未过截止时间
     */
    void setDeadlinePassed(boolean deadlinePassed);

    /**
     * 当前处于第几题
     *
     * @param currentIndex 当前题目数组索引
     */
    void setCurrentIndex(int currentIndex);

    /**
     * 获取当前题目索引
     *
     * @return 当前题目数组索引
     */
    int getCurrentIndex();

    /**
     * 设置是否还有剩余答题时间
     */
    void setHasRemainingTime(boolean hasRemainingTime);

    /**
     * 自动保存试卷
     *
     * @param reportError 保存失败时是否通知界面
     */
    void autoSavePaper(boolean reportError);

    /**
     * 获取题目总数
     *
     * @return 题目总数
     */
    int getQuestionCount();

    /**
     * 获取题目列表
     *
     * @return 题目列表
     */
    List<Question> getQuestions();

    /**
     * 获取指定索引位置原始的题目
     *
     * @param index 数组索引
     * @return 问题对象
     */
    Question getQuestionAt(int index);

    /**
     * 获取已下载附件的本地路径，没有时为 null
     *
     * @param url      附件地址
     * @param fileHash 附件的 nos key
     */
    String getAttachmentLocalPath(String url, String fileHash);

    /**
     * 设置答案
     *
     * @param questionJsonStr 题目json字符串
     */
    void setAnswerContent(String questionJsonStr);

    /**
     * 保存试卷答案
     *
     * @param questionJsonStr 题目json字符串
     * @param forceSave       时间已到时是否仍写入答案
     */
    void saveAnswer(String questionJsonStr, boolean forceSave);

    /**
     * 保存试卷
     *
     * @param refreshAfterSubmit 是否刷新
     * @param callback           保存的回调
     */
    void savePaper(boolean refreshAfterSubmit, PaperDataSource.OnPaperSaveCallback callback);

    /**
     * 提交是否有效
     */
    boolean isSubmitEffective();

    /**
     * 是否显示解析
     *
     * @return true:显示，false:不显示
     */
    boolean isShowAnalysis();

    /**
     * 成绩是否已公布
     *
     * @return true:已公布，false:未公布
     */
    boolean isScorePublished();

    /**
     * 是否已过截止时间（仅在提交有效时）
     *
     * @return true:已过截止时间，false:未过截止时间
     */
    boolean isDeadlinePassed();

    /**
     * 获取批改人
     */
    String getCorrectingPeople();

    /**
     * 获取得分
     */
    int getScore();

    /**
     * 获取答题时长
     */
    long getDuration();

    /**
     * 按答案id加载试卷
     */
    void loadPaperForAnswerForm();

    /**
     * 是否有上一题
     */
    boolean hasPreviousQuestion();

    /**
     * 试卷是否限时
     */
    boolean isTimeLimited();

    /**
     * 刷新试卷
     */
    void refresh();

    /**
     * 获取当前题目的题号
     *
     * @return 题号，如 "3" 或 "3-2"
     */
    String getCurrentQuestionOrder();

    /**
     * 获取当前题目内容对象
     */
    Question getCurrentQuestion();

    /**
     * 获取未作答的题目数
     */
    int getUnansweredCount();

    /**
     * 加载上一题
     */
    void previousQuestion();

    /**
     * Whether nextQuestion has a question to move to from the current index.
     */
    boolean hasNextQuestion();

    /**
     * 加载下一题
     */
    void nextQuestion();

    /**
     * Whether the current question can be edited. Only a subject question can refuse.
     */
    boolean isCurrentQuestionEditable();

    /**
     * 从服务端同步剩余答题时间
     */
    void refreshSurplusTime();

}
