/*
 * Keeps a per-URL cache of GSLB results, one entry for Wi-Fi (secondary) and one for other
 * networks (primary), and answers playback queries from it. URLs given to addPreloadUrls become
 * DualSlot records whose entries move from waiting (0) to requesting (1) to finished (2).
 * executeGslbTasks sends requests for entries that are waiting or finished but invalid, and
 * gslbResponseListener stores the replies. A 60-second checker on the work handler and a
 * connectivity listener mark entries invalid and trigger new requests. queryPreloadUrl serves a
 * cached reply or starts a fresh lookup raced against a timeout, and postResult gives each query
 * at most one answer on the main thread; init must run first, since appContext and config are read
 * everywhere.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.neliveplayer.proxy.log.LogFacade;
import com.netease.neliveplayer.serverCmd.CmdManager;
import com.netease.neliveplayer.serverCmd.CmdRequest;
import com.netease.neliveplayer.serverCmd.CmdType;
import com.netease.neliveplayer.serverCmd.CmdWorkerThread;
import com.netease.neliveplayer.util.PermissionUtil;
import com.netease.neliveplayer.util.thread.ThreadManager;
import com.netease.neliveplayer.util.sys.NetworkUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * preload gslb urls
 */
public final class GslbPreloadManager {
    private final static String TAG = "NEPreloadManager";
    /**
     * One record per preloaded URL, unique by name. The CopyOnWriteArrayList lets unsynchronized
     * readers such as executeMainGslbTask iterate a snapshot while synchronized writers add or
     * remove slots.
     */
    CopyOnWriteArrayList<DualSlot> preloadTasks = new CopyOnWriteArrayList<>();
    /**
     * Queries still waiting for an answer, guarded by synchronizing on the list itself. postResult
     * removes a query before answering, so a second result for the same query finds it missing and
     * is dropped.
     */
    public final List<PreloadQuery> pendingQueries = new LinkedList<>();
    Context appContext;
    /**
     * Supplies the cache age limit (startTime, in milliseconds), the query timeout (endTime, in
     * milliseconds), the ok flag that skips GSLB, and message, which init copies into GslbManager.
     */
    RequestOutcome config;
    /**
     * Monitor used only by cmdServer to wait for the command worker thread to finish.
     */
    final Object lock = new Object();
    /**
     * Runs the expiry checker, the DNS task and the per-query timeouts.
     */
    Handler workHandler;
    private Handler mainHandler;
    /**
     * gslb 结果过期检查任务，每 60 秒执行一次
     * 需要区分 Wi-Fi 和 4G 网络
     */
    Runnable gslbTimeoutChecker = new Runnable() {
        @Override
        public void run() {
            // Same monitor as executeGslbTasks and both listeners, so entry states are not changed
            // in the middle of this scan.
            synchronized (GslbPreloadManager.this) {
                if (NetworkUtil.isNetworkAvailable(appContext)) {
                    boolean isNeedRetry = false;
                    for (DualSlot task : preloadTasks) {
                        // Only the entry for the current network type is checked: Wi-Fi uses
                        // secondary, anything else uses primary.
                        if (NetworkUtil.isWifi(appContext)) {
                            CacheEntry resultOfWifi = task.secondary;
                            if (resultOfWifi != null) {
                                // Age is measured from the timestamp set when the request was
                                // sent, not when the reply arrived. Example: with startTime
                                // 300000, a result requested 301 s ago becomes invalid, while one
                                // requested 200 s ago is kept.
                                if (System.currentTimeMillis() - resultOfWifi.timestamp > config.startTime) {
                                    // Only finished entries expire; waiting or in-flight ones are
                                    // left as they are.
                                    if (resultOfWifi.index == 2) {
                                        resultOfWifi.valid = false;
                                        isNeedRetry = true;
                                    }
                                }
                            }

                        } else {
                            CacheEntry resultOf4G = task.primary;

                            if (resultOf4G != null) {
                                if (System.currentTimeMillis() - resultOf4G.timestamp > config.startTime) {
                                    if (resultOf4G.index == 2) {
                                        resultOf4G.valid = false;
                                        isNeedRetry = true;
                                    }
                                }
                            }

                        }
                    }
                    if (isNeedRetry) {
                        // executeGslbTasks picks finished-but-invalid entries, so this re-requests
                        // exactly the ones just expired.
                        executeGslbTasks();
                    }
                }
            }
            // Reschedules itself even when no network is available, so the check repeats every 60
            // s until removePreloadUrls clears the handler.
            workHandler.postDelayed(gslbTimeoutChecker, 60000L);
        }
    };
    /**
     * 网络变化
     */
    private NetworkWatcher connectivityWatcher;
    /**
     * Receives replies for requests started by executeGslbTasks. The slot is found by matching
     * response.url to the slot name, and the entry is chosen by the network type at reply time,
     * not at request time.
     */
    private GslbRequester.Callback gslbResponseListener = new GslbRequester.Callback() {
        @Override
        public void onResult(GslbResponse response) {
            LogFacade.debug(TAG, "onResponse ");
            synchronized (GslbPreloadManager.this) {
                for (DualSlot dualSlot : preloadTasks) {
                    if (dualSlot.name.equals(response.url)) {
                        if (NetworkUtil.isWifi(appContext)) {
                            CacheEntry resultOfWifi = dualSlot.secondary;
                            if (resultOfWifi == null) {
                                LogFacade.debug(TAG, "onResponse resultOfWifi is null");
                            } else {
                                // On failure the previous result is kept but marked invalid; in
                                // both cases the state becomes finished (2), so a failed entry is
                                // requested again on the next executeGslbTasks.
                                if (!response.header.success) {
                                    resultOfWifi.valid = false;
                                } else {
                                    resultOfWifi.result = response;
                                    resultOfWifi.valid = true;
                                }

                                resultOfWifi.index = 2;
                                dualSlot.secondary = resultOfWifi;
                                LogFacade.log(TAG, "onResponse,url:" + dualSlot.name + ",duration:" + (System.currentTimeMillis() - resultOfWifi.timestamp) + ",GslbResultStatus WIFI:" + resultOfWifi.index);
                            }
                        } else {
                            CacheEntry resultOf4G = dualSlot.primary;

                            if (resultOf4G == null) {
                                LogFacade.debug(TAG, "onResponse resultOf4G is null");
                            } else {
                                if (!response.header.success) {
                                    resultOf4G.valid = false;
                                } else {
                                    resultOf4G.result = response;
                                    resultOf4G.valid = true;

                                }
                                resultOf4G.index = 2;
                                dualSlot.primary = resultOf4G;

                                LogFacade.log(TAG, "onResponse,true,url:" + dualSlot.name + ",duration:" + (System.currentTimeMillis() - dualSlot.primary.timestamp) + ",GslbResultStatus 4G:" + resultOf4G.index);

                            }
                        }
                        break;
                    }
                }
            }

        }
    };
    /**
     * Reacts only to the network becoming available or changing type; other events are ignored.
     */
    private NetworkWatcher.NetworkListener networkListener = new NetworkWatcher.NetworkListener() {
        @Override
        public void onNetworkEvent(NENetworkEnums.Event event) {
            synchronized (GslbPreloadManager.this) {
                if (event == NENetworkEnums.Event.NETWORK_AVAILABLE || event == NENetworkEnums.Event.NETWORK_CHANGE) {
                    // On Wi-Fi every Wi-Fi result is treated as stale, whatever its age.
                    if (NetworkUtil.isWifi(appContext)) {
                        for (DualSlot task : preloadTasks) {
                            CacheEntry cache = task.secondary;
                            if (cache != null) {
                                cache.valid = false;
                            }
                            //防止正在请求时 网络变化
                            if (task.primary.index == 1) {
                                // An in-flight non-Wi-Fi request is set back to waiting and
                                // invalid, so executeGslbTasks sends it again once the device is
                                // off Wi-Fi.
                                task.primary.index = 0;
                                task.primary.valid = false;
                            }
                        }
                    } else {
                        // Off Wi-Fi, non-Wi-Fi results expire only by age, with the same rule as
                        // gslbTimeoutChecker, and an in-flight Wi-Fi request is set back to
                        // waiting.
                        for (DualSlot task : preloadTasks) {
                            CacheEntry cache = task.primary;
                            if (cache != null) {
                                if (System.currentTimeMillis() - cache.timestamp > config.startTime) {
                                    if (cache.index == 2) {
                                        cache.valid = false;
                                    }
                                }
                            }
                            if (task.secondary.index == 1) {
                                task.secondary.index = 0;
                                task.secondary.valid = false;
                            }
                        }
                    }
                    // Sends requests for the current network's entries that are now waiting or
                    // invalid.
                    executeGslbTasks();
                }
            }
        }

    };

