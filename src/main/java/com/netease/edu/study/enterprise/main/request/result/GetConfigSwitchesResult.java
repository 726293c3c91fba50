/*
 * Holds three integer switches from a config response, for credit ranking, watermark and PDF
 * watermark. They are exposed as raw ints, and check() always passes.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.framework.model.LegalModel;

public class GetConfigSwitchesResult implements LegalModel{

    private int creditRankFlag;
    private int watermarkFlag;
    private int pdfWatermarkFlag;

    public int getCreditRankFlag() {
        return creditRankFlag;
    }

    public int getWatermarkFlag() {
        return watermarkFlag;
    }

    public int getPdfWatermarkFlag() {
        return pdfWatermarkFlag;
    }

    @Override
    public boolean check() {
        return true;
    }
}
