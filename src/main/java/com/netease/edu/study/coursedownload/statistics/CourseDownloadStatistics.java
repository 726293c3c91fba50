/*
 * Records statistics for the course download pages through one eagerly created instance. For two
 * ids, recordStatistics adds extra data before it passes the id, label and extras to
 * recordStatisticsWithParam. sendStatistics forwards only the label and extras to reportEvent.
 * getStatItems supplies the id table from StatisticsConst. getDiskSpace measures the storage root
 * for the extras sent with id 801.
 */
package com.netease.edu.study.coursedownload.statistics;

import android.os.StatFs;
import android.util.SparseArray;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedownload.manager.CourseDownloadManagerImpl;
import com.netease.framework.log.NTLog;
import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;
import com.netease.framework.util.StudyPrefHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 课程下载相关统计
 */
public class CourseDownloadStatistics extends AbstractStatistics
{
	private static CourseDownloadStatistics instance = new CourseDownloadStatistics();

	public static CourseDownloadStatistics getInstance()
	{
		return instance;
	}

	private CourseDownloadStatistics()
	{
	}

	@Override
	public void recordStatistics(int statId)
	{
	    String label = null;
	    Map<String, String> extras = new HashMap<String, String>();
	    // 801 is the download-management page view. The label counts distinct term ids among
	    // downloaded items, so 5 downloaded items across 2 terms gives "2".
	    if (statId == 801)
	    {
	        // Both lists are read from CourseDownloadManagerImpl at the moment the event is
	        // recorded, so the counts reflect that moment.
	        List<CourseDownloadItem> unfinishedItems = CourseDownloadManagerImpl.getInstance().getUnfinishedItems();
	        List<CourseDownloadItem> downloadedItems = CourseDownloadManagerImpl.getInstance().getDownloadedItems();
	        long[] spaces = getDiskSpace();
	        HashSet<Long> set = new HashSet<Long>();
	        for (CourseDownloadItem item : downloadedItems)
	        {
	            set.add(item.getTermIdLong());
	        }
	        label = set.size() + "";
	        // The extras hold the unfinished and downloaded item counts, then spaces[0] and
	        // spaces[1] from getDiskSpace, all as decimal text.
	        extras.put("正在下载课件数", unfinishedItems.size() + "");
	        extras.put("已下载课件数", downloadedItems.size() + "");
	        extras.put("已下载文件体积", spaces[0] + "");
	        extras.put("可用空间", spaces[1] + "");
	    }
	    else if (statId == 806)
	    {
	        // For 806 only the number of unfinished items is sent, as the label, with the extras
	        // map left empty.
	        List<CourseDownloadItem> unfinishedItems = CourseDownloadManagerImpl.getInstance().getUnfinishedItems();
	        label = unfinishedItems.size()+"";
	    }
		// Any other id arrives here with a null label and an empty extras map.
		recordStatisticsWithParam(statId, label, extras);
	}

	@Override
	public void sendStatistics(int statId, String eventId, String label, Map<String, String> att)
	{
        // statId and eventId are dropped; only label and att reach the base reportEvent.
        super.reportEvent(label, att);
	}

	@Override
	protected SparseArray<StatItem> getStatItems()
	{
		// A new table is built on every call.
		return StatisticsConst.createStatItems();
	}

    private long[] getDiskSpace()
    {
        // Both entries start at 0 and stay 0 if the storage query throws, so callers always get a
        // two-element array.
        long[] spaces = new long[] { 0, 0};
        String storagePath = StudyPrefHelper.getStorageRootPath();

        try
        {
            // StatFs is given the storage root path from StudyPrefHelper.
            StatFs statFs = new StatFs(storagePath);
            long blocSize = statFs.getBlockSize();

            long availaBlock = statFs.getAvailableBlocks();
            // Sizes are in bytes: with 4096-byte blocks and 1000 available blocks, spaces[1]
            // becomes 4,096,000.
            long availaBlocks = availaBlock * blocSize;
            // The int block count is widened to long by multiplying with blocSize, so spaces[0] is
            // the block count times the block size of the filesystem holding the storage root.
            long allBlocks = statFs.getBlockCount() * blocSize;

            spaces[0] = allBlocks;
            spaces[1] = availaBlocks;
        }
        catch (Exception e)
        {
            NTLog.error("CourseDownloadStatistics", "获取磁盘信息失败");
        }
        return spaces;
    }
}
