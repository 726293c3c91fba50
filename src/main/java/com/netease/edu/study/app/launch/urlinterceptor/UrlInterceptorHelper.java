/*
 * Keeps the URL interceptor's config up to date. checkForUpdate asks the server for the latest
 * version. If that version is higher than the one UrlInterceptor reports and comes with a resource
 * URL, the URL is stored in resourceUrl and the file is downloaded to external storage. A
 * downloaded or saved file is then handed to a UrlInterceptorRunnable on a new thread, which
 * copies it into the internal urlInterceptor/url file and reinitialises UrlInterceptor from it.
 * saveConfig is a second way in: it writes given JSON text straight to the internal file and loads
 * it the same way.
 */
package com.netease.edu.study.app.launch.urlinterceptor;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.app.StudyApplication;
import com.netease.edu.study.app.launch.request.common.LaunchRequestManager;
import com.netease.edu.study.app.launch.request.result.CheckUrlInterceptorVersionResult;
import com.netease.edu.study.app.launch.request.result.GetUrlConfigsContentResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.log.NTLog;
import com.netease.url.interceptor.UrlInterceptor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlInterceptorHelper {

    private static UrlInterceptorHelper instance;
    /**
     * Download URL from the latest response that passed the version check; downloadUpdate reads
     * it, and each passing response overwrites it.
     */
    private String resourceUrl;

    public static UrlInterceptorHelper getInstance(){
        if(instance == null){
            instance = new UrlInterceptorHelper();
        }
        return instance;
    }

    public void checkForUpdate(Context context){
        requestUpdateInfo(context);
    }

    /**
     * Starts a fresh thread on every call, so the copy and the JSON parsing run off the caller's
     * thread; two calls close together are not serialised.
     */
    protected void loadConfigFile(String filePath){
        new Thread(new UrlInterceptorRunnable(filePath)).start();
    }

    /**
     * Writes content to the internal config file, replacing what was there, and reloads the
     * interceptor from it when the written file is non-empty.
     */
    void saveConfig(String content){
        try {
            // This parse only feeds debug logs. A missing versionCode, a missing actions object or
            // a missing coursedetail key throws JSONException, which is logged and does not stop
            // the write below.
            JSONObject configObj = new JSONObject(content);
            int versionCode = configObj.getInt("versionCode");
            JSONObject actionObj = configObj.getJSONObject("actions");
            NTLog.debug("UrlInterceptorUpdateHelper","VERSION=" + versionCode);
            NTLog.debug("UrlInterceptorUpdateHelper","actions=" + actionObj.toString());
            NTLog.debug("UrlInterceptorUpdateHelper","action=" + actionObj.get("mobile://100.163.com/coursedetail").toString());
        } catch (JSONException e) {
            NTLog.debug("UrlInterceptorUpdateHelper",e.getMessage());
        }

        FileWriter fos = null;
        try {
            // false opens the writer in overwrite mode, so the file holds only the new content.
            fos = new FileWriter(getFilePath(true),false);
            //写入内容
            fos.write(content);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The reload is started only when the write left a non-empty file on disk; a failed write
        // that printed a stack trace can still leave an older file here to load.
        File file = new File(getFilePath(true));
        if(file != null && file.exists() && file.length() > 0){
            loadConfigFile(file.getAbsolutePath());
            NTLog.debug("UrlInterceptorUpdateHelper","更新文件");
        }

        NTLog.debug("UrlInterceptorUpdateHelper","写完文件");
    }

    /**
     * Sends the version check and, on success, decides whether to download.
     */
    private void requestUpdateInfo(Context context) {

        LaunchRequestManager.getInstance().checkUrlInterceptorVersion(new Response.Listener<CheckUrlInterceptorVersionResult>() {
            @Override
            public void onResponse(CheckUrlInterceptorVersionResult response) {
                // A download happens only when the server version is strictly greater than the
                // local one and the URL is non-empty; for example, local 3 with server 4
                // downloads, while server 3 does nothing.
                if (response != null && UrlInterceptor.getInstance().getVersion() < response.getVersion()
                        && !TextUtils.isEmpty(response.getResourceUrl())) {
                    resourceUrl = response.getResourceUrl();
                    downloadUpdate();
                }
            }
        },new StudyErrorListenerImp("UrlInterceptorUpdateHelper") {
            // Errors go to the base handler with showErrorTips forced to false, whatever value the
            // caller passed.
            @Override
            public void onError(int page, String reqHead, VolleyError error, boolean showErrorTips) {
                super.onError(page, reqHead, error, false);
            }
        });
    }

    /**
     * Downloads into the external urlInterceptor/url file. A non-empty result is loaded, and
     * download errors are ignored.
     */
    private void downloadUpdate(){
        if(!TextUtils.isEmpty(resourceUrl)){
            LaunchRequestManager.getInstance().downloadFile(resourceUrl, getExternalFilePath(true), new Response.Listener<File>() {
                @Override
                public void onResponse(File response) {
                    if(response != null && response.exists() && response.length()>0){
                        loadConfigFile(response.getAbsolutePath());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    /**
     * Builds the path of the external files directory plus /urlInterceptor, adding /url when
     * hasFile is true. It returns an empty string when getExternalFilesDir gives null.
     */
    private  String getExternalFilePath(boolean hasFile)
    {
        //外部存储,生命周期和App同步
        File filesDir = StudyApplication.getInstance().getExternalFilesDir(null);
        if (filesDir == null) {
            return "";
        }

        String filePath = filesDir.getAbsolutePath() + File.separator + "urlInterceptor";
        if(hasFile)
            filePath += File.separator + "url";

        // Replaces every "//" with "/" so that joined segments never leave a doubled separator.
        filePath =  filePath.replace("//","/");

        return filePath;
    }

    /**
     * Same layout under the internal files directory. saveConfig writes this path, and the
     * runnable copies into it and reads from it.
     */
    public  String getFilePath(boolean hasFile)
    {
        //内部存储,生命周期和App同步
        File filesDir = StudyApplication.getInstance().getFilesDir();
        if (filesDir == null) {
            return "";
        }
        String filePath = filesDir.getAbsolutePath() + File.separator + "urlInterceptor";
        if(hasFile)
            filePath += File.separator + "url";

        filePath =  filePath.replace("//","/");

        return filePath;
    }

    /**
     * Must match the last segment that getFilePath(true) adds, because the runnable reads
     * getFilePath(false) plus this name.
     */
    public String getFileName(){
        return "url";
    }

    /**
     * True whenever the internal config file exists, even if it is empty.
     */
    public boolean hasLocalFile(){
        return new File(getFilePath(true)).exists();
    }

    /**
     * Listener for a config-content response. currentVersion and helper are plain fields, and
     * helper must be set before a response arrives.
     */
    static class UrlConfigsContentListener implements Response.Listener<GetUrlConfigsContentResult> {
        int currentVersion;
        UrlInterceptorHelper helper;
        @Override
        public void onResponse(GetUrlConfigsContentResult response) {
            NTLog.debug("UrlInterceptorUpdateHelper"," "+response.getUrlConfigsContent());
            // Saves only when the response version is greater than currentVersion; for example,
            // current 2 with latest 2 is skipped, and latest 3 is saved.
            if (response == null || currentVersion >= response.getLatestVersion() || TextUtils.isEmpty(response.getUrlConfigsContent())) {
                return;
            }
            helper.saveConfig(response.getUrlConfigsContent());
        }
    }

    /**
     * Error listener that drops every error without calling the base handler.
     */
    static class UrlConfigsContentErrorListener extends StudyErrorListenerImp {
        @Override
        public void onError(int page, String reqHead, VolleyError error, boolean showErrorTips) {
            return;
        }
        protected UrlConfigsContentErrorListener(){
            super(null);
        }
    }
}
