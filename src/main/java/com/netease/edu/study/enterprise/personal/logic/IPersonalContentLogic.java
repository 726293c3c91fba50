package com.netease.edu.study.enterprise.personal.logic;

import com.netease.framework.frame.ILogic;

/**
 * Personal center data: learn statistics, entry counts, archive links, download tasks and token
 * exchange.
 */
public interface IPersonalContentLogic extends ILogic {

    public int getQuestionnaireCount();

    public int getCertCount();

    public int getFailedTaskCount();

    public void loadData();

    public void exchangeToken();

    public int getLastLearnDay();

    public String getLastWeekLearnTimeUrl();

    public String getPersonDocumentUrl();

    public void loadContentTab();

    public String getDownloadTaskText();

    public int getCourseCount();

    public int getProjectCount();

    public int getPaperCount();
}
