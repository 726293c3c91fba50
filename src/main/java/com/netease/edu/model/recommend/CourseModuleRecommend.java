/*
 * Names home-page module templates and maps each one to an integer code in both directions.
 */
package com.netease.edu.model.recommend;

public interface CourseModuleRecommend {

    enum TempletType {
        banner(0),
        big_card(1),
        horizontal_scroll(2),
        book(3),
        horizontal_scroll_2(4),
        small_card(5),
        small_card_2(6),
        small_card_3(7),
        small_card_4(8),
        /**
         * Code 9 is skipped, so fromInt(9) finds no match and returns null.
         */
        bar_box(10),
        recommend_daily(11),
        recommend_theme(12),
        recommend_live(13),
        homepage_new_course(14),
        homepage_activity(15),
        homepage_advertisement(16),
        today_theme(17),;

        private int mType;

        private TempletType(int type) {mType = type;}

        /**
         * Scans values() in declaration order and returns the first constant whose code equals the
         * argument; any unmatched code, such as a negative one, yields null.
         */
        public static TempletType fromInt(int type) {
            TempletType[] types = values();
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (types[i].mType == type) {
                        return types[i];
                    }
                }
            } else {
                return null;
            }

            return null;
        }

        public int toInt() {
            return mType;
        }
    }
}
