/*
 * Lazily created singleton through which screens start this module's network requests. Each
 * request method builds one request object from its arguments and passes it to addRequest.
 * addRequest hands the request to the shared RequestManager and returns the integer tag it yields.
 * Callers keep that tag so they can stop the request later with cancelRequest. Besides this
 * package's requests, it also builds requests from the personal, rank and settings packages. It
 * holds no state beyond the instance itself.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.settings.request.MemberGetInfoRequest;
import com.netease.edu.settings.request.result.MemberGetInfoResult;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.enterprise.main.request.result.CategoryCourseResult;
import com.netease.edu.study.enterprise.main.request.result.CategoryProjectResult;
import com.netease.edu.study.enterprise.main.request.result.GetConfigSwitchesResult;
import com.netease.edu.study.enterprise.main.request.result.MemberExchangeTokenResult;
import com.netease.edu.study.enterprise.main.request.result.QRCodeResult;
import com.netease.edu.study.enterprise.main.request.result.RecommendReleateItemResult;
import com.netease.edu.study.enterprise.main.statistics.ReportUserActionParam;
import com.netease.edu.study.enterprise.personal.request.GetCertificateListRequest;
import com.netease.edu.study.enterprise.personal.request.GetCertificateStatusRequest;
import com.netease.edu.study.enterprise.personal.request.GetMyProjectsEnrolledRequest;
import com.netease.edu.study.enterprise.personal.request.MyCourseTermsEnrolledRequest;
import com.netease.edu.study.enterprise.personal.request.PersonalContentTabRequest;
import com.netease.edu.study.enterprise.personal.request.PersonalStudyStatisticsRequest;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.enterprise.personal.request.result.GetCertificateListResult;
import com.netease.edu.study.enterprise.personal.request.result.GetCertificateStatusResult;
import com.netease.edu.study.enterprise.rank.request.GetRankListRequest;
import com.netease.edu.study.enterprise.rank.request.GetRankListResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

public class MainRequestManager implements IRequestManager {

    private static MainRequestManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards; it has no
     * instance fields.
     */
    public static MainRequestManager getInstance() {
        if (instance == null) {
            instance = new MainRequestManager();
        }
        return instance;
    }

    /**
     * The raw Listener type means the compiler does not check it against
     * HomeGetUnReadMessageResult, so the caller must make sure it accepts that result.
     */
    public int requestUnreadMessages(Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new HomeGetUnreadMessageList(listener, errorListener));
    }

    /**
     * Also takes a raw listener, which must accept HomeGetInfoResult.
     */
    public int requestHomeInfo(Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new HomeGetInfoRequest(listener, errorListener));
    }

    /**
     * Raw listener again; it receives HomeGetRecentCourseResult.
     */
    public int requestRecentCourses(Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new HomeGetRecentCourseRequest(listener, errorListener));
    }

    /**
     * pageIndex is forwarded unchanged; CustomColumnModel starts at page 1, so the next page to
     * load is 2.
     */
    public int requestCustomCourses(String customColumnsKey, int pageIndex
            , Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new HomeGetCustomCoursesRequest(customColumnsKey, pageIndex, listener, errorListener));
    }

    /**
     * The order type, page size and course/project filter go straight to the personal package's
     * enrolled-courses request.
     */
    public int requestMyCourseTerms(int orderType, int pageSize
            , FilterOfCoursesAndProjects filterOfCoursesAndProjects
            , Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new MyCourseTermsEnrolledRequest(orderType, pageSize
                , filterOfCoursesAndProjects, listener, errorListener));
    }

    /**
     * Takes the concrete StudyErrorListenerImp, unlike most methods here; the request itself fixes
     * order type 10 and 20 items per page.
     */
    public int requestCategoryCourses(long categoryId, int pageIndex, int onFlag
            , Response.Listener<CategoryCourseResult> listener, StudyErrorListenerImp errorListener) {
        return addRequest(new CategoryCourseRequest(categoryId, pageIndex, onFlag, listener, errorListener));
    }

    /**
     * The project counterpart of requestCategoryCourses; it sends no sale flag or order type.
     */
    public int requestCategoryProjects(long categoryId, int pageIndex
            , Response.Listener<CategoryProjectResult> listener, StudyErrorListenerImp errorListener) {
        return addRequest(new CategoryProjectRequest(categoryId, pageIndex, listener, errorListener));
    }

    /**
     * The request reads the pToken through MainInstance's scope when it builds its parameters, so
     * the scope and a logged-in account must be present at that point.
     */
    public int requestMemberExchangeToken(Response.Listener<MemberExchangeTokenResult> listener
            , StudyErrorListener errorListener) {
        return addRequest(new MemberExchangeTokenRequest(listener, errorListener));
    }

    /**
     * The given string is sent unchanged as the url parameter.
     */
    public int requestQrCode(String qrCodeUrl, Response.Listener<QRCodeResult> listener
            , StudyErrorListener errorListener) {
        return addRequest(new QRCodeRequest(qrCodeUrl, listener, errorListener));
    }

    /**
     * Raw listener; this is the only request here that marks itself through isStatistic.
     */
    public int requestStatisticsFileSize(Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new EduStatisticsFileSizeRequest(listener, errorListener));
    }

    /**
     * Takes the same arguments as requestMyCourseTerms, but builds the enrolled-projects request.
     */
    public int requestMyProjectsEnrolled(int orderType, int pageSize
            , FilterOfCoursesAndProjects filterOfCoursesAndProjects
            , Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new GetMyProjectsEnrolledRequest(orderType, pageSize
                , filterOfCoursesAndProjects, listener, errorListener));
    }

    /**
     * Raw listener, with no parameters of its own.
     */
    public int requestPersonalContentTab(Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new PersonalContentTabRequest(listener, errorListener));
    }


    public int requestPersonalStudyStatistics(Response.Listener listener
            , StudyErrorListener errorListener) {
        return addRequest(new PersonalStudyStatisticsRequest(listener, errorListener));
    }

    /**
     * Raw listener; the request behind it sends no parameters.
     */
    public int requestHomeRecommend(Response.Listener listener, StudyErrorListener errorListener) {
        return addRequest(new HomeRecommentRequest(listener, errorListener));
    }

    /**
     * All three values are sent as strings by ReleateItemsRequest.
     */
    public int requestReleatedItems(int productType, long productId, int appType
            , Response.Listener<RecommendReleateItemResult> listener, StudyErrorListener errorListener) {
        return addRequest(new ReleateItemsRequest(productType, productId, appType, listener, errorListener));
    }

    /**
     * businessCasde is forwarded as given; the listener is typed Void.
     */
    public int requestReportBrowse(int productType, long productId, int businessCasde
            , Response.Listener<Void> listener, StudyErrorListener errorListener) {
        return addRequest(new ReportBrowseRequest(productType, productId, businessCasde, listener, errorListener));
    }

    /**
     * The param object is passed whole to the request; the listener is typed Void, as in
     * requestReportBrowse.
     */
    public int requestReportUserAction(ReportUserActionParam param
            , Response.Listener<Void> listener, StudyErrorListener errorListener) {
        return addRequest(new ReportUserActionRequest(param, listener, errorListener));
    }

    /**
     * This can build GetConfigSwitchesRequest because it shares that request's package, which its
     * package-private constructor requires.
     */
    public int requestConfigSwitches(Response.Listener<GetConfigSwitchesResult> listener
            , StudyErrorListener errorListener) {
        return addRequest(new GetConfigSwitchesRequest(listener, errorListener));
    }

    public int requestRankList(int rankCycle, int pageSize
            , Response.Listener<GetRankListResult> listener
            , StudyErrorListener errorListener) {
        // The rank cycle and page size are forwarded unchanged to the rank package's request.
        return addRequest(new GetRankListRequest(rankCycle, pageSize, listener, errorListener));
    }

    public int requestCertificateList(int pageIndex, int pageSize
            , Response.Listener<GetCertificateListResult> listener
            , StudyErrorListener errorListener) {
        // Passes both the page index and the page size from the caller, unlike the category
        // requests, which fix the size.
        return addRequest(new GetCertificateListRequest(pageIndex, pageSize, listener, errorListener));
    }

    public int requestCertificateStatus(long certificateId
            , Response.Listener<GetCertificateStatusResult> listener
            , StudyErrorListener errorListener) {
        return addRequest(new GetCertificateStatusRequest(certificateId, listener, errorListener));
    }

    public int requestMemberInfo(Response.Listener<MemberGetInfoResult> listener
            , StudyErrorListener errorListener) {
        return addRequest(new MemberGetInfoRequest(listener, errorListener));
    }

    /**
     * Every method above goes through here; the returned int is the tag that cancelRequest
     * expects.
     */
    public int addRequest(Request<?> request) {
        return RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void cancelRequest(int requestTag){
        // Cancels by the tag addRequest returned, through the same shared RequestManager.
        RequestManager.getInstance().cancelRequest(requestTag);
    }
}
