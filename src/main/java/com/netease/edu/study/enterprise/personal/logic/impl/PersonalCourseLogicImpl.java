/*
 * Holds the user's enrolled course terms for a list adapter and works out the download status of
 * each term. loadCourses sends a single request for up to 300 terms filtered by the current
 * filter, replaces the list on success, and falls back to locally stored terms on error, reporting
 * each outcome to the handler. queryDownloadStatus starts from a term's own download progress and,
 * in some cases, defers to the statuses of its sub-terms. The filter starts with the sort type
 * saved in preferences and can be replaced or copied by callers.
 */
package com.netease.edu.study.enterprise.personal.logic.impl;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.MyCourseEnrolledMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.study.coursedownload.ICourseDownloadManager;
import com.netease.edu.study.database.model.MyCourseTermIndexMobPo;
import com.netease.edu.study.database.model.SubTermIndexMobVoImpl;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.personal.box.course.PersonalCourseListAdapter;
import com.netease.edu.study.enterprise.personal.logic.IPersonalCourseLogic;
import com.netease.edu.study.enterprise.personal.module.PersonalInstance;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我学过的课程列表逻辑实现
 */
public class PersonalCourseLogicImpl extends LogicBase implements
	PersonalCourseListAdapter.DataProvider, IPersonalCourseLogic {

	/**
	 * The same list object is returned by getCourses and refilled on success, but the error path
	 * assigns a new list, so references taken earlier keep the old contents.
	 */
	private ArrayList<TermIndexMobVo> terms = new ArrayList<TermIndexMobVo>();

    /**
     * Starts at 0, so the first loadCourses cancels id 0 before any request has been sent.
     */
    private int requestId = 0;

    private FilterOfCoursesAndProjects filter = new FilterOfCoursesAndProjects();

    private ICourseDownloadManager downloadManager;
    
    public PersonalCourseLogicImpl(Context context, Handler handler) {
        super(context, handler);
        // The initial sort type is restored from preferences before any request uses the filter.
        filter.setSortType(EnterprisePrefHelper.getMyCourseSortType());
        downloadManager = PersonalInstance.getInstance().getScope().getCourseDownloadModule().getManager();
    }

    @Override
    protected Cancelable getCancelable() {
        return MainRequestManager.getInstance();
    }

    @Override
    public ArrayList<TermIndexMobVo> getCourses() {
        return terms;
    }

    /**
     * 获取Term(课程)的下载状态
     */
    @Override
    public int queryDownloadStatus(TermIndexMobVo termItem) {

    	// Example: own status 62465 is replaced outright by the sub-term result. Own status 62466
    	// is replaced only when the sub-terms give 62467 or 62468. Any other own status is
    	// returned as is.
    	int rootDownloadStatus = getSingleTermStatus(termItem);
    	if ( rootDownloadStatus == 62465){
    		// 按子term重新计算复合课程的状态
    		rootDownloadStatus = getCompositeTermStatus(termItem);
    	}else if ( rootDownloadStatus == 62466){
    		// 子term为 62467 或 62468 时以子term的状态为准
    		int compositeStatus = getCompositeTermStatus(termItem);
    		if (compositeStatus == 62467 || compositeStatus == 62468){
    			rootDownloadStatus = compositeStatus;
    		}
    	}

    	return rootDownloadStatus;
    }
    
    /**
     * 单个term的下载状态
     */
    private int getSingleTermStatus(TermIndexMobVo termItem) {
        // Without a download manager every term reports 62465.
        if (downloadManager == null) {
            return 62465;
        }
        // Progress is a pair (first, second) looked up with type 2, the course id and the term id;
        // a missing pair is treated as (0, 0).
        Pair<Integer, Integer> progress = downloadManager.getProgress(2,
                termItem.getCourseIdLong(), termItem.getIdLong());
        if (null == progress) {
            progress = new Pair<Integer, Integer>(0, 0);
        }

        // Examples: (0, 5) gives 62465; (3, 3) gives 62467; (2, 5) gives 62468; (3, 0) keeps the
        // default 62466.
        int downloadStatus = 62466;
        if (progress.first == 0) {
            downloadStatus = 62465;
        } else if (progress.first.intValue() == progress.second.intValue()) {
            downloadStatus = 62467;
        } else if (progress.second > 0) {
            downloadStatus = 62468;
        }
        return downloadStatus;
    }

    /**
     * 获取复合CourseTerm的下载状态，由其子term的状态决定
     */
    private int getCompositeTermStatus(TermIndexMobVo termItem) {
    	if (termItem != null ){
    		// Sub-terms are read from local storage by the composite term's id; a null or empty
    		// result gives 62465.
    		List<TermIndexMobVo> subTerms = SubTermIndexMobVoImpl.doLoadCompositeCourseSubTerms(termItem.getIdLong());
    		if (null != subTerms && subTerms.size() > 0) {
    			boolean bIsCompleteDownload = false;
    			for (TermIndexMobVo subTerm : subTerms){
    				int singleTermStatus = getSingleTermStatus(subTerm);
    				// The first sub-term with 62467 or 62468 decides the result at once, even if
    				// later sub-terms differ.
    				if ( singleTermStatus == 62467 || singleTermStatus == 62468){
    					return singleTermStatus;
    				}else if (singleTermStatus == 62466){
    					bIsCompleteDownload = true;
    				}
    			}
    			// Example: sub-term statuses [62465, 62466] give 62466; [62465, 62466, 62468]
    			// return 62468 at the third entry; all 62465 give 62465.
    			if (bIsCompleteDownload){
    				return 62466;    				
    			}
    		}
    		
    	}
        return 62465;
    }

    @Override
    public boolean isEmpty() {
        return terms == null || terms.isEmpty();
    }

    @Override
    public void syncLearnRecords() {
        PersonalInstance.getInstance().getScope().getLearnRecordService().syncUnsynchronizedTerms();
    }

    @Override
    public void loadCourses() {
        // 取消旧有请求
        MainRequestManager.getInstance().cancelRequest(requestId);

        // 重新发出请求
        requestId = MainRequestManager.getInstance().requestMyCourseTerms(300, 1, filter,
                new Response.Listener<MyCourseEnrolledMobVo>() {

                    @Override
                    public void onResponse(MyCourseEnrolledMobVo response) {
                        // A null response or term list leaves the current terms untouched, yet
                        // message 1537 is still sent.
                        if (null != response && null != response.getTermIndexMobVos()) {
                            terms.clear();
                            terms.addAll(response.getTermIndexMobVos());
                        }
                        sendMessage(1537);
                    }
                }, new StudyErrorListenerImp("PersonalCourseLogicImpl") {
                    @Override
                    public void onError(int message, String statusError, VolleyError error,
                            boolean isDealedByBaseListener) {
                        super.onError(message, statusError, error, isDealedByBaseListener);
                        // 加载 Terms 错误
                        terms = (ArrayList<TermIndexMobVo>) MyCourseTermIndexMobPo.doLoadTerms();
                        sendMessage(1538);
                    }
                });

        // 管理request
        addRequest(requestId);
    }

    @Override
    public PersonalCourseListAdapter.DataProvider getDataProvider() {
    	return this;
    }

    @Override
    public int getCount() {
        return terms == null ? 0 : terms.size();
    }

    @Override
    public FilterOfCoursesAndProjects getFilterCopy() {
    	// Returns whatever filter.copy() produces, whereas getFilter returns the live instance
    	// that loadCourses sends.
    	return filter.copy();
    }

	@Override
	public FilterOfCoursesAndProjects getFilter() {
		return filter;
	}

	@Override
	public void setFilter(FilterOfCoursesAndProjects newFilter) {
		// Replaces the reference only; nothing reloads until loadCourses is called again.
		filter = newFilter;
	}
}
