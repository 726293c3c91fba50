package com.netease.edu.study.coursedownload;

import android.util.Pair;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.course.CourseDownloadItem;

import java.util.Collection;
import java.util.List;

/**
 * 下载Manager
 */
public interface ICourseDownloadManager {

    /**
     * 如果数据有改变，将会回调此接口
     */
    interface Listener {
        /**
         * 当一个条目的数据改变时，会回调此接口
         *
         * @param userCourseId 该条目所属课程
         * @param item         数据改变的条目
         */
        void onItemChanged(String userCourseId, CourseDownloadItem item);

        /**
         * 当一些条目的数据改变时，会回调此接口
         *
         * @param userCourseId 该条目所属课程
         * @param items        数据改变的条目
         */
        void onItemsChanged(String userCourseId, Collection<CourseDownloadItem> items);

        /**
         * 当一些条目被移除，将会回调此接口
         *
         * @param userCourseId 该条目所属课程
         * @param items        被删除的条目
         */
        void onItemsRemoved(String userCourseId, Collection<CourseDownloadItem> items);
    }


    /**
     * 获取当前app已经使用的下载空间
     */
    long getUsedSpace();

    /**
     * 添加一个条目到当前下载队列
     */
    void startItem(CourseDownloadItem item);

    /**
     * 删除条目集合中所有条目：停止下载，删除文件与记录
     */
    void deleteItems(Collection<CourseDownloadItem> items);

    /**
     * 停止一个条目的下载
     */
    void pauseItem(CourseDownloadItem item);

    /**
     * 停止条目集合中所有条目的下载
     */
    void pauseItems(Collection<CourseDownloadItem> items);

    /**
     * 恢复一个条目的下载
     */
    void resumeItem(CourseDownloadItem item);

    /**
     * 从数据库恢复下载条目，无效的条目被删除
     */
    void restoreDownloadItems();

    /**
     * 清除全部条目与下载文件，文件全部删除成功时返回true
     */
    boolean clearAllData();

    /**
     * 获取下载队列中等待和下载中的条目(内存)
     */
    List<CourseDownloadItem> getUnfinishedItems();

    /**
     * 获取已经下载完成的条目
     */
    List<CourseDownloadItem> getDownloadedItems();

    /**
     * 获取全部条目
     */
    List<CourseDownloadItem> getAllItems();

    /**
     * 根据userCourseId获取对应的下载队列中等待和下载在中的条目
     */
    List<CourseDownloadItem> getDownloadingItems(int contentType, long contentId, long userCourseId);

    /**
     * 获取对应的条目
     */
    List<CourseDownloadItem> getItems(int contentType, long contentId, long userCourseId);

    /**
     * 移除指定id的条目
     */
    void deleteItem(long id);

    /**
     * 添加监听器，将会监听所有所属于本模块的条目
     *
     * @param tag      此标签用于id隔离。比如一个component中传入component.getClass().getSimpleName
     * @param listener 监听回调
     */
    void addListener(String tag, Listener listener);

    /**
     * 移除监听器，防止内存泄露
     *
     * @param tag      此标签用于id隔离。比如一个component中传入component.getClass().getSimpleName
     * @param listener 需要移除的监听对象
     */
    void removeListener(String tag, Listener listener);

    /**
     * 查看userCourseId对应课程的下载总进度和总大小
     *
     * @param userCourseId 所属课程
     * @return 第一个为进度信息，第二个为大小
     */
    Pair<Integer, Integer> getProgress(int contentType, long contentId, long userCourseId);

    /**
     * 查看courseId对应课程已经下载内容文件的经过加密信息
     *
     * @param fileType              下载的文件类型（视频清晰度）
     */
    Pair<String, ConfidentialDataDto> getConfidentialData(int courseType, long courseId, long contentId, int fileType);

    /**
     * 设置是否仅WiFi连接下下载
     *
     * @param flag true仅WIFI下载，否则任意网络环境下都下载
     */
    void setDownloadOnWifi(boolean flag);

    /**
     * 获取已经完成的条目
     */
    List<CourseDownloadItem> getFinishedItems(int contentType, long contentId, long userCourseId);

    /**
     * 查看对应课程已经下载内容文件的加密信息
     */
    Pair<String, ConfidentialDataDto> getConfidentialDataOf(int courseType, long termId, long contentId, int fileType);

}
