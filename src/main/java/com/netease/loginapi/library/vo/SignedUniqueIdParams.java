/*
 * Adds a signed device identity to a request: the unique id, its copy as uniqueID_cf, the current
 * time, and a client-key signature over the id twice plus that time. When the key or id is empty,
 * or URL encoding fails, nothing is added.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELoginAPIFactory;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceInfoUtils;
import com.netease.loginapi.util.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignedUniqueIdParams extends BaseRequestParams {
	public SignedUniqueIdParams() {
		super(false);
	}

	/**
	 * Example: unique id u with ctt 7 signs the text uu7. Returns null when the key or id is
	 * empty.
	 */
	private String buildSign(long ctt, boolean isNeedEncode) {
		String key = NEConfig.getClientPrivateKey();
		final Context ctx = URSdk.getAppContext();
		String uniqueId = DeviceInfoUtils.getUniqueId(ctx);

		if (Commons.allNotEmpty(key, uniqueId)) {
			String sign = SignUtils.sign(key, String.format("%s%s%s", uniqueId, uniqueId, ctt));

			if (isNeedEncode) {
				try {
					return URLEncoder.encode(sign, "utf-8");
				} catch (UnsupportedEncodingException ignored) {
				} // ignore
			} else {
				return sign;
			}
		}

		return null;
	}

	private String putSignParams() {
		final long ctt = System.currentTimeMillis();
		String sign = buildSign(ctt, true);
		String uniqueID = null;
		String uniqueID_cf = null;
		if (sign != null) {
			// The id that is sent comes from the login API's context, while the signed id comes
			// from the app context.
			uniqueID = uniqueID_cf = DeviceInfoUtils.getUniqueId(NELoginAPIFactory.createLoginApi().getContext());
			put("uniqueID", uniqueID).put("uniqueID_cf", uniqueID_cf).put("ctt", ctt).put("sign", sign);
		}
		return null;
	}

	@Override
	public void prepare() {
		super.prepare();
		this.putSignParams();
	}
}
