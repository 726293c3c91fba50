package com.netease.loginapi;

import com.netease.loginapi.expose.Reserved;

/**
 * Declares no members; it only implements Reserved.
 */
public class URSdkEnv implements Reserved {


}
