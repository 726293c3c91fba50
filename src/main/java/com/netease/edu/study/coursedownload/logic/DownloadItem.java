/*
 * Models the rows of the course download screens. A shared ListItem base holds a selection flag
 * plus a group and sort order that compareOrder uses, and TermItem, LessonItem, UnitItem and
 * DownloadingSummaryItem extend it. Static helpers look up a term by id, find the lesson header a
 * unit belongs to, and unwrap units into their CourseDownloadItem records. UnitItem wraps one
 * CourseDownloadItem and turns its numeric status, failure reason and sizes into display text,
 * with fallbacks when no record is attached. Two comparators order terms newest first and units
 * oldest first by creation time.
 */
package com.netease.edu.study.coursedownload.logic;

import android.text.TextUtils;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedownload.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Download naming convention
 *   - Download task = {@link UnitItem}
 *   - Download unit = {@link TermItem} or {@link LessonItem}<br>
 *   - A {@link LessonItem} is a subset of {@link TermItem}
 *
 */
public class DownloadItem {

    /**
     * Scans the collection in order and returns the first term whose id matches. Returns null when
     * the collection is null, empty or has no match.
     */
    public static TermItem findTermById(Collection<TermItem> terms, long termId) {
        if (terms == null || terms.isEmpty()) {
            return null;
        }

        for (TermItem term : terms) {
            if (term.getTermId() == termId) {
                return term;
            }
        }
        return null;
    }

    /**
     * Scans from the end of the list, so the most recently appended LessonItem with the unit's
     * term id and lesson id wins. Rows that are not lessons are skipped, and null is returned when
     * either argument is null or nothing matches.
     */
    public static LessonItem findLessonItem(List<ListItem> listItems, UnitItem unit) {
        if (unit == null || listItems == null) {
            return null;
        }

        for (int i = listItems.size() - 1; i >= 0; --i) {
            ListItem item = listItems.get(i);
            if (item instanceof LessonItem) {
                LessonItem lessonItem = (LessonItem) item;
                if (lessonItem.getTermId() == unit.getTermId() && lessonItem.getLessonId() == unit.getLessonId()) {
                    return lessonItem;
                }
            }
        }
        return null;
    }

    /**
     * Never returns null, because a null input gives an empty list. A unit with no attached record
     * adds a null element.
     */
    public static Collection<CourseDownloadItem> getCourseDownloadItems(Collection<UnitItem> unitItems) {
        ArrayList<CourseDownloadItem> downloadItems = new ArrayList<CourseDownloadItem>();
        if (unitItems != null) {
            for (UnitItem unitItem : unitItems) {
                downloadItems.add(unitItem.getCourseDownloadItem());
            }
        }
        return downloadItems;
    }

    /**
     * The selection flag and both orders live here so that every row type can be sorted together
     * in one list, by group first and sort order second.
     */
    public static abstract class ListItem implements Comparable {
        private boolean selected = false;

        /**
         * Both orders default to -1, so a row whose orders were never set sorts before any row
         * with larger values.
         */
        private int sortOrder = -1;
        private int groupOrder = -1;

        void select() {
            this.selected = true;
        }

        void deselect() {
            this.selected = false;
        }

        /**
         * Returns the new state, so callers can mirror it into their own bookkeeping.
         */
        boolean toggleSelected() {
            this.selected = !this.selected;
            return this.selected;
        }
        public boolean isSelected() {
            return selected;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getGroupOrder() {
            return groupOrder;
        }

        public void setGroupOrder(int groupOrder) {
            this.groupOrder = groupOrder;
        }

        /**
         * This is a raw Comparable, so the argument is cast to ListItem and passing any other type
         * throws ClassCastException.
         */
        @Override
        public int compareTo(Object another) {
            return compareOrder((ListItem) another);
        }

        /**
         * Compares groups first and falls back to sort order only when the groups are equal. It
         * uses relational tests instead of subtraction, so large values cannot overflow int.
         * Example: group 2 sort 5 against group 2 sort 3 gives 1, while group 1 sort 9 against
         * group 2 sort 0 gives -1.
         */
        public int compareOrder(ListItem other) {
            return getGroupOrder() == other.getGroupOrder() ?
                    (getSortOrder() > other.getSortOrder() ? 1 : (getSortOrder() < other.getSortOrder() ? -1 : 0))
                    : (getGroupOrder() > other.getGroupOrder() ? 1 : (getGroupOrder() < other.getGroupOrder() ? -1 : 0));
        }
    }

