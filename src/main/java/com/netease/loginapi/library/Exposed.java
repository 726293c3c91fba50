/*
 * Types that the library exposes provide their data through exportData, with or without a head.
 */
package com.netease.loginapi.library;

import com.netease.loginapi.expose.Reserved;

/**
 * 标识该类被该库暴露
 *
 */
public interface Exposed extends Reserved {

    Object exportData(boolean withHead);

}
