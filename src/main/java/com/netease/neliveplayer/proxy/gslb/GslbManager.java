/*
 * Performs one server-selection lookup for a pull URL and turns the reply into a GslbResponse.
 * makeRequest builds a JSON body from the URL and GslbRequestParams and POSTs it with an 8-second
 * connect and read timeout. It records timings and the status code in result.extra, parses
 * optional player tuning rules into SdkParams, and hands the reply's pullUrls to chooseServers for
 * ordering. The response being built lives in the instance field result, which onHttpError and
 * chooseServers also write, so one instance must not run two requests at once. Caught failures are
 * reported through result.header.success and result.extra.errorCode rather than thrown.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.text.TextUtils;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;
import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.log.LogFacade;
import com.netease.neliveplayer.util.ConnectionConfigurer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GslbManager {
    /**
     * Host and paths are combined into the lookup endpoint. Because they are public static,
     * changing them affects every instance created afterwards, since defaultUrl reads their values
     * when each instance is constructed.
     */
    public static String gslbHost = "gslb.stream.example";
    public static String pullPath = "getpullurl";
    public static String vodPullPath = "getvodpullurl";

    private String defaultUrl = "https://" +gslbHost + "/" +pullPath ;
    /**
     * Endpoint used verbatim unless it equals defaultUrl; see the endpoint selection in
     * makeRequest.
     */
    protected static String customUrl = null;
    /**
     * Response being filled by the current makeRequest call. onHttpError and chooseServers read
     * and write it, so they rely on makeRequest having created it first.
     */
    private GslbResponse result;

    /**
     * Raw pullUrls array from the last parsed reply; it is null when the reply has no such array.
     */
    private JSONArray pullUrls;

    /**
     * Runs the lookup synchronously on the calling thread, so it must stay off the Android main
     * thread. Caught network and parse failures are recorded in the returned object rather than
     * thrown.
     */
    public final GslbResponse makeRequest(String url) {
        LogFacade.log("NEGslbManager", "makeRequest start, pullurl: " + url + ",thread info:" + Thread.currentThread().getId());
        // A fresh response is made for each call, with header and extra allocated up front so the
        // error paths can write into them.
        result = new GslbResponse();
        result.header = new ServerResult();
        result.extra = new GslbStatInfo();
        result.extra.userRequestTime = System.currentTimeMillis();
        result.url = url;

        JSONObject jsonReq = new JSONObject();
        JSONObject jsonParams = GslbRequestParams.buildParams(url);
        // A JSONException while filling the body is only printed, and the request goes out with
        // whatever fields were already set.
        try {
            jsonReq.put("pullUrl", url);
            jsonReq.put("version", "v2.4.3-android");
            jsonReq.put("sdkParas", jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When customUrl equals defaultUrl, the path depends on the pull URL: one containing
        // ".stream.example" selects pullPath, anything else selects vodPullPath. Otherwise
        // customUrl is used unchanged.
        final String endpoint = defaultUrl.equals(customUrl) ?
                url.contains(".stream.example") ? "https://" +gslbHost + "/" +pullPath: "https://" +gslbHost + "/" +vodPullPath :
                customUrl;
        LogFacade.log("NEGslbManager", "Connecting to gslb: " + endpoint + "  source url: "+url + " content: " + jsonReq.toString());

        // httpStartTime is taken just before the connection is opened, so the gap from
        // userRequestTime covers only building the request body.
        result.extra.httpStartTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            URL obj = new URL(endpoint);
            if (obj instanceof URL) {
                conn = (HttpURLConnection) HttpInstrumentation.openConnection(obj);
            }else {
                conn = (HttpURLConnection) obj.openConnection();
            }
            // The body is encoded as UTF-8 once so that its byte length can fix the streaming
            // length below.
            final byte[] bs = null != jsonReq.toString()? jsonReq.toString().getBytes("UTF-8"): new byte[]{};
            final String method = "POST";

            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.addRequestProperty("origin", "https://appr.tc");

            final boolean output = "POST".equals(method);
            if (output) {
                conn.setDoOutput(true);
                // Fixed-length streaming sends a Content-Length of bs.length instead of buffering
                // the body, so the later write must supply exactly that many bytes.
                conn.setFixedLengthStreamingMode(bs.length);
            }

            // Runs after the method, caching and timeouts are set and before the Content-Type,
            // domain and deviceid headers are added.
            ConnectionConfigurer.configure(conn);

            conn.setRequestProperty("Content-Type", "application/json");
            String host = null;
            if (url != null){
                // Strings starting with "http" are parsed by URL, which throws
                // MalformedURLException for unknown forms; that exception is an IOException and
                // ends up as error code 3.
                if (url.startsWith("http")){
                    host = new URL(url).getHost();
                }else{
                    int st = url.indexOf("//");
                    st += 2;
                    int en = url.indexOf("/",st);
                    if (st>=en)
                        host = null;
                    else
                        host = url.substring(st,en);
                }
                if (host != null) {
                    conn.setRequestProperty("domain", host);
                }
            }

            String deviceId = DeviceInfo.Holder.INSTANCE.getDeviceId();
            LogFacade.info("NEGslbManager", "deviceID: " + deviceId);
            conn.setRequestProperty("deviceid", deviceId);

            if (output && bs.length > 0) {
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(bs);
                } finally {
                    os.close();
                }
            }

            // getResponseCode completes the exchange if it has not happened yet, so a timeout here
            // lands in the SocketTimeoutException branch with code 4.
            final int code = conn.getResponseCode();
            result.extra.httpStatusCode = code;

            // Any status other than 200 ends the call early: success is false, errorCode stays 0
            // and httpStatusCode holds the status, so callers must check both fields. The finally
            // block still disconnects.
            if (200 != code) {
                onHttpError("Non-200 response to " + method + " to URL: " + url + " : " + conn.getHeaderField(null));
                LogFacade.log("NEGslbManager", "makeRequest end,  pullurl: " + url);
                return result;
            }

            InputStream respStream = conn.getInputStream();
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body yields "", which then fails JSON parsing with error
            // code 1000.
            Scanner scanner = new Scanner(respStream).useDelimiter("\\A");
            String nativeResult = scanner.hasNext() ? scanner.next() : "";
            respStream.close();

            LogFacade.info("NEGslbManager", "gslb response: " + nativeResult);
            // success is set before parsing, so a reply that fails to parse leaves success true
            // with errorCode 1000.
            result.header.success = true;
            result.extra.httpEndTime = System.currentTimeMillis();
            try {
                JSONObject jsonRes = new JSONObject(nativeResult);

                result.extra.requestID = jsonRes.optString("requestId");
                pullUrls = jsonRes.optJSONArray("pullUrls");
                if (pullUrls != null)
                    LogFacade.log("NEGslbManager", "gslb before choose pullUrls = " + pullUrls);

                // startTime is the server's "time" field (0 if absent) while endTime is the local
                // clock, so their difference mixes the two clocks.
                result.startTime = jsonRes.optLong("time");
                result.endTime = System.currentTimeMillis();
                LogFacade.log("NEGslbManager", "gslb response time = " + result.startTime + "," + "beginTime = " + result.endTime);

                JSONObject sdkParasRet = jsonRes.optJSONObject("sdkParasRet");
                // server stays null unless sdkParasRet.code is 200 and ret.rules is a non-empty
                // string other than the text "null". rules holds a JSON object encoded as a
                // string, hence the second parse.
                result.server = null;
                if (sdkParasRet != null){
                    int code2 = sdkParasRet.optInt("code");
                    if (code2 == 200){
                        JSONObject jsonRet  = sdkParasRet.optJSONObject("ret");
                        String rules  = null;
                        if (jsonRet != null){
                            rules  = jsonRet.optString("rules");
                        }
                        if (TextUtils.isEmpty(rules) || rules.equals("null")) {
                            result.server = null;
                        } else {
                            JSONObject json = new JSONObject(rules);
                            SdkParams server = new SdkParams();

                            // optInt yields 0 for any missing key, so absent tuning values arrive
                            // as 0.
                            server.launchDelay = json.optInt("launch_delay");
                            server.bufferTime = json.optInt("buffer_time");

                            //视频jitterbuffer参数
                            server.jitterBufferSize = json.optInt("jitter_buffer_size");
                            server.jitterBufferMin = json.optInt("jitter_buffer_min");
                            server.jitterBufferMax = json.optInt("jitter_buffer_max");
                            server.jitterBufferUpDuration = json.optInt("jitter_buffer_up_duration");
                            server.jitterBufferDownDuration = json.optInt("jitter_buffer_down_duration");
                            server.jitterBufferUpH = json.optInt("jitter_buffer_up_h");
                            server.jitterBufferUpL = json.optInt("jitter_buffer_up_l");
                            server.jitterBufferDown = json.optInt("jitter_buffer_down");

                            //视频缓冲不足临界值
                            server.flushBufferSize = json.optInt("flush_buffer_size");
                            server.flushBufferDurationH = json.optInt("flush_buffer_duration_h");
                            server.flushBufferDurationM = json.optInt("flush_buffer_duration_m");
                            server.flushBufferDurationL = json.optInt("flush_buffer_duration_l");

                            //音频jitterbuffer参数
                            server.aBufferTime = json.optInt("a_buffer_time");
                            server.aJitterBufferSize = json.optInt("a_jitter_buffer_size");
                            server.aJitterBufferMin = json.optInt("a_jitter_buffer_min");
                            server.aJitterBufferMax = json.optInt("a_jitter_buffer_max");
                            server.aJitterBufferUpDuration = json.optInt("a_jitter_buffer_up_duration");
                            server.aJitterBufferDownDuration = json.optInt("a_jitter_buffer_down_duration");
                            server.aJitterBufferUpH = json.optInt("a_jitter_buffer_up_h");
                            server.aJitterBufferUpL = json.optInt("a_jitter_buffer_up_l");
                            server.aJitterBufferDown = json.optInt("a_jitter_buffer_down");

                            //音频缓冲不足临界值
                            server.aFlushBufferSize = json.optInt("a_flush_buffer_size");
                            server.aFlushBufferDurationH = json.optInt("a_flush_buffer_duration_h");
                            server.aFlushBufferDurationM = json.optInt("a_flush_buffer_duration_m");
                            server.aFlushBufferDurationL = json.optInt("a_flush_buffer_duration_l");

                            // Any nonzero value turns these flags on; for example, 2 gives true.
                            server.uploadLog = json.optInt("uploadLog") == 0 ? false : true;
                            server.uploadStatistics = json.optInt("uploadstatistics") == 0 ? false : true;
                            server.analyzeDuration = json.optInt("analyze_duration");
                            server.serverCmd = json.optString("cmds");

                            result.server = server;

                        }
                    }
                }

                // Ordering uses result.url, the URL the caller passed in, to pick out the entries
                // that match it.
                result.header.servers = chooseServers(result.url, pullUrls);
                if (result.header.servers == null) {
                    LogFacade.warn("NEGslbManager", "sdk choose null and back cdn is null so use app set url: " + result.url);
                }

                result.extra.localSortEndTime = System.currentTimeMillis();

            } catch (Exception e) {
                result.extra.errorCode = 1000;
                LogFacade.error("NEGslbManager", "parse gslb error: " + e.getMessage());
            }
        } catch (SocketTimeoutException e) {
            result.extra.errorCode = 4;
            onHttpError("HTTP POST to " + url + " timeout");
        } catch (IOException e) {
            result.extra.errorCode = 3;
            onHttpError("HTTP POST to " + url + " error: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            result.extra.errorCode = 2;
            onHttpError("HTTP POST to " + url + " error: " + e.getMessage());
        } finally {
            // conn is null when opening failed, for example when the endpoint URL is malformed.
            if (conn != null) {
                conn.disconnect();
            }
        }
        LogFacade.log("NEGslbManager", "makeRequest end,  pullurl: " + url);
        return result;
    }

    /**
     * Marks the current result as failed and stamps httpEndTime. It needs result to exist, so it
     * is called only from within makeRequest.
     */
    private void onHttpError(String msg) {
        LogFacade.info("NEGslbManager", "gslb request onHttpError: " + msg);
        result.extra.httpEndTime = System.currentTimeMillis();
        result.header.success = false;
    }

    /**
     * Splits the reply's entries into those whose url equals primary and all others, orders the
     * others, then appends the primary entries at the end. If no entry matched primary, a model
     * for primary with priority 1 is added, so the caller's URL always ends the list.
     */
    private  List<NEGslbServerModel> chooseServers(String primary, JSONArray serverArray) {
        final int sum = serverArray.length(); boolean isAllZero = true;

        List<NEGslbServerModel> serverSourceList = new ArrayList<>();
        List<NEGslbServerModel> serverModelList = new ArrayList<>();

        for (int i = 0; i < sum; i++) {
            NEGslbServerModel serverModel = new NEGslbServerModel();
            JSONObject obj = serverArray.optJSONObject(i);

            String url = obj.optString("url");
            if (TextUtils.isEmpty(url)) continue;

            String cdnType = obj.optString("cdnType");
            // The default of 1 makes an entry without a priority field count as nonzero, which
            // turns off the all-zero path.
            int priority = obj.optInt("priority", 1);
            serverModel.url = url;
            serverModel.priority = priority;;

            if (priority != 0) {
                isAllZero = false;
            }
            // All recognised cdnType strings map to SERVER_AUTO and differ only in sourceType. An
            // unrecognised or missing type keeps the model defaults NULL and unknown.
            if ("CNC".equals(cdnType)) {
                serverModel.cdnType = CdnType.SERVER_AUTO;
                serverModel.sourceType = SourceType.ws;
            } else if ("dnion".equals(cdnType)) {
                serverModel.cdnType = CdnType.SERVER_AUTO;
                serverModel.sourceType = SourceType.dnlive;
            } else if ("CNC_resolved".equals(cdnType)) {
                serverModel.cdnType = CdnType.SERVER_AUTO;
                serverModel.sourceType = SourceType.ws;
            } else if ("dnion_resolved".equals(cdnType)) {
                serverModel.cdnType = CdnType.SERVER_AUTO;
                serverModel.sourceType = SourceType.dnlive;
            } else if ("netease".equals(cdnType)) {
                serverModel.cdnType = CdnType.SERVER_AUTO;
                serverModel.sourceType = SourceType.netease;
            } else if ("yfcloud".equals(cdnType)) {
                serverModel.cdnType = CdnType.SERVER_AUTO;
                serverModel.sourceType = SourceType.yfcloud;
            } else if ("txcloud".equals(cdnType)) {
                serverModel.cdnType = CdnType.SERVER_AUTO;
                serverModel.sourceType = SourceType.txcloud;
            }

            // The comparison is an exact string match: a server URL that differs from primary only
            // in case or query goes to serverSourceList.
            if (primary != null && primary.equals(serverModel.url)) {
                serverModelList.add(serverModel);
            } else {
                serverSourceList.add(serverModel);
            }
        }

        if (serverModelList.size() == 0) {
            NEGslbServerModel serverModel = new NEGslbServerModel();
            serverModel.url = primary;
            serverModel.priority = 1;
            serverModelList.add(serverModel);
            LogFacade.info("NEGslbManager", "local add origin url");
        }

        List<NEGslbServerModel> lastList = null;
        // isAllZero is also true when the array is empty or every entry was skipped. Then no local
        // sort happens and the server's order is kept; for example, entries A and B with priority
        // 0 give A, B, then primary.
        if (isAllZero) {// 所有的源的优先级都为0
            result.extra.localSortEnable = 0;
            result.extra.resultDiffFromServer = 0;
            LogFacade.info("NEGslbManager", "isAllPriorityZero true");

            lastList = serverSourceList;
            LogFacade.info("NEGslbManager", "addAll serverSourceList,serverSourceList.size():" + serverModelList.size());
            lastList.addAll(serverModelList);
        } else {
            result.extra.localSortEnable = 1;

            // Local ordering is delegated to GslbServerChooser. resultDiffFromServer becomes 1 if
            // it returns a different number of entries, or if an adjacent pair has the higher
            // priority first with a smaller sn first, or equal priorities with different sn.
            lastList = new GslbServerChooser().chooseServers(serverSourceList);
            if (serverSourceList.size() != lastList.size()) {
                result.extra.resultDiffFromServer = 1;
            } else {
                // For priorities 2,1 with sn 0,1 the first check fires; for priorities 1,1 with sn
                // 3,4 the second one fires.
                for (int i = 0; i < lastList.size() - 1; i++) {
                    if (lastList.get(i).priority > lastList.get(i + 1).priority) {
                        if (lastList.get(i).sn < lastList.get(i + 1).sn) {
                            result.extra.resultDiffFromServer = 1;
                        }
                    }
                    if (lastList.get(i).priority == lastList.get(i + 1).priority) {
                        if (lastList.get(i).sn != lastList.get(i + 1).sn) {
                            result.extra.resultDiffFromServer = 1;
                        }
                    }
                }
            }

            LogFacade.info("NEGslbManager", "addAll serverSourceList,serverSourceList.size():" + serverModelList.size());
            lastList.addAll(serverModelList);
        }

        return lastList;
    }



}
