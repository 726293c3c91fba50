package com.netease.framework.ui.view.exposure;

/**
 * 列表项曝光回调：isExposure 为 true 表示进入可见区域，false 表示离开
 */
public interface OnExposureListener {

    void onExposure(int position, Object item, boolean isExposure);
}