    /**
     * One row per term. count and fileSize start at zero, and the list builder adds to them once
     * for each record in the term.
     */
    public static class TermItem extends ListItem {
        private long courseId;
        private long termId;
        private String coverPhoto;
        private String courseName;
        private String termName;
        private int count;
        private long fileSize;
        private long createdTime = 0;

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public long getTermId() {
            return termId;
        }

        public void setTermId(long termId) {
            this.termId = termId;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTermName() {
            return termName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }
    }

    /**
     * Orders by creation time descending, so the newest term comes first. A list with an element
     * that is not a TermItem throws ClassCastException.
     */
    public static class TermItemComparatorByTaskCreatedTime implements Comparator {

        @Override
        public int compare(Object item1, Object item2) {
            return compareCreatedTime((TermItem) item1, (TermItem) item2);
        }

        /**
         * Example: times 200 and 100 return -1, which puts the item created at 200 ahead.
         */
        public int compareCreatedTime(TermItem item1, TermItem item2) {
            return item1.getCreatedTime() > item2.getCreatedTime() ? -1
                    : (item1.getCreatedTime() < item2.getCreatedTime() ? 1 : 0);
        }

    }

    /**
     * Header row for a lesson, matched to units by the pair of term id and lesson id.
     */
    public static class LessonItem extends ListItem {
        private long termId;
        private long lessonId;
        private String name;

        public long getTermId() {
            return termId;
        }

        public void setTermId(long termId) {
            this.termId = termId;
        }

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One downloadable unit that wraps a CourseDownloadItem. Each status, size and type getter
     * falls back to a default when that record is null.
     */
    public static class UnitItem extends ListItem {
        private long termId;
        private long lessonId;
        private long unitId;

        private CourseDownloadItem courseDownloadItem;

        private boolean checked = false;

        /**
         * Per-instance lookup from status code to display text. Statuses missing here fall back to
         * the record's speed text in getStatusText.
         */
        private HashMap<Integer, String> statusTexts = new HashMap<Integer, String>();

        private long createdTime = 0;

        public UnitItem() {
            super();
            // The map is a fresh instance field, so it is filled on every construction. Statuses
            // 32, 1 and -1 all share the queue text.
            if (statusTexts.isEmpty()) {
                statusTexts.put(16, ResourcesUtils.getString(R.string.course_download_status_failed));
                statusTexts.put(4, ResourcesUtils.getString(R.string.course_download_status_paused));
                statusTexts.put(32, ResourcesUtils.getString(R.string.course_download_status_queue));
                statusTexts.put(1, ResourcesUtils.getString(R.string.course_download_status_queue));
                statusTexts.put(-1, ResourcesUtils.getString(R.string.course_download_status_queue));
            }
        }

        public long getTermId() {
            return termId;
        }

