/*
 * Fetches one page of enrolled projects through MainRequestManager, using the held filter, and
 * reports the outcome to a callback held by WeakReference so a pending request does not keep the
 * listener reachable. The filter starts with the saved sort type. getFilter hands out a copy,
 * while getFilterReference and setFilter share or replace the live object that later loadProjects
 * calls send.
 */
package com.netease.edu.study.enterprise.personal.datasource.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.personal.datasource.IPersonalLearnProjectDatasource;
import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.edu.study.enterprise.personal.model.impl.PersonalLearnProjectImpl;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.enterprise.personal.request.result.GetMyProjectResult;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PersonalLearnProjectDataSourceImpl implements IPersonalLearnProjectDatasource {

    /**
     * Passed to the request on each loadProjects call.
     */
    private FilterOfCoursesAndProjects mFilter = new FilterOfCoursesAndProjects();

    public PersonalLearnProjectDataSourceImpl() {
        // Seeds the sort order from the preference helper, so a new instance starts with the saved
        // sort.
        mFilter.setSortType(EnterprisePrefHelper.getMyLearnProjectSortType());
    }

    @Override
    public void loadProjects(int pageIndex, int pageSize, final WeakReference<OnLoadCompleteCallback> onLoadCompleteCallbackWeakReference) {
        // With no live listener there is nothing to report to, so no request is sent.
        if (onLoadCompleteCallbackWeakReference == null || onLoadCompleteCallbackWeakReference.get() == null) {
            return;
        }

        MainRequestManager.getInstance().requestMyProjectsEnrolled(pageIndex, pageSize, mFilter, new Response.Listener<GetMyProjectResult>() {
            @Override
            public void onResponse(GetMyProjectResult response) {
                // The referent is read again because it may have been cleared while the request
                // ran. A null response or a null project list ends silently, with no callback.
                if (onLoadCompleteCallbackWeakReference.get() != null && response != null &&
                        response.getMyProjects() != null) {
                    onLoadCompleteCallbackWeakReference.get().onLoadComplete(true, response.getPersonalLearnProjects(), null);
                }
            }
        }, new StudyErrorListenerImp(PersonalLearnProjectDataSourceImpl.class.getSimpleName()) {
            @Override
            public void onError(int requestType, String requestURL, VolleyError volleyError, boolean success) {
                // The parent handler is always called with success false, whatever value arrived.
                super.onError(requestType, requestURL, volleyError, false);
                if (onLoadCompleteCallbackWeakReference.get() != null) {
                    // On failure the listener still gets a list, taken from
                    // PersonalLearnProjectImpl.loadAllProjectList(), together with loadSuccess
                    // false.
                    ArrayList<PersonalLearnProject> items = (ArrayList) PersonalLearnProjectImpl.loadAllProjectList();
                    // Only a StudyBaseError is forwarded; any other Volley error reaches the
                    // listener as a null error.
                    if (volleyError instanceof StudyBaseError) {
                        onLoadCompleteCallbackWeakReference.get().onLoadComplete(false, items, (StudyBaseError) volleyError);
                    } else {
                        onLoadCompleteCallbackWeakReference.get().onLoadComplete(false, items, null);
                    }
                }
            }
        });
    }

    @Override
    public FilterOfCoursesAndProjects getFilter() {
        // Callers get the result of mFilter.copy(), not the held object; getFilterReference
        // returns the held object itself.
        return mFilter.copy();
    }

    @Override
    public FilterOfCoursesAndProjects getFilterReference() {
        return mFilter;
    }

    @Override
    public void setFilter(FilterOfCoursesAndProjects filter) {
        // Replaces the held filter used by later loads; the value is stored as given.
        mFilter = filter;
    }
}
