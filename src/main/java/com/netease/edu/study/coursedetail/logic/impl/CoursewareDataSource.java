/*
 * Holds a course's chapters and composite sub-term indexes and turns them into the flat,
 * parent-linked item list that the courseware view renders. loadData reads both lists from the
 * local database and turns on position sorting. setData stores them, sorting chapters only if
 * sorting was turned on first. buildItems walks chapters, lessons, units and chapter quizzes; for
 * composite courses it then nests those under an introduction title and appends a
 * course-arrangement title with one item per term, recording the highlighted term's position in
 * currentIndex. Per-item state comes from the owning CoursewareLogicImpl (course detail, download
 * map keyed by unit id) and from the providers held by CourseDetailInstance.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.text.TextUtils;

import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.GroupItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.coursedetail.box.courseware.model.LabelItemData;
import com.netease.edu.model.constant.CourseConst;
import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.ChapterQuizMobVo;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.ui.widget.courseware.CompositeTitleItemData;
import com.netease.edu.study.coursedetail.ui.widget.courseware.CourseItemData;
import com.netease.edu.study.database.model.ChapterMobVoImpl;
import com.netease.edu.study.database.model.SubTermIndexMobVoImpl;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.TimeUtil;
import com.netease.framework.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CoursewareDataSource
{
    /**
     * Owner that supplies the course detail and the download map keyed by unit id; buildItems and
     * the status checks read both through it.
     */
    private CoursewareLogicImpl logic;

    private List<ChapterMobVo> chapters = new ArrayList<ChapterMobVo>();

    private List<TermIndexMobVo> termIndexes = new ArrayList<TermIndexMobVo>();

    /**
     * False until loadData runs, so a setData call made before that keeps chapters in the order
     * given; once set it is never cleared, so later setData calls also sort.
     */
    private boolean sortEnabled = false;

    /**
     * Position, in the list last returned by buildItems, of the highlighted term item; -1 when no
     * term is highlighted or the course is not composite.
     */
    private int currentIndex = -1;

    public CoursewareDataSource(CoursewareLogicImpl logic)
    {
        this.logic = logic;
    }

    public void loadData(long courseId)
    {
        // Must be set before setData so that sortChapters orders these chapters by position.
        this.sortEnabled = true;

        setData(ChapterMobVoImpl.doLoadList(courseId), SubTermIndexMobVoImpl.doLoadCompositeCourseSubTerms(courseId));
    }

    public void setData(List<ChapterMobVo> chapters, List<TermIndexMobVo> termIndexes)
    {
        // Chapters may be null here; the lookup methods and buildContentItems check for null and
        // return nothing.
        this.chapters = sortChapters(chapters);
        this.termIndexes = termIndexes;
    }

    /**
     * Searches chapters in order, then lessons in order, and returns the first lesson whose
     * getUnit finds the id; chapters with null lesson lists are skipped, and null is returned when
     * nothing matches or chapters is null.
     */
    public LessonMobVo findLessonByUnitId(long unitId)
    {
        if (chapters != null)
        {
            for (ChapterMobVo chapter : chapters)
            {
                if (chapter.getLessons() != null)
                {
                    for (LessonMobVo lesson : chapter.getLessons())
                    {
                        if (lesson.getUnit(unitId) != null)
                        {
                            return lesson;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same walk as findLessonByUnitId, but returns the matched unit instead of its lesson.
     */
    public LessonUnitMobVo findUnitById(long unitId)
    {
        if (chapters != null)
        {
            for (ChapterMobVo chapter : chapters)
            {
                if (chapter.getLessons() != null)
                {
                    for (LessonMobVo lesson : chapter.getLessons())
                    {
                        if (lesson.getUnit(unitId) != null)
                        {
                            return lesson.getUnit(unitId);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Linear scan by getIdLong; if ids repeat, the first match in list order wins.
     */
    public TermIndexMobVo findTermIndexById(long id)
    {
        if (termIndexes != null)
        {
            for (TermIndexMobVo index : termIndexes)
            {
                if (index.getIdLong() == id)
                {
                    return index;
                }
            }
        }

        return null;
    }

    public LessonUnitMobVo getFirstUnit()
    {
        // Only the first chapter is asked; later chapters are not searched even when the first one
        // has no units.
        return chapters == null || chapters.isEmpty() ? null : chapters.get(0).getFirstUnit();
    }

    public int getTermCount()
    {
        // Also used by createCourseItem to hide the divider on the term whose position equals this
        // count.
        return termIndexes == null ? 0 : termIndexes.size();
    }

    public long getCourseId()
    {
        // Reads the first term index, so it needs a non-empty list: get(0) throws
        // IndexOutOfBoundsException when the list is empty.
        return termIndexes.get(0).getCourseIdLong();
    }

    public long getTermId()
    {
        // Same precondition as getCourseId: at least one term index must be loaded.
        return termIndexes.get(0).getIdLong();
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    /**
     * Static so the same mapping can be reused outside this class. A null contentItem does
     * nothing; a null downloadItem gives NONE; status 8 gives DOWNLOADED; any other status value
     * gives DOWNLOADING.
     */
    public static void applyDownloadStatus(CourseDownloadItem downloadItem, ContentItemData contentItem)
    {
        if (contentItem != null)
        {
            if (downloadItem != null)
            {
                if (downloadItem.getStatusInt() == 8)
                {
                    contentItem.setDownloadStatus(ContentItemData.DownloadStatus.DOWNLOADED);
                }
                else
                {
                    contentItem.setDownloadStatus(ContentItemData.DownloadStatus.DOWNLOADING);
                }
            }
            else
            {
                contentItem.setDownloadStatus(ContentItemData.DownloadStatus.NONE);
            }
        }
    }

    /**
     * 获取课件列表
     */
    public ArrayList<ItemData> buildItems(CourseMobVo courseMobVo)
    {
        // Reset first so a highlighted position from an earlier build does not survive when this
        // build highlights nothing.
        currentIndex = -1;

        ArrayList<ItemData> contentItems = buildContentItems(courseMobVo);
        // Composite type 0 returns only the chapter tree. A null course skips this return and gets
        // an empty content list, but any loaded term items are still appended below.
        if (courseMobVo != null && courseMobVo.getCompositeTypeInt() == 0)
        {
            return contentItems;
        }

        if (contentItems.size() > 0)
        {
            String courseDesc = ResourcesUtils.getString(R.string.coursedetail_introduction);
            // Needs a non-null course detail from the logic; a non-empty custom introduction title
            // replaces the default string.
            if (!TextUtils.isEmpty(logic.getCourseDetail().getIntroductionTitle()))
            {
                courseDesc = logic.getCourseDetail().getIntroductionTitle();
            }

            // The introduction header is created with its title hidden. Only items without a
            // parent (the chapter groups) get it as parent; lesson, unit and quiz items already
            // point at their chapter or lesson.
            CompositeTitleItemData introTitle = createTitleItem(courseDesc, true);
            for (ItemData itemData : contentItems)
            {
                if (itemData.getParent() == null)
                {
                    itemData.setParent(introTitle);
                }
            }

            // Inserted at the front only after the loop, so the header is not visited and made its
            // own child.
            contentItems.add(0, introTitle);
        }

        if (termIndexes != null && termIndexes.size() > 0)
        {
            CompositeTitleItemData courseTitle;

            // The arrangement title is shown only when chapter content precedes it; with no
            // content, the term list stands alone under a hidden title.
            if (contentItems.size() > 0)
            {
                courseTitle = createTitleItem(ResourcesUtils.getString(R.string.coursedetail_course_arrange), false);
            }
            else
            {
                courseTitle = createTitleItem(ResourcesUtils.getString(R.string.coursedetail_course_arrange), true);
            }

            contentItems.add(courseTitle);
            for (TermIndexMobVo term : termIndexes)
            {
                if (term == null)
                {
                    // Null terms are skipped. Numbering and divider hiding use the term's own
                    // position, not the loop count, so skipping does not shift them.
                    continue;
                }

                CourseItemData courseItem = createCourseItem(term);
                courseItem.setParent(courseTitle);
                contentItems.add(courseItem);
                // size() - 1 is the index of the item just added; if several terms are
                // highlighted, the last one wins. Example: intro title plus 5 content items fill
                // 0–5, the arrangement title sits at 6, and a highlighted first term gives
                // currentIndex 7.
                currentIndex = courseItem.getHighlighted() ? contentItems.size() - 1 : currentIndex;
            }
        }

        return contentItems;
    }

    /**
     * Returns an empty list when the course or the chapters are null; hidden chapters and lessons
     * are left out of the list, but their children are still added.
     */
    private ArrayList<ItemData> buildContentItems(CourseMobVo courseMobVo)
    {
        ArrayList<ItemData> items = new ArrayList<ItemData>();
        if (null == courseMobVo)
        {
            return items;
        }
        if (null == chapters)
        {
            return items;
        }

        // Running number shared across all chapters and lessons, starting at 1. Example: if
        // chapter A holds 2 units, chapter B's first unit is labelled "3. name". Units under
        // hidden chapters or lessons still use up a number.
        int unitCount = 1;

        NetworkHelper.getInstance().isNetworkAvailable();
        for (ChapterMobVo chapter : chapters)
        {
            // chapter
            GroupItemData chapterItem = new GroupItemData();

            chapterItem.setItemId(chapter.getIdLong());
            chapterItem.setText(chapter.getName());

            // A hidden chapter's item is still created and used as the parent of its lessons and
            // quizzes, which are still listed.
            if (chapter.isVisible())
            {
                items.add(chapterItem);
            }
            for (LessonMobVo lesson : chapter.getLessons())
            {
                // lesson
                LabelItemData lessonItem = new LabelItemData();

                lessonItem.setParent(chapterItem);
                lessonItem.setItemId(lesson.getId());
                lessonItem.setText(lesson.getName());

                // Same as for chapters: a hidden lesson's units stay in the list, parented to the
                // unlisted lesson item.
                if (lesson.isVisible())
                {
                    items.add(lessonItem);
                }

                for (LessonUnitMobVo unit : lesson.getUnits())
                {
                    // unit
                    ContentItemData chapterVideoItem = new ContentItemData();
                    chapterVideoItem.setParent(lessonItem);
                    chapterVideoItem.setItemId(unit.getId());
                    // Post-increment: the current count goes into the label, then the counter
                    // advances for the next unit.
                    chapterVideoItem.setText(unitCount++ + ". " + unit.getName());

                    //课件内容类型
                    chapterVideoItem.setContentType(getContentType(unit));
                    // 直播状态
                    chapterVideoItem.setDescription(getLiveOrRecordStatusText(unit));
                    // 试看标识
                    chapterVideoItem.setPreviewText(canPreviewLesson(lesson) ? ResourcesUtils.getString(R.string.coursedetail_try_watch) : "");

                    // 下载按钮
                    chapterVideoItem.setDownloadable(canDownload(unit) && unit.isSupportDownload());
                    chapterVideoItem.setSupportLearn(unit.isSupportLearn());
                    // Lookup by unit id in the logic's download map; a missing entry leads
                    // applyDownloadStatus to set NONE.
                    CourseDownloadItem downloadItem = logic.getDownloadItems().get(unit.getId());
                    applyDownloadStatus(downloadItem, chapterVideoItem);
                    // 锁定标识
                    chapterVideoItem.setLocked(false);
                    chapterVideoItem.setLearned(isUnitStarted(unit));
                    chapterVideoItem.setFinished(isFinished(unit));
                    chapterVideoItem.setHighlighted(isCurrentUnit(unit));
                    items.add(chapterVideoItem);
                }
            }

            // Quizzes come after all lessons of their chapter and are parented to the chapter
            // item, not a lesson; null entries are skipped.
            if (chapter.getQuizs() != null)
            {
                for (ChapterQuizMobVo quiz : chapter.getQuizs())
                {
                    if (null != quiz)
                    {
                        ContentItemData chapterFileItem = new ContentItemData();

                        chapterFileItem.setParent(chapterItem);
                        chapterFileItem.setItemId(quiz.getTestId());
                        chapterFileItem.setContentType(ContentItemData.ContentType.EXERCISE);
                        chapterFileItem.setText(quiz.getName());
                        // A deadline of 0 means none, so the description is left empty instead of
                        // showing a formatted time.
                        if (quiz.getDeadline() != 0)
                        {
                            String dateDesc = Util.formatTime(quiz.getDeadline());
                            chapterFileItem.setDescription(ResourcesUtils.getFormattedString(R.string.coursedetail_post_deadline,
                                StringUtil.nullToEmpty(dateDesc)));
                        }
                        else
                        {
                            chapterFileItem.setDescription("");
                        }
                        // 锁定标识
                        chapterFileItem.setLocked(false);
                        items.add(chapterFileItem);
                    }
                }
            }
        }

        return items;
    }

    private boolean isFinished(LessonUnitMobVo vo)
    {
        return vo.getViewStatus() == CourseConst.VIEW_STATUS_FINISHED;
    }

    private CompositeTitleItemData createTitleItem(String title, boolean titleHide)
    {
        CompositeTitleItemData item = new CompositeTitleItemData();
        item.setText(title);
        // titleHide is inverted into the item's show flag, so passing true hides the header text.
        item.setShowTitle(!titleHide);
        return item;
    }

    private CourseItemData createCourseItem(TermIndexMobVo term)
    {
        CourseItemData item = new CourseItemData();
        item.setItemId(term.getIdLong());
        item.setText(term.getCourseName());
        // The term position is shown as the number. Position 1 hides the name spacing, and the
        // position equal to getTermCount hides the divider (with 3 terms, only position 3 has
        // none). Obligatory type 0 marks the term required.
        item.setCourseNumber(term.getPositionInt() + "");
        item.setNameSpaceHidden(term.getPositionInt() == 1);
        item.setDividerHidden(term.getPositionInt() == getTermCount());
        item.setRequired(term.getObligatoryTypeInt() == 0);
        // Highlighted when the course detail's last learned sub-term id equals this term's id;
        // downloadable when the download provider holds any items for this course and term.
        item.setHighlighted(logic.getCourseDetail().getLastLearnedSubTermId() == term.getIdLong());
        item.setDownloadable(this.hasDownloadItems(term.getCourseIdLong(), term.getIdLong()));
        this.fillEnrollStatus(item, term);
        return item;
    }

    private void fillEnrollStatus(CourseItemData item, TermIndexMobVo term)
    {
        // Three outcomes: not enrolled in the course gives NOJOIN; enrolled in course and term
        // gives JOINCOURSEANDTERM; enrolled in the course but not the term gives JOINCOURSENOTERM.
        CourseItemData.EnrollStatus joinStatus = CourseItemData.EnrollStatus.NOJOIN;
        if (logic.getCourseDetail().isEnrolled())
        {
            if (term.isEnrolled())
            {
                joinStatus = CourseItemData.EnrollStatus.JOINCOURSEANDTERM;
            }
            else
            {
                joinStatus = CourseItemData.EnrollStatus.JOINCOURSENOTERM;
            }
        }
        item.setEnrollStatus(joinStatus);
        // Fully joined: term type 0 shows the learning schedule plus fee validity, type 3 shows
        // the time status plus the schedule text, and any other type leaves the progress unset.
        // Everyone else sees the term's time text and the course introduction.
        if (joinStatus == CourseItemData.EnrollStatus.JOINCOURSEANDTERM)
        {
            if (term.getTermTypeInt() == 0)
            {
                item.setProgressStatus(getLearnScheduleText(term) + getFeeValidityText(term));
            }
            else if (term.getTermTypeInt() == 3)
            {
                item.setProgressStatus(getCourseTimeStatusText(term) + getScheduleDescription(term));
            }
        }
        else
        {
            item.setProgressStatus(getTermTimeText(term));
            item.setDescription(term.getCourseIntroduction());
        }
    }

    private String getTermTimeText(TermIndexMobVo term)
    {
        // Stays empty for terms that are neither on-demand nor scheduled-online.
        String termTimeText = "";
        if (term.isTermOndemandType())
        {
            // 自主型，点播所显示的
            termTimeText = getOndemandTimeText(term);
        }
        else if (term.isTermScheduleOnlineType())
        {
            // 定时，在线直播
            termTimeText = getScheduleTimeText(term);
        }
        return termTimeText;
    }

    private String getScheduleTimeText(TermIndexMobVo term)
    {
        String termTimeText;
        // 开课时间待定时使用的占位时间
        if (term.getStartTime() == 32503651201000L)
        {
            termTimeText = ResourcesUtils.getString(R.string.coursedetail_scheduled_determined);
        }
        else
        {
            String startTime = TimeUtil.formatDate(term.getStartTime());
            String endTime = TimeUtil.formatDate(term.getEndTime());
            termTimeText = ResourcesUtils.getFormattedString(R.string.coursedetail_schedule_start_to_end, startTime, endTime);
        }
        return termTimeText;
    }

    private String getOndemandTimeText(TermIndexMobVo term)
    {
        // Starts from the pick-learning text. When the fee is not valid forever, a positive period
        // gives a day count, and a positive deadline then overwrites it, so the deadline wins when
        // both are set.
        String termTimeText = ResourcesUtils.getString(R.string.coursedetail_pick_learning);
        if (!term.isFeeValidForever())
        {
            // 当期时间周期或者是有效期限，所以只显示一个就好了
            if (term.getPeriodTimeOfFee() > 0)
            {
                int day = TimeUtil.toDays(term.getPeriodTimeOfFee());
                termTimeText = ResourcesUtils.getFormattedString(R.string.coursedetail_pay_with_validity, new Object[]
                    { day });
            }
            if (term.getDeadlineTimeOfFee() > 0)
            {
                String date = TimeUtil.formatDate(term.getDeadlineTimeOfFee());
                termTimeText = ResourcesUtils.getFormattedString(R.string.coursedetail_finish_learn_before, new Object[]
                    { date });
            }
        }
        return termTimeText;
    }

    private String getLearnScheduleText(TermIndexMobVo term)
    {
        String learnScheduleText = term.getLearnScheduleDesc();
        // An empty or null schedule description falls back to the not-started text.
        return TextUtils.isEmpty(learnScheduleText) ? ResourcesUtils.getString(R.string.coursedetail_not_start_learn)
            : learnScheduleText;
    }

    private String getFeeValidityText(TermIndexMobVo term)
    {
        // Unlike getOndemandTimeText, the period is tested first and returned at once, so here the
        // period wins when both are set. Returns empty when the fee is valid forever or neither
        // value is positive.
        if (!term.isFeeValidForever())
        {
            // 当期时间周期或者是有效期限，所以只显示一个就好了
            if (term.getPeriodTimeOfFee() > 0)
            {
                int day = TimeUtil.toDays(term.getPeriodTimeOfFee());
                return ResourcesUtils.getFormattedString(R.string.coursedetail_pay_validity_with_line, new Object[]
                    { day });
            }
            if (term.getDeadlineTimeOfFee() > 0)
            {
                String date = TimeUtil.formatDate(term.getDeadlineTimeOfFee());
                return ResourcesUtils.getFormattedString(R.string.coursedetail_finish_learn_before_with_line, new Object[]
                    { date });
            }
        }
        return "";
    }

    private String getCourseTimeStatusText(TermIndexMobVo term)
    {
        String courseTimeStatusText = "";
        // Only status 2 produces text: the schedule description followed by " | ", which separates
        // it from the schedule text appended in fillEnrollStatus. Every other status gives an
        // empty string.
        if (term.getCourseTimeStatus() == 1 || term.getCourseTimeStatus() == 3)
        {
        }
        else if (term.getCourseTimeStatus() == 2)
        {
            courseTimeStatusText = term.getLearnScheduleDesc() + " | ";
        }
        else
        {
            courseTimeStatusText = "";
        }
        return courseTimeStatusText;
    }

    private String getScheduleDescription(TermIndexMobVo term)
    {
        return TermScheduleUtil.getInstance().getScheduleText(term);
    }

    private boolean canDownload(LessonUnitMobVo unit)
    {
        // The term is read only after the unit is non-null, the user is enrolled and the unit
        // supports download. A scheduled-online term blocks download only when it is finished and
        // its close-visible status is 2.
        TermMobVo term = logic.getCourseDetail().getTerm();
        return unit != null && logic.getCourseDetail().isEnrolled() && unit.isSupportDownload() &&
            (!term.isTermScheduleOnlineType() ||
            !term.isTermFinish() || term.getCloseVisableStatus() != 2);
    }

    private ContentItemData.ContentType getContentType(LessonUnitMobVo unit)
    {
        // Predicates are tried in the order written and the first match wins; a null unit or no
        // match gives UNKNOW.
        return unit == null ? ContentItemData.ContentType.UNKNOW :
            unit.isPdf() ? ContentItemData.ContentType.PDF :
            unit.isVideo() ? ContentItemData.ContentType.VIDEO :
            unit.isDiscuss() ? ContentItemData.ContentType.FORUM :
            unit.isPaper() ? ContentItemData.ContentType.QUIZ :
            unit.isRecord() ? ContentItemData.ContentType.PLAYBACK :
            unit.isText() ? ContentItemData.ContentType.RICHTEXT :
            unit.isLive() ? ContentItemData.ContentType.LIVE :
            unit.isScorm() ? ContentItemData.ContentType.SCORM :
            unit.isExternal() ? ContentItemData.ContentType.EXTERNAL :
            ContentItemData.ContentType.UNKNOW;

    }

    public boolean canPreviewLesson(LessonMobVo lesson)
    {
        // A global config switch turns all previews off.
        if (!CourseDetailInstance.getInstance().getConfig().canPreview())
        {
            return false;
        }

        // With previews on, a non-null lesson is previewable for users not enrolled, or for
        // enrolled users of a finished scheduled-online term with close-visible status 2, which is
        // exactly the case where canDownload refuses.
        TermMobVo term = logic.getCourseDetail().getTerm();
        return lesson != null &&
            (!logic.getCourseDetail().isEnrolled() ||
            term.isTermScheduleOnlineType() && term.isTermFinish() && term.getCloseVisableStatus() == 2);
    }

    private String getLiveOrRecordStatusText(LessonUnitMobVo unit)
    {
        // Live units start from the generic live-time label, and status codes 0, 10, 20, 25, 30
        // and 35 replace it with their own strings. Record units get the review label, and other
        // units get an empty string and no time range.
        String liveStatus = "";
        if (unit.isLive())
        {
            liveStatus = ResourcesUtils.getString(R.string.coursedetail_live_time);
            switch (unit.getContentStatus())
            {
                case 0:
                    liveStatus = ResourcesUtils.getString(R.string.coursedetail_living);
                    break;
                case 10:
                    liveStatus = ResourcesUtils.getString(R.string.coursedetail_wait_view);
                    break;
                case 20:
                    liveStatus = ResourcesUtils.getString(R.string.coursedetail_live_soon);
                    break;
                case 25:
                    liveStatus = ResourcesUtils.getString(R.string.coursedetail_live_not_on_time);
                    break;
                case 30:
                    liveStatus = ResourcesUtils.getString(R.string.coursedetail_invalidity);
                    break;
                case 35:
                    liveStatus = ResourcesUtils.getString(R.string.coursedetail_not_start_live);
                    break;
            }
        }
        else if (unit.isRecord())
        {
            liveStatus = ResourcesUtils.getString(R.string.coursedetail_review);
        }

        // The time range is appended only when a label was chosen.
        if (!TextUtils.isEmpty(liveStatus))
        {
            liveStatus += formatTimeRange(unit.getStartTime(), unit.getFinishedTime());

        }
        return liveStatus;
    }

    private String formatTimeRange(long start, long end)
    {
        StringBuilder builder = new StringBuilder();
        // The start shows a year only when it falls outside the current year.
        if (new Date(start).getYear() != new Date(System.currentTimeMillis()).getYear())
        {
            builder.append(TimeUtil.formatTime(start, ResourcesUtils.getString(R.string.coursedetail_y_m_d_h_m)));
        }
        else
        {
            builder.append(TimeUtil.formatTime(start, ResourcesUtils.getString(R.string.coursedetail_m_d_h_m)));
        }
        builder.append(" - ");
        // The end repeats the year only if it differs from the start's year, shows month and day
        // if the day differs, and otherwise shows only hours and minutes. Example: a same-day
        // range this year prints month-day-time " - " time.
        if (new Date(start).getYear() != new Date(end).getYear())
        {
            builder.append(TimeUtil.formatTime(end, ResourcesUtils.getString(R.string.coursedetail_y_m_d_h_m)));
        }
        else if (new Date(start).getMonth() != new Date(end).getMonth() || new Date(start).getDate() != new Date(end).getDate())
        {
            builder.append(TimeUtil.formatTime(end, ResourcesUtils.getString(R.string.coursedetail_m_d_h_m)));
        }
        else
        {
            builder.append(TimeUtil.formatTime(end, ResourcesUtils.getString(R.string.coursedetail_h_m)));
        }
        return builder.toString();
    }

    private boolean hasDownloadItems(long courseId, long termId)
    {
        // Queries the download provider with the fixed type argument 2 for this course and term; a
        // null or empty result means nothing to download.
        List<CourseDownloadItem> downloadItems = CourseDetailInstance.getInstance().getCourseDownloadProvider()
            .getDownloadItems(2, courseId, termId);
        return downloadItems != null && !downloadItems.isEmpty();
    }

    public boolean isUnitStarted(LessonUnitMobVo unit)
    {
        // The unit's learned flag answers at once; otherwise the learn-record provider decides,
        // and a missing record counts as not started.
        if (unit.isUnitLearned())
        {
            return true;
        }

        LearnRecordUnit learnRecord = CourseDetailInstance.getInstance().getLearnRecordProvider().getLearnRecord(unit.getId());
        return learnRecord != null && !learnRecord.isNotStartLearn();
    }

    public boolean isLocked(LessonUnitMobVo unit, boolean isOnline)
    {
        // Locked when the unit cannot be learned, or when the caller reports being offline and the
        // unit is not fully downloaded; a null unit is never locked.
        return unit != null && (!unit.isSupportLearn() || (!isOnline && !isDownloaded(unit.getId())));
    }

    public boolean isCurrentUnit(LessonUnitMobVo unit)
    {
        // Matches the course detail's last learned unit id, which drives the unit's highlight in
        // buildContentItems.
        return unit != null && logic.getCourseDetail().getLastLearnedUnitId() == unit.getId();
    }

    public boolean isDownloaded(long unitId)
    {
        // Uses the same status value 8 that applyDownloadStatus maps to DOWNLOADED; a null map or
        // a missing entry gives false.
        return logic.getDownloadItems() != null && logic.getDownloadItems().get(unitId) != null
            && logic.getDownloadItems().get(unitId).getStatusInt() == 8;
    }

    /**
     * 排序章节列表
     */
    private List<ChapterMobVo> sortChapters(List<ChapterMobVo> list)
    {
        // When sorting is on, the given list itself is sorted in place and returned, so the
        // caller's list is reordered too. A null list returns null, and with sorting off the list
        // comes back unchanged.
        List<ChapterMobVo> copyList = list;
        if (list == null)
        {
            copyList = null;
        }
        else if (!sortEnabled)
        {
            copyList = list;
        }
        else
        {
            Collections.sort(list, new Comparator<ChapterMobVo>()
            {
                @Override
                public int compare(ChapterMobVo lhs, ChapterMobVo rhs)
                {
                    return comparePositions(lhs, rhs);
                }

                private int comparePositions(ChapterMobVo lhs, ChapterMobVo rhs)
                {
                    // Ascending by position; Collections.sort is stable, so chapters with equal
                    // positions keep their input order.
                    return lhs.getPositionInt() - rhs.getPositionInt();
                }
            });
        }

        return copyList;
    }
}
