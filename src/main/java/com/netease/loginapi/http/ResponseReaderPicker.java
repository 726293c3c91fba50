/*
 * A marker interface that extends Reserved and declares no members.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.Reserved;

public interface ResponseReaderPicker extends Reserved {

}
