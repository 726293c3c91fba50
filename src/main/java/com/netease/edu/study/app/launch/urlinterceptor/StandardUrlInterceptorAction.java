/*
 * Turns each interceptor callback into an ACTION_VIEW intent and hands it to a
 * StandardUriSchemeLauncher passed in as obj. handleUri sends the URI itself as the intent data,
 * with the bundle as extras. The four other handlers go through launchWithType, which sends no URI
 * but tags the intent with a "keyuritype" extra naming the case: uriblacklist, urifilter,
 * urispecial or uriunmatch. An UnsupportAppVersionException from the launcher is logged and turned
 * into false, so callers only ever see a boolean.
 */
package com.netease.edu.study.app.launch.urlinterceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.edu.study.app.launch.StandardUriSchemeLauncher;
import com.netease.framework.exception.UnsupportAppVersionException;
import com.netease.framework.log.NTLog;
import com.netease.url.interceptor.urlpaser.IAction;

public class StandardUrlInterceptorAction implements IAction{

    @Override
    public boolean handleUri(Context context, Bundle bundle, Uri uri, Object obj) {
        // Only a StandardUriSchemeLauncher can launch; for null or any other object the method
        // returns false without logging.
        if(obj != null && obj instanceof StandardUriSchemeLauncher){
            NTLog.debug("StandardUrlInterceptorAction",uri.toString());
            Intent uriIntent = new Intent();
            uriIntent.setAction(Intent.ACTION_VIEW);
            // An empty Bundle is substituted when none is given, so the intent always carries an
            // extras bundle.
            if(bundle != null){
                uriIntent.putExtras(bundle);
            }else{
                uriIntent.putExtras(new Bundle());
            }
            uriIntent.setData(uri);
            try {
                return ((StandardUriSchemeLauncher)obj).launch(context,uriIntent,null);
            } catch (UnsupportAppVersionException e) {
                NTLog.error("StandardUrlInterceptorAction",e.getMessage());
            }
        }

        return false;
    }

    @Override
    public boolean handleBlackList(Context context, Bundle bundle, Object obj) {
        return launchWithType(context,bundle,obj,"uriblacklist");
    }

    @Override
    public boolean handleFilter(Context context, Bundle bundle, Object obj) {
        return launchWithType(context,bundle,obj,"urifilter");
    }

    @Override
    public boolean handleSpecial(Context context, Bundle bundle, Object obj) {
        return launchWithType(context,bundle,obj,"urispecial");
    }

    @Override
    public boolean handleUnmatch(Context context, Bundle bundle, Object obj) {
        return launchWithType(context,bundle,obj,"uriunmatch");
    }

    /**
     * obj must be a StandardUriSchemeLauncher here, because it is cast without a type check. The
     * result of launchIntent is returned as is.
     */
    private boolean launchWithType(Context context,Bundle bundle,Object obj,String uriType){
        Intent uriIntent = new Intent();
        uriIntent.setAction(Intent.ACTION_VIEW);
        if(bundle != null)
            uriIntent.putExtras(bundle);
        else
            uriIntent.putExtras(new Bundle());
        // This extra is the only thing that tells the launcher which of the four cases fired,
        // since no URI data is set.
        uriIntent.putExtra("keyuritype",uriType);
        try {
            return ((StandardUriSchemeLauncher)obj).launchIntent(context,uriIntent);
        } catch (UnsupportAppVersionException e) {
            NTLog.error("StandardUrlInterceptorAction",e.getMessage());
        }
        return false;
    }
}
