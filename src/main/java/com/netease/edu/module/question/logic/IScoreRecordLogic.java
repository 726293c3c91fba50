/*
 * Contract for logic that loads the answer records of one paper, returns the loaded records as a
 * list, and gives the SceneScope those records belong to.
 */
package com.netease.edu.module.question.logic;

import com.netease.edu.module.question.model.dto.ScoreRecordsDto;
import com.netease.framework.frame.ILogic;
import com.netease.framework.scope.SceneScope;

import java.util.List;

public interface IScoreRecordLogic extends ILogic {

    /**
     * 加载答题记录数据
     *
     * @param paperId 试卷id
     */
    void loadScoreRecords(long paperId);

    /**
     * 获取答题记录列表数据
     *
     * @return 本地答题记录列表数据
     */
    List<ScoreRecordsDto> getScoreRecords();

    /**
     * 获取答题记录SceneScope
     *
     * @return SceneScope
     */
    SceneScope getScene();
}
