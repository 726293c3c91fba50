/*
 * Gives the settings module one entry point for its network calls. Each public method builds one
 * request object from the caller's listeners and arguments and hands it to the shared
 * RequestManager. It returns the int that addRequest gives back. The single instance is created on
 * the first getInstance call and holds no other state.
 */
package com.netease.edu.settings.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.model.app.AppVersionInfo;
import com.netease.edu.settings.request.result.MemberGetInfoResult;
import com.netease.edu.settings.request.result.MemberUploadUserHeadImageResult;
import com.netease.edu.settings.request.result.ThirdFileFeedbackResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.param.IRequestParams;

public class SettingRequestManager {

    private static SettingRequestManager instance;

    public static SettingRequestManager getInstance(){
        if(instance == null){
            instance = new SettingRequestManager();
        }
        return instance;
    }

    /**
     * Every public method goes through here, so queueing is handled in one place.
     */
    private int addToQueue(Request<?> request){
        return RequestManager.getInstance().addRequest(request);
    }

    public int uploadUserHeadImage(Response.Listener<MemberUploadUserHeadImageResult> listener,
                                   StudyErrorListener errorListener, byte[] data){
        return addToQueue(new MemberUploadUserHeadImageRequest(listener, errorListener, data));
    }

    public int submitFeedback(Response.Listener listener, StudyErrorListener errorListener,
                              IRequestParams params){
        return addToQueue(new CommonFeedbackRequest(listener, errorListener, params));
    }

    public int getMemberInfo(Response.Listener<MemberGetInfoResult> listener,
                             StudyErrorListener errorListener){
        return addToQueue(new MemberGetInfoRequest(listener, errorListener));
    }

    public int uploadLogFeedback(Response.Listener<ThirdFileFeedbackResult> listener,
                                 StudyErrorListener errorListener, byte[] data){
        // The log bytes go to the feedback host rather than the API base, through the multipart
        // request.
        return addToQueue(new ThirdPostLogFeedbackRequest(listener, errorListener, data));
    }

    public int getAppVersionInfo(Response.Listener<AppVersionInfo> listener,
                                 StudyErrorListener errorListener){
        return addToQueue(new AppGetVersionInfoRequest(listener, errorListener));
    }

}
