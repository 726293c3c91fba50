/*
 * Implements ResponseReaderPicker without adding or overriding any members.
 */
package com.netease.loginapi.http.impl;

import com.netease.loginapi.http.ResponseReaderPicker;

public class URSRespReaderPicker implements ResponseReaderPicker {

}
