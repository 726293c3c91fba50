/*
 * Holds the settings for dynamically loading SO libraries: an on/off switch, one enable flag and
 * one URL field per architecture, and an OnDynamicLoadingListener. ArchitectureType gives each
 * architecture an int code from -1 to 3.
 */
package com.netease.neliveplayer.sdk.model;

import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * 动态加载SO库配置
 */
public class NEDynamicLoadingConfig {
    public enum ArchitectureType{
        NELP_ARCHITECTURE_INVALID(-1),
        NELP_ARCHITECTURE_ARMEABI(0),
        NELP_ARCHITECTURE_ARMEABIV7A(1),
        NELP_ARCHITECTURE_ARMEABIV8A(2),
        NELP_ARCHITECTURE_X86(3);
        private int value;

        ArchitectureType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
        /**
         * Codes 0 to 3 map to their constants by linear search; any other code, such as 5, yields
         * NELP_ARCHITECTURE_INVALID.
         */
        public static ArchitectureType typeOfValue(int value) {
            for (ArchitectureType type : ArchitectureType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return NELP_ARCHITECTURE_INVALID;
        }
    }
    public boolean isDynamicLoading;
    public boolean isArmeabi;
    public boolean isArmeabiv7a;
    public boolean isArmeabiv8a;
    public boolean isX86;
    public String armeabiUrl;
    public String armeabiv7aUrl;
    public String arm64v8aUrl;
    public String x86Url;
    public NELivePlayer.OnDynamicLoadingListener onDynamicLoadingListener;
}
