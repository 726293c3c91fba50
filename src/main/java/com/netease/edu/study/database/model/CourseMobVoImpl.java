/*
 * Wraps a stored course row so it can be used as a course model. The private constructor copies
 * the scalar columns from a loaded row and parses three JSON columns into an evaluation-stat
 * object, a consultation-role list and a term-index list. save() turns those objects back into
 * JSON columns and then updates the row with the same id or inserts a new one. The static loaders
 * query a single row and wrap it, and clear() empties the table. The getters turn nullable boxed
 * columns into primitives, using 0 or false for missing values.
 */
package com.netease.edu.study.database.model;

import com.google.gson.reflect.TypeToken;
import com.netease.edu.model.course.ConsulationRoleRelationMobVo;
import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.model.course.EvaluateStatMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermIndexMobVoImpl;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDCourseMobVo;
import com.netease.edu.study.database.greendao.GDCourseMobVoDao;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataCheckUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Course
 * 
 */
@Deprecated
public class CourseMobVoImpl extends GDCourseMobVo implements CourseMobVo, LegalModel {
    private final static String TAG = "CourseMobVoImpl";

    /**
     * The next three fields live in memory and reach the database only as JSON columns when save()
     * runs.
     */
    private EvaluateStatMobVo evalStatVo;
    private List<ConsulationRoleRelationMobVo> consulationRoleRelationMobVos;
    private List<TermIndexMobVoImpl> allTermMobVos;

    /**
     * save() never writes this field, so it is lost when the object is reloaded.
     */
    private TermMobVo mTermMobVo;

