/*
 * Declares the write side of the home page: callers push messages, banners, recommendations,
 * recent study records, rankings and custom course columns through these setters. Each column is
 * tracked by a string key, and appendColumnCourses, resetLoadMoreState and getLoadMoreState all
 * address a column by the key it was added under.
 */
package com.netease.edu.study.enterprise.main.datasource;

import com.netease.edu.model.home.RecommendBoothMobVo;
import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.edu.study.enterprise.main.model.homepage.CustomColumnModel;
import com.netease.edu.study.enterprise.main.request.dto.ERecommendItemDto;
import com.netease.edu.study.enterprise.main.request.dto.RecentCourseDto;
import com.netease.edu.study.enterprise.personal.model.dto.PersonalLearnProjectDto;
import com.netease.edu.study.enterprise.rank.dto.RankInfoDto;
import com.netease.edu.study.message.model.dto.MessageDto;

import java.util.List;

/**
 * HomePageDataProvider implements this together with IHomePageDataProvider, so what is set here is
 * what getHomeItems later returns as a list of view models.
 */
public interface IHomePageDataExecutor {

    /**
     * 清空消息
     */
    void clearMessages();

    /**
     * 添加消息
     */
    void setMessages(List<MessageDto> messages);

    /**
     * 添加banner
     */
    void setHeaderBooths(List<RecommendBoothMobVo> booths);

    /**
     * 添加推荐数据
     */
    void setRecommendItems(List<ERecommendItemDto> items);

    /**
     * 添加学习记录
     */
    void setRecentCourses(List<RecentCourseDto> courses, PersonalLearnProjectDto personalProject);

    /**
     * 添加进排行
     */
    void setRankInfo(RankInfoDto thisTermRank, RankInfoDto systemRank);

    /**
     * 添加自定义栏目
     */
    void addCustomColumn(CustomColumnModel customColumn);

    /**
     * 清空栏目
     */
    void clearColumns();

    /**
     * 添加某个栏目的课程
     */
    void appendColumnCourses(String columnKey, List<EnterpriseCourseCardMobVo> courses);

    /**
     * 重置某个栏目的加载更多状态
     */
    void resetLoadMoreState(String columnKey);

    /**
     * 获取某个栏目的下一个可调页码
     */
    int getLoadMoreState(String columnKey);

}
