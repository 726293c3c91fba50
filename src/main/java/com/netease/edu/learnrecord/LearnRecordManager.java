/*
 * Keeps the learner's progress records, per unit and per term, in the local store and reconciles
 * them with the server. Reads go straight to LearnRecordUnitImpl and LearnRecordTermImpl. Writes
 * update local records first and then push them through LearnRecordRequestManager, and a record's
 * sync time is set only after the server answers successfully. mergeSchedule builds a schedule
 * from local records, picks the newer of local and remote, and then either writes the remote
 * result into the store or uploads the local last-learned term and unit. Chapter lists from the
 * server are patched with local unit states so that progress recorded locally is not hidden.
 */
package com.netease.edu.learnrecord;

import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.learnrecord.request.LearnRecordRequestManager;
import com.netease.edu.learnrecord.request.params.LearnScheduleSaveUnitParams;
import com.netease.edu.learnrecord.request.params.TermLearnRecordSaveParams;
import com.netease.edu.model.constant.CourseConst;
import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.LearnRecordTerm;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.database.model.ChapterMobVoImpl;
import com.netease.edu.study.database.model.LearnRecordTermImpl;
import com.netease.edu.study.database.model.LearnRecordUnitImpl;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.model.ISavable;
import com.netease.framework.util.BugReportUtil;
import com.netease.framework.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

class LearnRecordManager {

    /**
     * Tag handed to every StudyErrorListenerImp this class creates.
     */
    private final String logTag = "LearnRecordManager";

    public LearnRecordUnit loadUnit(long unitId) {
        return LearnRecordUnitImpl.load(unitId);
    }

    public List<LearnRecordTerm> getSubTermRecords(long termId) {
        return LearnRecordTermImpl.loadSubTermLearnRecords(termId);
    }

    public LearnRecordUnit loadLastUnit(long termId) {
        return LearnRecordUnitImpl.loadLastUnit(termId);
    }

    /**
     * Wipes both the unit and the term record stores; nothing is sent to the server.
     */
    public void clearRecords() {
        LearnRecordUnitImpl.clear();
        LearnRecordTermImpl.clear();
    }

    /**
     * Reconciles the locally built schedule with remoteSchedule and persists the outcome through
     * saveSchedule. With no remote schedule, the local one is returned and only uploaded. When the
     * local schedule passes check(), the later lastLearnTime wins, and ties go to remote because
     * the test is strict. The learned count takes the larger of the two, while task status, start
     * flag, progress and offline schedule always come from the server. Example: local time 200
     * with count 5 against remote time 150 with count 7 gives the local schedule with count 7 and
     * updateLocal false.
     */
    public LearnScheduleMobVo mergeSchedule(long courseId, long termId,
                                                               Pair<Long, Long> refTermAndCourseId,
                                                               LearnScheduleMobVo remoteSchedule) {

        LearnScheduleMobVo localScheduleBuild = buildSchedule(termId) ;
        LearnScheduleMobVo   learnSchedule = null;
        // True when remote data won and must be written into the local store; false means local
        // data is newer and is uploaded instead.
        boolean updateLocal = false ;
        if (remoteSchedule == null){
            learnSchedule = localScheduleBuild ;
            updateLocal = false ;
        }else{
            // If the local schedule fails check(), the remote one is taken whole.
            if (localScheduleBuild.check()){
                if (localScheduleBuild.getLastLearnTime() > remoteSchedule.getLastLearnTime()){
                    learnSchedule = localScheduleBuild ;
                    updateLocal = false ;
                }else{
                    learnSchedule = remoteSchedule ;
                    updateLocal = true ;
                }
                if (localScheduleBuild.getHasLearnCount() > remoteSchedule.getHasLearnCount()){
                    learnSchedule.setHasLearnCount(localScheduleBuild.getHasLearnCount());
                }else{
                    learnSchedule.setHasLearnCount(remoteSchedule.getHasLearnCount());
                }
                learnSchedule.setTaskProgressResultStatus(remoteSchedule.getTaskProgressResultStatus()); //任务的状态以服务器的为准
                learnSchedule.setTermLearnHasStarted(remoteSchedule.isTermLearnHasStarted());
                learnSchedule.setTermLearnProgress(remoteSchedule.getTermLearnProgress());//学习进度以服务器为准
                learnSchedule.setLearnScheduleOffline(remoteSchedule.getLearnScheduleOffline());
            } else{
                learnSchedule = remoteSchedule ;
                updateLocal = true;
            }
        }

        // Runs on every branch, including the null-remote case, where saveSchedule gets
        // updateLocal false.
        saveSchedule(courseId, termId, refTermAndCourseId, learnSchedule, updateLocal);

        return learnSchedule ;
    }

