/*
 * Per-request timing and outcome record that GslbManager.makeRequest fills in; toString formats
 * every field for logging.
 */
package com.netease.neliveplayer.proxy.gslb;

public final class GslbStatInfo {
    public String requestID;//请求id
    public long userRequestTime; //发起请求时间
    public long httpStartTime;//请求开始时间
    public long httpEndTime;//请求结束时间
    public int localSortEnable;//0:未进行本地排序，1:已进行本地排序
    public long localSortEndTime;//本地排序结束时间
    public int httpStatusCode;//请求返回状态码
    /**
     * Values set by makeRequest: 2 argument error, 3 I/O error, 4 timeout, 1000 reply parse
     * failure. A non-200 status leaves 0, so check httpStatusCode too.
     */
    public int errorCode;//0成功
    public int resultDiffFromServer;//0表示服务端与本地返回结果一致,1表示服务端与本地返回结果不一致

    @Override
    public final String toString() {
        return "NEGslbStatInfo{" +
                "requestID='" + requestID + '\'' +
                ", userRequestTime=" + userRequestTime +
                ", httpStartTime=" + httpStartTime +
                ", httpEndTime=" + httpEndTime +
                ", localSortEnable=" + localSortEnable +
                ", localSortEndTime=" + localSortEndTime +
                ", httpStatusCode=" + httpStatusCode +
                ", errorCode=" + errorCode +
                ", resultDiffFromServer=" + resultDiffFromServer +
                '}';
    }
}
