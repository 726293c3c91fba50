/*
 * Static helpers report exam begin and exam submit events, each attaching the item id as an extra
 * parameter and recording through the QuestionStatistic singleton.
 */
package com.netease.edu.module.question.statistic;

import java.util.HashMap;
import java.util.Map;

public class QuestionStatisticsUtil {

     //进入答题
    public static void reportExamBegin(String itemId) {
        // A null item id skips reporting instead of recording an event with no item attached.
        if (itemId == null){
            return;
        }
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("itemId", itemId);
        QuestionStatistic.getInstance().recordStatisticsWithParam(500251, "考核", ext);
    }

    //提交成功
    public static void reportExamSubmit(String itemId) {
        if (itemId == null){
            return;
        }
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("itemId", itemId);
        QuestionStatistic.getInstance().recordStatisticsWithParam(500252, "考核", ext);
    }

}