    /**
     * Does nothing unless both ids are positive and a schedule exists. A remote-won schedule is
     * saved locally. A local-won one pushes the last learned term first, then the last learned
     * unit.
     */
    private void saveSchedule(long courseId , long termId , Pair<Long , Long> refTermAndCourseId ,LearnScheduleMobVo learnSchedule , boolean updateLocal ){
        if (courseId > 0 && termId > 0 && learnSchedule != null){
            if (updateLocal){
                saveTermSchedule(courseId , termId , refTermAndCourseId , learnSchedule);
            }else{
                syncLastLearnTerm(learnSchedule);
                syncLastLearnUnit(learnSchedule);
            }

        }
    }

    /**
     * Writes the schedule into the term record for term, creating one if absent. Which fields are
     * written depends on whether the schedule names a unit or a sub-term as last learned; if
     * neither flag holds, nothing is saved. The data here came from the server, so the
     * synchronized timestamp is set to the same last learn time.
     */
    private void saveTermSchedule(long course , long term , Pair<Long , Long> refTermAndCourseId ,LearnScheduleMobVo learnSchedule){
        LearnRecordTerm learnRecordTerm = LearnRecordTermImpl.load(term);
        if (learnRecordTerm == null){
            learnRecordTerm = LearnRecordTermImpl.create();
        }
        if (learnSchedule.isUnitAsLastLearned()){
            learnRecordTerm.setCourseId(course);
            learnRecordTerm.setTermId(term);
            learnRecordTerm.setHasLearnedLessonCount(learnSchedule.getHasLearnCount());
            learnRecordTerm.setLastLearnUnitId(learnSchedule.getLastLearnUnitId());
            learnRecordTerm.setLastLearnUnitName(learnSchedule.getLastLearnUnitName());
            learnRecordTerm.setLastLearnTimestamp(learnSchedule.getLastLearnTime());
            learnRecordTerm.setRefComponentCidAndTid(refTermAndCourseId);
            learnRecordTerm.setSynchronizedTimestamp(learnSchedule.getLastLearnTime());
            learnRecordTerm.setTaskProgressResultStatus(learnSchedule.getTaskProgressResultStatus());
            learnRecordTerm.setTermLearnHasStarted(learnSchedule.isTermLearnHasStarted());
            learnRecordTerm.setTermLearnProgress(learnSchedule.getTermLearnProgress());
            learnRecordTerm.setRecordableTaskHasOpened(learnSchedule.isRecordableTaskHasOpened());
            learnRecordTerm.setLearnScheduleOffline(learnSchedule.getLearnScheduleOffline());
            learnRecordTerm.save();
        }else if(learnSchedule.isSubTermAsLastLearned()){
            learnRecordTerm.setCourseId(course);
            learnRecordTerm.setTermId(term);
            learnRecordTerm.setHasLearnedLessonCount(learnSchedule.getHasLearnCount());
            learnRecordTerm.setLastLearnTimestamp(learnSchedule.getLastLearnTime());
            learnRecordTerm.setSynchronizedTimestamp(learnSchedule.getLastLearnTime());
            learnRecordTerm.setTaskProgressResultStatus(learnSchedule.getTaskProgressResultStatus());
            learnRecordTerm.setTermLearnHasStarted(learnSchedule.isTermLearnHasStarted());
            learnRecordTerm.setTermLearnProgress(learnSchedule.getTermLearnProgress());
            learnRecordTerm.setRecordableTaskHasOpened(learnSchedule.isRecordableTaskHasOpened());
            learnRecordTerm.setLearnScheduleOffline(learnSchedule.getLearnScheduleOffline());
            learnRecordTerm.save();

            // The sub-term record is keyed by the schedule's last learned term id and linked back
            // to the parent through the (course, term) pair.
            LearnRecordTerm subTermScheduleRecord = LearnRecordTermImpl.load(learnSchedule.getLastLearnTermId());
            if (subTermScheduleRecord == null) {
                subTermScheduleRecord = LearnRecordTermImpl.create();
            }
            subTermScheduleRecord.setCourseId(learnSchedule.getLastLearnCourseId());
            subTermScheduleRecord.setTermId(learnSchedule.getLastLearnTermId());
            subTermScheduleRecord.setRefComponentCidAndTid(new Pair<>(course, term));
            subTermScheduleRecord.setLastLearnTimestamp(learnSchedule.getLastLearnTime());
            subTermScheduleRecord.setSynchronizedTimestamp(learnSchedule.getLastLearnTime());
            subTermScheduleRecord.save();
        }
    }


