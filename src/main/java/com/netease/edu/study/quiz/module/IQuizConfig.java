/*
 * Module configuration contract that adds a file cache path and declares the key name "key_url".
 */
package com.netease.edu.study.quiz.module;

import com.netease.framework.module.IModuleConfig;

public interface IQuizConfig extends IModuleConfig {

    static final String KEY_URL = "key_url";

    public String getFileCachePath();


}