    private CourseMobVoImpl(GDCourseMobVo gdCourseMobVo){
        super();
        setId(gdCourseMobVo.getId());
        setCurrentTermId(gdCourseMobVo.getCurrentTermId());
        setIsOnlineService(gdCourseMobVo.getIsOnlineService());
        setTermSupportMode(gdCourseMobVo.getTermSupportMode());
        setCompositeType(gdCourseMobVo.getCompositeType());

        setName(gdCourseMobVo.getName());
        setShortIntroduction(gdCourseMobVo.getShortIntroduction());
        setBigPhoto(gdCourseMobVo.getBigPhoto());
        setVideoUrl(gdCourseMobVo.getVideoUrl());
        setProvider(gdCourseMobVo.getProvider());
        setProviderPhotoUrl(gdCourseMobVo.getProviderPhotoUrl());

        // All three parses share one try block, so if one throws, the fields after it stay null
        // and only the message is logged.
        try {
            LegalModelParser parser = new LegalModelParser();
            evalStatVo = parser.fromJson(gdCourseMobVo.getJsonForEvalStatVo(), EvaluateStatMobVo.class);
            consulationRoleRelationMobVos = parser.fromJson(gdCourseMobVo.getJsonForConsulationRoleRelationMobVos(),
                new TypeToken<List<ConsulationRoleRelationMobVo>>() {
                }.getType());
            allTermMobVos = parser.fromJson(gdCourseMobVo.getJsonForAllTermMobVos(), new TypeToken<List<TermIndexMobVoImpl>>() {
            }.getType());
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Starts from an empty row, so no id is set until one is assigned and save() runs.
     */
    public static CourseMobVoImpl create() {
        GDCourseMobVo gdCourseMobVo = new GDCourseMobVo();
        return new CourseMobVoImpl(gdCourseMobVo);
    }

    @Override
    public boolean save() {
        LegalModelParser parser = new LegalModelParser();
        // Unlike the two lists, a null evalStatVo leaves the stored JSON column unchanged rather
        // than clearing it.
        if (null != evalStatVo) {
            try {
                setJsonForEvalStatVo(parser.toJson(evalStatVo));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }

        // A null or empty list clears the JSON column, so emptying the list also clears JSON stored
        // earlier through save().
        if (null != consulationRoleRelationMobVos && !consulationRoleRelationMobVos.isEmpty()) {
            try {
                setJsonForConsulationRoleRelationMobVos(parser.toJson(consulationRoleRelationMobVos));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        } else {
            setJsonForConsulationRoleRelationMobVos(null);
        }

        if (null != allTermMobVos && !allTermMobVos.isEmpty()) {
            try {
                setJsonForAllTermMobVos(parser.toJson(allTermMobVos));
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        } else {
            setJsonForAllTermMobVos(null);
        }

        GDCourseMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDCourseMobVoDao();
        GDCourseMobVo courseMobVo = null;
        // getIdLong maps a null id to 0, so an object whose id was never set looks up id 0.
        List<GDCourseMobVo> list = dao.queryBuilder().where(GDCourseMobVoDao.Properties.Id.eq(getIdLong()), new WhereCondition[0])
                .list();
        if (null != list && !list.isEmpty()) {
            courseMobVo = list.get(0);
        }
        // When a row with this id exists, its id is copied onto this object before dao.update is
        // called. Otherwise dao.insert is used.
        if (null != courseMobVo) {
            setId(courseMobVo.getId());
            dao.update(this);
        } else {
            dao.insert(this);
        }
        // Returns true even when serialization failed, because those failures are only logged.
        return true;
    }

    /**
     * Returns null when no row has this id, and it reads at most one row.
     */
    public static CourseMobVo doLoad(long courseId) {
        CourseMobVoImpl courseMobVoImpl = null;
        GDCourseMobVo gdCourseMobVo = null;
        List<GDCourseMobVo> list = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDCourseMobVoDao().queryBuilder()
                .where(GDCourseMobVoDao.Properties.Id.eq(courseId), new WhereCondition[0]).limit(1).list();
        if (null != list && !list.isEmpty()) {
            gdCourseMobVo = list.get(0);
            courseMobVoImpl =  new CourseMobVoImpl(gdCourseMobVo);
        }
        return courseMobVoImpl;
    }

    /**
     * Matches on the current-term column rather than the id and wraps the first matching row, or
     * returns null.
     */
    public static CourseMobVo doLoadWithTermId(long termId) {
        CourseMobVoImpl courseMobVoImpl = null;
        GDCourseMobVo gdCourseMobVo = null;
        List<GDCourseMobVo> list = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDCourseMobVoDao().queryBuilder()
                .where(GDCourseMobVoDao.Properties.CurrentTermId.eq(termId), new WhereCondition[0]).limit(1).list();
        if (null != list && !list.isEmpty()) {
            gdCourseMobVo = list.get(0);
            courseMobVoImpl =  new CourseMobVoImpl(gdCourseMobVo);
        }
        return courseMobVoImpl;
    }

    public static void clear() {
        // Deletes every course row, not just this one.
        DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDCourseMobVoDao().deleteAll();
    }

    @Override
    public long getIdLong(){
        return  null==super.getId()?0:super.getId();
    }

    @Override
    public long getCurrentTermIdLong(){
        return null==super.getCurrentTermId()?0:super.getCurrentTermId();
    }

    public boolean isOnlineService(){
        // A missing flag counts as not online.
        return null==super.getIsOnlineService()?false:super.getIsOnlineService();
    }

    @Override
    public int getCompositeTypeInt(){
        return null==super.getCompositeType()?0:super.getCompositeType();
    }

    public int getTermSupportModeInt(){
        return null == super.getTermSupportMode() ? 0 : super.getTermSupportMode();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getShortIntroduction() {
        return super.getShortIntroduction();
    }

    @Override
    public String getBigPhoto() {
        return super.getBigPhoto();
    }

    @Override
    public String getVideoUrl() {
        return super.getVideoUrl();
    }

    @Override
    public String getProviderPhotoUrl() {
        return super.getProviderPhotoUrl();
    }

    @Override
    public String getProvider() {
        return super.getProvider();
    }

    @Override
    public EvaluateStatMobVo getEvalStatVo() {
        return evalStatVo;
    }

    public List<ConsulationRoleRelationMobVo> getConsulationRoleRelationMobVos() {
        return consulationRoleRelationMobVos;
    }

    @Override
    public ArrayList<TermIndexMobVo> getAllTermMobVos() {
        // Each call builds a new list widened to TermIndexMobVo, so adding to or removing from the
        // result does not change the stored list; a null field gives an empty list.
        return null==allTermMobVos?new ArrayList<TermIndexMobVo>():new ArrayList<TermIndexMobVo>(allTermMobVos);
    }

    public TermMobVo getTermMobVo(){
        return this.mTermMobVo;
    }

    public void setTermMobVo(TermMobVo mTermMobVo) {
        this.mTermMobVo = mTermMobVo;
    }

    @Override
    public void setCurrentTermId(long currentTermId) {
        super.setCurrentTermId(currentTermId);
    }

    @Override
    public boolean check() {
        // A part that is null counts as valid; each part that is present must pass its own check.
        return (null==evalStatVo||evalStatVo.check())&&(null==consulationRoleRelationMobVos||DataCheckUtils.checkList(consulationRoleRelationMobVos))
                &&(null==allTermMobVos||DataCheckUtils.checkList(allTermMobVos));
    }

    @Override
    public void setEvalStatVo(EvaluateStatMobVo evalStatVo) {
        this.evalStatVo = evalStatVo;
    }

    @Override
    public void setConsulationRoleRelationMobVos(List<ConsulationRoleRelationMobVo> consulationRoleRelationMobVos) {
        this.consulationRoleRelationMobVos = consulationRoleRelationMobVos;
    }

    @Override
    public void setAllTermMobVos(List<TermIndexMobVoImpl> allTermMobVos) {
        this.allTermMobVos = allTermMobVos;
    }
}
