package com.netease.edu.study.coursedownload.moduleconfig;

/**
 * Description: 影响下载行为的账号信息提供器<br/>
 */
public interface IAccountProvider {
}
