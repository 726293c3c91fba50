/*
 * Builds a log-recovery call as a JSON service descriptor. The constructor gathers three ordered
 * pairs: the configured id, an AES-encrypted device key line, and the caller's plain parameters.
 * generateRtid then serializes them into JSON that names the recoverLog method of sdk-log-service.
 * Construction fails with I/O error 1003 when no id is configured or the key line cannot be built,
 * so every constructed instance holds all three pairs.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.DeviceInfoUtils;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.SignUtils;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.RtidGenerator;
import com.netease.urs.android.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogRecoverRequest extends BaseRequestParams implements
		RtidGenerator {

	/**
	 * Pairs keep insertion order, and generateRtid uses each pair's index as its array position.
	 */
	private transient List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);

	public LogRecoverRequest(Context context, String plainParams) throws URSException {
		final String id = NEConfig.getId();
		if (id == null)
			throw URSException.ioException(
					1003,
					"Can not resolve id parameter");

		parameters.add(new BasicNameValuePair("index_1", id));
		parameters.add(new BasicNameValuePair("index_2", buildKeyParam(context)));
		parameters.add(new BasicNameValuePair("index_3", plainParams));
	}

	/**
	 * Signs the unique id twice followed by the timestamp with the NELoginJni constant,
	 * URL-encodes the signature, and places it with model, uniqueID, uniqueID_cf and ctt in a
	 * query-style line. That line is AES-encrypted with the configured key. Example: uuid u1 at
	 * time 1000 gives the signed text u1u11000. Any exception becomes I/O error 1003.
	 */
	private String buildKeyParam(Context context) throws URSException {
		String model = DeviceInfoUtils.getDeviceType();
		String uuid = DeviceInfoUtils.getUniqueId(context);
		String timeStamp = System.currentTimeMillis() + "";
		String ss = uuid;
		final String key = NEConfig.getKey();
		try {
			String encryptedLine = AesCipher.encrypt(
					String.format(
						"model=%s&uniqueID=%s&uniqueID_cf=%s&ctt=%s&sign=%s",
						model,
						uuid,
						uuid,
						timeStamp,
						URLEncoder.encode(
								SignUtils.sign(
										NELoginJni.getConsts(1),
										String.format("%s%s%s", ss, ss, timeStamp)
								), "utf-8"
						)
					), key);

			return encryptedLine;
		} catch (Exception e) {
			throw URSException.ioException(
					1003,
					"Can not resolve key parameter");
		}
	}

	class ParamMap extends HashMap<String, String> {
	}

	@Override
	public String generateRtid() {
		JSONObject json = new JSONObject();

		try {
			json.put("serviceName", "sdk-log-service");
			json.put("methodName", "recoverLog");

			JSONArray array = new JSONArray();
			for (int i = 0; i < parameters.size(); i++) {
				NameValuePair p = parameters.get(i);
				JSONObject pJson = new JSONObject();
				pJson.put(p.getName(), p.getValue());
				array.put(i, pJson);
			}

			// The parameter array is stored as a JSON string, not as a nested array.
			json.put("parameters", array.toString());
		} catch (Exception ignored) {
			// Any JSON failure is logged and then handed to URSException.rethrow.
			Trace.logThrowable(this.getClass(), ignored);
			URSException.rethrow(ignored);
		}

		return json.toString();
	}
}
