/*
 * Maps a stored chapter row to the ChapterMobVo interface. Lessons and quizzes are held in memory
 * as lists but stored as JSON strings in two columns. The constructor parses them from a loaded
 * row, and save() serializes them back before updating or inserting by id. The static doLoad,
 * doLoadList and clear methods read and wipe the table, and the getters replace null columns with
 * 0 or an empty string.
 */
package com.netease.edu.study.database.model;

import com.google.gson.reflect.TypeToken;
import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.ChapterQuizMobVo;
import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.greendao.GDChapterMobVo;
import com.netease.edu.study.database.greendao.GDChapterMobVoDao;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.DataCheckUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ChapterMobVoImpl extends GDChapterMobVo implements ChapterMobVo, LegalModel {

    private static final String TAG = "ChapterMobVoImpl";
    @NonNull
    private List<LessonMobVo> lessons;

    private List<ChapterQuizMobVo> quizs;


    /**
     * Copies the scalar columns, then parses lessons from JsonForLessons and quizzes from GDEXTRA.
     * A null column leaves its list null. A parse exception is only logged, so if the quiz JSON
     * fails, the lessons already parsed are kept while quizs stays null.
     */
    private ChapterMobVoImpl(GDChapterMobVo gdChapterMobVo){
        this.setId(gdChapterMobVo.getId());
        this.setDescription(gdChapterMobVo.getDescription());
        this.setDraftStatus(gdChapterMobVo.getDraftStatus());
        this.setName(gdChapterMobVo.getName());
        this.setPosition(gdChapterMobVo.getPosition());
        this.setReleaseTime(gdChapterMobVo.getReleaseTime());
        this.setTermId(gdChapterMobVo.getTermId());
        try {
            LegalModelParser parser = new LegalModelParser();
            if(gdChapterMobVo.getJsonForLessons() != null){
                lessons = (List<LessonMobVo>) parser.fromJson(gdChapterMobVo.getJsonForLessons(), new TypeToken<List<LessonMobVo>>(){}.getType());
            }
            if(gdChapterMobVo.getGDEXTRA() != null){
                quizs = (List<ChapterQuizMobVo>) parser.fromJson(gdChapterMobVo.getGDEXTRA(),new TypeToken<List<ChapterQuizMobVo>>(){}.getType());
            }
        }catch (Exception e){
            NTLog.error(TAG,e.getMessage());
        }
    }

    /**
     * Starts from an empty row, so every column is null, both lists stay null, and getIdLong
     * returns 0 until setId is called.
     */
    public static ChapterMobVoImpl create(){
        GDChapterMobVo gdChapterMobVo = new GDChapterMobVo();
        return new ChapterMobVoImpl(gdChapterMobVo);
    }

    @Override
    public boolean save(){
        LegalModelParser parser = new LegalModelParser();
        // Lessons are written only when the list is non-empty; a null or empty list leaves the
        // row's existing JSON untouched.
        if(lessons != null && !lessons.isEmpty()){
            try {
                this.setJsonForLessons(parser.toJson(lessons));
            } catch (Exception e) {
                NTLog.error(TAG,e.getMessage());
            }
        }
        if(quizs != null && !quizs.isEmpty()){
            try {
                this.setGDEXTRA(parser.toJson(quizs));
            } catch (Exception e) {
                NTLog.error(TAG,e.getMessage());
            }
        }
        // This block runs for any non-null quizs, so an empty quiz list is still serialized into
        // GDEXTRA, unlike lessons.
        if(quizs != null){
            try {
                this.setGDEXTRA(parser.toJson(quizs));
            } catch (Exception e) {
                NTLog.error(TAG,e.getMessage());
            }
        }

        GDChapterMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDChapterMobVoDao();
        // Looks up an existing row by id to choose between update and insert; a null id is queried
        // as 0 through getIdLong.
        List<GDChapterMobVo> detailVoDBList =  dao.queryBuilder().where(GDChapterMobVoDao.Properties.Id.eq(getIdLong())).list();
        GDChapterMobVo detailVoDB = null;
        if(detailVoDBList != null && !detailVoDBList.isEmpty())
            detailVoDB = detailVoDBList.get(0);

        if(detailVoDB != null) {
            dao.update(this);
        }else{
            dao.insert(this);
        }

        return true;
    }

    /**
     * Returns null when no row has this id; limit(1) keeps only the first match.
     */
    public static ChapterMobVo doLoad(final long chapterId){
        GDChapterMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDChapterMobVoDao();
        List<GDChapterMobVo> chapterMobVoList = dao.queryBuilder()
                                                   .where(GDChapterMobVoDao.Properties.Id.eq(chapterId))
                                                   .limit(1).list();
        if(chapterMobVoList == null || chapterMobVoList.isEmpty())
            return null;

        return new ChapterMobVoImpl(chapterMobVoList.get(0));
    }
    /**
     * Loads the chapters of one term in ascending position order, skipping null rows. It returns
     * null, not an empty list, when no row matches.
     */
    public static List<ChapterMobVo> doLoadList(final long termId){
        GDChapterMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDChapterMobVoDao();
        List<GDChapterMobVo> chapterMobVoList = dao.queryBuilder()
                .where(GDChapterMobVoDao.Properties.TermId.eq(termId))
                .orderAsc(GDChapterMobVoDao.Properties.Position).list();
        if(chapterMobVoList == null || chapterMobVoList.isEmpty())
            return null;
        List<ChapterMobVo> chapterMobVos = null;
        chapterMobVos = new ArrayList<ChapterMobVo>();
        for(GDChapterMobVo gdChapterMobVo : chapterMobVoList){
            if(gdChapterMobVo != null){
                chapterMobVos.add(new ChapterMobVoImpl(gdChapterMobVo));
            }
        }
        return chapterMobVos;
    }

    public static void clear(){
        GDChapterMobVoDao dao = DatabaseInstance.getInstance().getDatabaseHelper().getDaoSeesion().getGDChapterMobVoDao();
        dao.deleteAll();
    }

    @Override
    public long getIdLong() {
       // This getter and the other Long, Int and String getters below turn a null column into 0 or
       // an empty string, so callers never unbox a null.
       return super.getId() == null ? 0:super.getId();
    }

    public void setId(long id) {
        super.setId(id);
    }

    @Override
    public String getName() {
       return super.getName() == null ? "" : super.getName();
    }

    public long getReleaseTimeLong() {
        return super.getReleaseTime() == null ? 0 : super.getReleaseTime();
    }

    @Override
    public int getPositionInt() {
        return super.getPosition() == null ? 0 : super.getPosition();
    }

    @Override
    public long getTermIdLong() {
        return super.getTermId() == null ? 0 : super.getTermId();
    }

    @Override
    public String getDescription() {
       return super.getDescription() == null ? "" : super.getDescription();
    }

    public int getDraftStatusInt() {
        return super.getDraftStatus() == null ? 0 : super.getDraftStatus();
    }

    @Override
    public List<LessonMobVo> getLessons() {
        // Returns the held list itself, so a caller's changes to it are what the next save()
        // serializes.
        return this.lessons;
    }

    @Override
    public LessonMobVo getLesson(long lessonId) {
        // A linear scan that returns the first lesson whose id matches. For example, with lesson
        // ids 5 and 7, asking for 7 returns the second lesson and asking for 9 returns null.
        if(lessons == null || lessons.isEmpty())
            return null;
        for(LessonMobVo vo : lessons){
            if(vo.getId() == lessonId){
                return vo;
            }
        }
        return null;
    }

    @Override
    public LessonUnitMobVo getFirstUnit() {
        if(lessons == null || lessons.isEmpty())
            return null;
        // Only the first lesson is asked for its first unit; later lessons are not consulted even
        // if that call returns null.
        return lessons.get(0).getFirstUnit();
    }

    @Override
    public boolean isVisible() {
        // ids at or above this bound mark chapters that are not shown
        return getIdLong() < 2000000000000000L;
    }

    @Override
    public List<ChapterQuizMobVo> getQuizs() {
        return this.quizs;
    }

    @Override
    public boolean check() {
        // Passes this class and instance to DataCheckUtils.checkNonNullFields; lessons is the only
        // field here annotated @NonNull.
        return DataCheckUtils.checkNonNullFields(ChapterMobVoImpl.class,this);
    }

    public void setLessons(List<LessonMobVo> lessons) {
        this.lessons = lessons;
    }

    public void setQuizs(List<ChapterQuizMobVo> quizs) {
        // Replaces the quiz list in memory only; nothing reaches the database until save() is
        // called.
        this.quizs = quizs;
    }

    public List<LessonMobVo> getLocalLessons(){
        return this.lessons;
    }

    public List<ChapterQuizMobVo> getLocalQuizs(){
        return this.quizs;
    }
}
