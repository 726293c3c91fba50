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
     * 设置试卷id
     *
     * @param paperId 试卷id
     */
    void setPaperId(long paperId);

    /**
     * 获取试卷id
     *
     * @return 试卷id
     */
    long getPaperId();

    /**
     * 设置答案id
     *
     * @param answerId 答案id
     */
    void setAnswerId(long answerId);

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
     * 设置是否可以编辑试卷内容
     *
     * @param editable true:可编辑，false:不可编辑
     */
    void setEditable(boolean editable);

    /**
     * 计时
     *
     * @param isTimed true:计时，false:不计时
     */
    void setTimed(boolean isTimed);

    /**
     * 是否还有剩余答题时间（倒计时进行中）
     */
    boolean hasRemainingTime();

    /**
     * 是否非测试模式，而是批阅模式
     *
     * @param markMode true:批阅，false:非批阅
     */
    void setMarkMode(boolean markMode);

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
     * 显示题目对应的答案
     */
    void setShowAnswers(boolean showAnswers);

    /**
     * 保存是否自动保存答案
     */
    void setAutoSave(boolean autoSave);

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
     * 根据题目ID和题目答案ID获取文本内容
     *
     * @param questionId 题目ID
     * @param subjectId  答案ID
     */
    String getAnswerText(String questionId, String subjectId);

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
     * @param isAutoSave      是否自动保存
     */
    void saveAnswer(String questionJsonStr, boolean isAutoSave);

    /**
     * 保存试卷
     *
     * @param refreshAfterSubmit 是否刷新
     * @param callback           保存的回调
     */
    void savePaper(boolean refreshAfterSubmit, PaperDataSource.OnPaperSaveCallback callback);

    /**
     * 试卷答案是否已保存
     */
    boolean isAnswerSaved();

    /**
     * 是否正在加载试卷
     *
     * @return true:加载中，false:加载结束
     */
    boolean isLoading();

    /**
     * 是否离线模式
     *
     * @return true:离线模式，false:非离线模式
     */
    boolean isOffline();

    /**
     * 是否批阅模式，非测试模式
     *
     * @return true:批阅模式，false:答题模式
     */
    boolean isReviewMode();

    /**
     * 获取试卷标题
     */
    String getPaperName();

    /**
     * 获取得分
     */
    int getScore();

    /**
     * 获取答题时长
     */
    long getDuration();

    /**
     * 提交试卷
     */
    void submitPaper();

    /**
     * 试卷是否提交
     */
    boolean isSubmitted();

    /**
     * 试卷是否限时
     */
    boolean isTimeLimited();

    /**
     * 刷新试卷
     */
    void refresh();

    /**
     * 获取试卷标题
     *
     * @return 标题
     */
    String getTitle();

    /**
     * 获取当前题目内容对象
     */
    Question getCurrentQuestion();

    /**
     * 获取剩余时间
     */
    int getRemainingSeconds();

    /**
     * 加载下一题
     */
    void nextQuestion();

    /**
     * Whether nextQuestion has a question to move to from the current index.
     */
    boolean hasNextQuestion();

    /**
     * 加载上一题
     */
    void previousQuestion();

    /**
     * Whether previousQuestion has a question to move to from the current index.
     */
    boolean hasPreviousQuestion();

    /**
     * 开始计时
     */
    void startTimer();

}
