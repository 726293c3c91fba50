package com.netease.loginapi;

import com.netease.loginapi.expose.Reserved;

/**
 * Marker interface; its exception is checked and declares no members.
 */
public interface URSdkCapability extends Reserved {

    class URSCapabilityException extends Exception implements Reserved {}

}
