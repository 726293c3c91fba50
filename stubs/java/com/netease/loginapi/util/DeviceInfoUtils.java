/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息。系统不再向应用提供的硬件标识(IMEI、IMSI、MAC)为空文本
 */
public class DeviceInfoUtils {

    public static String getAndroidId(Context ctx) {
        return Commons.nullToEmpty(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getCarrier(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : Commons.nullToEmpty(tm.getNetworkOperatorName());
    }

    public static String getNetworkType(Context ctx) {
        NetworkInfo info = getActiveNetwork(ctx);
        return info == null ? "" : info.getTypeName();
    }

    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = getActiveNetwork(ctx);
        return info != null && info.isConnected();
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getAppVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMacAddress(Context ctx) {
        return "";
    }

    public static String getImei(Context ctx) {
        return "";
    }

    public static String getImsi() {
        return "";
    }

    public static String getResolution(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** 本应用安装内不变的设备标识(32位十六进制)，首次使用时生成 */
    public static synchronized String getUniqueId(Context ctx) {
        String id = Files.UrsStorage.readString(ctx, "unique_id");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            Files.UrsStorage.writeString(ctx, "unique_id", id);
        }
        return id;
    }

    public static String getDeviceName(Context ctx) {
        String name = Settings.Global.getString(ctx.getContentResolver(), "device_name");
        return name == null ? Build.MODEL : name;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public static boolean hasPermissions(Context ctx, String[] permissions) {
        for (String permission : permissions) {
            if (ctx.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 无上下文、无定位权限或无缓存位置时为null */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context ctx) {
        if (ctx == null || !hasPermissions(ctx, new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
            return null;
        }
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /** 本机第一个非回环IPv4地址，没有时为空文本 */
    public static String getIpAddress(Context ctx) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Trace.logThrowable(DeviceInfoUtils.class, e);
        }
        return "";
    }
}
