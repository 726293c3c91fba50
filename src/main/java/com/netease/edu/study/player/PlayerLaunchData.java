/*
 * Abstract, serializable base for player launch parameters, built from a Bundle whose int under
 * key_type picks the subclass. Subclasses read their own keys and answer the queries used to
 * choose data groups and player fragments.
 */
package com.netease.edu.study.player;

import android.os.Bundle;

import com.netease.edu.study.player.ui.PlayerFactory;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class PlayerLaunchData implements Serializable {

    private WatermarkConfig watermarkConfig;

    /**
     * Transient, so a deserialized instance has a null bundle while its watermark config survives.
     */
    protected transient Bundle launchBundle = null;

    /**
     * Type 0 gives a course launch and 1 a common launch. A missing key_type reads as 0 and so
     * yields a course launch, while any other value, or a null bundle, returns null.
     */
    public static PlayerLaunchData create(Bundle bundle) {
        PlayerLaunchData launchData = null;
        if (null != bundle) {
            int type = bundle.getInt("key_type");
            if (type == 0) {
                launchData = new PlayerLaunchDataCourse(bundle);
            } else if (type == 1) {
                launchData = new PlayerLaunchDataCommon(bundle);
            }
        }

        return launchData;
    }

    public PlayerLaunchData(Bundle bundle) {
        launchBundle = bundle;
        if( null != launchBundle ) {
            watermarkConfig = (WatermarkConfig) launchBundle.getSerializable("key_watermark_config");
        }
    }

    public Bundle getBundle() {
        return launchBundle;
    }

    public abstract PlayerLaunchDataCourse asCourse();

    public abstract PlayerLaunchDataCommon asCommon();

    public abstract boolean isValid();

    public abstract String getTitle();

    public abstract PlayerFactory.Type getFactoryType();

    public abstract boolean isJoined();

    public abstract boolean isOrientationChangeButtonShown();

    public abstract boolean isHandleImmersiveOutside();

    public abstract boolean isShowChooseVideoButton();

    public abstract ArrayList<Integer> getAnchorTimes();

    public WatermarkConfig getWatermarkConfig() {
        return watermarkConfig;
    }
}
