/*
 * Lazily created singleton that reads the active network from the ConnectivityManager of
 * BaseApplication on every call, caching nothing except the type remembered by
 * isNetworkTypeChanged. The Wi-Fi and mobile checks require a connected network of that type, and
 * the 2G/3G/4G checks map the mobile subtype to a generation. NetworkChangeListener is the
 * callback type that receives a connectivity intent together with network info.
 */
package com.netease.framework.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.netease.framework.app.BaseApplication;

/**
 * 查询当前网络状态（基于系统的活动网络）
 */
public class NetworkHelper {

    private static NetworkHelper instance;

    /**
     * 上次查询 isNetworkTypeChanged 时的网络类型，-1 表示无网络
     */
    private int lastNetworkType = -1;

    public static synchronized NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network yields null, which the public checks treat as
        // false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // isAvailable can be true before a link is established, so this is a looser test than
        // isNetworkConnected.
        return info != null && info.isAvailable();
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean is2G() {
        return getMobileGeneration() == 2;
    }

    public boolean is3G() {
        return getMobileGeneration() == 3;
    }

    public boolean is4G() {
        return getMobileGeneration() == 4;
    }

    /**
     * 与上次调用相比，活动网络的类型（含有无网络）是否变化
     */
    public synchronized boolean isNetworkTypeChanged() {
        NetworkInfo info = getActiveNetworkInfo();
        // Disconnected and absent both map to -1; for example, losing Wi-Fi and then gaining
        // mobile reports two changes if it is polled in between.
        int type = info != null && info.isConnected() ? info.getType() : -1;
        // The first call compares against the initial -1, so it reports a change whenever a
        // network is connected.
        boolean changed = type != lastNetworkType;
        lastNetworkType = type;
        return changed;
    }

    private int getMobileGeneration() {
        if (!isMobileConnected()) {
            return 0;
        }
        // Reached only while mobile is connected; any subtype not listed counts as 0, so is2G,
        // is3G and is4G all return false for it.
        switch (getActiveNetworkInfo().getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * 网络变化监听，经 BaseApplication 注册
     */
    public interface NetworkChangeListener {

        void onNetworkChanged(Intent intent, NetworkInfo info);
    }
}
