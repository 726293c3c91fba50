/*
 * Stores time spans spent on a lesson unit in a local greenDAO table. The public constructor
 * builds a new record from a LessonUnitMobVo plus start and end times, save() inserts it or
 * updates the row with the same id, and loadAll() reads back every row as copies made by the
 * private constructor; clear() empties the table.
 */
package com.netease.edu.study.database.model;

import com.netease.edu.model.course.LearnTimeRecordMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDLearnTimeRecord;
import com.netease.edu.study.database.greendao.GDLearnTimeRecordDao;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LearnTimeRecordMobVoImpl extends GDLearnTimeRecord implements LearnTimeRecordMobVo
{
    /**
     * lessonUnitMobVo must be non-null, as its getters are called directly. No id is set here, so
     * save() treats the object as new unless an id is assigned first.
     */
    public LearnTimeRecordMobVoImpl(long courseId, LessonUnitMobVo lessonUnitMobVo, long startTime, long endTime)
    {
        setCourseId(courseId);
        setTermId(lessonUnitMobVo.getTermId());
        setLessonId(lessonUnitMobVo.getLessonId());
        setUnitId(lessonUnitMobVo.getId());
        setContentId(lessonUnitMobVo.getContentId());
        setContentType(lessonUnitMobVo.getContentType());
        setStartTime(startTime);
        setEndTime(endTime);
    }

    private LearnTimeRecordMobVoImpl(GDLearnTimeRecord learnTimeRecord)
    {
        setId(learnTimeRecord.getId());
        setCourseId(learnTimeRecord.getCourseId());
        setTermId(learnTimeRecord.getTermId());
        setLessonId(learnTimeRecord.getLessonId());
        setUnitId(learnTimeRecord.getUnitId());
        setContentId(learnTimeRecord.getContentId());
        setContentType(learnTimeRecord.getContentType());
        setStartTime(learnTimeRecord.getStartTime());
        setEndTime(learnTimeRecord.getEndTime());
    }

    @Override
    public long getIdLong()
    {
        // A missing id reads as 0.
        return super.getId() == null ? 0 : super.getId();
    }

    @Override
    public boolean save()
    {
        GDLearnTimeRecordDao gdLearnTimeRecordDao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnTimeRecordDao();
        // Looks the row up by id, with a missing id taken as 0; an existing row is updated in
        // place, otherwise the object is inserted. Always returns true.
        List<GDLearnTimeRecord> dbListLearnRecordLesson = gdLearnTimeRecordDao.
                queryBuilder().
                where(GDLearnTimeRecordDao.Properties.Id.eq(this.getIdLong())).
                list();

        GDLearnTimeRecord learnRecordLesson = null;
        if (dbListLearnRecordLesson != null && dbListLearnRecordLesson.size() > 0)
        {
            learnRecordLesson = dbListLearnRecordLesson.get(0);
        }

        if (learnRecordLesson != null)
        {
            gdLearnTimeRecordDao.update(this);
        } else
        {
            gdLearnTimeRecordDao.insert(this);
        }

        return true;
    }

    /**
     * 加载全部
     */
    public static List<LearnTimeRecordMobVo> loadAll()
    {
        // Returns null, not an empty list, when the table has no rows, so callers must check for
        // null.
        List<LearnTimeRecordMobVo> ret = null;

        List<GDLearnTimeRecord> dbListLearnTimeRecord = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnTimeRecordDao().
                queryBuilder().
                list();
        if (dbListLearnTimeRecord != null && dbListLearnTimeRecord.size() > 0)
        {
            ret = new ArrayList<LearnTimeRecordMobVo>();
            for (GDLearnTimeRecord i : dbListLearnTimeRecord)
            {
                ret.add(new LearnTimeRecordMobVoImpl(i));
            }
        }

        return ret;
    }

    public static void clear()
    {
        DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnTimeRecordDao().
                deleteAll();
    }
}
