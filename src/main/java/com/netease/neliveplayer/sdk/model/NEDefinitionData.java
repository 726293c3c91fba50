/*
 * Describes one playback definition as a URL, a flag and a DefinitionType level. Each
 * DefinitionType constant carries an int code from -1 to 3.
 */
package com.netease.neliveplayer.sdk.model;

public class NEDefinitionData {
    public enum DefinitionType{
        NELP_MEDIA_INVALID(-1),
        NELP_MEDIA_SD(0),
        NELP_MEDIA_MD(1),
        NELP_MEDIA_HD(2),
        NELP_MEDIA_SHD(3);
        private int value;

        DefinitionType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
        /**
         * Finds the constant by linear search; an unknown code such as 7 falls back to
         * NELP_MEDIA_INVALID instead of null.
         */
        public static DefinitionType typeOfValue(int value) {
            for (DefinitionType type : DefinitionType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return NELP_MEDIA_INVALID;
        }
    }
    public String url;
    public boolean isUse;
    public DefinitionType definitionType;
}
