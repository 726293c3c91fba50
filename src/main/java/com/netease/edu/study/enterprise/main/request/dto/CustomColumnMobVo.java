/*
 * Holds one custom course column: its course cards, its name and its display settings. check()
 * decides whether the column is usable by requiring a non-empty card list and a name.
 */
package com.netease.edu.study.enterprise.main.request.dto;

import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

import java.util.List;

public class CustomColumnMobVo implements LegalModel{
    @NonNull
    private List<EnterpriseCourseCardMobVo> enterpriseCourseCardMobVos;
    @NonNull
    private String name; //课程栏目的名字
    private int displayRule; //显示规则
    private int totalCourseNumber; //课程总数
    private String customColumnsKey; //自定义课程栏目类型
    private int displayType; //展现类型
    public List<EnterpriseCourseCardMobVo> getEnterpriseCourseCardMobVos(){return enterpriseCourseCardMobVos; }
    public String getName(){
        return name;
    }
    public int getDisplayRule(){
        return displayRule;
    }
    public int getTotalCourseNumber(){return totalCourseNumber; }
    public String getCustomColumnsKey(){ return customColumnsKey; }

    @Override
    public boolean check() {
        // Passes only when the list passes checkList, name passes the non-null check, and the list
        // holds at least one card. Because && stops early, isEmpty is reached only after the first
        // two checks succeed.
        boolean isCheckPass = DataCheckUtils.checkList(enterpriseCourseCardMobVos)
                && DataCheckUtils.checkNonNullFields(String.class,name)
                && !enterpriseCourseCardMobVos.isEmpty();
        return isCheckPass;
    }

}
