/*
 * Unchecked exception whose three constructors pass message and cause straight to
 * RuntimeException.
 */
package com.netease.loginapi.expose;

public class SDKInitException extends RuntimeException {
	
	public SDKInitException() {
		super();
	}
	public SDKInitException(String s) {
		super(s);
	}
	public SDKInitException(String s, Throwable e) {
		super(s, e);
	}

}
