/*
 * Runs a batch of diagnostic command requests on its own thread and reports them through
 * LogManager. run walks the requests in order and dispatches each by type to ping, POST, GET or
 * traceroute helpers. Those helpers delegate to the command classes and log the output, and run
 * gathers one JSON object per request into an array that is uploaded once. A continuous-ping
 * request is held back until after that upload and then runs on this same thread, with each result
 * uploaded separately. The callback's onFinished comes last.
 */
package com.netease.neliveplayer.serverCmd;

import com.netease.neliveplayer.proxy.log.LogFacade;
import com.netease.neliveplayer.proxy.log.LogManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  负责诊断任务
 */
public final class CmdWorkerThread extends Thread {

    final CmdManager cmdManager;
    final CmdRequest[] requests;
    final CmdManager.Callback callback;

    public CmdWorkerThread(CmdManager cmdManager, String name, CmdRequest[] requests, CmdManager.Callback callback) {
        super(name);
        this.cmdManager = cmdManager;
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONArray result = new JSONArray();
            // Keeps only the last CONTINUOUS_PING request seen, because each one overwrites the
            // one before. It runs after the batch upload, so the other results are sent before the
            // ping series starts.
            CmdRequest continuousPingRequest = null;
            try {
                for (CmdRequest request : requests) {
                    // Each request has its own try block. A failing request, such as one with a
                    // null type that makes the switch throw, is logged and left out of the array
                    // while the rest still run.
                    try {
                        JSONObject data = new JSONObject();
                        data.put("cmdName", request.cmdName);
                        JSONObject params = new JSONObject();
                        String excuteResult = "";
                        switch (request.type) {
                            case PING:
                                excuteResult = excutePing(request.host, request.wait, request.count);
                                params.put("host", request.host);
                                params.put("count", request.count);
                                params.put("wait", request.wait);
                                data.put("result", excuteResult);
                                break;
                            // The request is only recorded here. It still gets an entry below,
                            // holding its cmdName and an empty params object.
                            case CONTINUOUS_PING:
                                continuousPingRequest = request;
                                break;
                            case POST:
                                // The POST entry's params hold the URL, timeout and file size but
                                // not postSize. The entry also gets cost, a 1/0 success flag and
                                // the error text.
                                PostResult postResult = excutePost(request.host, request.timeout, request.fileSize, request.postSize);
                                params.put("url", request.host);
                                params.put("timeout", request.timeout);
                                params.put("fileSize", request.fileSize);
                                data.put("cost", postResult.costMillis);
                                data.put("success", postResult.success ? 1 : 0);
                                data.put("error", postResult.errorMessage);
                                break;
                            case GET:
                                PostResult getResult = excuteGet(request.host, request.timeout);
                                params.put("url", request.host);
                                params.put("timeout", request.timeout);
                                data.put("cost", getResult.costMillis);
                                data.put("success", getResult.success ? 1 : 0);
                                data.put("error", getResult.errorMessage);
                                break;
                            case TRACEROUTE:
                                excuteResult = excuteTraceroute(request.host);
                                params.put("host", request.host);
                                data.put("result", excuteResult);
                                break;
                            default:
                                break;

                        }
                        data.put("params", params);
                        result.put(data);
                    } catch (Exception e) {
                        LogFacade.error("CmdManager", "excute cmd error", e);
                    }
                }
                // Sent once for the whole batch, so an empty requests array still uploads an empty
                // array. A null array throws in the loop before this point and is caught by the
                // outer handler.
                LogManager.Holder.INSTANCE.uploadCommand(result);
                if (continuousPingRequest != null) {
                    final CmdRequest lastPing = continuousPingRequest;
                    // pingContinuously blocks this thread for the whole series, so onFinished
                    // fires only after it returns. Its summary arrives in onResult on a pool
                    // thread.
                    new ContinuousPingCmd().pingContinuously(continuousPingRequest.host, continuousPingRequest.wait, continuousPingRequest.count, new ContinuousPingCmd.ResultCallback() {
                        @Override
                        public void onResult(String text) {
                            // Builds a one-element array with cmdName, params including
                            // upload_period, and the ping series JSON text. This result is
                            // uploaded on its own rather than joined to the earlier batch.
                            try {
                                JSONObject result = new JSONObject();
                                JSONObject params = new JSONObject();
                                params.put("host", lastPing.host);
                                params.put("count", lastPing.count);
                                params.put("wait", lastPing.wait);
                                params.put("upload_period", lastPing.uploadPeriod);
                                result.put("cmdName", lastPing.cmdName);
                                result.put("params", params);
                                result.put("result", text);
                                LogFacade.info("CmdManager", "upload ContinuousPing result \n"  + result);
                                JSONArray array = new JSONArray();
                                array.put(result);
                                LogManager.Holder.INSTANCE.uploadCommand(array);
                            } catch (Exception e) {
                                LogFacade.error("CmdManager", "build or send CmdContinuousPing result error", e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                LogFacade.error("CmdManager", "build or send cmd result error", e);
            }
        }finally {
            // The finally block runs even when building or uploading failed, so a supplied
            // callback gets one onFinished per run.
            if(callback != null){
                this.callback.onFinished();
            }
        }
    }

    /**
     * Each excute helper logs a marker, delegates to its command class, logs the result and
     * returns it unchanged.
     */
    public String excutePing(String host, double wait, int count) {
        LogFacade.info("CmdManager", "excutePing");
        String result = PingCmd.ping(host, wait, count);
        LogFacade.info("CmdManager", "ping result: \n" + result);
        return result;
    }

    public PostResult excutePost(String url, int timeout, int fileSize, int postSize) {
        LogFacade.info("CmdManager", "excutePost");
        PostResult result = PostCommand.postData(url, timeout, fileSize, postSize);
        LogFacade.info("CmdManager", "post result: \n" + result);
        return result;
    }

    /**
     * GET reuses PostResult, so run reads the same cost, success and error fields for both HTTP
     * types.
     */
    public PostResult excuteGet(String url, int timeout) {
        LogFacade.info("CmdManager", "excuteGet");
        PostResult result = HttpGetCmd.sendGet(url, timeout);
        LogFacade.info("CmdManager", "get result: \n" + result);
        return result;
    }

    public String excuteTraceroute(String host) {
        LogFacade.info("CmdManager", "excuteTraceroute");
        String result = TracerouteCommand.runTraceroute(host);
        LogFacade.info("CmdManager", "traceroute result: \n" + result);
        return result;
    }
}
