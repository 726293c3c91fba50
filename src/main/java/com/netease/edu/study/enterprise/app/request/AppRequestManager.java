/*
 * Central entry point for the app module's network calls. Each send method builds one specific
 * StudyRequestBase request and hands it to the shared RequestManager through addRequest, returning
 * the queue id that cancelRequest later takes. getInstance creates the single instance lazily and,
 * only on that first creation, registers AppRequestErrorHandler with StudyErrorFactory.
 */
package com.netease.edu.study.enterprise.app.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.model.app.AppVersionInfo;
import com.netease.edu.settings.request.AppGetVersionInfoRequest;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.coursedetail.request.result.CheckCurrentAccessLimitResult;
import com.netease.edu.study.enterprise.app.request.error.AppRequestErrorHandler;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;

/**
 * 用来发送各种请求
 */
public class AppRequestManager implements IRequestManager{
	
	private static AppRequestManager instance;
	public static AppRequestManager getInstance(){
		// Because registration sits inside the null check, repeated getInstance calls do not
		// register the error handler again.
		if(instance==null){
			instance=new AppRequestManager();
			StudyErrorFactory.registerErrorHandler(new AppRequestErrorHandler());
		}
		
		return instance;
	}
	
	/**
	 * hexData is passed unchanged as the single parameter of the batch statistics request.
	 */
	public int sendStatistic(String hexData, Response.Listener listener, StudyErrorListener errorListener){
		EduStatisticRequest request = new EduStatisticRequest(hexData, listener, errorListener);
		return addRequest(request);
	}
	/**
	 * action and data become the two form parameters of the real-time statistics request.
	 */
	public int sendRealTimeStatistic(String action, String data, Response.Listener listener, StudyErrorListener errorListener){
		EduRealTimeStatisticsRequest request = new EduRealTimeStatisticsRequest(action, data, listener, errorListener);
		return addRequest(request);
	}

    /**
     * The listener receives the parsed CheckCurrentAccessLimitResult of the concurrency access
     * check.
     */
    public int checkConcurrencyLimit(Response.Listener<CheckCurrentAccessLimitResult> listener, StudyErrorListener errorListener)
    {
        ConcurrencyCheckLimitRequest request = new ConcurrencyCheckLimitRequest(listener, errorListener);
        return addRequest(request);
    }

    /**
     * EnterpriseSearchSiteRequest parses its own response, so a non-zero business code or missing
     * data reaches errorListener rather than listener.
     */
    public int searchSite(String searchKey, Response.Listener listener,
                          StudyErrorListener errorListener){
        EnterpriseSearchSiteRequest request = new EnterpriseSearchSiteRequest(searchKey, listener,
                errorListener);
        return addRequest(request);
    }

    public int getDynamicUrl(Response.Listener listener, StudyErrorListener errorListener){
        EnterpriseDynamicUrlRequest request = new EnterpriseDynamicUrlRequest(listener, errorListener);
        return addRequest(request);
    }

    /**
     * Version info uses a request class from the settings package; the listener receives an
     * AppVersionInfo.
     */
    public int getVersionInfo(Response.Listener<AppVersionInfo> listener, StudyErrorListener errorListener){
        AppGetVersionInfoRequest request = new AppGetVersionInfoRequest(listener, errorListener);
        return addRequest(request);
    }

    /**
     * 统一发送携带内容
     *
     * @param request 请求体
     * @return 请求队列id
     */
    public int addRequest(Request<?> request)
    {
        // Every send method routes through here, so the returned id is whatever RequestManager
        // assigns, and that id is what cancelRequest expects.
        return RequestManager.getInstance().addRequest(request);
    }

    /**
     * 取消一个Request时，调用该方法。
     *
     * @param requestId 请求队列id
     */
    @Override
    public void cancelRequest(int requestId)
    {
        RequestManager.getInstance().cancelRequest(requestId);
    }

}
