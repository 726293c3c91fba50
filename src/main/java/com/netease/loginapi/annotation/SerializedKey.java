/*
 * Runtime-retained annotation carrying a string key, readable through reflection.
 */
package com.netease.loginapi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedKey {
	String key();
}
