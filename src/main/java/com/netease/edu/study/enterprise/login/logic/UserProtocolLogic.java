/*
 * Fetches the user protocol from the server and keeps a cached copy in a file to fall back on. A
 * successful fetch stores the result, writes it as JSON to the cache file in a background
 * AsyncTask and posts 1537 right away. A failed fetch reads the cached JSON back in a background
 * task and posts 1538 once that read has finished. getProtocolContent returns whichever result is
 * held, so after a failure it returns cached content if the file could be read and parsed.
 * protocolResult is set both by the response listener and inside the background read task.
 */
package com.netease.edu.study.enterprise.login.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.login.request.LoginRequestManager;
import com.netease.edu.study.enterprise.login.request.result.UserServerProtocolResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.Cancelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 用户协议逻辑
 */
public class UserProtocolLogic extends LogicBase {

    public UserProtocolLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return LoginRequestManager.getInstance();
    }

    /**
     * Id of the latest fetch, used to cancel it when fetchProtocol is called again.
     */
    private int requestId;

    /**
     * Last protocol obtained from either the server or the cache file. It is null until one of
     * them succeeds.
     */
    private UserServerProtocolResult protocolResult;

    public void fetchProtocol() {
        if(requestId!=0) {
            LoginRequestManager.getInstance().cancelRequest(requestId);
        }

        requestId = LoginRequestManager.getInstance().fetchServerProtocol(new Response.Listener<UserServerProtocolResult>() {
            @Override
            public void onResponse(UserServerProtocolResult response) {
                protocolResult = response;
                // The save task runs in the background and is not awaited, so 1537 may be handled
                // before the file is written.
                saveProtocolToFile();
                sendMessage(1537);
            }
        }, new StudyErrorListenerImp("") {
            @Override
            public void onError(int errorCode, String errorMessage, VolleyError volleyError, boolean hideFailedToast) {
                super.onError(errorCode, errorMessage, volleyError, false);
                // 如果服务器请求失败则读取缓存
                // The cache is read asynchronously; the failure message is sent once the read finishes.
                loadProtocolFromFile();
            }
        });
        addRequest(requestId);
    }

    public String getProtocolContent() {
        // Returns an empty string when no result or no protocol object is held. Otherwise it
        // returns the content as the protocol object holds it.
        return protocolResult != null && protocolResult.getProtocalMobVo() != null ? protocolResult.getProtocalMobVo().getContent() : "";
    }

    /**
     * 保存协议到缓存文件
     */
    private void saveProtocolToFile() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                LegalModelParser legalModelParser = new LegalModelParser();

                String protocolJson = null;
                try {
                    // Serializes the whole result object. If that throws, protocolJson stays null
                    // and nothing is written.
                    protocolJson = legalModelParser.toJson(protocolResult);
                } catch (Exception e) {
                    NTLog.error(UserProtocolLogic.class.getSimpleName(), e.getMessage());
                }
                String filePath = getProtocolFilePath();
                if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(protocolJson)) {
                    // Each save overwrites the previous cache file, and try-with-resources closes
                    // the stream even if the write throws.
                    try (FileOutputStream fos = new FileOutputStream(filePath)) {
                        fos.write(protocolJson.getBytes());
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * 从缓存文件中读取数据
     */
    private void loadProtocolFromFile() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String filePath = getProtocolFilePath();
                if(!TextUtils.isEmpty(filePath)) {
                    try (FileInputStream fis = new FileInputStream(filePath)) {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Reads in 1024-byte chunks until the end of the stream, collecting the
                        // whole file before parsing.
                        while((len = fis.read(buffer)) > 0) {
                            bos.write(buffer, 0, len);
                        }

                        LegalModelParser legalModelParser = new LegalModelParser();
                        // Decodes with the platform default charset, the same one getBytes() uses
                        // when saving. A missing file or a parse failure throws before this
                        // assignment, so protocolResult is left unchanged.
                        protocolResult = legalModelParser.fromJson(new String(bos.toByteArray()), UserServerProtocolResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // AsyncTask runs this on the main thread after the read, so the handler sees 1538
                // only once the cache result, if any, has been stored.
                sendMessage(1538);
            }
        }.execute();
    }

    private String getProtocolFilePath() {
        String cachePath = null;
        if (contextRef != null && contextRef.get() != null) {
            // Uses the internal cache directory when external storage is both unmounted and
            // removable, or when there is no external cache directory. Otherwise it uses the
            // external one. The file name is fixed, so each save replaces the single cached copy.
            if ((!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.isExternalStorageRemovable())
                    || contextRef.get().getExternalCacheDir() == null) {
                cachePath = contextRef.get().getCacheDir().getPath();
            } else {
                cachePath = contextRef.get().getExternalCacheDir().getPath();
            }

            if (!TextUtils.isEmpty(cachePath)) {
                cachePath = cachePath + File.separator + "enterprise_protocol";
            }
        }
        // Returns null when there is no context, and both callers then skip file access.
        return cachePath;
    }
}
