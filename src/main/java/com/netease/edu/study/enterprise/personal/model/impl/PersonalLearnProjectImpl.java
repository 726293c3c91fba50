/*
 * Holds one personal learn project and stores it in a greenDAO table, where a row is found by its
 * session id and project id together. Instances come only from CREATOR. Its setters write the
 * private fields directly, and build() looks up the matching stored row and caches it. save()
 * makes a fresh entity from the current fields and carries over the cached row's id, so an
 * existing row is updated rather than duplicated. loadAllProjectList reads every row back through
 * CREATOR and turns the stored int codes into enums, and clear deletes every row.
 */
package com.netease.edu.study.enterprise.personal.model.impl;

import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.db.greendao.DaoSession;
import com.netease.edu.study.enterprise.db.greendao.GDPersonalLearnProject;
import com.netease.edu.study.enterprise.db.greendao.GDPersonalLearnProjectDao;
import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalLearnProjectImpl implements PersonalLearnProject, LegalModel {

    /**
     * Together with mProjectId, this is the key queryFromDatabase matches on to find this
     * project's stored row.
     */
    private long mSessionId;
    private long mProjectId;
    private String mProjectName;
    private long mStartTime;
    private long mEndTime;
    private long mEnrollTime;
    private float mScore;
    private EnrollType mEnrollType;
    private GraduationStatus mGraduationStatus;
    private String mPhotoUrl;
    private String mProgressString;
    /**
     * createGDProject never writes this value and loadAllProjectList never reads it, so it is not
     * persisted; only CREATOR.setUserLearnProgress sets it.
     */
    private float mUserLearnProgress;
    private String mScheduleTime;
    /**
     * Stored as a raw int; isPublishOffline treats only the value 1 as offline.
     */
    private int mPublishStatus;

    /**
     * Cached entity for this project's row, filled by build() or save(); it stays null while no
     * matching row exists.
     */
    private GDPersonalLearnProject mDbProject;

    /**
     * Private so that instances are made only through CREATOR (or MODIFIER).
     */
    private PersonalLearnProjectImpl() {

    }

    @Override
    public long getSessionId() {
        return mSessionId;
    }

    @Override
    public long getProjectId() {
        return mProjectId;
    }

    @Override
    public String getProjectName() {
        return StringUtil.nullToEmpty(mProjectName);
    }

    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public long getEndTime() {
        return mEndTime;
    }

    public long getEnrollTime() {
        return mEnrollTime;
    }

    @Override
    public String getProgressString() {
        return StringUtil.nullToEmpty(mProgressString);
    }

    @Override
    public float getUserLearnProgress() {
        return mUserLearnProgress;
    }

    public float getScore() {
        return mScore;
    }

    @Override
    public EnrollType getEnroll() {
        return mEnrollType;
    }

    @Override
    public GraduationStatus getGraduationStatus() {
        return mGraduationStatus;
    }

    @Override
    public String getPhoto() {
        return mPhotoUrl;
    }

    @Override
    public String getScheduleTime() {
        return StringUtil.nullToEmpty(mScheduleTime);
    }

    @Override
    public boolean isPublishOffline() {
        // Only an exact 1 counts as offline, so 0, 2 or any other value returns false.
        return mPublishStatus == 1;
    }

    @Override
    public boolean save() {
        // Looks the row up again in case build() found nothing and another save has created it
        // since.
        if (mDbProject == null) {
            mDbProject = queryFromDatabase();
        }
        // No stored row, so the new entity has no id and saveToDatabase will insert it.
        if (mDbProject == null) {
            mDbProject = createGDProject();
        } else {
            long id = mDbProject.getId();
            mDbProject = createGDProject();
            mDbProject.setId(id);
        }
        // Writes back the id that saveToDatabase returns, so the cached entity holds the row id
        // after an insert; the method returns true on every path that completes.
        long pk = saveToDatabase(mDbProject);
        mDbProject.setId(pk);
        return true;
    }

    private DaoSession getDaoSession() {

        return EnterpriseApplication.getInstance().getEnterpriseDaoSession();
    }

    private GDPersonalLearnProject queryFromDatabase() {
        // Filters on both the session id and the project id and takes at most one row, so if
        // several rows match, only the first one returned is used.
        List<GDPersonalLearnProject> projectList = getDaoSession().getGDPersonalLearnProjectDao().queryBuilder().where(GDPersonalLearnProjectDao.Properties.sessionId.eq(mSessionId), GDPersonalLearnProjectDao.Properties.projectId.eq(mProjectId)).limit(1).list();
        if (projectList != null && projectList.size() != 0) {
            return projectList.get(0);
        }
        return null;
    }

    /**
     * Returns 0 for a null project. An id above 0 goes through dao.update. A null or non-positive id
     * goes through dao.insert, and its return value becomes the entity's id.
     */
    private long saveToDatabase(GDPersonalLearnProject project) {
        long pk = 0;
        if (project != null) {
            GDPersonalLearnProjectDao dao = getDaoSession().getGDPersonalLearnProjectDao();
            if (project.getId() != null && project.getId() > 0) {
                dao.update(project);
            } else {
                pk = dao.insert(project);
                project.setId(pk);
            }
            // After an insert this is the id that dao.insert just set; after an update it is the
            // id the entity already had.
            pk = project.getId();
        }
        return pk;
    }

    /**
     * Builds a new entity with no id from every persisted field, storing the two enums as their
     * getValue() ints; mEnrollType and mGraduationStatus must be non-null, since getValue is
     * called on both.
     */
    private GDPersonalLearnProject createGDProject() {
        GDPersonalLearnProject project = new GDPersonalLearnProject();
        project.setSessionId(mSessionId);
        project.setProjectId(mProjectId);
        project.setProjectName(mProjectName);
        project.setPhoto(mPhotoUrl);
        project.setStartTime(mStartTime);
        project.setEndTime(mEndTime);
        project.setEnrollType(mEnrollType.getValue());
        project.setGraduationStatus(mGraduationStatus.getValue());
        project.setScore(mScore);
        project.setProgress(mProgressString);
        project.setScheduleTime(mScheduleTime);
        project.setPublishStatus(mPublishStatus);
        project.setEnrollTime(mEnrollTime);
        return project;
    }


    @Override
    public boolean check() {
        // Never rejects a model; every instance passes the check.
        return true;
    }

    /**
     * Reads every row with no filter, and each build() runs one more query to attach that row's
     * entity. The result is never null: a null query result gives an empty list.
     */
    public static List<PersonalLearnProject> loadAllProjectList() {
        List<GDPersonalLearnProject> projectList = EnterpriseApplication.getInstance().getEnterpriseDaoSession().getGDPersonalLearnProjectDao().queryBuilder().list();
        List<PersonalLearnProject> personalLearnProjects = null;
        if (projectList != null) {
            personalLearnProjects = new ArrayList();
            for (GDPersonalLearnProject project : projectList) {
                PersonalLearnProject personalLearnProject = new CREATOR()
                        .setEndTime(project.getEndTime())
                        .setEnrollType(convertToEnrollType(project.getEnrollType()))
                        .setGraduationStatus(convertToGraduationStatus(project.getGraduationStatus()))
                        .setPhotoUrl(project.getPhoto())
                        .setProgressString(project.getProgress())
                        .setSessionId(project.getSessionId())
                        .setStartTime(project.getStartTime())
                        .setProjectId(project.getProjectId())
                        .setProjectName(project.getProjectName())
                        .setScore(project.getScore())
                        .setScheduleTime(project.getScheduleTime())
                        .setPublishStatus(project.getPublishStatus())
                        .setEnrollTime(project.getEnrollTime())
                        .build();
                personalLearnProjects.add(personalLearnProject);
            }
        } else {
            personalLearnProjects = new ArrayList<PersonalLearnProject>();
        }
        return personalLearnProjects;
    }

    public static void clear() {
        EnterpriseApplication.getInstance().getEnterpriseDaoSession().getGDPersonalLearnProjectDao().deleteAll();
    }

    /**
     * Maps a stored enroll code to its enum: 1 gives ASSIGNED, 2 gives SIGNUP, and any other
     * value, such as 0 or 7, gives UNKNOWN.
     */
    private static EnrollType convertToEnrollType(int type) {
        if (1 == type) {
            return EnrollType.ASSIGNED;
        } else if (2 == type) {
            return EnrollType.SIGNUP;
        } else {
            return EnrollType.UNKNOWN;
        }
    }

    /**
     * Maps a stored graduation code: 1 gives UNGRADUATED, 2 gives GRADUATED, and 0 or any other
     * value, such as 5, gives NONE.
     */
    private static GraduationStatus convertToGraduationStatus(int type) {
        if (0 == type) {
            return GraduationStatus.NONE;
        } else if (1 == type) {
            return GraduationStatus.UNGRADUATED;
        } else if (2 == type) {
            return GraduationStatus.GRADUATED;
        } else {
            return GraduationStatus.NONE;
        }
    }

    /**
     * Adds nothing to CREATOR; it builds instances the same way.
     */
    public static class MODIFIER extends CREATOR {

    }

    public static class CREATOR {
        /**
         * The instance being filled. Each setter writes one of its private fields and returns this
         * so that calls can be chained.
         */
        protected PersonalLearnProjectImpl project;

        /**
         * Every CREATOR starts from a fresh instance, and build() hands back that same object, so
         * setter calls made after build() still change it.
         */
        public CREATOR() {
            project = new PersonalLearnProjectImpl();
        }

        public CREATOR setSessionId(long sessionId) {
            project.mSessionId = sessionId;
            return this;
        }

        public CREATOR setProjectId(long projectId) {
            project.mProjectId = projectId;
            return this;
        }

        public CREATOR setProjectName(String projectName) {
            project.mProjectName = projectName;
            return this;
        }

        public CREATOR setStartTime(long startTime) {
            project.mStartTime = startTime;
            return this;
        }

        public CREATOR setEndTime(long endTime) {
            project.mEndTime = endTime;
            return this;
        }

        public CREATOR setScore(float score) {
            project.mScore = score;
            return this;
        }

        public CREATOR setEnrollType(EnrollType enrollType) {
            project.mEnrollType = enrollType;
            return this;
        }

        public CREATOR setGraduationStatus(GraduationStatus graduationStatus) {
            project.mGraduationStatus = graduationStatus;
            return this;
        }

        public CREATOR setPhotoUrl(String photoUrl) {
            project.mPhotoUrl = photoUrl;
            return this;
        }

        public CREATOR setProgressString(String progressString) {
            project.mProgressString = progressString;
            return this;
        }

        public CREATOR setUserLearnProgress(float userLearnProgress) {
            project.mUserLearnProgress = userLearnProgress;
            return this;
        }

        public CREATOR setScheduleTime(String scheduleTime) {
            project.mScheduleTime = scheduleTime;
            return this;
        }

        public CREATOR setPublishStatus(int publishStatus) {
            project.mPublishStatus = publishStatus;
            return this;
        }

        public CREATOR setEnrollTime(long enrollTime) {
            project.mEnrollTime = enrollTime;
            return this;
        }

        public PersonalLearnProject build() {
            // Looks up the stored row using the session id and project id set so far, so both
            // should be set before build() is called.
            project.mDbProject = project.queryFromDatabase();
            return project;
        }

    }
}
