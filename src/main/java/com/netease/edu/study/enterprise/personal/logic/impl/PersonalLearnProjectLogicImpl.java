/*
 * Keeps the user's learn projects in one in-memory list and serves them to the list adapter,
 * acting as its own DataProvider. refresh() asks the data source for projects, and loadCallback
 * replaces the list in place, saves each project on success, then posts message 1543 (success) or
 * 1544 (failure) to the handler. loadMore() builds learn-record tasks from the current list and
 * sends them to the server; when the server answers error 101, the local learn-record units for
 * the terms it reports are deleted. Download status and filter matching read the course download
 * manager, and the filter calls go straight to the data source.
 */
package com.netease.edu.study.enterprise.personal.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.study.coursedetail.model.dto.FailSyncTermIdResult;
import com.netease.edu.study.coursedetail.model.dto.LastLearnTaskDto;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.error.AssembledSessionSaveEnrollError;
import com.netease.edu.study.coursedownload.ICourseDownloadManager;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.personal.box.learnproject.PersonalLearnProjectListAdapter;
import com.netease.edu.study.enterprise.personal.datasource.IPersonalLearnProjectDatasource;
import com.netease.edu.study.enterprise.personal.datasource.impl.PersonalLearnProjectDataSourceImpl;
import com.netease.edu.study.enterprise.personal.logic.IPersonalLearnProjectLogic;
import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.edu.study.enterprise.personal.model.impl.PersonalLearnProjectImpl;
import com.netease.edu.study.enterprise.personal.module.PersonalInstance;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.Cancelable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonalLearnProjectLogicImpl extends LogicBase implements PersonalLearnProjectListAdapter.DataProvider, IPersonalLearnProjectLogic {

    /**
     * Never reassigned, only cleared and refilled, so the list returned by getLearnProjects sees
     * every later load.
     */
    private ArrayList<PersonalLearnProject> projects = new ArrayList<PersonalLearnProject>();

    /**
     * Id of the latest learn-record sync request; it is also registered with the base class
     * through addRequest.
     */
    private int requestId = 0;

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public ArrayList<PersonalLearnProject> getLearnProjects() {
        return projects;
    }

    // 62465: nothing downloaded, 62467: something downloaded
    @Override
    public int getDownloadStatus(PersonalLearnProject project) {
        // Without a download manager every project reports the nothing-downloaded code.
        if (downloadManager == null) {
            return 62465;
        }
        // Looks first for finished items keyed by the project id and its session id. Only when
        // there are none does it check each sub-session of the session, using project id 0.
        boolean isProjectDownload = !(downloadManager.getFinishedItems(2, project.getProjectId(), project.getSessionId()).isEmpty());
        if (isProjectDownload) {
            return 62467;
        }
        List<Long> courseIds = MainInstance.getInstance().getScope().getCourseDetailsModule().getSubSessionIds(project.getSessionId());
        Iterator<Long> iterator = courseIds.iterator();
        while (iterator.hasNext()) {
            Long courseId = iterator.next();
            if (!downloadManager.getFinishedItems(2, 0l, courseId.longValue()).isEmpty()) {
                return 62467;
            }
        }
        return 62465;
    }

    @Override
    public PersonalLearnProjectListAdapter.DataProvider getDataProvider() {
        return this;
    }

    @Override
    public void refresh() {
        // loadCallback is held in a field, so the weakly referenced callback stays reachable for
        // as long as this logic object does.
        datasource.loadProjects(200, 1, new WeakReference<IPersonalLearnProjectDatasource.OnLoadCompleteCallback>(loadCallback));
    }

    @Override
    public void loadMore() {
        // Does not fetch further projects: it uploads the stored learn records of the projects
        // already in the list.
        ArrayList<LastLearnTaskDto> tasks = buildLearnTaskList();
        requestId = CourseRequestManager.getInstance().syncAssembledSessionLearnRecord(tasks, new Response.Listener<FailSyncTermIdResult>() {
            @Override
            public void onResponse(FailSyncTermIdResult results) {
                NTLog.debug("PersonalLearnProjectLogicImpl", "sucess");
            }
        }, new StudyErrorListenerImp("PersonalLearnProjectLogicImpl") {
            @Override
            public void onError(int errorCode, String msg, VolleyError error, boolean isParsable) {
                // The base handler always gets false for isParsable, whatever value was passed in.
                super.onError(errorCode, msg, error, false);
                // Cleanup runs only for an AssembledSessionSaveEnrollError whose code is 101; any
                // other error goes only to the base handler.
                if (error instanceof AssembledSessionSaveEnrollError && ((AssembledSessionSaveEnrollError) error).getErrorCode() == 101) {
                    NTLog.debug("PersonalLearnProjectLogicImpl", "后台返回101");
                    try {
                        // The error's JSON results are turned back into a string and parsed as
                        // FailSyncTermIdResult. Any exception here, such as getAsJsonObject
                        // failing on a non-object result, is caught below and only logged.
                        String json = ((AssembledSessionSaveEnrollError) error).getJsonResults().toString() != null ? ((AssembledSessionSaveEnrollError) error).getJsonResults().getAsJsonObject().toString() : "";
                        FailSyncTermIdResult result = new LegalModelParser().fromJson(json, FailSyncTermIdResult.class);
                        if (result != null && result.getFailSyncTermIdList().size() > 0) {
                            NTLog.debug("PersonalLearnProjectLogicImpl", "" + result.getFailSyncTermIdList().get(0));

                            // Each reported term id has its unit removed from the course-detail
                            // learn-record provider.
                            for (long termId : result.getFailSyncTermIdList()) {
                                CourseDetailInstance.getInstance().getLearnRecordProvider().deleteUnit(termId);
                            }
                        }
                    } catch (Exception e) {
                        NTLog.debug("PersonalLearnProjectLogicImpl", "解析出错!");
                    }
                }
            }
        });
        addRequest(requestId);
    }

    /**
     * Builds one task per project that has a stored learn-record unit for its session id. Projects
     * without a unit are skipped, so the result may be empty.
     */
    private ArrayList<LastLearnTaskDto> buildLearnTaskList() {
        ArrayList<LastLearnTaskDto> tasks = new ArrayList<LastLearnTaskDto>();
        for (PersonalLearnProject project : projects) {
            LearnRecordUnit unit = PersonalInstance.getInstance().getScope().getLearnRecordService().getUnit(project.getSessionId());
            if (unit != null) {
                LastLearnTaskDto task = new LastLearnTaskDto();
                task.setContentId(unit.getLessonIdLong());
                task.setTermId(unit.getTermIdLong());
                task.setUnitId(unit.getUnitIdLong());
                task.setLastLearnTime(unit.getUnitLearnTimestamp());
                task.setContentType(unit.getResourceTypeInteger());
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    public boolean hasMore() {
        // Reports true only while the list is empty.
        return projects.isEmpty();
    }

    @Override
    public int getProjectCount() {
        return projects != null ? projects.size() : 0;
    }

    @Override
    public boolean matchesFilter(PersonalLearnProject project) {
        // Matches only when the status equals the something-downloaded code; any other value does
        // not match.
        int downloadStatus = getDownloadStatus(project);
        if (downloadStatus == 62465) {
            return false;
        }
        return downloadStatus == 62467;
    }

    @Override
    public FilterOfCoursesAndProjects getFilterSnapshot() {
        // Both filter getters go to the data source, but through different calls: getFilter here,
        // getFilterReference below.
        return datasource.getFilter();
    }

    @Override
    public FilterOfCoursesAndProjects getFilter() {
        return datasource.getFilterReference();
    }

    @Override
    public void setFilter(FilterOfCoursesAndProjects filter) {
        datasource.setFilter(filter);
    }

    private IPersonalLearnProjectDatasource.OnLoadCompleteCallback loadCallback = new IPersonalLearnProjectDatasource.OnLoadCompleteCallback<ArrayList<PersonalLearnProject>>() {
        @Override
        public void onLoadComplete(boolean result, ArrayList<PersonalLearnProject> data, StudyBaseError error) {
            if (result) {
                //完成刷新
                PersonalLearnProjectImpl.clear();
                if (data != null) {
                    projects.clear();
                    projects.addAll(data);
                    // Each project is saved through ISavable.save after the list is replaced.
                    for (java.util.Iterator iterator = projects.iterator(); iterator.hasNext(); ) {
                        PersonalLearnProject pro = (PersonalLearnProject) iterator.next();
                        pro.save();
                    }
                }
                sendMessage(1543);
            } else {
                // 加载出错
                if (data != null) {
                    // On failure, non-null data still replaces the list but is not saved.
                    projects.clear();
                    projects.addAll(data);
                }
                sendMessage(1544);
            }
        }
    };

    private IPersonalLearnProjectDatasource datasource;

    private ICourseDownloadManager downloadManager;

    /**
     * The download manager is fetched once here, so getDownloadStatus keeps using that instance.
     * Field initializers run before this body, so loadCallback already exists when refresh can
     * first be called.
     */
    public PersonalLearnProjectLogicImpl(Context context, Handler handler) {
        super(context, handler);
        downloadManager = PersonalInstance.getInstance().getScope().getCourseDownloadModule().getManager();
        datasource = new PersonalLearnProjectDataSourceImpl();
    }
}
