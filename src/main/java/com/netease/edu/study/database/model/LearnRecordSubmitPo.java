/*
 * Keeps learning-time records in a local table until they are submitted. The public constructor
 * copies a submit DTO into a row for save(), which always inserts a new row. The private
 * constructor wraps a row read by loadAll, and convertToDto turns a record back into a DTO.
 * loadAll and clear work on one user's rows, or on every row when the user id is empty.
 */
package com.netease.edu.study.database.model;

import android.text.TextUtils;

import com.netease.edu.model.course.LearnRecordSubmitDto;
import com.netease.edu.model.course.LearnTimeRecordMobVo;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDLearnTimeRecord;
import com.netease.edu.study.database.greendao.GDLearnTimeRecordDao;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LearnRecordSubmitPo extends GDLearnTimeRecord implements LearnTimeRecordMobVo {

    public LearnRecordSubmitPo(LearnRecordSubmitDto learnRecordSubmitDto) {
        setContentId(learnRecordSubmitDto.getTargetId());
        setContentType(learnRecordSubmitDto.getTargetType());
        setUnitId(learnRecordSubmitDto.getUnitId());
        setStartTime(learnRecordSubmitDto.getStartTime());
        setEndTime(learnRecordSubmitDto.getEndTime());
        setUid(learnRecordSubmitDto.getUid());
        setRecordType(learnRecordSubmitDto.getRecordType());
    }

    /**
     * The uid column is not passed to the DTO; only the record type, content, unit and times are.
     */
    public LearnRecordSubmitDto convertToDto() {
        return new LearnRecordSubmitDto(getRecordType(), getContentId(), getContentType(), getUnitId(), getStartTime(),
                getEndTime());
    }

    /**
     * The row id is not copied here, so getIdLong on a loaded record returns 0.
     */
    private LearnRecordSubmitPo(GDLearnTimeRecord gdLearnTimeRecord) {
        setUnitId(gdLearnTimeRecord.getUnitId());
        setContentId(gdLearnTimeRecord.getContentId());
        setContentType(gdLearnTimeRecord.getContentType());
        setStartTime(gdLearnTimeRecord.getStartTime());
        setEndTime(gdLearnTimeRecord.getEndTime());
        setUid(gdLearnTimeRecord.getUid());
        setRecordType(gdLearnTimeRecord.getRecordType());
    }


    @Override
    public long getIdLong(){
        return null != super.getId() ? super.getId() : 0;
    }

    @Override
    public boolean save() {
        // dao.insert is called without checking for an existing row.
        GDLearnTimeRecordDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnTimeRecordDao();
        dao.insert(this);
        return true;
    }

    public static List<LearnRecordSubmitPo> loadAll(String userId) {
        List<GDLearnTimeRecord> list = null;
        GDLearnTimeRecordDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnTimeRecordDao();
        // An empty or null userId loads every user's rows.
        if (TextUtils.isEmpty(userId)) {
            list = dao.loadAll();
        } else {
            list = dao.queryBuilder().where(GDLearnTimeRecordDao.Properties.Uid.eq(userId), new WhereCondition[0]).list();
        }
        // Stays null when nothing matches, so callers get null rather than an empty list.
        List<LearnRecordSubmitPo> recordList = null;

        if (list != null && list.size() > 0) {
            recordList = new ArrayList<LearnRecordSubmitPo>();
            for (GDLearnTimeRecord gdLearnTimeRecord : list) {
                recordList.add(new LearnRecordSubmitPo(gdLearnTimeRecord));
            }
        }
        // Each returned element is a new wrapper, not the row object the DAO returned.
        return recordList;
    }

    public static void clear(String userId) {
        GDLearnTimeRecordDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDLearnTimeRecordDao();
        // A null or empty userId affects every row. Otherwise each row for that user is passed to
        // dao.delete in turn.
        if (TextUtils.isEmpty(userId)) {
            dao.deleteAll();
        } else {
            List<GDLearnTimeRecord> list = dao.queryBuilder().where(GDLearnTimeRecordDao.Properties.Uid.eq(userId), new WhereCondition[0]).list();
            if (list != null && list.size() > 0) {
                for (GDLearnTimeRecord gdLearnTimeRecord : list) {
                    dao.delete(gdLearnTimeRecord);
                }
            }
        }
    }
}
