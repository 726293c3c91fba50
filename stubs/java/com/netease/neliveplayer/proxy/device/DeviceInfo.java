/* Stands in for a missing part of the video SDK: the device id (kept in a file under the SDK's file
 * directory), the network type and the carrier that requests and logs carry. */
package com.netease.neliveplayer.proxy.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo {
    private static final Random RANDOM = new Random();

    private Context context;
    private String dir;
    private String deviceId;

    public static final class Holder {
        public static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    public synchronized void init(Context context, String dir) {
        this.context = context.getApplicationContext();
        this.dir = dir;
    }

    /** Loads (or makes and stores) the device id now, so requests don't wait on the file. */
    public void start() {
        getDeviceId();
    }

    public synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        File file = dir == null ? null : new File(dir, "device_id");
        try {
            if (file != null && file.isFile()) {
                deviceId = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            deviceId = null;
        }
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            try {
                if (file != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
                    Files.write(file.toPath(), deviceId.getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // kept in memory for this run
            }
        }
        return deviceId;
    }

    /** "WIFI", "2G", "3G", "4G", or "unknown" without a network or a context. */
    public String getNetworkType() {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            default:
                return "unknown";
        }
    }

    public String getIsp() {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    /** A random number from 0 to max - 1. */
    public static int randomDigit(int max) {
        return RANDOM.nextInt(max);
    }
}
