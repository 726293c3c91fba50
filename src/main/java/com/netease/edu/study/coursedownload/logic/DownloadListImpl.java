/*
 * Builds the data behind the course download screens from the download manager. reloadTermItems
 * groups downloaded records into TermItems and builds the summary of unfinished ones.
 * getListItemsForTerm expands one term into its term row, lesson headers and unit rows, and
 * getUnitItems lists the unfinished units. The per-term list and the unit list are cached in
 * fields and rebuilt lazily after reloadTermItems clears them. Selection is kept both as flags on
 * the current row objects and as unit ids in selectedIds, so rebuilt rows come back selected, and
 * each selection change ends by notifying the listeners.
 */
package com.netease.edu.study.coursedownload.logic;

import android.text.TextUtils;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedownload.ICourseDownloadManager;
import com.netease.edu.study.coursedownload.fragment.OnListItemSelectStateChangeListener;
import com.netease.edu.study.coursedownload.logic.DownloadItem.DownloadingSummaryItem;
import com.netease.edu.study.coursedownload.logic.DownloadItem.LessonItem;
import com.netease.edu.study.coursedownload.logic.DownloadItem.ListItem;
import com.netease.edu.study.coursedownload.logic.DownloadItem.TermItem;
import com.netease.edu.study.coursedownload.logic.DownloadItem.TermItemComparatorByTaskCreatedTime;
import com.netease.edu.study.coursedownload.logic.DownloadItem.UnitItem;
import com.netease.edu.study.coursedownload.logic.DownloadItem.UnitItemComparatorByTaskCreatedTime;
import com.netease.edu.study.coursedownload.manager.CourseDownloadManagerImpl;
import com.netease.edu.study.database.model.CourseMobVoImpl;
import com.netease.edu.study.database.model.TermMobVoImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class DownloadListImpl implements IDownloadList {
	/**
	 * Taken from the manager's getInstance in the constructor and queried each time a list is
	 * built.
	 */
	private ICourseDownloadManager courseDownloadManager;
	private ArrayList<TermItem> termItems;
	/**
	 * Cache for one term's rows, with the TermItem at index 0; isTermLoaded checks that row to
	 * decide whether the cache matches a requested term. Null before the first request and after
	 * reloadTermItems.
	 */
	private List<ListItem> listItems;
	/**
	 * Null means not loaded. getUnitItems builds it on demand, and the unit-list select-all
	 * methods return false while it is null.
	 */
	private List<UnitItem> unitItems;
	private DownloadingSummaryItem downloadingSummary;

	/**
	 * 由于ListItem可能因为切换item列表而反复被构造, 不防在此作持久化记录
	 */
	private HashSet<Long> selectedIds = new HashSet<Long>();
	
	/**
	 * Because this is a HashSet, adding the same listener twice registers it once, and
	 * notification order is unspecified.
	 */
	private HashSet<OnListItemSelectStateChangeListener> listeners = new HashSet<OnListItemSelectStateChangeListener>();

	/**
	 * termItems starts empty and stays empty until reloadTermItems runs.
	 */
	public DownloadListImpl() {
		super();
		courseDownloadManager = CourseDownloadManagerImpl.getInstance();
		termItems = new ArrayList<TermItem>();
	}

	/**
	 * Terms are grouped from getDownloadedItems; the summary comes from getUnfinishedItems.
	 */
	public void reloadTermItems() {
		List<CourseDownloadItem> downloadNotEnd = courseDownloadManager.getUnfinishedItems();
		List<CourseDownloadItem> pausedItems = courseDownloadManager.getDownloadedItems();
		downloadingSummary = new DownloadingSummaryItem(downloadNotEnd);

		TermItem termItem;
		TermMobVo termOld;
		CourseMobVo courseMobVo;
		termItems.clear();
		// Records are grouped by term id. The first record of a term creates its TermItem, taking
		// names from the stored term and course and the creation time from that record, and every
		// record adds its size and one to the count. Example: three records in one term with sizes
		// 10, 20 and 30 give count 3 and fileSize 60.
		for (CourseDownloadItem courseDownloadItem : pausedItems) {
			termItem = DownloadItem.findTermById(termItems,
					courseDownloadItem.getTermIdLong());
			if (termItem == null) {
				termItem = new TermItem();
				termOld = TermMobVoImpl.doLoad(courseDownloadItem
						.getTermIdLong());
				if (termOld != null) {
					termItem.setTermName(termOld.getName());
				}
				courseMobVo = CourseMobVoImpl.doLoad(courseDownloadItem
						.getCourseIdLong());
				if (courseMobVo != null) {
					termItem.setCourseName(courseMobVo.getName());
					termItem.setCoverPhoto(courseMobVo.getBigPhoto());
				}
				termItem.setCourseId(courseDownloadItem.getCourseIdLong());
				termItem.setTermId(courseDownloadItem.getTermIdLong());
				termItem.setCreatedTime(courseDownloadItem.getCreatedTimeLong());
				termItems.add(termItem);
			}
			termItem.setFileSize(termItem.getFileSize()
					+ courseDownloadItem.getFileSizeLong());
			termItem.setCount(termItem.getCount() + 1);
		}
		// Sorts newest term first, using the creation time of each term's first record.
		Collections.sort(termItems, new TermItemComparatorByTaskCreatedTime());

		// Dropping both caches makes the next getUnitItems and getListItemsForTerm calls rebuild
		// from the manager.
		clearUnitItems();
		clearListItems();
	}

	@Override
	public DownloadingSummaryItem getDownloadingSummary() {
		return downloadingSummary;
	}

	@Override
	public List<TermItem> getTermItems() {
		return this.termItems;
	}

	@Override
	public List<ListItem> getListItemsForTerm(long termId) {
		// An unknown term id caches and returns an empty list. isTermLoaded treats an empty list
		// as not loaded, so later calls retry the lookup.
		if (!isTermLoaded(termId)) {
			listItems = new ArrayList<ListItem>();
			TermItem term = DownloadItem.findTermById(this.termItems, termId);
			if (term == null) {
				return listItems;
			}
			listItems = loadListItemsForTerm(term);
		}
		return listItems;
	}

	@Override
	public List<UnitItem> getUnitItems() {
		if (null == unitItems) {
			unitItems = loadUnitItems();
			// Listeners hear the restored selection count once, right after a rebuild.
			notifyUnitSelectionChanged();
		}
		return unitItems;
	}

	private ArrayList<UnitItem> loadUnitItems() {
		ArrayList<UnitItem> unitList = new ArrayList<UnitItem>();
		UnitItem unitItem;

		List<CourseDownloadItem> pausedItems = courseDownloadManager.getUnfinishedItems();
		HashSet<Long> hashMap = new HashSet<Long>();
		for (CourseDownloadItem courseDownloadItem : pausedItems) {
			unitItem = new UnitItem();
			unitItem.setTermId(courseDownloadItem.getTermIdLong());
			unitItem.setLessonId(courseDownloadItem.getLessonIdLong());
			unitItem.setUnitId(courseDownloadItem.getUnitIdLong());
			unitItem.setSortOrder(courseDownloadItem.getOrderInLesson());
			unitItem.setCourseDownloadItem(courseDownloadItem);
			unitItem.setCreatedTime(courseDownloadItem.getCreatedTimeLong());
			// Selection is restored from selectedIds. Afterwards selectedIds is cut down to the
			// ids of units in this list, which drops ids of units no longer unfinished and ids
			// selected only in a term list.
			if (selectedIds.contains(courseDownloadItem.getUnitIdLong())) {
				unitItem.select();
				hashMap.add(courseDownloadItem.getUnitIdLong());
			} else {
				unitItem.deselect();
			}
			unitList.add(unitItem);
		}

		selectedIds.clear();
		selectedIds.addAll(hashMap);
		// Sorts by creation time ascending, oldest first. sortOrder is set above but this
		// comparator ignores it.
		Collections.sort(unitList, new UnitItemComparatorByTaskCreatedTime());

		return unitList;
	}

	private List<ListItem> loadListItemsForTerm(TermItem term) {
		LessonItem lesson;
		UnitItem unit;
		long lessonId;
		List<ListItem> rawlist = new ArrayList<ListItem>();
		TermMobVo termMobVo = TermMobVoImpl.doLoadWithChapterList(term.getTermId());
		List<CourseDownloadItem> unfinishedItems = courseDownloadManager
				.getFinishedItems(2, term.getCourseId(),
						term.getTermId());

		// The term row has group and sort order -1 and goes in first. Because the sort is stable,
		// it stays at index 0 unless some row compares lower, and isTermLoaded relies on that.
		rawlist.add(term);

		boolean hasBrokenLessonData = false;
		for (CourseDownloadItem courseDownloadItem : unfinishedItems) {
			lessonId = courseDownloadItem.getLessonIdLong();
			// Any lesson id above this bound turns on duplicate-name removal after sorting.
			if (lessonId > 1000000000000000L) {
				hasBrokenLessonData = true;
			}
			long unitId = courseDownloadItem.getUnitIdLong();
			unit = new UnitItem();
			unit.setCourseDownloadItem(courseDownloadItem);
			unit.setTermId(courseDownloadItem.getTermIdLong());
			unit.setLessonId(lessonId);
			unit.setUnitId(unitId);
			unit.setSortOrder(courseDownloadItem.getOrderInLesson());
			unit.setCreatedTime(courseDownloadItem.getCreatedTimeLong());
			if (selectedIds.contains(unitId)) {
				unit.select();
			} else {
				unit.deselect();
			}

			// Units of a lesson reuse the header already created for it. A new header is made only
			// when the chapter data has the lesson with a non-empty name, and it takes the
			// lesson's position as its group order.
			lesson = DownloadItem.findLessonItem(rawlist, unit);
			if (lesson == null) {
				LessonMobVo lessonMobVo = termMobVo.getLessonMobVo(lessonId);
				if (lessonMobVo != null
						&& !TextUtils.isEmpty(lessonMobVo.getName())) {
					lesson = new LessonItem();
					rawlist.add(lesson);
					lesson.setTermId(unit.getTermId());
					lesson.setLessonId(unit.getLessonId());
					lesson.setName(lessonMobVo.getName());
					lesson.setGroupOrder(lessonMobVo.getPosition());
				}
			}
			// A unit with a header takes the header's group and sorts under it, while a unit
			// without one keeps group -1 and sorts near the term row. The header keeps sort order
			// -1 and is inserted before its first unit, so it stays ahead of units with an equal
			// order.
			if (lesson != null) {
				unit.setGroupOrder(lesson.getGroupOrder());
			}
			rawlist.add(unit);
		}

		Collections.sort(rawlist);
		removeDuplicateLessons(rawlist, hasBrokenLessonData);
		return rawlist;
	}

	/**
	 * Runs only when a flagged lesson id was seen. For each header, later headers with the same
	 * name are removed while unit rows stay in place. j scans from the end so that a removal never
	 * shifts an index still to be visited. Example: headers named "Intro" at indexes 1 and 5 leave
	 * only index 1.
	 */
	private void removeDuplicateLessons(List<ListItem> source,
			boolean hasBrokenLessonData) {
		if (!hasBrokenLessonData || source == null || source.size() == 0) {
			return;
		}

		Object object;
		for (int i = 0; i < source.size() - 1; i++) {
			object = source.get(i);
			if (object instanceof LessonItem) {
				for (int j = source.size() - 1; j > i; j--) {
					object = source.get(j);
					if (object instanceof LessonItem) {
						if (((LessonItem) source.get(j)).getName().equals(
								((LessonItem) source.get(i)).getName())) {
							source.remove(j);
						}
					}
				}
			}
		}

	}

	private void clearListItems() {
		listItems = null;
	}

	private void clearUnitItems() {
		unitItems = null;
	}

	/**
	 * True only when the cached list is non-empty and its first row is the TermItem with this id.
	 */
	private boolean isTermLoaded(long termId) {
		if (listItems == null || listItems.isEmpty()) {
			return false;
		}
		ListItem temp = listItems.get(0);
		if (temp instanceof TermItem && termId == ((TermItem) temp).getTermId()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false only for null. The flag and selectedIds are kept in step. Downloaded units
	 * notify through the term-list callback and all others through the unit-list callback.
	 */
	@Override
	public boolean toggleUnitSelected(UnitItem unit) {
		if (unit == null) {
			return false;
		}

		if (unit.toggleSelected()) {
			selectedIds.add(unit.getUnitId());
		} else {
			selectedIds.remove(unit.getUnitId());
		}

		if (unit.isDownloaded()) {
			notifyListSelectionChanged();
		} else {
			notifyUnitSelectionChanged();
		}
		return true;
	}

	@Override
	public boolean selectAllUnits() {
		// Returns false while the unit list is not loaded, for example right after
		// reloadTermItems.
		if (this.unitItems == null) {
			return false;
		}

		for (UnitItem unit : this.unitItems) {
			selectedIds.add(unit.getUnitId());
			unit.select();
		}
		notifyUnitSelectionChanged();
		return true;
	}

	@Override
	public boolean deselectAllUnits() {
		if (this.unitItems == null) {
			return false;
		}

		for (UnitItem unit : this.unitItems) {
			selectedIds.remove(unit.getUnitId());
			unit.deselect();
		}
		// Clearing the whole set also drops ids selected in the term list, so listeners are told
		// the count is 0.
		selectedIds.clear();
		notifyUnitSelectionChanged();
		return true;
	}

	@Override
	public boolean selectAllListItems() {
		if (this.listItems == null) {
			return false;
		}

		// Only unit rows are selected; term and lesson rows are skipped.
		for (ListItem item : this.listItems) {
			if (item instanceof UnitItem) {
				selectedIds.add(((UnitItem) item).getUnitId());
				item.select();
			}
		}

		notifyListSelectionChanged();
		return true;
	}

	@Override
	public boolean deselectAllListItems() {
		if (this.listItems == null) {
			return false;
		}

		for (ListItem item : this.listItems) {
			if (item instanceof UnitItem) {
				item.deselect();
			}
		}
		// As in deselectAllUnits, the whole set is cleared, including selections made in the unit
		// list.
		selectedIds.clear();
		notifyListSelectionChanged();
		return true;
	}

	@Override
	public void addSelectStateListener(OnListItemSelectStateChangeListener l) {
		this.listeners.add(l);
	}

	@Override
	public void removeSelectStateListener(OnListItemSelectStateChangeListener l) {
		this.listeners.remove(l);
	}

	/**
	 * Reads the flags on the current unit objects rather than selectedIds. Returns an empty list
	 * when the unit list is not loaded.
	 */
	@Override
	public Collection<UnitItem> getSelectedUnits() {
		ArrayList<UnitItem> selectedUnits = new ArrayList<UnitItem>();

		if (this.unitItems != null) {
			for (UnitItem unit : this.unitItems) {
				if (unit.isSelected()) {
					selectedUnits.add(unit);
				}
			}
		}

		return selectedUnits;
	}

	@Override
	public Collection<UnitItem> getSelectedListUnits() {
		ArrayList<UnitItem> selectedUnits = new ArrayList<UnitItem>();

		if (this.listItems != null) {
			for (ListItem item : this.listItems) {
				if ((item instanceof UnitItem) && item.isSelected()) {
					selectedUnits.add((UnitItem) item);
				}
			}
		}
		return selectedUnits;
	}

	private void notifyListSelectionChanged() {
		// allChecked is false when there is no cached list, and true when the list holds no unit
		// rows, such as a term with no records. The count passed on is the size of the whole
		// selectedIds set, which can include ids from the unit list.
		boolean allChecked = false;
		if (this.listItems != null) {
			allChecked = true;
			for (ListItem item : this.listItems) {
				if (item instanceof UnitItem) {
					if (!item.isSelected()) {
						allChecked = false;
						break;
					}
				}
			}
		}
		for (OnListItemSelectStateChangeListener l : this.listeners) {
			l.onSelectStateChanged(allChecked, selectedIds.size());
		}
	}

	private void notifyUnitSelectionChanged() {
		// A loaded but empty unit list reports allChecked true.
		boolean allChecked = false;
		if (this.unitItems != null) {
			allChecked = true;
			for (UnitItem unit : this.unitItems) {
				if (!unit.isSelected()) {
					allChecked = false;
					break;
				}
			}
		}
		for (OnListItemSelectStateChangeListener l : this.listeners) {
			l.onSelectStateChangedAll(allChecked, selectedIds.size());
		}
	}

	@Override
	public ArrayList<Long> getTermIds() {
		// Adds one entry per record from getAllItems, so a term id repeats once for each of its
		// records and no duplicates are removed.
		ArrayList<Long> list = new ArrayList<Long>();
		for (CourseDownloadItem courseDownloadItem : CourseDownloadManagerImpl
				.getInstance().getAllItems()) {
			list.add(courseDownloadItem.getTermIdLong());
		}
		return list;
	}

}
