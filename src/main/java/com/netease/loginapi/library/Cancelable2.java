/*
 * Marker interface that declares no methods.
 */
package com.netease.loginapi.library;

public interface Cancelable2 {

}
