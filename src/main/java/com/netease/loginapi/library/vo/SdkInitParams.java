/*
 * Prepares the SDK initialization request. prepare generates an AES key and encrypts four random
 * chars plus that key with the server public key to make pinfo. It also signs product, a fixed
 * version string, the unique id and a timestamp with the client private key. filterPairs orders
 * the outgoing pairs as product, pinfo, params. prepare is refused with error 2030 once
 * configuration 2 is reported, and any build failure becomes I/O error 1006.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.SignUtils;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.PairsFilter;
import com.netease.urs.android.http.utils.parameter.annotation.ParamKey;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class SdkInitParams extends BaseRequestParams implements PairsFilter {
	/**
	 * Set once per prepare and used by both ctt and the signature, so the two carry the same
	 * moment.
	 */
	private transient long timestamp;
	private transient String uniqueId;

	@ParamKey("product")
	private String product;
	@ParamKey("pinfo")
	private String pinfo;

	public SdkInitParams() {
		super(true);
		skipIdCheck().setId(null);
	}

	/**
	 * Each char is drawn from 0 to 254; buildPinfo puts four of them in front of the key.
	 */
	private String randomString(int length) {
		StringBuilder sb = new StringBuilder();
		Random r = new Random();
		for (int i = 0; i < length; i++) {
		    sb.append((char)r.nextInt(255));
		}

		return sb.toString();
	}

	/**
	 * 对RTID进行签名
	 */
	private String createSign() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Example: product p, unique id u and timestamp 5 give the signed text p2.1.9u5.
		sb.append(product).append("2.1.9").append(uniqueId).append(timestamp);
		// Whitespace is stripped from the signature before it is URL-encoded.
		return URLEncoder.encode(Commons.removeWhitespace(SignUtils.sign(NEConfig.getClientPrivateKey(), sb.toString())),
				"utf-8");
	}

	/**
	 * 根据协议组装PINFO内容
	 * @return   PINFO内容
	 */
	private String buildPinfo() throws Exception {
		// Depends on setKey having already run in prepare, since the key is read back through
		// getKey.
		return Commons.removeWhitespace(SignUtils.encryptBytes((randomString(4) + getKey()).getBytes(), NEConfig.getServerPublicKey()));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("product:").append(product).append("\n")
				.append("pinfo").append(pinfo).append("\n")
				.append(super.toString());

		return sb.toString();
	}

	@Override
	public List<NameValuePair> filterPairs(List<NameValuePair> pairs) {
		// 按 product、pinfo、params 的顺序排列参数
		final String[] keys = new String[] { "product", "pinfo", "params" };

		Collections.sort(pairs, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair o1, NameValuePair o2) {
				// Orders pairs by their position in keys; Collections.sort is stable, so pairs
				// with equal positions keep their relative order.
				return Commons.indexOf(keys, o1.getName()) - Commons.indexOf(keys, o2.getName());
			}
		});

		return pairs;
	}

	@Override
	public void prepare() {
		if (NEConfig.isConfiguredFor(2)) {
			throw URSException.runtimeException(2030, "已经初始化");
		}

		timestamp = System.currentTimeMillis();
		// The unique id is read from params already set on this request, not computed here.
		uniqueId = this.getParam("uniqueID");

		final String id = "YOUR_SDK_KEY_SEED";

		// step records the stage reached. The 1006 message includes it along with whether the
		// product, server public key and client private key are empty.
		String step = "";
		try {
			setKey(AesCipher.generateKey(id));

			product = NEConfig.getProduct();
			step = "createPinfo";
			pinfo = buildPinfo();

			put("ctt", timestamp);
			step = "createSign";
			put("sign", createSign());

		} catch (Exception e) {
			throw URSException.ioException(1006, "无法创建用于SDK初始化接口的参数:" + e.getMessage() + "@" + step + " " +
					TextUtils.isEmpty(NEConfig.getProduct()) + ", " + TextUtils.isEmpty(NEConfig.getServerPublicKey()) + ", " + TextUtils.isEmpty(NEConfig.getClientPrivateKey()));
		}
	}
}
