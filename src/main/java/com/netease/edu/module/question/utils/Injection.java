/*
 * Factory methods that build a new paper data source of each kind on every call, so no instance is
 * cached or shared between callers.
 */
package com.netease.edu.module.question.utils;

import com.netease.edu.module.question.datatsource.PaperDataSource;
import com.netease.edu.module.question.datatsource.PaperDetailDataSource;
import com.netease.edu.module.question.datatsource.PaperListDataSource;
import com.netease.edu.module.question.datatsource.PaperScoreRecordsListDataSource;
import com.netease.edu.module.question.datatsource.PaperScoreSummaryDataSource;

public class Injection {

    public static PaperDataSource providePaperDataSource() {
        return new PaperDataSource();
    }
    public static PaperDetailDataSource providePaperDetailDataSource() {
        return new PaperDetailDataSource();
    }

    public static PaperListDataSource providePaperListDataSource() {
        return new PaperListDataSource();
    }

    public static PaperScoreRecordsListDataSource providePaperScoreRecordsListDataSource() {
        return new PaperScoreRecordsListDataSource();
    }

    public static PaperScoreSummaryDataSource providePaperScoreSummaryDataSource() {
        return new PaperScoreSummaryDataSource();
    }

}
