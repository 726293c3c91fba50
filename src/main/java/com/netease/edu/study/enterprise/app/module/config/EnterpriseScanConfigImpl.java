/*
 * Supplies the look of the scan screen as fixed values: colors and one text size from app
 * resources, the scanning line drawable, the title and tip strings, and numeric sizes and margins.
 * Every switch it exposes, from full screen and title centering to gallery, splash lighting and
 * translucent bar, returns false.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.graphics.drawable.Drawable;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.scan.moduleconfig.IScanModuleConfig;
import com.netease.framework.util.ResourcesUtils;

public class EnterpriseScanConfigImpl implements IScanModuleConfig {

    @Override
    public int getMaskColor() {
        return ResourcesUtils.getColor(R.color.bg1);
    }

    @Override
    public int getAngleColor() {
        return 0xff2DBCFF;
    }

    @Override
    public int getTitleBarHeight() {
        return 53;
    }

    @Override
    public float getTitleTextSize() {
        return 18;
    }

    @Override
    public int getTipAlpha() {
        // 0xff is the largest 8-bit alpha, so the tip is fully opaque.
        return 0xff;
    }

    @Override
    public Drawable getSlideIcon() {
        // Loaded through the application's base context on each call.
        return EnterpriseApplication.getInstance().getBaseContext().getResources().getDrawable(R.drawable.scanning_line);
    }

    @Override
    public Drawable getBackIcon() {
        // Null, so no custom back icon is supplied.
        return null;
    }

    @Override
    public String getCustomTitle() {
        return ResourcesUtils.getString(R.string.scan_qr_code);
    }

    @Override
    public boolean needTitleMiddle() {
        return false;
    }

    @Override
    public String getTip() {
        return ResourcesUtils.getString(R.string.scan_sign_tip);
    }

    @Override
    public int getTipMargin() {
        return 16;
    }

    @Override
    public float getTipTextSize() {
        // Unlike the other sizes here, this one comes from a dimension resource.
        return ResourcesUtils.getDimension(R.dimen.fs2);
    }

    @Override
    public int getTipTextColor() {
        return ResourcesUtils.getColor(R.color.bg2);
    }

    @Override
    public int getScanFrameTopMargin() {
        return 112;
    }

    @Override
    public int getScanFrameLeftMargin() {
        return 50;
    }

    @Override
    public int getScanFrameRightMargin() {
        return 50;
    }

    @Override
    public boolean isRequestFullScreen() {
        return false;
    }

    @Override
    public boolean needSplashLighting() {
        return false;
    }

    @Override
    public boolean needGallery() {
        return false;
    }

    @Override
    public boolean isTranslucentBar() {
        return false;
    }

}