        public void setTermId(long termId) {
            this.termId = termId;
        }

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public long getUnitId() {
            return unitId;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

        public CourseDownloadItem getCourseDownloadItem() {
            return courseDownloadItem;
        }

        public void setCourseDownloadItem(CourseDownloadItem courseDownloadItem) {
            this.courseDownloadItem = courseDownloadItem;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getTitle() {
            return null == courseDownloadItem ? "" : courseDownloadItem.getTitle();
        }

        /**
         * Returns 0 when no record is attached, and 0 is not a key in statusTexts.
         */
        public final int getStatus() {
            return null == courseDownloadItem ? 0 : courseDownloadItem.getStatusInt();
        }

        /**
         * Status 16 goes through getFailedText for a message that depends on the reason. Any other
         * status uses the mapped text, or the record's speed when the map has none, such as status
         * 8. With no record the result is null, since status 0 has no entry and no speed is read.
         */
        public final String getStatusText() {
            int status = getStatus();
            String statusText;
            if (16 == status) {
                statusText = getFailedText();
            } else {
                statusText = statusTexts.get(status);
                if (null != courseDownloadItem && TextUtils.isEmpty(statusText)) {
                    statusText = courseDownloadItem.getSpeed();
                }
            }
            return statusText;
        }

        /**
         * Only reached for status 16, which getStatus can return only when courseDownloadItem is
         * non-null, so the record read below exists. Reason 404, and reasons 1001, 1006 and 1007,
         * replace the generic failed text; any other reason keeps it.
         */
        private String getFailedText() {
            String statusText = statusTexts.get(16);
            final int error = courseDownloadItem.getReason();
            switch(error) {
                case 404:
                    statusText = ResourcesUtils.getString(R.string.course_download_item_404);
                    break;

                case 1001:
                case 1006:
                case 1007:
                    statusText = ResourcesUtils.getString(R.string.course_download_item_insufficient_space);
                    break;
            }
            return statusText;
        }

        public boolean isFailed() {
            return getStatus() == 16;
        }

        /**
         * Status 8 counts as downloaded. The list builder uses this to decide which listener
         * callback hears a selection change.
         */
        public boolean isDownloaded() {
            return getStatus() == 8;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Falls back to the unknown-size string when there is no record or its size string is
         * empty.
         */
        public final String getFileSizeText() {
            String fileSize = ResourcesUtils.getString(R.string.course_download_item_unknown_size);
            if (courseDownloadItem != null) {
                String itemFileSize = courseDownloadItem.getFileSizeString();
                if (!TextUtils.isEmpty(itemFileSize)) {
                    return itemFileSize;
                }
            }
            return fileSize;
        }

        public final String getDownloadedSizeText() {
            // With no record, the literal "0.0B" is shown.
            return courseDownloadItem != null ? courseDownloadItem.getDownloadedSize() : "0.0B";
        }

        public final int getProgress() {
            return courseDownloadItem != null ? courseDownloadItem.getProgress() : 0;
        }

        public final boolean isFileExists() {
            return courseDownloadItem != null ? courseDownloadItem.isFileExits() : false;
        }

        public final boolean isVideo() {
            return courseDownloadItem != null ? courseDownloadItem.isVideo() : false;
        }

        public final boolean isPdf() {
            return courseDownloadItem != null ? courseDownloadItem.isPdf() : false;
        }
    }

    public static class UnitItemComparatorByTaskCreatedTime implements Comparator {

        @Override
        public int compare(Object item1, Object item2) {
            return compareCreatedTime((UnitItem) item1, (UnitItem) item2);
        }

        public int compareCreatedTime(UnitItem item1, UnitItem item2) {
            return item1.getCreatedTime() > item2.getCreatedTime() ? 1
                    : (item1.getCreatedTime() < item2.getCreatedTime() ? -1 : 0);
        }

    }

    /**
     * 下载中条目的汇总信息
     * 
     */
    public static class DownloadingSummaryItem extends ListItem {
        private int count;
        private String summary;

        /**
         * Counts the waiting records and how many of them have status 16. Example: five records
         * with two at 16 fill the failed summary format with 5 and 2, while five with none fill
         * the plain format with 5. A null or empty list leaves count at 0 and summary null.
         */
        public DownloadingSummaryItem(List<CourseDownloadItem> waitingItems) {
            if(waitingItems != null) {
                count = waitingItems.size();
            }
            if (count > 0) {
                int failedCount = 0;
                for (CourseDownloadItem item : waitingItems) {
                    if (item.getStatusInt() ==  16) {
                        ++failedCount;
                    }
                }
                if (failedCount > 0) {
                    summary = String.format(ResourcesUtils.getString(R.string.course_download_item_summary_desc_failed), count, failedCount);
                } else {
                    summary = String.format(ResourcesUtils.getString(R.string.course_download_item_summary_desc), count);
                }
            }
        }

        public String getSummary() {
            return StringUtil.nullToEmpty(summary);
        }

        /**
         * False for a null or empty source list, so callers can hide the summary row.
         */
        public boolean hasItems() {
            return this.count > 0;
        }
    }
}
