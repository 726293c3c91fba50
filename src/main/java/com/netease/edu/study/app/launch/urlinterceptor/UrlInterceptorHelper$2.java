package com.netease.edu.study.app.launch.urlinterceptor;

import com.android.volley.VolleyError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

class UrlInterceptorHelper$2 extends StudyErrorListenerImp {
    @Override
    public void onError(int page, String reqHead, VolleyError error, boolean showErrorTips) {
        return;
    }
    protected UrlInterceptorHelper$2(){
        super(null);
    }
}
