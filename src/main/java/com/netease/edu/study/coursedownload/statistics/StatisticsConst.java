/*
 * Builds the table of download statistics ids. It maps 801 to 819 each to a page name and an
 * action, and returns the table to CourseDownloadStatistics.getStatItems. Ids 801 to 805 belong to
 * the download management page, 806 to 812 to the downloading page, and 813 to 819 to the
 * downloaded courses page.
 */
package com.netease.edu.study.coursedownload.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.StatItem;

public class StatisticsConst
{
	/**
	 * Package-private and builds a new SparseArray on each call; keys are appended in increasing
	 * order, so each append places its key at the end.
	 */
	static SparseArray<StatItem> createStatItems()
	{
		SparseArray<StatItem> items = new SparseArray<StatItem>();

		// Each entry pairs an id with a page name and an action, for example 801 is the download
		// management page being shown; one item variable is reused for every entry.
		StatItem item = new StatItem(801, "下载管理", "页面展示");
		items.append(item.getId(), item);
		item = new StatItem(802, "下载管理", "点击返回");
		items.append(item.getId(), item);
		item = new StatItem(803, "下载管理", "查看正在下载");
		items.append(item.getId(), item);
		item = new StatItem(804, "下载管理", "查看已下载");
		items.append(item.getId(), item);
		item = new StatItem(805, "下载管理", "课件下载成功");
		items.append(item.getId(), item);

		// The downloading page entries cover page shown, back, start all, pause all, edit, delete
		// download and edit done.
		item = new StatItem(806, "正在下载", "页面展示");
		items.append(item.getId(), item);
		item = new StatItem(807, "正在下载", "点击返回");
		items.append(item.getId(), item);
		item = new StatItem(808, "正在下载", "全部开始");
		items.append(item.getId(), item);
		item = new StatItem(809, "正在下载", "全部暂停");
		items.append(item.getId(), item);
		item = new StatItem(810, "正在下载", "编辑");
		items.append(item.getId(), item);
		item = new StatItem(811, "正在下载", "删除下载");
		items.append(item.getId(), item);
		item = new StatItem(812, "正在下载", "编辑完成");
		items.append(item.getId(), item);

		// The downloaded courses page entries cover page shown, back, course click, courseware
		// click, edit, delete download and edit done.
		item = new StatItem(813, "已下载课程", "页面展示");
		items.append(item.getId(), item);
		item = new StatItem(814, "已下载课程", "点击返回");
		items.append(item.getId(), item);
		item = new StatItem(815, "已下载课程", "课程点击");
		items.append(item.getId(), item);
		item = new StatItem(816, "已下载课程", "课件点击");
		items.append(item.getId(), item);
		item = new StatItem(817, "已下载课程", "编辑");
		items.append(item.getId(), item);
		item = new StatItem(818, "已下载课程", "删除下载");
		items.append(item.getId(), item);
		item = new StatItem(819, "已下载课程", "编辑完成");
		items.append(item.getId(), item);

		return items;
	}
}
