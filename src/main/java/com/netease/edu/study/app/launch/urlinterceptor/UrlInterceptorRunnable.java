/*
 * Loads an interceptor config into UrlInterceptor on whichever thread runs it. A constructor opens
 * the source, either a given stream or a file path. run copies that stream into the internal
 * config file and reads the file back. It then parses the JSON into a version code, a blacklist
 * and a map from each URL to its action key, and passes all of them, with scheme "m", to
 * UrlInterceptor.init. parseActions fills versionCode and blackList as side effects; the builder
 * chain evaluates setActionMap before setVersion and setBlackList, so those fields are already
 * filled when they are read.
 */
package com.netease.edu.study.app.launch.urlinterceptor;

import android.text.TextUtils;

import com.netease.framework.log.NTLog;
import com.netease.framework.util.FileUtils;
import com.netease.url.interceptor.UrlInterceptor;
import com.netease.url.interceptor.urlpaser.IAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlInterceptorRunnable implements Runnable {

    private InputStream inputStream;
    /**
     * Private and set by neither constructor, so it stays null and run takes the
     * StandardUrlInterceptorAction branch.
     */
    private IAction action;
    private int versionCode;
    /**
     * Action key whose URL list becomes the blacklist instead of entries in the action map.
     */
    private String blackListUrl = "mobile://app.study-enterprise.edu/blackList";
    private List<String> blackList = new ArrayList<String>();

    public UrlInterceptorRunnable(InputStream inputStream){
        this.inputStream = inputStream;
    }

    /**
     * Leaves inputStream null when the path is empty, the file is missing or it cannot be opened;
     * run then skips the copy and loads whatever internal file already exists.
     */
    public UrlInterceptorRunnable(String filePath){
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if(file.exists()){
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    NTLog.error("UrlInterceptorRunnable",e.getMessage());
                }
            }
        }
    }

    @Override
    public void run() {
        File urlFile = new File(UrlInterceptorHelper.getInstance().getFilePath(true));
        // Creates only the immediate parent directory with mkdir, and only when both the file and
        // its parent are absent.
        if(!urlFile.exists() && !urlFile.getParentFile().exists()){
            urlFile.getParentFile().mkdir();
        }
        if(inputStream != null){
            // Copies the source over the internal config file, so the config is always loaded from
            // getFilePath(true).
            FileUtils.copyToFile(inputStream,urlFile);
        }

        UrlInterceptor.Config config;
        // The two branches differ only in the action used and in this branch also setting debug to
        // false.
        if (action == null) {
            config = new UrlInterceptor.Config()
                    .setActionMap(parseActions(readConfigFile()))
                    .setAction(new StandardUrlInterceptorAction())
                    .setVersion(versionCode).setScheme("m").setBlackList(blackList).setDebug(false);
        } else {
            config = new UrlInterceptor.Config()
                    .setActionMap(parseActions(readConfigFile()))
                    .setAction(action)
                    .setVersion(versionCode).setScheme("m").setBlackList(blackList);
        }
        UrlInterceptor.getInstance().init(config);
    }

    /**
     * Reads getFilePath(false) plus a separator and getFileName(), which is the same file that run
     * copied into.
     */
    private String readConfigFile(){
        return FileUtils.readFile(UrlInterceptorHelper.getInstance().getFilePath(false)+File.separator,UrlInterceptorHelper.getInstance().getFileName());
    }

    /**
     * Returns null for empty text, with versionCode left unchanged. For example,
     * {"versionCode":5,"actions":{"course":["a","b"]}} sets versionCode to 5 and gives the map
     * {a=course, b=course}.
     */
    private Map<String,String> parseActions(String strConfig){
        Map<String,String> actionMap = null;
        try {
            if(!TextUtils.isEmpty(strConfig)){
                actionMap = new HashMap<String,String>();
                JSONObject jsonObject = new JSONObject(strConfig);
                if (jsonObject == null)
                    return null;
                versionCode = jsonObject.getInt("versionCode");
                JSONObject actionObj = jsonObject.getJSONObject("actions");
                Iterator<String> keys = actionObj.keys();
                if (keys == null)
                    return null;
                // The map is inverted: each URL in an action's array maps to that action's key, so
                // a URL listed under two keys keeps whichever key the iteration reaches last.
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONArray jsonArray = actionObj.getJSONArray(next);
                    if (jsonArray == null)
                        continue;
                    // Blacklist entries are appended to blackList and never enter the map.
                    if (next.equals(blackListUrl)) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            blackList.add(jsonArray.getString(i));
                        }
                        continue;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        actionMap.put(jsonArray.getString(i), next);
                    }
                }
            }
        } catch (JSONException e) {
            // Any malformed part, such as a value that is not an array, discards the whole map.
            // versionCode and any blacklist entries read before the error keep their values.
            actionMap = null;
            NTLog.error("UrlInterceptorRunnable",e.getMessage());
        }
        return actionMap;
    }
}
