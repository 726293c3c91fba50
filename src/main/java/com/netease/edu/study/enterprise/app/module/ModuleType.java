/*
 * Names module and service kinds; ServiceFactory uses SLearnRecord and SAccount as keys in its
 * service registry.
 */
package com.netease.edu.study.enterprise.app.module;

public enum ModuleType
{
    MCourseDownload, MPlayer, MLogin, MMain, MPersonal, MSearch, MSettings, MBrowser, SLearnRecord, SAccount, MApp, MDatabase, MForum, MQuiz,MQuestionnaire,MCourseDetail, MScan,MLive,MMessage,MShare, MUnitPage, MQuestion, 
}
