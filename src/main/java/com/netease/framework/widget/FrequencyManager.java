/*
 * Nested record pairing a key with a time, equal by key alone and ordered by time so that later
 * times sort first.
 */
package com.netease.framework.widget;

@Deprecated
public class FrequencyManager {
    public class FrequencyInfo implements Comparable {
        public String key;
        public long time;

        @Override
        public int compareTo(Object another) {
            return compareTime((FrequencyInfo) another);
        }

        public boolean equals(Object o) {

            return o != null && (this == o || o instanceof FrequencyInfo && key != null && key.equals(((FrequencyInfo) o).key));
        }

        /**
         * For this.time 5 and another.time 9 the difference is 4, giving 1, so this sorts after
         * the other; a null argument gives 0.
         */
        public int compareTime(FrequencyInfo another) {
            int result = 0;
            if (another != null) {
                long value = another.time - time;
                if (value != 0)
                    result = value > 0 ? 1 : -1;
            }
            return result;
        }

    }

}
