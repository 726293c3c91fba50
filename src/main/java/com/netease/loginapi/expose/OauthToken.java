/*
 * Holds a token and its secret, valid only when Commons.allNotEmpty accepts both; extra is
 * attachable data.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.util.Commons;

/**
 * 用户的Token
 */
public class OauthToken implements Verifiable {

	@Override
	public boolean isValid() {
		return Commons.allNotEmpty(token, tokenSecret);
	}

	public String getToken() {
		return token;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	private String token;
	
	private String tokenSecret;

	/**
	 * Transient, so Java serialization skips it.
	 */
	private transient Object extra;

	@Override
	public String toString() {
		return "[\n" + token + " "+tokenSecret + "\n"+extra+"\n]";
	}
}
