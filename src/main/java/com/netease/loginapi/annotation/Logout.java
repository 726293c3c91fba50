/*
 * Runtime-retained annotation carrying an int code, readable through reflection.
 */
package com.netease.loginapi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Logout {
	int code();
}
