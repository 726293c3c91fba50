package com.netease.loginapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.DeviceInfoUtils;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 设备信息上报
 */
public class DeviceInfoUploader {

    /**
     * The only instance; the constructor is private.
     */
    public static DeviceInfoUploader instance = new DeviceInfoUploader();

    private DeviceInfoUploader() {
    }

    /**
     * Nothing is sent without a context and a stored app id. The device id must be exactly 32
     * characters; any other length is ignored without notice.
     */
    public void upload(Context context, String deviceId) {
        if (context == null
                || TextUtils.isEmpty(NEConfig.getId())
                || TextUtils.isEmpty(deviceId)
                || deviceId.length() != 32) {
            return;
        }
        // The request goes out only when collectLocation calls back, which may be later on a
        // location callback. The log line below runs first.
        new Info(context, deviceId).collectLocation(new Info.InfoCallback() {
            @Override
            public void onReady(final Info info) {
                Trace.logInfo(DeviceInfoUploader.class, "提交的设备信息：%s", info);
                AsyncHttpComms comms = (AsyncHttpComms) ((URSHttp.AsyncCommsBuilder) URSHttp.newAsyncBuilder(new AsyncHttpComms.AsyncCommsCallback() {
                    @Override
                    public void onSuccess(Object response, URSHttp.AsyncCommsBuilder builder, int callSign, Object tagObject) {
                        Trace.logInfo(DeviceInfoUploader.class, "Response:%s", response);
                    }

                    @Override
                    public void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int callSign, Object tagObject) {
                        Trace.logInfo(DeviceInfoUploader.class, "Error:%s", e);
                    }
                }).setResponseReader(new ResponseBodyReader()))
                        .enableOneShot()
                        .readAs(String.class);

                // Info is sent as request parameters. Its JSON device data travels as the single
                // payload string.
                comms.executeAsync(HttpMethod.POST, "https://fl.reg.ursdk.example/urs/__utm.gif", info);
            }
        });

        Trace.logInfo(getClass(), "Do DeviceInfo Upload:%s", deviceId);
    }

    /**
     * Request body for the upload. Only the plain fields form the parameters; deviceInfo and
     * context are transient.
     */
    static class Info implements Reserved, Parameterizable {
        private transient JSONObject deviceInfo = new JSONObject();

        private String source = "SDK";
        private String payload;
        private String appId;
        private String deviceId;
        private String timestamp;

        private transient Context context;

        public Info(Context context, String deviceId) {
            this.context = context;
            // Without context or app id the fields stay unset and deviceInfo stays the empty
            // object from its initializer.
            if (this.context == null || TextUtils.isEmpty(NEConfig.getId())) {
                return;
            }
            this.appId = NEConfig.getId();
            this.deviceId = deviceId;
            this.timestamp = "" + System.currentTimeMillis();
            this.deviceInfo = buildDeviceInfo(context);
        }

        /**
         * Any failure while filling the object yields null. collectLocation then returns without
         * calling back, so nothing is uploaded.
         */
        private JSONObject buildDeviceInfo(Context context) {
            JSONObject deviceInfo = new JSONObject();
            try {
                deviceInfo.put("sn", "android");
                deviceInfo.put("sv", android.os.Build.VERSION.SDK_INT);
                deviceInfo.put("dn", DeviceInfoUtils.getDeviceName(context));
                deviceInfo.put("md", android.os.Build.MODEL);
                deviceInfo.put("rs", DeviceInfoUtils.getResolution(context));
                deviceInfo.put("ca", DeviceInfoUtils.getCarrier(this.context));
                deviceInfo.put("nw", DeviceInfoUtils.getNetworkType(context));
                deviceInfo.put("im", DeviceInfoUtils.getImei(context));
                // Placeholders that collectLocation overwrites when a fix arrives; otherwise they
                // are sent empty.
                deviceInfo.put("la", "");
                deviceInfo.put("lo", "");
                deviceInfo.put("mac", DeviceInfoUtils.getMacAddress(context));
                deviceInfo.put("is", DeviceInfoUtils.getImsi());
                deviceInfo.put("uid", DeviceInfoUtils.getUniqueId(context));
                deviceInfo.put("idcf", DeviceInfoUtils.getUniqueId(context));
                deviceInfo.put("aid", DeviceInfoUtils.getAndroidId(context));
                deviceInfo.put("pdt", NEConfig.getProduct());
                deviceInfo.put("pv", getAppVersion(context));
                deviceInfo.put("yv", "2.1.9");
            } catch (Exception e) {
                deviceInfo = null;
            }
            return deviceInfo;
        }

        /**
         * Returns "" when the package cannot be found.
         */
        private String getAppVersion(Context context) {
            String appVersion = "";
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                //  ignore
            }
            return appVersion;
        }

        /**
         * Must run after all deviceInfo changes. The payload is a snapshot taken here, so later
         * puts are not sent.
         */
        private void finish(InfoCallback callback) {
            this.payload = deviceInfo.toString();
            callback.onReady(this);
        }

        @SuppressLint("MissingPermission")
        public void collectLocation(final InfoCallback callback) {
            // Returns without calling back, so a missing manager below also leaves the callback
            // uncalled.
            if (context == null || deviceInfo == null) {
                return;
            }
            // Without either location permission the info is sent at once, with empty coordinates.
            if (!DeviceInfoUtils.hasPermissions(context, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) {
                finish(callback);
                return;
            }
            try {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (manager != null) {
                    // One network-provider fix only. A null looper delivers the callbacks on the
                    // calling thread's looper.
                    manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            Trace.logInfo(DeviceInfoUploader.class, "onLocationChanged");
                            if (location != null) {
                                try {
                                    deviceInfo.put("la", location.getLatitude());
                                    deviceInfo.put("lo", location.getLongitude());
                                } catch (Exception ignore) {
                                }
                            }
                            // Called even when location is null, so the upload still happens
                            // without coordinates.
                            finish(callback);
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                            Trace.logInfo(DeviceInfoUploader.class, "onStatusChanged:%s", status);
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                            Trace.logInfo(DeviceInfoUploader.class, "onProviderEnabled");
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                            Trace.logInfo(DeviceInfoUploader.class, "onProviderDisabled");
                            // A disabled provider will give no fix, so the upload proceeds without
                            // one.
                            finish(callback);
                        }
                    }, null);
                }
            } catch (Exception e) {
                Trace.logInfo(DeviceInfoUploader.class, "Error:%s", e);
                finish(callback);
            }
        }

        @Override
        public String toString() {
            return deviceInfo.toString();
        }

        @Override
        public boolean isParameterizable() {
            return true;
        }

        public interface InfoCallback {
            void onReady(Info info);
        }
    }

    /**
     * Reads the body as UTF-8 text. An IOException is rethrown as URSException so it reaches
     * onError.
     */
    static class ResponseBodyReader implements ResponseReader {
        private ResponseBodyReader() {
        }

        @Override
        public Object readResponse(URSHttp.HttpCommsBuilder<?, ?> builder, HttpResponse response) throws URSException {
            try {
                return response.getContentAsString("utf-8");
            } catch (IOException e) {
                throw URSException.wrap(e);
            }
        }
    }
}
