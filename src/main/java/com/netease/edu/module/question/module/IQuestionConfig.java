/*
 * Configuration contract the question module reads for its entry and list texts, feature switches,
 * the current user id, its cache directory name and an optional answer asset file name.
 */
package com.netease.edu.module.question.module;

import com.netease.framework.module.IModuleConfig;

public interface IQuestionConfig extends IModuleConfig {

    /**
     * Interface fields are implicitly public static final; CACHE_DIR is the name the default
     * config returns from getCacheDir.
     */
    String KEY_URL = "key_url";

    public static final String CACHE_DIR = "edu_question";
    /**
     * 获取作业入口文案
     */
    public String getPaperText();

    /**
     * 设置作业入口文案
     */
    public void setPaperText(String textId);

    /**
     * 获取试卷首页提示文案
     */
    public String getPaperListTipText();

    /**
     * 获取作业首页标题
     */
    public String getPaperListTitle();

    /**
     * 是否开通学分功能
     */
    public boolean isEnableCreditFeature();
    
    /**
     * 获取是否是国际化应用
     */
    public boolean needInternationalization();
    
    /**
     * 是否开启调试模式
     */
    public boolean isEduOSDebug();

    /**
     * 获取用户ID
     */
    public long getEduOSUserId();

    /**
     * 设置用户ID
     */
    public void setEduOSUserId(long userId);

    /**
     * 获取Question模块Cache目录
     */
    public String getCacheDir();
    
    /**
     * 获取用户作答问题Asset文件名，可为null
     */
    public String getQuestionAssetFile();
}
