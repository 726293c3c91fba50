/*
 * Exposes maxFileSize as a public field with no getter; check() accepts any value, including zero.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.framework.model.LegalModel;

public class StatisticsFileSizeResult implements LegalModel {
    public int maxFileSize;
    @Override
    public boolean check() {
        return true;
    }
}
