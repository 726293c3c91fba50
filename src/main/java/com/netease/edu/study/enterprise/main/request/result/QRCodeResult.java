/*
 * Holds a scanned code's type number and target string, returned as received; check() always
 * passes.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.framework.model.LegalModel;

/**
 * 二维码扫描结果
 */
public class QRCodeResult implements LegalModel{

    private int type;
    private String targetTo;

    public int getType() {
        return type;
    }

    public String getTargetTo() {
        return targetTo;
    }

    @Override
    public boolean check() {
        return true;
    }
}
