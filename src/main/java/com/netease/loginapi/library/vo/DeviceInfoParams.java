/*
 * Gathers device and app details into annotated fields for a request that is sent without
 * encryption or an id. prepare refuses to run once NEConfig reports configuration 1, and otherwise
 * fills every field from the app context and DeviceInfoUtils on each call.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.DeviceInfoUtils;
import com.netease.urs.android.http.utils.parameter.annotation.ParamKey;

public class DeviceInfoParams extends BaseRequestParams {
	@ParamKey("product")
	String product;
	@ParamKey("pdtVersion")
	String pdtVersion;

	@ParamKey("mac")
	String mac;
	@ParamKey("deviceType")
	String deviceType;
	@ParamKey("systemName")
	String systemName;
	@ParamKey("systemVersion")
	String systemVersion;
	@ParamKey("resolution") String resolution;
	@ParamKey("uniqueID")
	String uniqueId;

	public DeviceInfoParams() {
		super(false);
		// This chain runs in the constructor, before any prepare call, so the request never
		// carries the id check, encryption or an id.
		skipIdCheck().setEncrypt(false).setId(null);
	}

	@Override
	public void prepare() {
		super.prepare();

		// Throws runtime error 2030 instead of collecting device data again.
		if (NEConfig.isConfiguredFor(1)) {
			throw URSException.runtimeException(2030, "已经初始化");
		}

		final Context ctx = URSdk.getAppContext();
		product = NEConfig.getProduct();
		pdtVersion = DeviceInfoUtils.getAppVersion(ctx);
		mac = DeviceInfoUtils.getMacAddress(ctx);
		deviceType = DeviceInfoUtils.getDeviceType();
		systemName = DeviceInfoUtils.getSystemName();
		systemVersion = DeviceInfoUtils.getSystemVersion();
		resolution = DeviceInfoUtils.getResolution(ctx);
		uniqueId = DeviceInfoUtils.getUniqueId(ctx);
	}
}
