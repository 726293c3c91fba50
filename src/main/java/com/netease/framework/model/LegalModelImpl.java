package com.netease.framework.model;

import java.util.List;

/**
 * LegalModel 的校验工具
 */
public class LegalModelImpl {

    /**
     * 列表非 null 且每一项都非 null 并通过 check 时合法
     */
    public static boolean checkList(List<? extends LegalModel> list) {
        if (list == null) {
            return false;
        }
        for (LegalModel item : list) {
            if (item == null || !item.check()) {
                return false;
            }
        }
        return true;
    }
}