    /**
     * Uploads the local record of the schedule's last learned unit when that id is positive;
     * syncUnit ignores a missing or already synchronized record.
     */
    private void syncLastLearnUnit(LearnScheduleMobVo learnSchedule){
        if (learnSchedule != null) {
            if (learnSchedule.getLastLearnUnitId() > 0){
                LearnRecordUnit unit = LearnRecordUnitImpl.load(learnSchedule.getLastLearnUnitId());
                syncUnit(unit);
            }
        }
    }
    /**
     * Same as syncLastLearnUnit, but for the last learned term record.
     */
    private void syncLastLearnTerm(LearnScheduleMobVo learnSchedule){
        if (learnSchedule != null) {
            if (learnSchedule.getLastLearnTermId() > 0) {
                LearnRecordTerm learnRecordTerm = LearnRecordTermImpl.load(learnSchedule.getLastLearnTermId());
                syncTerm(learnRecordTerm);
            }
        }
    }
    /**
     * Sends one term record to the server unless it is null or already synchronized. On success
     * the record's sync time becomes the current time. On failure the listener's base handling
     * runs with the caller's toast flag, a bug report is filed, and the sync time is left
     * unchanged.
     */
    private void syncTerm(LearnRecordTerm term){
        if (term != null && !term.isSynchonizedWithServer()) {
            final LearnRecordTerm termRef = term;
             TermLearnRecordSaveParams param = new TermLearnRecordSaveParams(term);
             LearnRecordRequestManager.getInstance().saveTermLearnRecord(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    termRef.updateSynchronTime(TimeUtil.getCurrentTime());
                }
            }, new StudyErrorListenerImp(logTag) {
                @Override
                public void onError(int errorCode, String message, VolleyError volleyError,boolean showErrorToast) {
                    super.onError(errorCode, message, volleyError, showErrorToast);
                    BugReportUtil.report (StatisticConstant.reportCategory, getClass().getName(),(String) NetWorkConfigInstance.getInstance().getUserInfo().first);
                }
            }, param);
        }
    }

    /**
     * Derives a schedule from local records only. With no term record, the latest sub-term decides
     * with a learned count of 0, and with no sub-terms either an empty schedule is returned. With
     * a term record, the latest sub-term wins only when its timestamp is strictly later than the
     * term's last unit learn time; otherwise the term's last unit is used. Example: sub-term time
     * 300 against unit time 250 yields a sub-term schedule carrying the term's learned lesson
     * count.
     */
    private LearnScheduleMobVo buildSchedule(long termId){
        LearnScheduleMobVo learnSchedule = new LearnScheduleMobVo();
        LearnRecordTerm learnRecordTerm  =  LearnRecordTermImpl.load(termId) ;
        if (learnRecordTerm == null){
            // 本地没有该学期的学习记录的情形
            LearnRecordTerm lastLearnSubTerm = findLatestTerm(termId);
            if (lastLearnSubTerm != null){
                learnSchedule = buildScheduleVo(0,true,lastLearnSubTerm);
            }
        }else{
            LearnRecordTerm lastLearnSubTerm = findLatestTerm(termId);
            if (lastLearnSubTerm != null && lastLearnSubTerm.getTermLearnTimestamp() > getLastUnitLearnTime(learnRecordTerm)){
                //课程学习了更新的子term(子课程)
                learnSchedule = buildScheduleVo(learnRecordTerm.getLearnedLessonCount(),true,lastLearnSubTerm);
            }else{
                learnSchedule = buildScheduleVo(learnRecordTerm.getLearnedLessonCount(),false,learnRecordTerm);
            }
        }
        return learnSchedule;
    }

    /**
     * Returns the sub-term record with the greatest learn timestamp, or null when there are none.
     * Ties keep the earlier entry because the comparison is strict. A null first entry leaves the
     * result null, since each comparison needs a non-null current best.
     */
    private LearnRecordTerm findLatestTerm(long termId) {

        List<LearnRecordTerm> learnRecordTermList = getSubTermRecords(termId) ;
        LearnRecordTerm lastLearnRecord = null ;
        if (learnRecordTermList != null && learnRecordTermList.size() > 0){
            lastLearnRecord =  learnRecordTermList.get(0) ;
            for (int i = 1 ; i < learnRecordTermList.size() ; i++ ){
                LearnRecordTerm curRecord = learnRecordTermList.get(i) ;
                if (curRecord != null && lastLearnRecord != null){
                    if (curRecord.getTermLearnTimestamp() > lastLearnRecord.getTermLearnTimestamp() ){
                        lastLearnRecord = curRecord ;
                    }
                }
            }
        }
        return lastLearnRecord ;
    }
    /**
     * Looks up the term's last learned unit and returns its learn timestamp. Returns 0 when the
     * term is null, its unit id is not positive, or the unit record is missing.
     */
    private long getLastUnitLearnTime(LearnRecordTerm learnRecordTerm){
        long longtime = 0 ;
        if (learnRecordTerm != null){
            if (learnRecordTerm.getLastLearnUnitIdLong() > 0){
                LearnRecordUnit learnRecordUnit = LearnRecordUnitImpl.load(learnRecordTerm.getLastLearnUnitIdLong());
                if (learnRecordUnit != null){
                    longtime = learnRecordUnit.getUnitLearnTimestamp() ;
                }

            }
        }
        return longtime ;
    }
    /**
     * Fills a schedule in one of two exclusive modes. Sub-term mode clears the unit name and id
     * and carries the sub-term's term id, course id and timestamp. Unit mode zeroes the term and
     * course ids and takes the time from the last unit record. A null record yields an empty
     * schedule.
     */
    private LearnScheduleMobVo buildScheduleVo(int learnCount , boolean lastLearnSubTerm ,LearnRecordTerm learnRecordTerm){
        LearnScheduleMobVo learnSchedule = new LearnScheduleMobVo() ;
        if (learnRecordTerm != null){
            if (lastLearnSubTerm){
                learnSchedule.setHasLearnCount(learnCount);
                learnSchedule.setLastLearnUnitName("");
                learnSchedule.setLastLearnUnitId(0);
                learnSchedule.setLastLearnTermId(learnRecordTerm.getTermIdLong());
                learnSchedule.setLastLearnCourseId(learnRecordTerm.getCourseIdLong());
                learnSchedule.setLastLearnTime(learnRecordTerm.getTermLearnTimestamp());
            }else{
                learnSchedule.setHasLearnCount(learnCount);
                learnSchedule.setLastLearnUnitName(learnRecordTerm.getLastLearnUnitName());
                learnSchedule.setLastLearnUnitId(learnRecordTerm.getLastLearnUnitIdLong());
                learnSchedule.setLastLearnTermId(0);
                learnSchedule.setLastLearnCourseId(0);
                learnSchedule.setLastLearnTime(getLastUnitLearnTime(learnRecordTerm));
            }
        }
        return learnSchedule;
    }

    /**
     * Patches the server chapter data in place with local unit states and starts uploads; the same
     * list is returned.
     */
    public List<ChapterMobVo> updateChapterStatus(List<ChapterMobVo> chapterList) {
        return updateChapters(chapterList) ;
    }

    /**
     * Collects upgraded units across all chapters, uploads every unsynchronized unit of the first
     * chapter's term, and then uploads the collected units as one batch. A null or empty list
     * skips both loops, and syncUnits ignores the empty batch.
     */
    private List<ChapterMobVo> updateChapters(List<ChapterMobVo> chapterList) {
        final List<LearnRecordUnit> recordUnits = new ArrayList<>();
        if (chapterList != null && chapterList.size() > 0) {
            for (ChapterMobVo chapter : chapterList) {
                collectUnits(chapter.getLessons(),recordUnits);

            }
            // The term id comes from the first chapter only, so only units of that chapter's term
            // are swept here.
            syncUnsynchronizedUnits(chapterList.get(0).getTermIdLong());
        }
        syncUnits(recordUnits);
        return chapterList;
    }

    private void collectUnits(List<LessonMobVo> lessonList, List<LearnRecordUnit> recordUnits) {
        if (lessonList != null && lessonList.size() > 0) {
            for (LessonMobVo lesson : lessonList) {
                updateUnitStatus(lesson.getUnits(), recordUnits);
            }
        }
    }

    /**
     * Only ever raises a unit's server status using the local record. Local learned overrides
     * anything but learned, and local learning overrides not-learned; units without a local record
     * keep the server status. A record is queued for the batch upload only when it reports
     * isSynchonizedWithServer.
     */
    private void updateUnitStatus(List<LessonUnitMobVo> unitList, List<LearnRecordUnit> recordUnits) {
        if (unitList != null && unitList.size() > 0) {
            // Reassigned per unit; holds the local record of the unit being examined.
            LearnRecordUnit recordUnit = null;
            for (LessonUnitMobVo unit : unitList) {
                recordUnit = LearnRecordUnitImpl.load(unit.getId());
                if (unit.getViewStatus() != CourseConst.VIEW_STATUS_LEARNED && recordUnit != null && recordUnit.isLearned()) {//如果服务器上没有unit的学习状态，那么直接用本地的unit状态，服务器返回的可能不包含该unit
                    unit.setViewStatus(CourseConst.VIEW_STATUS_LEARNED);
                    if (recordUnit.isSynchonizedWithServer()) {
                        recordUnits.add(recordUnit);
                    }
                } else if (unit.getViewStatus() == CourseConst.VIEW_STATUS_NOT_LEARNED && recordUnit != null && recordUnit.isLearning()) { //如果本地是学习状态，以本地为准
                    unit.setViewStatus(CourseConst.VIEW_STATUS_LEARNING);
                    if (recordUnit.isSynchonizedWithServer()) {
                        recordUnits.add(recordUnit);
                    }
                }
            }
        }
    }

    /**
     * Combines server and local status by testing the branches in order, and the first match wins;
     * a learned status from either side gives learned. The result starts as not-learned and stays
     * so when nothing matches, as with server learning and no local record. countLearnedUnits only
     * tests for learned.
     */
    private int computeViewStatus(LessonUnitMobVo unit) {
        int viewStatus = CourseConst.VIEW_STATUS_NOT_LEARNED ;
        if (unit != null) {
            LearnRecordUnit recordUnit = LearnRecordUnitImpl.load(unit.getId());
            if (unit.getViewStatus() == CourseConst.VIEW_STATUS_LEARNED) {                //当前服务器传回的状态已完成
                viewStatus = CourseConst.VIEW_STATUS_LEARNED;
            } else if (recordUnit != null && recordUnit.isLearned()) {    //本地状态已完成，而服务器传回的状态不是已完成 状态以本地为准
                viewStatus = CourseConst.VIEW_STATUS_LEARNED;
            } else if (unit.getViewStatus() == CourseConst.VIEW_STATUS_NOT_LEARNED && recordUnit != null && recordUnit.isLearning()) {  //当前服务器传回未学完状态，本地有记录
                viewStatus = CourseConst.VIEW_STATUS_LEARNING;
            } else if (unit.getViewStatus() == CourseConst.VIEW_STATUS_LEARNING && recordUnit != null && recordUnit.isNotStartLearn()) {  //当前服务器传回正在学习 本地记录为未学习
                viewStatus = CourseConst.VIEW_STATUS_LEARNING;
            } else if (unit.getViewStatus() == CourseConst.VIEW_STATUS_NOT_LEARNED && recordUnit == null) { //当前服务器传回未学 本地未记录
                viewStatus = CourseConst.VIEW_STATUS_NOT_LEARNED;
            } else if (recordUnit != null && recordUnit.isNotStartLearn()) { //本地state未学习 以本地为准
                viewStatus = CourseConst.VIEW_STATUS_NOT_LEARNED;
            }
        }
        return viewStatus;
    }

    /**
     * Updates or creates the local record for unit, stamping the current time rather than
     * lastLearnTime. An existing record gets endTime only when lastLearnTime is later than its
     * stored learn timestamp; otherwise -1 is passed in its place, e.g. stored 100 and
     * lastLearnTime 90. Without an existing record, one is saved only if the unit counts as
     * learned; otherwise null is returned.
     */
    public LearnRecordUnit updateUnit(long termId , long courseId ,long lastLearnTime , long endTime, LessonUnitMobVo unit ){
        LearnRecordUnit recordUnit = null  ;
        if (unit != null  ){
            LearnRecordUnit learnRecordUnit  =  LearnRecordUnitImpl.load(unit.getId());
            if (learnRecordUnit!= null){
                if (lastLearnTime > learnRecordUnit.getUnitLearnTimestamp() ){
                    recordUnit = LearnRecordUnitImpl.update(unit.getId(), TimeUtil.getCurrentTime(), endTime, unit.getContentType(), unit.getViewStatus());
                }else{
                    recordUnit = LearnRecordUnitImpl.update(unit.getId(), TimeUtil.getCurrentTime(), -1, unit.getContentType(), unit.getViewStatus());
                }
            }else{
                if (unit.isUnitLearned()){
                    recordUnit = LearnRecordUnitImpl.save( termId, TimeUtil.getCurrentTime(), endTime, 0,unit);
                }
            }

        }
        return recordUnit ;
    }

    /**
     * Counts the units of the term's stored chapters that computeViewStatus rates as learned;
     * returns 0 when no chapters are stored.
     */
    private int countLearnedUnits(long termId) {
        int count = 0;
        List<ChapterMobVo> chapterList = ChapterMobVoImpl.doLoadList(termId);
        if (chapterList != null) {
            for (ChapterMobVo chapter : chapterList) {
                List<LessonMobVo> units = chapter.getLessons();
                for (LessonMobVo unitLesson : units) {
                    List<LessonUnitMobVo> subUnits = unitLesson.getUnits();
                    if (subUnits != null && subUnits.size() > 0) {
                        for (LessonUnitMobVo subUnit : subUnits) {
                            if (computeViewStatus(subUnit) == CourseConst.VIEW_STATUS_LEARNED) {
                                count++;
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Uploads one unit record unless it is null or already synchronized, and on success stamps its
     * sync time with the current time. Errors never show a toast because false is passed on, and
     * they are reported through BugReportUtil.
     */
    private void syncUnit(LearnRecordUnit unit){
        if (unit != null && !unit.isSynchonizedWithServer()) {//避免重复同步
            final LearnRecordUnit unitRef = unit;
            final LearnScheduleSaveUnitParams param = new LearnScheduleSaveUnitParams(unit);
            LearnRecordRequestManager.getInstance().saveUnitLearnRecord(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    LearnRecordUnitImpl.updateSyncTimestamp(unitRef.getUnitIdLong(), TimeUtil.getCurrentTime());
                }
            }, new StudyErrorListenerImp(logTag) {
                @Override
                public void onError(int errorCode, String message, VolleyError volleyError,boolean showErrorToast) {
                    super.onError(errorCode, message, volleyError, false);
                    BugReportUtil.report (StatisticConstant.reportCategory, getClass().getName(),(String) NetWorkConfigInstance.getInstance().getUserInfo().first);
                }
            }, param);
        }
    }
    /**
     * Writes the learned unit locally, updating an existing record or saving a new one. It then
     * refreshes the term records from that unit and uploads the unit. A null unit does nothing,
     * and the returned value is false in every case.
     */
    public boolean recordUnitLearned(long termId, Pair<Long, Long> refTermAndCourseId, long endTime,  LessonUnitMobVo learnUnit) {
        if (learnUnit != null) {
            LearnRecordUnit learnRecordUnit = LearnRecordUnitImpl.load(learnUnit.getId());
            LearnRecordUnit recordUnit = null ;
            if (learnRecordUnit != null) {
                recordUnit = LearnRecordUnitImpl.update(learnUnit.getId(), TimeUtil.getCurrentTime(), endTime, learnUnit.getContentType(), learnUnit.getViewStatus());
            }else {
                recordUnit = LearnRecordUnitImpl.save( termId, TimeUtil.getCurrentTime(), endTime, 0,learnUnit);
            }
            // Runs after the local write so that countLearnedUnits already sees the new unit
            // record.
            updateTermFromUnit(refTermAndCourseId,learnUnit.getName(), recordUnit);
            syncUnit(recordUnit);
        }
        return false ;
    }
    /**
     * Records an assembled session under lessonId. An existing record keeps its stored resource
     * type and ignores contentType, while a new one is saved with contentType. Always returns
     * true.
     */
    public boolean recordAssembledSession(long lessonId,long termId, int contentType, long endDate) {
        LearnRecordUnit learnRecordUnit = LearnRecordUnitImpl.load(lessonId);
        if (learnRecordUnit != null){
            LearnRecordUnitImpl.updateAssembledSession(lessonId ,termId,TimeUtil.getCurrentTime(),learnRecordUnit.getResourceTypeInteger(),endDate);
        }else{
            LearnRecordUnitImpl.save(lessonId ,termId,TimeUtil.getCurrentTime(), contentType,endDate);
        }
        return true;
    }
      /**
       * Deletes the unit records of termId; a non-positive id deletes nothing and returns false.
       */
      public boolean deleteUnit(long termId) {
        if (termId > 0) {
            LearnRecordUnitImpl.deleteLearnUnit(termId);
            return true;
        }
        return false;
    }
      /**
       * Copies the unit's ids, its timestamp and the given name into its term record, creating the
       * record if missing. It recounts learned lessons from the stored chapters, saves and
       * uploads, then bumps the timestamp of the referenced schedule term.
       */
      private void updateTermFromUnit(Pair<Long, Long> refTermAndCourseId,String unitName, LearnRecordUnit recordUnit) {
        if (recordUnit != null) {
            LearnRecordTerm recordTerm = LearnRecordTermImpl.load(recordUnit.getTermIdLong());
            if (recordTerm == null) {
                recordTerm = LearnRecordTermImpl.create();
            }
            recordTerm.setCourseId(recordUnit.getCourseIdLong());
            recordTerm.setTermId(recordUnit.getTermIdLong());
            recordTerm.setHasLearnedLessonCount(countLearnedUnits(recordUnit.getTermIdLong()));
            recordTerm.setLastLearnUnitId(recordUnit.getUnitIdLong());
            recordTerm.setLastLearnUnitName(unitName);
            recordTerm.setLastLearnTimestamp(recordUnit.getUnitLearnTimestamp());
            recordTerm.setRefComponentCidAndTid(refTermAndCourseId);
            // save() runs only when the record implements ISavable.
            if (recordTerm instanceof ISavable) {
                recordTerm.save();
            }
            syncTerm(recordTerm);
            updateTermTimestamp(refTermAndCourseId , recordUnit);
        }
    }

    /**
     * Touches only the last learn timestamp of the term named by refTermAndCourseId.second. If
     * that record is absent, it is created with first as course id and second as term id. Needs a
     * non-null pair and is skipped when the second id is not positive.
     */
    private void updateTermTimestamp(Pair<Long, Long> refTermAndCourseId , LearnRecordUnit recordUnit){
        if (recordUnit != null && refTermAndCourseId.second > 0) {
            //更新学习计划的timestamp
            //只更新学习计划的时间戳
            LearnRecordTerm scheduleRecordTerm = LearnRecordTermImpl.load(refTermAndCourseId.second);
            if (scheduleRecordTerm == null) {
                scheduleRecordTerm = LearnRecordTermImpl.create();
                scheduleRecordTerm.setCourseId(refTermAndCourseId.first);
                scheduleRecordTerm.setTermId(refTermAndCourseId.second);
            }
            scheduleRecordTerm.setLastLearnTimestamp(recordUnit.getUnitLearnTimestamp());
            if (scheduleRecordTerm instanceof ISavable) {
                scheduleRecordTerm.save();
            }
            syncTerm(scheduleRecordTerm);
        }
    }
   /**
    * Stores the unit as learned for termId and uploads it. Returns null without touching storage
    * when termId is not positive or mob is null.
    */
   public LearnRecordUnit saveLearnedUnit(long termId, LessonUnitMobVo mob, boolean isPaidUnit) {
        LearnRecordUnit recordUnit = null;
        if (termId > 0 && mob != null) {
            recordUnit = LearnRecordUnitImpl.saveUnitHasLearned(termId, mob, isPaidUnit);
            syncUnit(recordUnit);
        }
        return recordUnit;
    }

    /**
     * Uploads, in one batch, every unit of termId that the store reports as unsynchronized.
     */
    public void syncUnsynchronizedUnits(long termId) {
        syncUnits(LearnRecordUnitImpl.loadUnSynchronizedRecordUnits(termId));
    }

    /**
     * Sends all given units in a single request. On success each unit's sync timestamp is set to
     * the current time. On failure none is set, no toast is shown and a bug report is filed. The
     * listener iterates the captured list, so it must not change before the response arrives.
     */
    private void syncUnits(final List<LearnRecordUnit> recordUnits) {
        if (recordUnits != null && !recordUnits.isEmpty()) {
            LearnScheduleSaveUnitParams param = new LearnScheduleSaveUnitParams(recordUnits);
            LearnRecordRequestManager.getInstance().saveUnitLearnRecord(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    for (LearnRecordUnit recordUnit : recordUnits) {
                        LearnRecordUnitImpl.updateSyncTimestamp(recordUnit.getUnitIdLong(), TimeUtil.getCurrentTime());
                    }
                }
            }, new StudyErrorListenerImp(logTag) {
                @Override
                public void onError(int errorCode, String message, VolleyError volleyError,boolean showErrorToast) {
                    super.onError(errorCode, message, volleyError, false);
                    BugReportUtil.report (StatisticConstant.reportCategory, getClass().getName(),(String) NetWorkConfigInstance.getInstance().getUserInfo().first);//服务器同步
                }
            }, param);
        }
    }

    /**
     * Uploads in one request every term record the store reports as unsynchronized, and on success
     * stamps each with the current time. On failure the caller's toast flag is forwarded and a bug
     * report is filed.
     */
    public void syncUnsynchronizedTerms() {
        final List<LearnRecordTerm> recordTerms = LearnRecordTermImpl.doLoadUnSynchronizedRecordTerms();
        if (recordTerms != null && !recordTerms.isEmpty()) {
            LearnRecordRequestManager.getInstance().saveTermLearnRecord(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    for (LearnRecordTerm recordTerm : recordTerms) {
                        recordTerm.updateSynchronTime(TimeUtil.getCurrentTime());
                    }
                }
            }, new StudyErrorListenerImp(logTag) {
                @Override
                public void onError(int errorCode, String message, VolleyError volleyError,boolean showErrorToast) {
                    super.onError(errorCode, message, volleyError, showErrorToast);
                    BugReportUtil.report (StatisticConstant.reportCategory, getClass().getName(),(String) NetWorkConfigInstance.getInstance().getUserInfo().first);//服务器同步
                }
            }, new TermLearnRecordSaveParams(recordTerms));
        }
    }
}