    /**
     * Private; the single instance is InstanceHolder.instance. Answers are posted to the main
     * looper, while timers and DNS work run on a named worker handler.
     */
    private GslbPreloadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        workHandler = ThreadManager.getInstance().newHandler("NEPreloadManagerHandler");
    }

    /**
     * 设置上下文与配置参数
     */
    public void init(Context context, RequestOutcome config) {
        LogFacade.debug(TAG, "init ");
        // Keeps the application context, which lives as long as the process, not the component
        // that was passed in.
        appContext = context.getApplicationContext();
        this.config = config;
        // Shares config.message with every GslbManager through a static field.
        GslbManager.customUrl = this.config.message;
    }

    /**
     * 1.添加要预加载 gslb urls
     */
    public void addPreloadUrls(final ArrayList<String> urls) {
        LogFacade.debug(TAG, "addPreloadUrls ");
        if (urls == null || urls.size() == 0) {
            LogFacade.debug(TAG, "addPreloadUrls return");
            return;
        }
        // Copied so later changes to the caller's list affect neither the model built here nor the
        // DNS task that reads it later.
        CopyOnWriteArrayList<String> items = new CopyOnWriteArrayList<>(urls);

        //构造数据模型
        addPreloadUrlsInternal(items);
        //构造请求
        executeGslbTasks();
        // Each call schedules another checker run; after that the checker repeats itself every 60
        // s.
        workHandler.postDelayed(gslbTimeoutChecker, 60000L);
        // DNS lookups run on the work handler, off the caller's thread.
        workHandler.post(new DnsResolveTask(items));


        //初始化网络变化监听
        if (this.connectivityWatcher == null) {
            this.connectivityWatcher = new NetworkWatcher(appContext, networkListener);
            NetworkWatcher watcher = this.connectivityWatcher;
            // Without ACCESS_NETWORK_STATE the watcher is discarded and network changes are not
            // observed; the 60 s checker still runs.
            if (!PermissionUtil.hasPermission(watcher.context, "android.permission.ACCESS_NETWORK_STATE")) {
                LogFacade.debug("NEConnectivityWatcher", "unable to startup ConnectivityWatcher, as without permission");
                this.connectivityWatcher = null;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) watcher.context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // Records the state at start: connected when an active network exists and is
                    // available, with its type name, otherwise null.
                    watcher.connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
                    watcher.networkType = watcher.connected ? activeNetworkInfo.getTypeName() : null;
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Registers the watcher's receiver for the connectivity-change broadcast;
                // removePreloadUrls unregisters it.
                watcher.context.registerReceiver(watcher.receiver, filter);
            }
        }

    }

    /**
     * 添加预加载 urls 到内部模型
     */
    private synchronized void addPreloadUrlsInternal(CopyOnWriteArrayList<String> urls) {
        // Builds one slot per new, non-empty URL with a supported scheme; a name already in
        // preloadTasks, including one added earlier in this same list, is skipped. Both entries
        // start waiting (0), valid and stamped with the current time.
        LogFacade.debug(TAG, "addPreloadUrlsInternal ");
        for (String url : urls) {
            if (!TextUtils.isEmpty(url) && isSupportedUrl(url)) {
                boolean isUrlInList = false;
                for (DualSlot pt : preloadTasks) {
                    if (pt.name.equals(url)) {
                        isUrlInList = true;
                        break;
                    }
                }
                if (!isUrlInList) {
                    DualSlot newDualSlot = new DualSlot();
                    newDualSlot.name = url;
                    CacheEntry resultOfWifi = new CacheEntry();
                    resultOfWifi.index = 0;
                    resultOfWifi.valid = true;
                    resultOfWifi.timestamp = System.currentTimeMillis();
                    newDualSlot.secondary = resultOfWifi;

                    LogFacade.log(TAG, "buildGslbDataModel,url:" + newDualSlot.name + ",GslbResultStatus WIFI:" + resultOfWifi.index);

                    CacheEntry resultOf4G = new CacheEntry();
                    resultOf4G.index = 0;
                    resultOf4G.valid = true;
                    resultOf4G.timestamp = System.currentTimeMillis();
                    newDualSlot.primary = resultOf4G;

                    LogFacade.log(TAG, "buildGslbDataModel,url:" + newDualSlot.name + ",GslbResultStatus 4G:" + resultOf4G.index);
                    preloadTasks.add(newDualSlot);
                }
            }
        }

    }

    /**
     * 提交 executor 并发执行 gslb
     */
    final synchronized void executeGslbTasks() {
        // Starts one request per slot whose current-network entry is waiting (0) or finished but
        // invalid; in-flight entries (1) are skipped, so a URL is not requested twice at once.
        // Example: three slots in states 0, 1 and 2-invalid lead to two requests. While
        // GslbRequester is disabled nothing is sent and the states stay unchanged.
        LogFacade.debug(TAG, "executeGslbTask ");
        if (preloadTasks == null || preloadTasks.size() == 0) {
            LogFacade.debug(TAG, "executeGslbTask return");
            return;
        }

        for (int j = preloadTasks.size() - 1; j >= 0; j--) {
            DualSlot dualSlot = preloadTasks.get(j);
            // Network type is read again for each slot, so a change during the loop can split one
            // pass between Wi-Fi and non-Wi-Fi entries.
            boolean isWifi = NetworkUtil.isWifi(appContext);
            CacheEntry result;
            if (isWifi) {
                result = dualSlot.secondary;
            } else {
                result = dualSlot.primary;
            }

            //创建请求，条件：数据有效性+状态
            if (result == null) {
                continue;
            }
            if ((result.index == 0 || (result.index == 2 && !result.valid)) && GslbRequester.getInstance().enabled) {
                result.index = 1;
                // Reset to send time; gslbTimeoutChecker measures age from it and the reply log
                // measures duration from it.
                result.timestamp = System.currentTimeMillis();

                if (isWifi) {
                    dualSlot.secondary = result;
                } else {
                    dualSlot.primary = result;
                }

                GslbRequester requester = GslbRequester.getInstance();
                if (requester.enabled) {
                    // Runs on the requester's executor; the reply arrives in gslbResponseListener.
                    requester.executor.execute(requester.new RequestTask(dualSlot.name, gslbResponseListener));
                }
                LogFacade.log(TAG, "executeGslbTask,url:" + dualSlot.name + ",GslbResultStatus is wifi:" + isWifi + result.index + "，isValid：" + result.valid);
            }
        }
    }

    /**
     * Whichever of the timeout and the GSLB reply runs first removes the query from pendingQueries
     * and cancels its timeout; the later one finds it gone and is ignored. The callback always
     * gets a server list that contains the original URL.
     */
    final void postResult(final PreloadQuery query, final GslbResponse response) {
        // 回调
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingQueries) {
                    if (query != null && pendingQueries.contains(query)) {
                        pendingQueries.remove(query);
                        workHandler.removeCallbacks(query.timeoutTask);
                        GslbResponse result = response;
                        // update preload info
                        if (result != null) {
                            // Failed replies are not cached; a missing header is replaced by a new
                            // one so the server list can be added below.
                            if (result.header == null || !result.header.success) {
                                LogFacade.debug(TAG, "Gslb Request fail,do not cache gslb result");
                                if (result.header == null) {
                                    result.header = new ServerResult();
                                }
                            } else {
                                // A reply carrying server commands runs them and blocks here until
                                // the command worker finishes; such a reply is not cached.
                                if (result.server != null && !TextUtils.isEmpty(result.server.serverCmd)) {
                                    cmdServer(result.server);
                                } else {
                                    // Only adds a slot for a URL not yet preloaded; an existing
                                    // slot keeps its old entries.
                                    cacheSingleGslbTaskResult(result);
                                }
                            }

                            // Makes sure a list exists before the original URL is appended.
                            if (result.header.servers == null) {
                                result.header.servers = new ArrayList<>();
                            }

                            // Appends the original URL as a last fallback unless a server already
                            // has it. Example: servers [A, B] for query U become [A, B, U], while
                            // [U, A] stays unchanged.
                            boolean isExist = false;
                            for (NEGslbServerModel neGslbServerModel : result.header.servers) {
                                if (query.url.equals(neGslbServerModel.url)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                LogFacade.debug(TAG, "add origin url");
                                NEGslbServerModel neGslbServerModel = new NEGslbServerModel();
                                neGslbServerModel.url = query.url;
                                result.header.servers.add(neGslbServerModel);
                            }

                        } else {
                            //make fake server list with original url
                            LogFacade.debug(TAG, "postResult result is null");
                            String originalUrl = query.url;
                            result = new GslbResponse();
                            result.url = originalUrl;
                            ServerResult header = new ServerResult();
                            header.success = false;
                            NEGslbServerModel neGslbServerModel = new NEGslbServerModel();
                            neGslbServerModel.url = originalUrl;
                            header.servers = new ArrayList<>(1);
                            header.servers.add(neGslbServerModel);
                            result.header = header;
                            result.extra = null;
                            result.server = null;
                        }

                        if (query.callback != null) {
                            // Runs on the main thread while holding the pendingQueries monitor.
                            query.callback.onResponse(result);
                        }
                    } else {
                        LogFacade.debug(TAG, "postResult Session is null or SessionList not contain session");
                    }
                }
            }
        });
    }

    /**
     * Registers the query first so postResult will accept its answer, then either answers at once
     * with the original URL or starts a lookup raced against a timeout of config.endTime
     * milliseconds. The returned query's callback gets at most one answer.
     */
    public PreloadQuery queryPreloadUrl(String url, GslbCallback callback) {
        LogFacade.debug(TAG, "queryPreloadUrl url:" + url + ",isRefresh:" + false);

        final PreloadQuery thisquery = new PreloadQuery(url, callback);
        synchronized (pendingQueries) {
            pendingQueries.add(thisquery);
        }

        //skip gslb and let the player receive the callback with origin url
        if (config.ok || url.startsWith("nemediadatasource://") || !isSupportedUrl(url)) {
            // A null response makes postResult build a failed reply whose only server is the
            // original URL.
            postResult(thisquery, null);
        } else {
            Runnable timeoutChecker = new Runnable() {
                @Override
                public void run() {
                    LogFacade.debug(TAG, "queryPreloadUrl GslbTask onResponse time out");
                    postResult(thisquery, null);
                }
            };
            // The timeout also goes through postResult, so if it fires first the later reply is
            // dropped.
            workHandler.postDelayed(timeoutChecker, config.endTime);

            // Stored so postResult can cancel the timeout once an answer is delivered.
            thisquery.timeoutTask = timeoutChecker;

            executeMainGslbTask(url, new GslbRequester.Callback() {
                @Override
                public void onResult(GslbResponse response) {
                    LogFacade.debug(TAG, "queryPreloadUrl GslbTask onResponse ok");
                    postResult(thisquery, response);
                }
            });
        }
        return thisquery;
    }

    /**
     * 是否支持请求的 url
     *
     * @return true:支持
     */
    static boolean isSupportedUrl(String url) {
        return url.startsWith("http") || url.startsWith("https") || url.startsWith("rtmp");
    }

    /**
     * 查询要播放的 originalUrl 是否有预加载的相关请求结果缓存，无则发起请求
     */
    private void executeMainGslbTask(String url, GslbRequester.Callback gslbResponseListener) {
        LogFacade.debug(TAG, "executeMainGslbTask ");
        // A finished (2) and valid entry for the current network is served directly, calling the
        // listener on the caller's thread. Otherwise, or when the URL is not preloaded, a
        // standalone request starts; its reply is not written back into an existing slot.
        boolean isFind = false;
        for (DualSlot dualSlot : preloadTasks) {
            if (url.equals(dualSlot.name)) {
                isFind = true;
                boolean isWifi = NetworkUtil.isWifi(appContext);
                CacheEntry cache = dualSlot.select(isWifi);
                if (cache.valid && cache.index == 2) {
                    gslbResponseListener.onResult(cache.result);
                } else {
                    executeSingleGslbTask(url, gslbResponseListener);
                }
                break;
            }
        }

        if (!isFind) {
            executeSingleGslbTask(url, gslbResponseListener);
        }
    }

    /**
     * Stores a reply only for a URL with no slot yet: the current network's entry becomes finished
     * (2) holding the reply, the other entry waiting (0), both valid. A URL already in the list is
     * left unchanged, and a null reply is ignored.
     */
    public void cacheSingleGslbTaskResult(GslbResponse preloadResult) {
        LogFacade.debug(TAG, "cacheSingleGslbTaskResult ");
        if (preloadResult == null) {
            LogFacade.debug(TAG, "cacheSingleGslbTaskResult preloadResult is null");
            return;
        }
        boolean hasUrlInGslbList = false;
        for (DualSlot dualSlot : preloadTasks) {
            if (dualSlot.name.equals(preloadResult.url)) {
                hasUrlInGslbList = true;
                break;
            }
        }

        if (!hasUrlInGslbList) {
            DualSlot newDualSlot = new DualSlot();
            newDualSlot.name = preloadResult.url;
            CacheEntry resultOfWifi = new CacheEntry();
            CacheEntry resultOf4G = new CacheEntry();
            if (NetworkUtil.isWifi(appContext)) {
                resultOfWifi.index = 2;
                resultOfWifi.result = preloadResult;
                resultOf4G.index = 0;
            } else {
                resultOfWifi.index = 0;
                resultOf4G.index = 2;
                resultOf4G.result = preloadResult;
            }

            resultOfWifi.valid = true;
            resultOfWifi.timestamp = System.currentTimeMillis();

            resultOf4G.valid = true;
            resultOf4G.timestamp = System.currentTimeMillis();

            newDualSlot.secondary = resultOfWifi;
            newDualSlot.primary = resultOf4G;
            preloadTasks.add(newDualSlot);
        }

        LogFacade.log(TAG, "cacheSingleGslbTaskResult hasUrlInGslbList:" + hasUrlInGslbList + ",url:" + preloadResult.url);
    }

    /**
     * Each call runs one request on a new thread with its own GslbManager, outside GslbRequester's
     * executor and its enabled flag; the callback runs on that new thread.
     */
    private void executeSingleGslbTask(final String url, final GslbRequester.Callback callback) {
        LogFacade.debug(TAG, "executeSingleGslbTask ");
        Runnable gslbTask = new Runnable() {
            @Override
            public void run() {
                GslbManager gslbManager = new GslbManager();
                GslbResponse neGslbResp = gslbManager.makeRequest(url);
                callback.onResult(neGslbResp);
            }
        };
        Thread thread = new Thread(gslbTask);
        thread.start();
    }

    /**
     * 2.根据 originalUrls 清除预加载列表中的条目
     *
     * @param urls 要移除的 originalUrls
     */
    public synchronized void removePreloadUrls(ArrayList<String> urls) {
        LogFacade.debug(TAG, "removePreloadUrls ");
        if (urls == null || urls.size() == 0) {
            LogFacade.debug(TAG, "removePreloadUrls return");
            return;
        }
        for (String url : urls) {
            if (url == null) {
                continue;
            }
            // Removing while iterating works because the CopyOnWriteArrayList iterator walks a
            // snapshot; since names are unique, breaking after the first match removes the only
            // slot.
            for (DualSlot dualSlot : preloadTasks) {
                if (url.equals(dualSlot.name)) {
                    preloadTasks.remove(dualSlot);
                    break;
                }
            }
        }
        // Once the list is empty every pending runnable on the work handler is dropped, including
        // the 60 s checker, DNS tasks and any query timeouts, so a pending query is then answered
        // only when its reply arrives. The watcher is unregistered, and the next addPreloadUrls
        // creates a new one.
        if (preloadTasks.size() == 0) {
            //清空定时任务
            workHandler.removeCallbacksAndMessages(null);
            if (connectivityWatcher != null) {
                NetworkWatcher watcher = connectivityWatcher;
                watcher.context.unregisterReceiver(watcher.receiver);
                connectivityWatcher = null;
            }
        }
    }

    /**
     * 标记 urls 的 gslb 缓存结果失效（两种网络都失效），下次查询时重新请求
     */
    public synchronized void addDirtyUrls(ArrayList<String> urls) {
        LogFacade.debug(TAG, "addDirtyUrls " + urls);
        // Both entries become invalid but keep their state, so executeMainGslbTask stops serving
        // them from cache and the next executeGslbTasks re-requests the finished ones.
        for (DualSlot dualSlot : preloadTasks) {
            if (urls.contains(dualSlot.name)) {
                dualSlot.primary.valid = false;
                dualSlot.secondary.valid = false;
            }
        }
    }

    /**
     * 3.查询预加载的 originalUrls gslb 请求状态
     *
     * @return 查询的 urls 对应的 status
     * {
     * KGslbResultStatusWaiting = 0,//待请求
     * KGslbResultStatusRequest = 1,//正在请求
     * KGslbResultStatusFinish = 2,//请求完成
     * }
     */
    public synchronized Map<String, Integer> queryPreloadUrls() {
        LogFacade.debug(TAG, "queryPreloadUrls ");
        // Reports the current network's entry state for each slot, in the order slots were added.
        Map<String, Integer> result = new LinkedHashMap<>();
        boolean isWifi = NetworkUtil.isWifi(appContext);
        for (DualSlot dualSlot : preloadTasks) {
            CacheEntry cache = dualSlot.select(isWifi);
            result.put(dualSlot.name, cache.index);
        }
        return result;
    }

    /**
     * 解析 gslb 返回的 cmd 并交给 cmd 线程执行，等待执行结束
     */
    private void cmdServer(final SdkParams gslbParams) {
        // Holds lock from parsing until lock.wait releases it, and onFinished needs the same lock,
        // so the worker's notify cannot arrive before this thread is waiting.
        synchronized (lock) {
            LogFacade.debug(TAG, "Gslb trace info,do trace cmd");
            CmdManager cmdManager = CmdManager.Holder.INSTANCE;
            String cmdJson = gslbParams.serverCmd;
            CmdManager.Callback callback = new CmdManager.Callback() {
                @Override
                public void onFinished() {
                    synchronized (lock) {
                        lock.notify();
                        LogFacade.debug(TAG, "gslb server cmd notify");
                    }
                }
            };
            LogFacade.debug("CmdManager", "parseCmdByGslb: " + cmdJson);
            // Each array element has cmdName and params; known names map to a CmdType with their
            // parameters, e.g. {"cmdName":"ping","params":{"host":"h","wait":0.5,"count":3}}. An
            // unknown name yields a request with only cmdName set.
            CmdRequest[] requests = null;
            try {
                JSONArray array = new JSONArray(cmdJson);
                int length = array.length();
                requests = new CmdRequest[length];
                for (int index = 0; index < length; index++) {
                    JSONObject cmdObject = array.getJSONObject(index);
                    CmdRequest request = new CmdRequest();
                    String cmdName = cmdObject.getString("cmdName");
                    JSONObject params = cmdObject.getJSONObject("params");
                    request.cmdName = cmdName;
                    if ("httpGet".equals(cmdName)) {
                        request.type = CmdType.GET;
                        request.host = params.getString("url");
                        request.timeout = params.getInt("timeout");
                    } else if ("httpPost".equals(cmdName)) {
                        request.type = CmdType.POST;
                        request.host = params.getString("url");
                        request.timeout = params.getInt("timeout");
                        request.fileSize = params.getInt("fileSize");
                        // oneSize is optional and defaults to 1024.
                        request.postSize = params.optInt("oneSize", 1024);
                    } else if ("ping".equals(cmdName)) {
                        request.type = CmdType.PING;
                        request.host = params.getString("host");
                        request.wait = params.getDouble("wait");
                        request.count = params.getInt("count");
                    } else if ("traceroute".equals(cmdName)) {
                        request.type = CmdType.TRACEROUTE;
                        request.host = params.getString("host");
                    } else if ("continuous_ping".equals(cmdName)) {
                        request.type = CmdType.CONTINUOUS_PING;
                        request.host = params.getString("host");
                        request.wait = params.getDouble("wait");
                        request.count = params.getInt("count");
                        request.uploadPeriod = params.getInt("upload_period");
                    }
                    requests[index] = request;
                }
            } catch (Exception e) {
                // Any parse error, including a missing required key, is only logged here.
                LogFacade.error("CmdManager", "parseCmdByGslb error: ", e);
            }
            if (requests != null) {
                // Only one command batch runs at a time: while the worker thread is alive this
                // batch is dropped and the method returns without waiting.
                if (cmdManager.workerThread != null && cmdManager.workerThread.isAlive()) {
                    LogFacade.warn("CmdManager", "cmd thread is alive so cancel this request");
                    return;
                } else {
                    cmdManager.workerThread = new CmdWorkerThread(cmdManager, "server_cmd_thread", requests, callback);
                    cmdManager.workerThread.start();
                }
                // 解析失败时没有 cmd 会通知，不能等待
                try {
                    LogFacade.debug(TAG, "gslb server cmd wait");
                    // Releases lock while waiting; returns when onFinished notifies or the thread
                    // is interrupted.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据 host 获取对应的 ip 地址
     *
     * @param host 主机名
     * @return ip 地址
     */
    static String resolveHostAddress(String host) {
        String ip = null;
        try {
            // Returns the resolved address as text, or null when the host cannot be resolved.
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * The instance is built the first time this holder class is used, and JVM class initialization
     * makes that thread-safe.
     */
    public static final class InstanceHolder {
        public static final GslbPreloadManager instance = new GslbPreloadManager();
    }

    /**
     * dns 解析
     */
    private final static class DnsResolveTask implements Runnable {
        /**
         * The copied list from addPreloadUrls, read once when the task runs.
         */
        private CopyOnWriteArrayList<String> urls;

        /**
         * 构造函数
         *
         * @param urls 需要 dns 解析的 url 列表
         */
        public DnsResolveTask(CopyOnWriteArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public void run() {
            // Looks up the host of each supported URL; the resolved address is not used.
            for (String url : urls) {
                if (!TextUtils.isEmpty(url) && isSupportedUrl(url)) {
                    //截取网址
                    try {
                        String pattern = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)";
                        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(url);
                        m.find();

                        resolveHostAddress(m.group());
                    } catch (IllegalStateException ex) {
                        LogFacade.error(TAG, "parseDns，IllegalStateException： " + ex.toString());
                    }
                }
            }
        }
    }

}
